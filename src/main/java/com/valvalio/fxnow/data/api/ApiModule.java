/*
 * Builds the app's HTTP stack for injection: an OkHttpClient that adds API headers, a JSON
 * Retrofit for the fapi service, and XML Retrofits for search and channel lookups, each turned
 * into a service proxy. The fapi Retrofit needs the "fapi" client and the shared Gson, while the
 * search and channel Retrofits take the unqualified OkHttpClient binding, not the "fapi" one.
 * Every provider here is a singleton, and all three Retrofits deliver callbacks on AsyncTask's
 * thread pool.
 */
package com.valvalio.fxnow.data.api;

import android.app.Application;
import android.os.AsyncTask;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.annotations.Ignore;
import com.valvalio.fxnow.data.api.deserializers.VideoResponseDeserializer;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.util.UiUtils;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@dagger.Module
public final class ApiModule {
    private static final String TAG = ApiModule.class.getSimpleName();

    @Provides
    @Singleton
    @Named("fapi")
    OkHttpClient provideClient(final Application app) {
        // Picks the TV key when UiUtils.isTV reports a TV device, else the standard key, and hands
        // it to the ApiHeaders interceptor.
        final ApiHeaders apiHeaders = new ApiHeaders(app.getString(UiUtils.isTV(app) ?
                                                              R.string.fapi2_api_key_tv :
                                                              R.string.fapi2_api_key));

        // Every request made through this client passes through that interceptor first.
        return new OkHttpClient.Builder()
                .addInterceptor(apiHeaders)
                .build();
    }

    @Provides
    @Singleton
    @Named("fapi")
    Retrofit provideRetrofit(final Application app,
                             @Named("fapi") final OkHttpClient client,
                             final Gson gson) {
        // The cast throws ClassCastException unless the Application is an FXNowApplication; the
        // base URL comes from its fapi config.
        String fapi2BaseUrl = ((FXNowApplication) app).getFapiConfig().getFapi2BaseUrl(app);

        // Retrofit's baseUrl rejects a URL whose path lacks a trailing slash; a base ending in /v2
        // becomes /v2/, so the relative path videos resolves to /v2/videos.
        if (!fapi2BaseUrl.endsWith("/")) {
            fapi2BaseUrl = fapi2BaseUrl + "/";
        }

        // Callbacks of enqueued calls run on this shared background pool, not the main thread, so
        // callers must post to the UI thread before touching views.
        final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(fapi2BaseUrl)
                .callbackExecutor(executor)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    @Provides
    @Singleton
    FapiService provideFapiService(@Named("fapi") final Retrofit restAdapter) {
        // Builds a proxy whose methods turn FapiService's annotations into requests against the
        // fapi base URL.
        return restAdapter.create(FapiService.class);
    }

    @Provides
    @Singleton
    Gson provideApiGson() {
        // Skips any field carrying @Ignore both when reading and when writing JSON; no whole class
        // is ever skipped.
        final ExclusionStrategy mExclusionStrategy = new ExclusionStrategy() {
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

            public boolean shouldSkipField(FieldAttributes f) {
                final Ignore ignore = f.getAnnotation(Ignore.class);
                return (ignore != null);
            }
        };

        // VideoResponse bodies go through VideoResponseDeserializer instead of Gson's reflective
        // mapping.
        return new GsonBuilder()
                .registerTypeAdapter(VideoResponse.class, new VideoResponseDeserializer())
                .addDeserializationExclusionStrategy(mExclusionStrategy)
                .addSerializationExclusionStrategy(mExclusionStrategy)
                .create();
    }

    @Provides
    @Singleton
    @Named("search")
    Retrofit provideSearchRetrofit(final Application app,
                             final OkHttpClient client) {
        // Search uses the config's getGsaUrl address, given a trailing slash the same way, and
        // parses bodies as XML with SimpleXML.
        String baseUrl = ((FXNowApplication) app).getFapiConfig().getGsaUrl(app);

        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;


        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .callbackExecutor(executor)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    SearchService provideSearchService(@Named("search") final Retrofit restAdapter) {
        return restAdapter.create(SearchService.class);
    }

    @Provides
    @Singleton
    @Named("channel")
    Retrofit provideChannelRetrofit(final Application app,
                             final OkHttpClient client) {
        // The channel base URL comes straight from a string resource, and responses are parsed as
        // XML.
        String baseUrl = app.getString(R.string.channel_finder_url);

        final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;


        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .callbackExecutor(executor)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    ChannelService provideChannelService(@Named("channel") final Retrofit restAdapter) {
        return restAdapter.create(ChannelService.class);
    }

}
