/*
 * Maps error category and code keys to fixed English messages, held in a static table that is
 * filled once when the class loads. Any other key is returned as it is.
 */
package com.evtetec.id.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages for the Guest Controller's error categories and codes. A key without a message comes
 * back as it is.
 */
public final class DIDErrorStrings {

    /**
     * This HashMap is written only in the static initializer and only read afterwards.
     */
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("ACTIONABLE_INPUT", "Please check the information you entered.");
        MESSAGES.put("PPU_ACTIONABLE_INPUT", "Please review and complete your profile.");
        MESSAGES.put("ADVISORY", "The request succeeded with a notice.");
        MESSAGES.put("FAILURE_BY_DESIGN", "The request was refused.");
        MESSAGES.put("AUTHORIZATION_ACCOUNT_SECURITY_LOCKED_OUT", "Your account is locked. Please reset your password.");
        // The expired-token and invalid-refresh-token codes share one message.
        MESSAGES.put("AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN", "Your session has expired. Please sign in again.");
        MESSAGES.put("AUTHORIZATION_INVALID_REFRESH_TOKEN", "Your session has expired. Please sign in again.");
        MESSAGES.put("AUTHORIZATION_UNEXPECTED_ERROR", "Sign-in failed. Please try again.");
        MESSAGES.put("MISSING_VALUE", "A required value is missing.");
        MESSAGES.put("PPU_LEGAL", "Please accept the updated terms.");
        MESSAGES.put("PPU_MARKETING", "Please review your marketing preferences.");
        MESSAGES.put("PROFILE_DISABLED", "This account has been disabled.");
        MESSAGES.put("SOCKET_TIMEOUT", "The connection timed out. Please try again.");
        MESSAGES.put("SYSTEM_UNAVAILABLE", "The service is unavailable. Please try again later.");
    }

    /**
     * The private constructor leaves getString as the only entry point.
     */
    private DIDErrorStrings() {
    }

    public static String getString(String key) {
        String message = MESSAGES.get(key);
        // An unknown key, or null, is returned unchanged, so getString("NETWORK") returns
        // "NETWORK".
        return message != null ? message : key;
    }
}
