// Stand-in for the push/engagement SDK's string helpers.
package com.braze.support;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
