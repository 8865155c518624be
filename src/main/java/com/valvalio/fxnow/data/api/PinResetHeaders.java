package com.valvalio.fxnow.data.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the pin reset key as the Authorization header and asks for JSON on every request that
 * passes through.
 */
public class PinResetHeaders implements Interceptor {
    private final static String AUTH_Z = "Authorization";
    private final static String ACCEPT = "Accept";
    private final static String APP_JSON = "application/json";

    private final String mKey;

    public PinResetHeaders(final String pinResetValue) {
        mKey = pinResetValue;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request()
                .newBuilder()
                .addHeader(AUTH_Z, mKey)
                .addHeader(ACCEPT, APP_JSON)
                .build();

        return chain.proceed(request);
    }
}
