package com.valvalio.fxnow.ui.simpsonsworld.search;

/**
 * Notified when filters are added or removed
 */
public interface OnFilterCheckedListener {

    void addFilter(FilterObject filter);
    void removeFilter(FilterObject filter);
    /**
     * ActiveFilterView passes null for its clear-all box, while FilterView passes its own type.
     */
    void removeAllFilters(FilterType filterType);
}
