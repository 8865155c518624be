// Stand-in for the playback-quality SDK's system settings: how much it logs.
package com.conviva.api;

public class SystemSettings {
    public enum LogLevel {
        DEBUG,
        NONE
    }

    public LogLevel logLevel = LogLevel.DEBUG;
    public boolean allowUncaughtExceptions;
}
