// Stand-in for the video heartbeat: links its plugins so each tracking event reaches all of them, until destroyed.
package com.adobe.primetime.va;

import android.util.Log;

import com.adobe.primetime.core.plugin.BasePlugin;
import com.adobe.primetime.core.plugin.IPlugin;

import java.util.ArrayList;
import java.util.List;

public class Heartbeat {
    private final HeartbeatDelegate mDelegate;
    private final List<IPlugin> mPlugins;

    public Heartbeat(HeartbeatDelegate delegate, List<IPlugin> plugins) {
        mDelegate = delegate;
        mPlugins = plugins == null ? new ArrayList<IPlugin>() : new ArrayList<>(plugins);
        for (IPlugin plugin : mPlugins) {
            if (plugin instanceof BasePlugin) {
                ((BasePlugin) plugin).link(mPlugins);
            }
        }
    }

    public void configure(HeartbeatConfig config) {
        if (config == null) {
            if (mDelegate != null) {
                mDelegate.onError("heartbeat configured without a config");
            }
            return;
        }
        StringBuilder names = new StringBuilder();
        for (IPlugin plugin : mPlugins) {
            names.append(' ').append(plugin.getName());
        }
        Log.d("VideoHeartbeat", "configured with plugins:" + names + (config.debugLogging ? " (debug)" : ""));
    }

    public void destroy() {
        for (IPlugin plugin : mPlugins) {
            if (plugin instanceof BasePlugin) {
                ((BasePlugin) plugin).link(null);
            }
        }
        mPlugins.clear();
    }
}
