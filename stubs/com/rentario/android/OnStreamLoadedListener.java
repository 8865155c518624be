// Stand-in for the live-stream SDK's stream listener: told when a stream has loaded, failed or expired.
package com.rentario.android;

public interface OnStreamLoadedListener {
    void streamLoaded();

    void streamFailed(String error);

    void streamExpired(String error);
}
