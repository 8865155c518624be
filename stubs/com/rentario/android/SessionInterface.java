// Stand-in for the live-stream SDK's session interface, which the in-tree Session implements.
package com.rentario.android;

public interface SessionInterface {
    Stream getStream(StreamContext streamContext);

    String getSdkVersion();
}
