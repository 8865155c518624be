// Stand-in for the video heartbeat's player plugin configuration.
package com.adobe.primetime.va.plugins.videoplayer;

public class VideoPlayerPluginConfig {
    public boolean debugLogging;
}
