package com.valvalio.fxnow.accessenabler.crypto;

import android.util.Base64;

/**
 * Base64 helpers for the signing code. Encoding uses the default flags, so the output ends with a
 * newline that callers strip.
 */
public class CryptoHelper {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
