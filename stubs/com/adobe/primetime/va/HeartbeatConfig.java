// Stand-in for the video heartbeat's configuration.
package com.adobe.primetime.va;

public class HeartbeatConfig {
    public boolean debugLogging;
}
