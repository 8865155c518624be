/*
 * Parses decimal integers without letting a parse failure escape.
 */
package com.valvalio.fxnow.util;

public final class NumberUtils {

    private static final String TAG = NumberUtils.class.getSimpleName();

    /**
     * Returns null for null, empty or malformed input, e.g. "12a" or "99999999999"; "-7" gives -7.
     */
    public static Integer parseInteger(String in) {
        Integer retValue = null;
        try {
            retValue = Integer.valueOf(in);
        } catch (NumberFormatException ex) {
            Lumberjack.d(TAG,ex.getMessage());
        }
        return retValue;
    }

}
