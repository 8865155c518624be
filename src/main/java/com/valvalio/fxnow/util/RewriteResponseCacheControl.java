package com.valvalio.fxnow.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Lets the image disk cache keep responses whatever caching headers the image host sends.
 */
public final class RewriteResponseCacheControl {

    /** Images are kept for one day. */
    private static final int MAX_AGE_SECONDS = 60 * 60 * 24;

    public static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + MAX_AGE_SECONDS)
                    .build();
        }
    };

    private RewriteResponseCacheControl() {
    }
}
