// Stand-in for the live-stream SDK's stream request: the asset key, extra request parameters and tracking options.
package com.rentario.android;

import java.util.HashMap;
import java.util.Map;

public class StreamContext {
    String assetKey;
    Map<String, String> customParameters = new HashMap<>();
    Map<String, String> trackingOptions = new HashMap<>();

    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }
}
