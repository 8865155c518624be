/*
 * Static helpers that copy, filter and index into collections. A null source is read as empty, or
 * gives null for an index lookup. Each list result is a new ArrayList the caller owns.
 */
package com.valvalio.fxnow.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CollectionsUtils {

    public interface IPredicate<T> {
        boolean apply(T t);
    }

    private CollectionsUtils() {
    }

    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... items) {
        // Sized to the argument count up front, so Collections.addAll never has to grow the
        // backing array.
        ArrayList<T> list = new ArrayList<>(items.length);
        Collections.addAll(list, items);
        return list;
    }

    public static <T> ArrayList<T> newArrayList(Iterable<? extends T> items) {
        // A null iterable gives an empty list rather than throwing.
        ArrayList<T> list = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                list.add(item);
            }
        }
        return list;
    }

    /** The items the predicate accepts, in their order. */
    public static <T> Collection<T> filter(Collection<T> items, IPredicate<? super T> predicate) {
        return filterList(items, predicate);
    }

    /**
     * A null collection gives an empty list. Otherwise the predicate is called once per item, in
     * iteration order, so it must be non-null whenever items has elements.
     */
    public static <T> List<T> filterList(Collection<T> items, IPredicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                if (predicate.apply(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** The item at {@code index} in iteration order, or null when there are fewer items. */
    public static <T> T get(Collection<T> items, int index) {
        // Walks the iterator instead of indexing, so it works for any Collection but costs a step
        // per earlier item. For example, index 2 on {a, b} runs out and returns null. A null
        // element at the index also returns null.
        if (items == null || index < 0) {
            return null;
        }
        Iterator<T> it = items.iterator();
        for (int i = 0; it.hasNext(); i++) {
            T item = it.next();
            if (i == index) {
                return item;
            }
        }
        return null;
    }
}
