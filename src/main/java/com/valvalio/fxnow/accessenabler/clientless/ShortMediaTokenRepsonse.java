/*
 * Holds the parsed short media token reply. getUnserializedToken base64-decodes serializedToken
 * through CryptoHelper and reads the bytes as UTF-8 text.
 */
package com.valvalio.fxnow.accessenabler.clientless;

import com.valvalio.fxnow.accessenabler.crypto.CryptoHelper;
import com.valvalio.fxnow.util.Lumberjack;

import java.io.UnsupportedEncodingException;

public class ShortMediaTokenRepsonse {

    private static final String TAG = ShortMediaTokenRepsonse.class.getSimpleName();

    public String status;
    public String requestor;
    public String userId;

    public String serializedToken; // need to unserialize
    public String details;
    public String expires;
    public String message;
    public String resource;
    public String mvpdId;

    public String getUnserializedToken() {
        String tokenToReturn = null;
        try {
            // If UTF-8 is reported unsupported, the error is logged and null is returned. A null
            // serializedToken is passed straight to base64Decode.
            tokenToReturn = new String(CryptoHelper.base64Decode(serializedToken), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Lumberjack.e(TAG, "An error occured while unserializing the media token: ");
        }
        return tokenToReturn;
    }

}
