/*
 * Maps the compatibility JSON to minimum-device and app-version requirements, each given
 * separately for mobile and TV.
 */
package com.valvalio.fxnow.service.model;

import com.google.gson.annotations.SerializedName;

public class CompatibilityCheck {
    @SerializedName("device_mobile")
    public DeviceCheck deviceCheckMobile;

    @SerializedName("device_tv")
    public DeviceCheck deviceCheckTV;

    @SerializedName("application_mobile")
    public VersionCheck versionCheckMobile;

    @SerializedName("application_tv")
    public VersionCheck versionCheckTV;
}
