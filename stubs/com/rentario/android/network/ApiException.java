// Stand-in for the live-stream SDK's error for a refused service request.
package com.rentario.android.network;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
