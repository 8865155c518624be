// Stand-in for the video heartbeat's description of the current ad break.
package com.adobe.primetime.va.plugins.videoplayer;

public class AdBreakInfo {
    public String playerName;
    public String name;
    public long position;

    @Override
    public String toString() {
        return name + " #" + position + " on " + playerName;
    }
}
