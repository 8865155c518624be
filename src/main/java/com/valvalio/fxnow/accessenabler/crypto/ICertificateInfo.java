package com.valvalio.fxnow.accessenabler.crypto;

import java.security.cert.Certificate;

public interface ICertificateInfo
{

    /**
     * Standard KeyStore type name for PKCS#12 keystores.
     */
    public static final String KEYSTORE_PKCS12 = "PKCS12";

    public Certificate getCertificate();

    /**
     * @return The certificate chain for the certificate represented by this
     *         object.
     */
    public Certificate[] getCertificateChain();

    public boolean isValid();

}
