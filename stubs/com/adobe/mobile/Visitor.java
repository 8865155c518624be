// Stand-in for the mobile analytics library's visitor service: the marketing-cloud id is made once and kept.
package com.adobe.mobile;

public final class Visitor {
    private Visitor() {
    }

    public static String getMarketingCloudId() {
        return Config.storedId("marketing_cloud_id");
    }
}
