// Stand-in for the Cast companion library's TransientNetworkDisconnectionException (not served here): thrown for a call made while the receiver link is briefly down.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class TransientNetworkDisconnectionException extends java.io.IOException {
    public TransientNetworkDisconnectionException() {
        super();
    }

    public TransientNetworkDisconnectionException(String message) {
        super(message);
    }
}
