package com.valvalio.fxnow.simpsonsworld.utils;

import com.valvalio.fxnow.util.Lumberjack;

public final class NumberUtils {
    private static final String TAG = NumberUtils.class.getSimpleName();

    /**
     * Attempts to parse an integer on safe terms.
     *
     * @param in
     * @return
     */
    public static Integer parseInteger(String in) {
        // Returns null, not an exception, for null, non-numeric or out-of-range text; callers must
        // check for null.
        Integer retValue = null;
        try {
            retValue = Integer.valueOf(in);
        } catch (NumberFormatException ex) {
            Lumberjack.d(TAG, ex.getMessage());
        }
        return retValue;
    }
}
