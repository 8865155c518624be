package com.valvalio.fxnow.data.api.filters;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An implementation of an API filter that takes a list, sorts it and joins it with a comma.
 */
public class ListFilter {
    private List<String> mValues;

    public ListFilter() {
        mValues = new ArrayList<>();
    }

    public ListFilter(String... values) {
        // The values are copied into an ArrayList because Arrays.asList is fixed-size, and add or
        // remove on it would throw.
        mValues = new ArrayList<>(Arrays.asList(values));
    }

    public boolean add(String id) {
        return mValues.add(id);
    }

    public boolean remove(String id) {
        return mValues.remove(id);
    }

    @Override
    public String toString() {
        // Sorting in place makes the output independent of insertion order, e.g. "b","a" gives
        // "a,b". It also leaves the stored list reordered.
        Collections.sort(mValues);
        return TextUtils.join(",", mValues);
    }
}
