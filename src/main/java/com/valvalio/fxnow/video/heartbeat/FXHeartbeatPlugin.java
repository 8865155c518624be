/*
 * Creates the Adobe heartbeat plugin with a default delegate and a config built from the fixed
 * server and publisher constants below, with debug logging turned off.
 */
package com.valvalio.fxnow.video.heartbeat;

import com.adobe.primetime.va.plugins.ah.AdobeHeartbeatPlugin;
import com.adobe.primetime.va.plugins.ah.AdobeHeartbeatPluginConfig;
import com.adobe.primetime.va.plugins.ah.AdobeHeartbeatPluginDelegate;

/**
 * Recreate Heartbeat plugin w/ debug logging disabled
 */
public class FXHeartbeatPlugin extends AdobeHeartbeatPlugin {

    private static final String HEARTBEAT_SERVER = "heartbeat.example";
    private static final String HEARTBEAT_PUBLISHER = "HEARTBEAT_PUBLISHER_ID";

    public FXHeartbeatPlugin() {
        super(new AdobeHeartbeatPluginDelegate());

        // Both constants go into every new plugin's config, so changing either changes where each
        // plugin built afterwards reports.
        AdobeHeartbeatPluginConfig heartbeatPluginConfig = new AdobeHeartbeatPluginConfig(HEARTBEAT_SERVER, HEARTBEAT_PUBLISHER);
        heartbeatPluginConfig.debugLogging = false;
        configure(heartbeatPluginConfig);
    }
}
