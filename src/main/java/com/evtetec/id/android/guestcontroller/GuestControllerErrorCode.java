/*
 * String constants for the error codes a Guest Controller response can carry, so callers compare a
 * response's code against named values instead of literals. The class holds no state.
 */
package com.evtetec.id.android.guestcontroller;

import com.evtetec.id.android.processor.DIDInternalElement;

@DIDInternalElement
public class GuestControllerErrorCode {
    public static final String AUTHORIZATION_ACCOUNT_SECURITY_LOCKED_OUT = "AUTHORIZATION_ACCOUNT_SECURITY_LOCKED_OUT";
    public static final String AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN = "AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN";
    public static final String AUTHORIZATION_INVALID_REFRESH_TOKEN = "AUTHORIZATION_INVALID_REFRESH_TOKEN";
    public static final String AUTHORIZATION_UNEXPECTED_ERROR = "AUTHORIZATION_UNEXPECTED_ERROR";
    public static final String MISSING_VALUE = "MISSING_VALUE";
    public static final String PPU_LEGAL = "PPU_LEGAL";
    public static final String PPU_MARKETING = "PPU_MARKETING";
    public static final String PROFILE_DISABLED = "PROFILE_DISABLED";
    public static final String SOCKET_TIMEOUT = "SOCKET_TIMEOUT";
    public static final String SYSTEM_UNAVAILABLE = "SYSTEM_UNAVAILABLE";

    /**
     * Protected, so only this package or a subclass can create an instance.
     */
    protected GuestControllerErrorCode() {
    }
}
