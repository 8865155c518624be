/*
 * Exposes a private key and a flag reporting whether it is valid.
 */
package com.valvalio.fxnow.accessenabler.crypto;

import java.security.PrivateKey;

public interface IKeyInfo
{

    public PrivateKey getPrivateKey();

    public boolean isValid();

}
