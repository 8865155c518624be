// Stand-in for the playback-quality SDK's logging service.
package com.conviva.api.system;

public interface ILoggingInterface {
    void consoleLog(String message);
}
