// Stand-in for the video heartbeat's player plugin: each tracking call reads the delegate's video (and ad) info, logs it and passes the event to the other plugins.
package com.adobe.primetime.va.plugins.videoplayer;

import com.adobe.primetime.core.ICallback;
import com.adobe.primetime.core.plugin.BasePlugin;

public class VideoPlayerPlugin extends BasePlugin {
    private final VideoPlayerPluginDelegate mDelegate;

    public VideoPlayerPlugin(VideoPlayerPluginDelegate delegate) {
        super("player");
        mDelegate = delegate;
    }

    public void configure(VideoPlayerPluginConfig config) {
        mDebugLogging = config != null && config.debugLogging;
    }

    public void trackVideoLoad() {
        broadcast("video_load");
    }

    public void trackVideoUnload() {
        broadcast("video_unload");
    }

    public void trackPlay() {
        broadcast("play");
    }

    public void trackPause() {
        broadcast("pause");
    }

    public void trackSeekStart() {
        broadcast("seek_start");
    }

    public void trackSeekComplete() {
        broadcast("seek_complete");
    }

    public void trackBufferStart() {
        broadcast("buffer_start");
    }

    public void trackBufferComplete() {
        broadcast("buffer_complete");
    }

    public void trackComplete(ICallback onComplete) {
        broadcast("complete");
        if (onComplete != null) {
            onComplete.call(null);
        }
    }

    public void trackAdStart() {
        broadcast("ad_start");
    }

    public void trackAdComplete() {
        broadcast("ad_complete");
    }

    @Override
    public void handleEvent(String event) {
        if (mDelegate == null) {
            log(event);
        } else if (event.startsWith("ad_")) {
            log(event + " " + mDelegate.getAdBreakInfo() + " / " + mDelegate.getAdInfo() + " in " + mDelegate.getVideoInfo());
        } else {
            log(event + " " + mDelegate.getVideoInfo());
        }
    }
}
