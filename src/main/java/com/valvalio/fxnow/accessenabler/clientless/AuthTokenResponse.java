/*
 * Public fields filled from a parsed token response; message and details carry the error text when
 * authorization fails.
 */
package com.valvalio.fxnow.accessenabler.clientless;

public class AuthTokenResponse {
    public String requestor;
    public String userId;
    public String mvpd;
    public String expires;
    public String status;
    public String resource;

    public String message;
    public String details;
}
