// Stand-in for ExoPlayer r1's DefaultAllocator (not served here): buffer memory in fixed-size units; nothing is buffered here.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {
    private final int mIndividualAllocationSize;

    public DefaultAllocator(int individualAllocationSize) {
        mIndividualAllocationSize = individualAllocationSize;
    }

    @Override
    public int getIndividualAllocationLength() {
        return mIndividualAllocationSize;
    }
}
