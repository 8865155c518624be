// Stand-in for the ad-signals library's failure when no signals can be added to a URL.
package com.adsignals.sdk.core;

public class UrlSignalsException extends Exception {
    public UrlSignalsException(String message) {
        super(message);
    }
}
