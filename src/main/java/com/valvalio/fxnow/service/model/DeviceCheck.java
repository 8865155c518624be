/*
 * Parsed device requirement: the minimum Android SDK level and a message for devices below it.
 */
package com.valvalio.fxnow.service.model;

import com.google.gson.annotations.SerializedName;

public class DeviceCheck {
    @SerializedName("min_android_sdk_version")
    public int minimumSdk;

    @SerializedName("sunset_message")
    public String sunsetMessage;
}
