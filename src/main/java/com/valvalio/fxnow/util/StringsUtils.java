package com.valvalio.fxnow.util;

public final class StringsUtils {

    private StringsUtils() {
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Spells out a null for logs and dumps. */
    public static String nullToPretty(String s) {
        return s == null ? "null" : s;
    }
}
