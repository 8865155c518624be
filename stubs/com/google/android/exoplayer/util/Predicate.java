// Stand-in for ExoPlayer r1's Predicate (not served here): a yes/no test on a value.
package com.google.android.exoplayer.util;

public interface Predicate<T> {
    boolean evaluate(T input);
}
