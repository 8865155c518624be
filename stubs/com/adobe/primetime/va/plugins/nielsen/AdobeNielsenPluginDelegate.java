// Stand-in for the video heartbeat's ratings plugin delegate: the app supplies content, channel and ad metadata.
package com.adobe.primetime.va.plugins.nielsen;

import java.util.Map;

public abstract class AdobeNielsenPluginDelegate {
    public abstract Map<String, Object> getMetadataInfo();

    public abstract Map<String, Object> getChannelInfo();

    public abstract Map<String, Object> getAdMetadataInfo();
}
