// Stand-in for the video heartbeat's description of the current ad.
package com.adobe.primetime.va.plugins.videoplayer;

public class AdInfo {
    public String id;
    public String name;
    public double length;
    public long position;

    @Override
    public String toString() {
        return id + " \"" + name + "\" " + length + " s, #" + position + " in break";
    }
}
