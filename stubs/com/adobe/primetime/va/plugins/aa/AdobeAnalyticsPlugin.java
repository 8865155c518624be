// Stand-in for the video heartbeat's analytics plugin: keeps the video and ad metadata it is given and logs them with each tracking event.
package com.adobe.primetime.va.plugins.aa;

import com.adobe.primetime.core.plugin.BasePlugin;

import java.util.Map;

public class AdobeAnalyticsPlugin extends BasePlugin {
    private Map<String, String> mVideoMetadata;
    private Map<String, String> mAdMetadata;

    public AdobeAnalyticsPlugin(AdobeAnalyticsPluginDelegate delegate) {
        super("adobe-analytics");
    }

    public void configure(AdobeAnalyticsPluginConfig config) {
        mDebugLogging = config != null && config.debugLogging;
    }

    public void setVideoMetadata(Map<String, String> metadata) {
        mVideoMetadata = metadata;
    }

    public void setAdMetadata(Map<String, String> metadata) {
        mAdMetadata = metadata;
    }

    @Override
    public void handleEvent(String event) {
        log(event + (event.startsWith("ad") ? " ad metadata " + mAdMetadata : " video metadata " + mVideoMetadata));
    }
}
