// Stand-in for the video heartbeat's delegate: told when tracking fails.
package com.adobe.primetime.va;

import android.util.Log;

public class HeartbeatDelegate {
    public void onError(String message) {
        Log.w("VideoHeartbeat", message);
    }
}
