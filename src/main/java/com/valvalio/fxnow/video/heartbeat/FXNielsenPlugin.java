/*
 * Creates the Nielsen plugin around the given delegate and configures it with debug logging off
 * and the fixed config key below; the delegate supplies the content, channel and ad metadata.
 */
package com.valvalio.fxnow.video.heartbeat;

import com.adobe.primetime.va.plugins.nielsen.AdobeNielsenPlugin;
import com.adobe.primetime.va.plugins.nielsen.AdobeNielsenPluginConfig;

/**
 * Recreate Nielsen plugin w/ debug logging disabled and proper config key
 */
public class FXNielsenPlugin extends AdobeNielsenPlugin {

    private static final String NIELSEN_CONFIG_KEY = "NIELSEN_CONFIG_KEY";

    public FXNielsenPlugin(AbsFXNielsenPluginDelegate fxNielsenPluginDelegate) {
        super(fxNielsenPluginDelegate);

        AdobeNielsenPluginConfig nielsenPluginConfig = new AdobeNielsenPluginConfig();
        nielsenPluginConfig.debugLogging = false;
        nielsenPluginConfig.configKey = NIELSEN_CONFIG_KEY;
        configure(nielsenPluginConfig);
    }
}
