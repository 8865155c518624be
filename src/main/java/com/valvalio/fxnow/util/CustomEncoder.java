package com.valvalio.fxnow.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes a user id for use as one path segment of the account services: URL-safe Base64 of the
 * UTF-8 bytes, without padding or line breaks.
 */
public final class CustomEncoder {

    private CustomEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
