/*
 * Collects string values and renders them as one sorted, comma-joined string; for example, values
 * b and a give "a,b".
 */
package com.valvalio.fxnow.simpsonsworld.data.api.filters;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ListFilter {

    private List<String> mValues;

    public ListFilter(String... values) {
        mValues = new ArrayList<>(Arrays.asList(values));
    }

    public ListFilter() {
        mValues = new ArrayList<>();
    }

    public boolean add(String value) {
        return mValues.add(value);
    }

    /**
     * Drops only the first equal entry and reports whether one was found.
     */
    public boolean remove(String value) {
        return mValues.remove(value);
    }

    @Override
    public String toString() {
        // Sorts the backing list in place before joining, and duplicates are kept.
        Collections.sort(mValues);
        return TextUtils.join(",", mValues);
    }

}
