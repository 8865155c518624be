// Stand-in for ExoPlayer r1's Allocator (not served here): the buffer memory given to a load control.
package com.google.android.exoplayer.upstream;

public interface Allocator {
    int getIndividualAllocationLength();
}
