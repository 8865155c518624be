/*
 * Builds and caches one Retrofit client for the ASL account endpoints, which register, fetch and
 * update a PCSAccount keyed by user id. create puts an OkHttp client with an AslHeaders
 * interceptor into Retrofit with a Gson converter, so PCSAccount bodies go to and from JSON.
 */
package com.valvalio.fxnow.service;

import android.support.annotation.NonNull;

import com.valvalio.fxnow.data.api.AslHeaders;
import com.valvalio.fxnow.service.model.PCSAccount;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public final class AslClientFactory {
    public interface AslClient {
        @POST("/mvpd")
        public Call<PCSAccount> registerAccount(@Body PCSAccount account);

        @GET("/mvpd/{userId}")
        public Call<PCSAccount> getAccount(@Path("userId") String userId);

        @PUT("/mvpd/{userId}")
        public Call<PCSAccount> updateAccount(@Path("userId") String userId, @Body PCSAccount account);
    }

    private static AslClient sInstance;

    private AslClientFactory() {}

    /**
     * Create an instance of {@link AslClient}
     * for making requests to ASL
     *
     * @param url       The ASL base URL
     * @param aslKey    The ASL key sent with each request
     * @return An AslClient
     */
    public static AslClient create(@NonNull String url, String aslKey) {
        // The client is cached after the first call, so later calls return it unchanged and ignore
        // their url and aslKey arguments.
        if(sInstance == null) {
            // Retrofit rejects a base URL whose path lacks a trailing slash, so one is added; a
            // base ending in "/api" becomes "/api/".
            String base = url.endsWith("/") ? url : url + "/";

            OkHttpClient ok = new OkHttpClient.Builder().addInterceptor(new AslHeaders(aslKey)).build();

            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(ok)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            sInstance = restAdapter.create(AslClient.class);
        }
        return sInstance;
    }
}
