// Stand-in for ExoPlayer r1's TransferListener (not served here): told about data transfers.
package com.google.android.exoplayer.upstream;

public interface TransferListener {
    void onTransferStart();

    void onBytesTransferred(int bytesTransferred);

    void onTransferEnd();
}
