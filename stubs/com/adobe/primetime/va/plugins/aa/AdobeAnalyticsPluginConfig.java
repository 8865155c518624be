// Stand-in for the video heartbeat's analytics plugin configuration.
package com.adobe.primetime.va.plugins.aa;

public class AdobeAnalyticsPluginConfig {
    public boolean debugLogging;
}
