package com.valvalio.fxnow.data.api.dtos;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Response for the Concurrency Heartbeat API
 */
public class ConcurrencyHeartbeatResponse {
    private static final String TAG = ConcurrencyHeartbeatResponse.class.getSimpleName();
    /**
     * Parsed with Locale.US, so English day and month names are expected whatever the device
     * locale.
     */
    private static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";
    private static final long ONE_MINUTE_MS = 60000;

    /**
     * Only the no-arg constructor sets this; the other two constructors leave it false, the
     * failure one included.
     */
    private boolean badResponse; // set when the response was an error
    private String errorMessage;
    private String defaultMessage; // used when no error message was received
    private String location; // location for the next heartbeat call
    private long delayMillis; // how long to wait before the next heartbeat call (milliseconds)
    private int status; // HTTP status

    /**
     * Default constructor. Indicates a bad/error response to the Concurrency monitoring API.
     */
    public ConcurrencyHeartbeatResponse() {
        this.defaultMessage = null;
        this.errorMessage = null;
        this.badResponse = true;
    }

    /**
     * Constructor for a successful response from the Concurrency monitoring API.
     *
     * @param location The location for the next heartbeat call.
     * @param dateStr The current date/time of the server. Used with the expires string to calculate delay.
     * @param expString The expiration date/time of the next heartbeat call. Used with the dateStr to calculate delay.
     * @param status The HTTP status of the response.
     */
    public ConcurrencyHeartbeatResponse(String location, String dateStr, String expString, int status) {
        this.defaultMessage = null;
        this.errorMessage = null;

        this.location = location;
        // badResponse stays false here.
        this.delayMillis = calculateDelay(dateStr, expString);
        this.status = status;
    }

    /**
     * Constructor for a failed response from the Concurrency monitoring API.
     *
     * @param defaultMessage The default error message.
     * @param message The error message to be displayed to the user.
     * @param status The HTTP status of the response.
     */
    public ConcurrencyHeartbeatResponse(String defaultMessage, String message, int status) {
        this.defaultMessage = defaultMessage;
        this.errorMessage = message;

        // Empty location and zero delay, so a caller that skips the error check polls nothing and
        // waits nothing.
        this.location = "";
        this.delayMillis = 0;
        this.status = status;
    }

    /**
     * Calculates the delay time in milliseconds between the current date
     * and the expiration date returned in the API response.
     *
     * If either date is empty or cannot be parsed, 1 minute in milliseconds is returned.
     *
     * @param curString The current date/time of the server.
     * @param expString The expiration date/time for the next API heartbeat call.
     * @return The delay time in milliseconds between the current date and the expiration date.
     */
    private long calculateDelay(String curString, String expString) {
        // A null or empty string on either side gives the 60000 ms default.
        long delay;

        if (TextUtils.isEmpty(curString) || TextUtils.isEmpty(expString)) {
            // default to 1 minute
            delay = ONE_MINUTE_MS;
        } else {
            try {
                // A new formatter per call, so no SimpleDateFormat instance is shared between
                // calls.
                SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                Date current = dateFormat.parse(curString);
                Date expires = dateFormat.parse(expString);

                // Both times come from the server, so the device clock plays no part; expiry 90 s
                // after current gives 90000. An expiry earlier than current gives a negative
                // value, which is not clamped.
                delay = expires.getTime() - current.getTime();
            } catch (NullPointerException | ParseException e) {
                // default to 1 minute
                delay = ONE_MINUTE_MS;
            }
        }

        return delay;
    }

    /**
     * @return True if this response was an error response from the API, otherwise false.
     */
    public boolean isBadResponse() {
        return badResponse;
    }

    /**
     * @return The error message if there is one, otherwise the default message.
     */
    public String getErrorMessage() {
        // An empty error message falls back to defaultMessage, which may itself be null.
        return TextUtils.isEmpty(errorMessage) ? defaultMessage : errorMessage;
    }

    /**
     * @return The location that should be called for the next heartbeat API request.
     */
    public String getLocation() {
        return location;
    }

    /**
     * @return The delay time in milliseconds until the next call to the API.
     */
    public long getDelayMillis() {
        return delayMillis;
    }

    /**
     * @return The HTTP status of the response.
     */
    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Error messages are not included.
        return String.format(Locale.US, "Location : %s, Delay ms : %d, Status : %d", location, delayMillis, status);
    }
}
