// Stand-in for the playback-quality SDK's description of the content of one session.
package com.conviva.api;

import java.util.Map;

public class ContentMetadata {
    public enum StreamType {
        VOD,
        LIVE
    }

    public String assetName;
    public String streamUrl;
    public StreamType streamType;
    public String applicationName;
    public Map<String, String> custom;

    @Override
    public String toString() {
        return assetName + " (" + streamType + ", " + applicationName + ") " + streamUrl + " " + custom;
    }
}
