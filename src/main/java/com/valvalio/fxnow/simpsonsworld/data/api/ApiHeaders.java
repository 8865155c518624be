/*
 * A Retrofit request interceptor that adds the key given at construction to each request it
 * intercepts, sent as the "Authentication" header.
 */
package com.valvalio.fxnow.simpsonsworld.data.api;

import retrofit.RequestInterceptor;

public class ApiHeaders implements RequestInterceptor {

    public static final String AUTHENTICATION = "Authentication";

    String mFapiKey;

    public ApiHeaders(String fapiKey) {
        mFapiKey = fapiKey;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader(AUTHENTICATION, mFapiKey);
    }
}
