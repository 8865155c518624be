/*
 * Signs a string with the credential's private key using SHA256withRSA and returns the signature
 * as Base64 text. A credential that failed to load, or any signing failure, surfaces as an
 * IllegalStateException rather than as a null result.
 */
package com.valvalio.fxnow.accessenabler.crypto;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Signature;

/**
 * Signs the requestor id with the requestor's private key (SHA256withRSA), Base64 encoded, as
 * setRequestor expects.
 */
public class SignatureGenerator {

    private final SigningCredential mCredential;

    public SignatureGenerator(SigningCredential credential) {
        mCredential = credential;
    }

    public String generateSignature(String data) {
        if (!mCredential.isValid()) {
            throw new IllegalStateException("The signing credential could not be loaded");
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(mCredential.getPrivateKey());
            signature.update(data.getBytes(Charset.forName("UTF-8")));
            // The data is UTF-8 encoded before signing; trim() strips the trailing newline that
            // the default Base64 flags append.
            return CryptoHelper.base64Encode(signature.sign()).trim();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not sign the requestor id", e);
        }
    }
}
