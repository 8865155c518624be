/*
 * Builds the Adobe Analytics plugin with a default delegate, then configures it with debug logging
 * off; the manager creates a new one on each register and each live rebuild.
 */
package com.valvalio.fxnow.video.heartbeat;

import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;
import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPluginConfig;
import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPluginDelegate;

/**
 * Recreate Adobe Analytics plugin w/ debug logging disabled
 */
public class FXAdobePlugin extends AdobeAnalyticsPlugin {

    public FXAdobePlugin() {
        super(new AdobeAnalyticsPluginDelegate());

        AdobeAnalyticsPluginConfig adobeAnalyticsPluginConfig = new AdobeAnalyticsPluginConfig();
        adobeAnalyticsPluginConfig.debugLogging = false;
        configure(adobeAnalyticsPluginConfig);
    }
}
