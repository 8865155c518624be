// Stand-in for ExoPlayer r1's C (not served here): the library's constants that the program reads.
package com.google.android.exoplayer;

public final class C {
    /** A length that is not bounded: the data runs to the end of the resource. */
    public static final int LENGTH_UNBOUNDED = -1;

    private C() {
    }
}
