// Stand-in for the video heartbeat's description of the playing video.
package com.adobe.primetime.va.plugins.videoplayer;

public class VideoInfo {
    public String playerName;
    public String id;
    public String name;
    public double length;
    public String streamType;
    public double playhead;

    @Override
    public String toString() {
        return id + " \"" + name + "\" " + streamType + " at " + playhead + "/" + length + " s on " + playerName;
    }
}
