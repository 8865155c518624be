/*
 * Builds and caches one Retrofit client whose single GET asks for a reset of a user's app PIN and
 * expects an empty body. Each request passes through a PinResetHeaders interceptor made from
 * pinResetValue.
 */
package com.valvalio.fxnow.service;

import com.valvalio.fxnow.accessenabler.clientless.EmptyResponse;
import com.valvalio.fxnow.data.api.PinResetHeaders;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class PinResetClientFactory {
    public interface PinResetClient {
        @GET("/settings/parental-controls/reset-app-pin-request/{userId}")
        public Call<EmptyResponse> reset(@Path("userId") String userId);
    }
    private static PinResetClient sInstance;

    public static PinResetClient create(String url, String pinResetValue) {
        // Only the first call builds the client, so later calls return the cached one and ignore
        // both arguments.
        if (sInstance == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new PinResetHeaders(pinResetValue)).build();
            // Unlike AslClientFactory, url is used unchanged, so a url with a path must already
            // end in a slash or Retrofit rejects it.
            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            sInstance = restAdapter.create(PinResetClient.class);
        }
        return sInstance;
    }
}
