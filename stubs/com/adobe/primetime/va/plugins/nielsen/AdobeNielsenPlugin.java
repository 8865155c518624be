// Stand-in for the video heartbeat's ratings plugin: on load, play and ad start it asks its delegate for the metadata and logs it.
package com.adobe.primetime.va.plugins.nielsen;

import com.adobe.primetime.core.plugin.BasePlugin;

public class AdobeNielsenPlugin extends BasePlugin {
    private final AdobeNielsenPluginDelegate mDelegate;
    private String mConfigKey;

    public AdobeNielsenPlugin(AdobeNielsenPluginDelegate delegate) {
        super("ratings");
        mDelegate = delegate;
    }

    public void configure(AdobeNielsenPluginConfig config) {
        mDebugLogging = config != null && config.debugLogging;
        mConfigKey = config == null ? null : config.configKey;
    }

    @Override
    public void handleEvent(String event) {
        if (mDelegate == null) {
            log(event);
        } else if ("video_load".equals(event) || "play".equals(event)) {
            log(event + " [" + mConfigKey + "] channel " + mDelegate.getChannelInfo() + " content " + mDelegate.getMetadataInfo());
        } else if ("ad_start".equals(event)) {
            log(event + " ad " + mDelegate.getAdMetadataInfo());
        } else {
            log(event);
        }
    }
}
