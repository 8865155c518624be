/*
 * Creates the video player plugin around the given delegate, which supplies video and ad info, and
 * configures it with debug logging off.
 */
package com.valvalio.fxnow.video.heartbeat;

import com.adobe.primetime.va.plugins.videoplayer.VideoPlayerPlugin;
import com.adobe.primetime.va.plugins.videoplayer.VideoPlayerPluginConfig;

/**
 * Recreate Player plugin w/ debug logging disabled
 */
public class FXPlayerPlugin extends VideoPlayerPlugin {

    public FXPlayerPlugin(AbsFXPlayerPluginDelegate fxPlayerPluginDelegate) {
        super(fxPlayerPluginDelegate);

        VideoPlayerPluginConfig playerPluginConfig = new VideoPlayerPluginConfig();
        playerPluginConfig.debugLogging = false;
        configure(playerPluginConfig);
    }
}
