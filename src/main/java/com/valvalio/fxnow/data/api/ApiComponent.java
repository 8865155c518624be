/*
 * Exposes the network objects of the graph: the "fapi" Retrofit and OkHttpClient, the API Gson,
 * and the fapi and search services with the "search" Retrofit.
 */
package com.valvalio.fxnow.data.api;

import com.google.gson.Gson;

import javax.inject.Named;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public interface ApiComponent {
    @Named("fapi")
    Retrofit getRetrofit();

    @Named("fapi")
    OkHttpClient getClient();

    Gson getApiGson();

    FapiService getFapiService();

    @Named("search")
    Retrofit getSearchRetrofit();

    SearchService getSearchService();
}
