// Stand-in for the video heartbeat's ratings plugin configuration.
package com.adobe.primetime.va.plugins.nielsen;

public class AdobeNielsenPluginConfig {
    public boolean debugLogging;
    public String configKey;
}
