/*
 * Shared helpers for the data tests. start brings up the stub server, loads the FAPI config over
 * HTTP and sets it on the application; fapiClient builds a SimpsonsFapiClient through the
 * program's generated Dagger factories, adding OkHttp interceptors to its HTTP client; Result
 * turns a producer's success or failure callback into a blocking check. Each waiting step goes
 * through AppRunner.waitUntil, which runs the main looper so callbacks posted there are delivered.
 */
package com.valvalio.fxnow.data;

import android.app.Application;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.ApiModule;
import com.valvalio.fxnow.data.api.ApiModule_ProvideApiGsonFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideClientFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideFapiServiceFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideRetrofitFactory;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient_Factory;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.requests.ConfigRequest;
import com.valvalio.fxnow.data.requests.GsonRequest;
import com.valvalio.fxnow.service.model.FapiConfig;

import org.robolectric.RuntimeEnvironment;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.fail;

/** Shared set-up for the data tests: the stand-in server, the loaded config and waiting. */
final class DataTestSupport {
    /** Starts the stand-in server once and loads the FAPI config the way the loading screen does. */
    static FXNowApplication start() throws Exception {
        AppRunner.startServer();
        final FXNowApplication app = (FXNowApplication) RuntimeEnvironment.getApplication();
        final FapiConfig[] config = new FapiConfig[1];
        // The request runs asynchronously and its callback only fills the array or fails the test;
        // the wait below runs the main looper until the array is filled, failing after 60 s.
        new ConfigRequest<>(app.getFxComponent().getOkHttpClient(), app.getString(R.string.fapi_config_url),
                FapiConfig.class, new GsonRequest.GsonCallback<FapiConfig>() {
            @Override
            public void onResponse(FapiConfig response) {
                config[0] = response;
            }

            @Override
            public void onError(Exception error) {
                fail("config: " + error);
            }
        }).execute();
        AppRunner.waitUntil(() -> config[0] != null);
        // The loaded config is set on the application before the application is handed back to the
        // test's set-up.
        app.setFapiConfig(config[0]);
        return app;
    }

    /** The FAPI client, built by the program's generated factories, its HTTP client with {@code interceptors} added. */
    static SimpsonsFapiClient fapiClient(final Application app, final Interceptor... interceptors) {
        final ApiModule module = new ApiModule();
        final Provider<Application> appProvider = () -> app;
        // A Provider, so each get builds a new OkHttpClient from the program's own client, with
        // the given interceptors appended after its existing ones; with none given it is
        // configured like the program's client.
        Provider<OkHttpClient> http = () -> {
            OkHttpClient.Builder client = ApiModule_ProvideClientFactory.create(module, appProvider).get().newBuilder();
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
            return client.build();
        };
        Provider<Retrofit> retrofit = ApiModule_ProvideRetrofitFactory.create(module, appProvider, http,
                ApiModule_ProvideApiGsonFactory.create(module));
        return SimpsonsFapiClient_Factory.create(ApiModule_ProvideFapiServiceFactory.create(module, retrofit)).get();
    }

    /** A result listener that remembers whether it was told of success or failure. */
    static final class Result implements BaseFapiProducer.OnResultListener {
        /**
         * Null until a callback arrives; await waits on that and then unboxes it. A later callback
         * overwrites an earlier one.
         */
        Boolean success;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailure() {
            success = false;
        }

        /**
         * Returns true after onSuccess and false after onFailure; if neither arrives within 60 s,
         * waitUntil fails the test.
         */
        boolean await() throws Exception {
            AppRunner.waitUntil(() -> success != null);
            return success;
        }
    }

    private DataTestSupport() {
    }
}
