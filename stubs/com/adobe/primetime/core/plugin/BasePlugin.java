// Stand-in helper of the video-heartbeat plugins: configuration, debug logging, and passing tracking events to the other plugins of the same heartbeat.
package com.adobe.primetime.core.plugin;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlugin implements IPlugin {
    private final String mName;
    private final List<IPlugin> mPeers = new ArrayList<>();
    protected boolean mDebugLogging;
    private boolean mDestroyed;

    protected BasePlugin(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    /** Called by the heartbeat that owns this plugin, with every plugin it owns (this one too). */
    public void link(List<IPlugin> plugins) {
        mPeers.clear();
        if (plugins != null) {
            mPeers.addAll(plugins);
        }
    }

    /** Sends a tracking event to every plugin of the heartbeat, or only to this one when it has none. */
    protected void broadcast(String event) {
        if (mDestroyed) {
            log("ignored " + event + " after destroy");
            return;
        }
        if (mPeers.isEmpty()) {
            handleEvent(event);
            return;
        }
        for (IPlugin plugin : new ArrayList<>(mPeers)) {
            plugin.handleEvent(event);
        }
    }

    @Override
    public void handleEvent(String event) {
        log(event);
    }

    public void destroy() {
        mDestroyed = true;
        mPeers.clear();
        log("destroyed");
    }

    protected void log(String message) {
        if (mDebugLogging) {
            Log.d("VideoHeartbeat", mName + ": " + message);
        } else {
            Log.v("VideoHeartbeat", mName + ": " + message);
        }
    }
}
