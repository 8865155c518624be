/*
 * Gson-mapped holder; the JSON key analytics fills analyticsConfig.
 */
package com.valvalio.fxnow.util;

import com.google.gson.annotations.SerializedName;

public class AdobeConfig {
    @SerializedName("analytics")
    public AnalyticsConfig analyticsConfig;
}
