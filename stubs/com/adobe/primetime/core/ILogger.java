// Stand-in for the video-heartbeat core's logger interface.
package com.adobe.primetime.core;

public interface ILogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void error(String tag, String message);
}
