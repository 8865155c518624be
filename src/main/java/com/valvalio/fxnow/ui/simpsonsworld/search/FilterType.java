package com.valvalio.fxnow.ui.simpsonsworld.search;

/**
 * All different types of filters in Simpsons World
 */
public enum FilterType {
    /**
     * FilterObject parcels these as codes 0 (SEASON) through 3 (THEME).
     */
    SEASON,
    CHARACTER,
    GUEST_STAR,
    THEME
}
