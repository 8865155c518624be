// Stand-in for the video heartbeat's analytics plugin delegate.
package com.adobe.primetime.va.plugins.aa;

public class AdobeAnalyticsPluginDelegate {
}
