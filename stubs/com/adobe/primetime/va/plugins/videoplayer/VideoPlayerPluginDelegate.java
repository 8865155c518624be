// Stand-in for the video heartbeat's player plugin delegate: the app describes the video, ad break and ad on demand.
package com.adobe.primetime.va.plugins.videoplayer;

public abstract class VideoPlayerPluginDelegate {
    public abstract VideoInfo getVideoInfo();

    public abstract AdBreakInfo getAdBreakInfo();

    public abstract AdInfo getAdInfo();
}
