package com.evtetec.id.android;

import com.evtetec.id.android.processor.DIDInternalElement;

import org.json.JSONObject;

/**
 * A failed session-manager request: whether it forces a logout, its key error category and code,
 * a message, details for the caller and diagnostics.
 */
@DIDInternalElement
public abstract class DIDSessionManagerFailure {

    public abstract String getDiagnostics();

    public abstract boolean isForcedLogout();

    public abstract JSONObject getFailureInformation();

    public abstract String getLocalizedMessage();

    public abstract String getKeyErrorCategory();

    public abstract String getKeyErrorCode();
}
