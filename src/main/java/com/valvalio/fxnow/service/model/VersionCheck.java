/*
 * Parsed app-version requirement: mandatory and recommended version codes, each with its own
 * message, mapped from snake_case JSON keys.
 */
package com.valvalio.fxnow.service.model;

import com.google.gson.annotations.SerializedName;

public class VersionCheck {
    @SerializedName("mandatory_version_code")
    public int mandatory;

    @SerializedName("recommended_version_code")
    public int recommended;

    @SerializedName("mandatory_message")
    public String mandatoryMessage;

    @SerializedName("recommended_message")
    public String recommendedMessage;
}
