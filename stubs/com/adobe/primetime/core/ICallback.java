// Stand-in for the video-heartbeat core's callback interface.
package com.adobe.primetime.core;

public interface ICallback {
    Object call(Object param);
}
