// Stand-in for the video heartbeat's heartbeat-server plugin: counts the tracking events it would send and logs them; it sends nothing.
package com.adobe.primetime.va.plugins.ah;

import com.adobe.primetime.core.plugin.BasePlugin;

public class AdobeHeartbeatPlugin extends BasePlugin {
    private AdobeHeartbeatPluginConfig mConfig;
    private int mSent;

    public AdobeHeartbeatPlugin(AdobeHeartbeatPluginDelegate delegate) {
        super("adobe-heartbeat");
    }

    public void configure(AdobeHeartbeatPluginConfig config) {
        mConfig = config;
        mDebugLogging = config != null && config.debugLogging;
    }

    @Override
    public void handleEvent(String event) {
        mSent++;
        log("beat " + mSent + " " + event + (mConfig == null ? " (not configured)"
                : " for " + mConfig.publisher + " at " + mConfig.trackingServer));
    }
}
