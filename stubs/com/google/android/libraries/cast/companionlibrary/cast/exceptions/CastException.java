// Stand-in for the Cast companion library's CastException (not served here): thrown for a Cast operation that failed.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class CastException extends Exception {
    public CastException() {
        super();
    }

    public CastException(String message) {
        super(message);
    }
}
