/*
 * Describes a session-manager failure that always demands a forced logout, built either from a
 * guest controller error or from a plain category and code pair. Both constructors fix the status
 * at 400. The stored category, code and optional error details feed the localized message, a JSON
 * summary and a diagnostics string.
 */
package com.evtetec.id.android;

import com.evtetec.id.android.improvedguestcontroller.GuestControllerErrors;
import com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError;
import com.evtetec.id.android.processor.DIDInternalElement;

import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
public class DIDSessionManagerUnrecoverableFailure extends DIDSessionManagerFailure {

    /**
     * Null when built from the two-string constructor, so the JSON summary then has no "error" key
     * and diagnostics are empty.
     */
    private GuestControllerErrors errorDetails;
    private String keyErrorCategory;
    private String keyErrorCode;
    private int status;

    @DIDInternalElement
    public DIDSessionManagerUnrecoverableFailure(final ImprovedGuestControllerError guestControllerError) {
        super();

        keyErrorCategory = guestControllerError.getKeyErrorCategory();

        // Set to 400 whatever the guest controller error was.
        status = 400;
        keyErrorCode = guestControllerError.getKeyErrorCode();
        errorDetails = guestControllerError.getErrors();
    }

    @DIDInternalElement
    public DIDSessionManagerUnrecoverableFailure(final String keyErrorCategory, final String keyErrorCode) {
        super();

        status = 400;
        this.keyErrorCategory = keyErrorCategory;
        this.keyErrorCode = keyErrorCode;
        this.errorDetails = null;
    }

    @Override
    @DIDInternalElement
    public boolean isForcedLogout() {
        // Every failure of this type is reported as requiring a forced logout.
        return true;
    }

    @DIDInternalElement
    public int getStatusCode() {
        return status;
    }

    @Override
    @DIDInternalElement
    public String getLocalizedMessage() {
        // Looked up by the error code alone; the category plays no part.
        return DIDErrorStrings.getString(keyErrorCode);
    }

    @Override
    @DIDInternalElement
    public String getKeyErrorCategory() {
        return keyErrorCategory;
    }

    @Override
    @DIDInternalElement
    public String getKeyErrorCode() {
        return keyErrorCode;
    }

    @DIDInternalElement
    public GuestControllerErrors getErrorDetails() {
        return errorDetails;
    }

    @Override
    @DIDInternalElement
    public JSONObject getFailureInformation() {
        JSONObject failureInfo = new JSONObject();

        // A JSONException is only logged, so the caller still gets an object holding whichever
        // keys were added before it.
        try {
            failureInfo.put("status", status);
            failureInfo.put("keyErrorCategory", keyErrorCategory);
            failureInfo.put("keyErrorCode", keyErrorCode);

            if (errorDetails != null) {
                failureInfo.put("error", errorDetails);
            }
        } catch (JSONException e) {
            DIDLogger.e(DIDSessionManagerUnrecoverableFailure.class.getSimpleName(), "Something went wrong creating failure information");
        }

        return failureInfo;
    }

    @Override
    @DIDInternalElement
    public String getDiagnostics() {
        // Formatting with "%s" returns the message unchanged, so the result is the details'
        // toString or an empty string.
        final String message = (errorDetails != null) ? errorDetails.toString() : "";
        return String.format("%s", message);
    }
}
