// Stand-in for the video heartbeat's heartbeat-server plugin configuration: tracking server and publisher.
package com.adobe.primetime.va.plugins.ah;

public class AdobeHeartbeatPluginConfig {
    final String trackingServer;
    final String publisher;
    public boolean debugLogging;

    public AdobeHeartbeatPluginConfig(String trackingServer, String publisher) {
        this.trackingServer = trackingServer;
        this.publisher = publisher;
    }
}
