// Stand-in for the video heartbeat's heartbeat-server plugin delegate.
package com.adobe.primetime.va.plugins.ah;

public class AdobeHeartbeatPluginDelegate {
}
