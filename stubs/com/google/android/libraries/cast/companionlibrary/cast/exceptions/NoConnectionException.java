// Stand-in for the Cast companion library's NoConnectionException (not served here): thrown for a call made while no receiver is connected.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class NoConnectionException extends java.io.IOException {
    public NoConnectionException() {
        super();
    }

    public NoConnectionException(String message) {
        super(message);
    }
}
