// Stand-in for the video-heartbeat core's plugin interface: a named plugin that hears the tracking events of its heartbeat.
package com.adobe.primetime.core.plugin;

public interface IPlugin {
    String getName();

    void handleEvent(String event);
}
