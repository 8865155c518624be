/*
 * Gson model of one platform's update rules, read by FapiConfig.checkCompatibility: the minimum
 * SDK, the mandatory and recommended version codes, and the dialog messages, each of which falls
 * back to a built-in string when empty.
 */
package com.valvalio.fxnow.service.model;

import com.google.gson.annotations.SerializedName;

public class CompatCheck {
    @SerializedName("mandatory_version_code")
    public int mandatoryVersion;
    @SerializedName("recommended_version_code")
    public int recommendedVersion;
    @SerializedName("min_android_sdk_version")
    public int minimumSdk;
    @SerializedName("mandatory_message")
    public String mandatoryMessage;
    @SerializedName("recommended_message")
    public String recommendedMessage;
    @SerializedName("sunset_message")
    public String sunsetMessage;
}
