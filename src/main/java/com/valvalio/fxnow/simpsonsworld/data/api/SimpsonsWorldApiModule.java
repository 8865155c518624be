/*
 * Builds the networking stack for the FAPI2 service as graph singletons. An OkHttpClient from
 * elsewhere is wrapped as the Retrofit client. The RestAdapter gets its endpoint from the
 * application's FAPI config, or from a string resource when that value is empty. It adds an
 * API-key interceptor, runs on the AsyncTask thread pool and converts JSON with a Gson that skips
 * @Ignore fields and parses VideoResponse with a custom deserializer. FapiService is then created
 * from that adapter.
 */
package com.valvalio.fxnow.simpsonsworld.data.api;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.annotations.Ignore;
import com.valvalio.fxnow.simpsonsworld.data.api.deserializers.VideoResponseDeserializer;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.util.Lumberjack;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Provides API classes required for interacting with Simpsons World APIs.
 */
@dagger.Module(
        complete = false,
        library = true
)
public final class SimpsonsWorldApiModule {

    /**
     * Log tag used for endpoint fallback messages.
     */
    private static final String TAG = SimpsonsWorldApiModule.class.getSimpleName();

    @Provides
    @Singleton
    Client provideClient(OkHttpClient client) {
        // Wraps the OkHttpClient in OkClient so Retrofit can send requests through it.
        return new OkClient(client);
    }

    @Provides
    @Singleton
    RestAdapter provideRestAdapter(Application app, Client client, Gson gson) {

        // Read FAPI2 base URL from the FAPI config
        String fapi2BaseUrl = ((FXNowApplication) app).getFapiConfig().getFapi2BaseUrl();
        // Null and "" both count as undefined; the app must be an FXNowApplication or the cast
        // above throws.
        if (TextUtils.isEmpty(fapi2BaseUrl)) {
            Lumberjack.e(TAG, "FAPI2 base URL is not defined!!");

            // Try to extract from the fapi2_base_url resource
            fapi2BaseUrl = app.getString(R.string.fapi2_base_url);
            Lumberjack.e(TAG, String.format("Using fallback FAPI2 base URL: %s", fapi2BaseUrl));
        }

        // ApiHeaders acts as the request interceptor, carrying the API key from resources into
        // each request.
        final ApiHeaders apiHeaders = new ApiHeaders(app.getString(R.string.fapi2_api_key));
        // Using the same pool for both HTTP calls and callbacks means callbacks run on pool
        // threads, not the main thread.
        final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

        return new RestAdapter.Builder()
                .setClient(client)
                .setEndpoint(fapi2BaseUrl)
                .setRequestInterceptor(apiHeaders)
                .setExecutors(executor, executor)
                .setConverter(new GsonConverter(gson))
                .build();
    }

    @Provides
    @Singleton
    FapiService provideFapiService(RestAdapter restAdapter) {
        // Retrofit returns a proxy that implements the FapiService interface.
        return restAdapter.create(FapiService.class);
    }

    @Provides
    @Singleton
    Gson provideApiGson() {
        // Skips any field annotated with @Ignore in both directions; whole classes are never
        // skipped.
        ExclusionStrategy mExclusionStrategy = new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                final Ignore ignore = f.getAnnotation(Ignore.class);
                return ignore != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };

        // VideoResponse is routed to VideoResponseDeserializer, which reuses this Gson's context
        // for the nested videos.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(VideoResponse.class, new VideoResponseDeserializer())
                .addDeserializationExclusionStrategy(mExclusionStrategy)
                .addSerializationExclusionStrategy(mExclusionStrategy)
                .create();

        return gson;
    }

}
