/*
 * Puts the app into the state the video tests need and waits on asynchronous work. The tests call
 * start before storeSeasonOne. start fetches the FAPI config through a ConfigRequest and hands it
 * to the application. storeSeasonOne runs ShowProducer, then EpisodeProducer for season 1, against
 * the app's DAO session. Each result leaves its callback or lambda through a one-element array,
 * since those can capture only effectively final locals, and AppRunner.waitUntil is given a
 * condition on that slot.
 */
package com.valvalio.fxnow.video;

import android.app.Application;
import android.content.Intent;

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
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.ShowProducer;
import com.valvalio.fxnow.data.requests.ConfigRequest;
import com.valvalio.fxnow.data.requests.GsonRequest;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.AppRunner;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import javax.inject.Provider;

import retrofit2.Retrofit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Set-up shared by the video tests: the stand-in server, the loaded config and waiting. */
final class VideoTestSupport {
    /** Starts the stand-in server (unless another test class already did) and loads the FAPI config. */
    static FXNowApplication start() throws Exception {
        final FXNowApplication app = (FXNowApplication) RuntimeEnvironment.getApplication();
        AppRunner.startServer();
        final FapiConfig[] config = new FapiConfig[1];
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
        app.setFapiConfig(config[0]);
        // As after the loading screen: the screens would otherwise send the user back to it.
        app.resetTime();
        return app;
    }

    /** Stores the shows and season one in the database, as the show screens do. */
    static void storeSeasonOne(FXNowApplication app) throws Exception {
        // Three states: null while a producer runs, then true or false from the listener; the same
        // slot and listener serve both producers.
        final Boolean[] done = new Boolean[1];
        // Builds SimpsonsFapiClient by hand from ApiModule's generated factories, with this
        // application as the Application they need.
        ApiModule module = new ApiModule();
        Provider<Application> appProvider = () -> app;
        Provider<Retrofit> retrofit = ApiModule_ProvideRetrofitFactory.create(module, appProvider,
                ApiModule_ProvideClientFactory.create(module, appProvider), ApiModule_ProvideApiGsonFactory.create(module));
        SimpsonsFapiClient fapiClient = SimpsonsFapiClient_Factory.create(
                ApiModule_ProvideFapiServiceFactory.create(module, retrofit)).get();
        BaseFapiProducer.OnResultListener listener = new BaseFapiProducer.OnResultListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                done[0] = false;
            }
        };
        new ShowProducer(app.getFxComponent().getDaoSession(), fapiClient).produce(listener);
        AppRunner.waitUntil(() -> done[0] != null);
        boolean shows = done[0];
        // Reset before the second producer, else the wait below would pass at once on the shows
        // result.
        done[0] = null;
        new EpisodeProducer(app.getFxComponent().getDaoSession(), fapiClient, app.getFxComponent().getMaxSeason())
                .produceEpisodesForSeason(1, listener);
        AppRunner.waitUntil(() -> done[0] != null);
        // A failure from either producer throws IOException, so a test never goes on with a
        // half-filled catalogue.
        if (!shows || !done[0]) {
            throw new IOException("catalogue not produced");
        }
    }

    /** Waits for the next activity started (for a result or not) of the given class, dropping others. */
    static Intent nextStarted(final Class<?> activityClass) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        AppRunner.waitUntil(() -> {
            Intent intent;
            // getNextStartedActivity removes each intent it returns, so starts of other classes
            // read here are lost to later callers.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component, such as implicit ones, are skipped; classes match
                // by fully qualified name.
                if (intent.getComponent() != null && activityClass.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            // Queue emptied without a match: false makes waitUntil check again for starts made
            // since.
            return false;
        });
        return found[0];
    }

    private VideoTestSupport() {
    }
}
