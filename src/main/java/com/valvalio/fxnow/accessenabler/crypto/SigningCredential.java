/*
 * Loads a signing key and certificate from a PKCS#12 stream with the given password. The
 * constructor walks the store's aliases and keeps the private key, certificate and chain of the
 * first alias that is a key entry. Any failure is logged and leaves those fields null. isValid()
 * then tells callers whether a usable key and certificate were found, and the getters return the
 * stored values unchanged.
 */
package com.valvalio.fxnow.accessenabler.crypto;

import com.valvalio.fxnow.util.Lumberjack;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Enumeration;

/**
 * Private key and certificate of the requestor, read from a PKCS#12 keystore. The first key entry
 * of the store is used; the stream is closed after reading.
 */
public class SigningCredential implements ICertificateInfo, IKeyInfo {
    private static final String TAG = SigningCredential.class.getSimpleName();

    private PrivateKey mPrivateKey;
    private Certificate mCertificate;
    private Certificate[] mCertificateChain;

    public SigningCredential(InputStream pkcs12, String password) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PKCS12);
            keyStore.load(pkcs12, password.toCharArray());
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                // Certificate-only entries are skipped, and the break keeps the first key entry
                // when the store holds several.
                if (keyStore.isKeyEntry(alias)) {
                    mPrivateKey = (PrivateKey) keyStore.getKey(alias, password.toCharArray());
                    mCertificate = keyStore.getCertificate(alias);
                    mCertificateChain = keyStore.getCertificateChain(alias);
                    break;
                }
            }
        } catch (Exception e) {
            // The error is not rethrown, so construction always completes; callers must check
            // isValid() before use.
            Lumberjack.e(TAG, "Could not read the signing credential", e);
        } finally {
            try {
                // The stream is closed here whether or not loading worked, so the caller cannot
                // read from it again afterwards.
                pkcs12.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public PrivateKey getPrivateKey() {
        return mPrivateKey;
    }

    @Override
    public Certificate getCertificate() {
        return mCertificate;
    }

    @Override
    public Certificate[] getCertificateChain() {
        return mCertificateChain;
    }

    @Override
    public boolean isValid() {
        // The chain is not checked, so a credential that is valid here may still return a null
        // chain.
        return mPrivateKey != null && mCertificate != null;
    }
}
