package com.valvalio.fxnow.data.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the FAPI key in the Authentication header of every request that passes through.
 */
public class ApiHeaders implements Interceptor {

    public static final String AUTHENTICATION = "Authentication";

    String mFapiKey;

    public ApiHeaders(String fapiKey) {
        mFapiKey = fapiKey;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request()
                .newBuilder()
                .addHeader(AUTHENTICATION, mFapiKey)
                .build();

        return chain.proceed(request);
    }
}
