/*
 * Extends the shared loading screen with TV-only startup work, counted against the base class's
 * expected responses. checkAdditionalProducers fetches the TV auth config and two weeks of
 * schedule. Once the config request finishes, whether it succeeds or fails, a clientless login
 * check runs, and its callbacks add one more response. getRequestCount raises the total by three
 * to match these reports. sendRemainingProducers records the time in preferences and starts the
 * collection, feature and movie producers.
 */
package com.valvalio.fxnow.ui.tv;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.accessenabler.clientless.ClientlessLoginManager;
import com.valvalio.fxnow.accessenabler.clientless.LogOutRequest;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.data.api.producers.ScheduleProducer;
import com.valvalio.fxnow.data.api.producers.TVFeatureProducer;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.requests.ConfigRequest;
import com.valvalio.fxnow.data.requests.GsonRequest;
import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.service.model.TvAuthConfig;
import com.valvalio.fxnow.ui.fx.LoadingActivity;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.tv.RecommendationService;
import com.google.gson.Gson;
import com.newrelic.agent.android.NewRelic;

import dagger.Lazy;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.inject.Inject;

import okhttp3.Response;

public class TVLoadingActivity extends LoadingActivity implements ClientlessLoginManager.ClientlessAuthCallback {

    private static final String TAG = TVLoadingActivity.class.getSimpleName();

    /**
     * 30 * 1000 ms, so recommendation updates are first scheduled 30 seconds out.
     */
    private static final long INITIAL_DELAY_MS = 30 * 1000;

    /**
     * Lazy defers building each producer until its first get(), and then returns the same
     * instance.
     */
    @Inject
    Lazy<TVFeatureProducer> mTVFeatureProducer;
    @Inject
    Lazy<CollectionsProducer> mCollectionsProducer;
    @Inject
    Lazy<MovieProducer> mMovieProducer;
    @Inject
    Lazy<ScheduleProducer> mScheduleProducer;

    /**
     * Success and failure both count, so a failed schedule fetch cannot stall the response count.
     */
    private BaseFapiProducer.OnResultListener mScheduleResult = new BaseFapiProducer.OnResultListener() {
        @Override
        public void onSuccess() {
            countResponse();
        }

        @Override
        public void onFailure() {
            countResponse();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FXNowApplication.getInstance().getFxComponent().injectTVLoadingActivity(this);

        NewRelic.setInteractionName(TVLoadingActivity.class.getSimpleName());
    }

    @Override
    protected void checkAdditionalProducers(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
        // The config fetch leads on to the login check; the schedule fetch is sent right after it.
        fetchTvAuthConfig();

        mScheduleProducer.get().produceTwoWeeks(mScheduleResult);
    }

    @Override
    protected void checkRecommendationService() {
        if (UiUtils.isTV(this) && !UiUtils.isFire())
            RecommendationService.scheduleRecommendationUpdate(getApplicationContext(), INITIAL_DELAY_MS);
    }

    // Auth config, schedule and auth flow each report one response
    @Override
    protected int getRequestCount() {
        // Example: if the base class expects 5 responses, this screen waits for 8.
        return super.getRequestCount() + 3;
    }

    @Override
    protected void sendRemainingProducers() {
        final SharedPreferences sharedPreferences = getSharedPreferences("fxnow_tv", Activity.MODE_PRIVATE);
        final Calendar calendar = Calendar.getInstance();
        final long millis = calendar.getTimeInMillis();
        // The current time is saved under "tv_soft_refresh_time" in the "fxnow_tv" preferences,
        // the same file the featured fragment reads.
        sharedPreferences.edit().putLong("tv_soft_refresh_time", millis).apply();

        // The logged refresh time is one hour (3600000 ms) after the send time; only the send time
        // is stored.
        Lumberjack.d(TAG, String.format("producers sent at %d, refresh at %d",
                        millis, millis + 3600000L)
        );

        mCollectionsProducer.get().produce();
        mTVFeatureProducer.get().produce();
        mMovieProducer.get().produce();
    }

    private void fetchTvAuthConfig() {
        ConfigRequest<TvAuthConfig> request = new ConfigRequest<>(
                mOkHttpClient,
                FXNowApplication.getInstance().getFapiConfig().getTvAuthConfigUrl(this),
                TvAuthConfig.class,
                new GsonRequest.GsonCallback<TvAuthConfig>() {
                    @Override
                    public void onResponse(TvAuthConfig response) {
                        // Declared outside the try so the finally block can close it even when
                        // opening or writing fails.
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = openFileOutput("tvauthconfig", Context.MODE_PRIVATE);
                            Gson gson = new Gson();
                            String responseString = gson.toJson(response, TvAuthConfig.class);
                            // The config is saved as JSON in the private file "tvauthconfig",
                            // turned into bytes with the platform's default charset.
                            fileOutputStream.write(responseString.getBytes());
                        } catch (Exception e) {
                            Log.e(TAG, "Error occured when writing out TV Auth Config:" + e.getMessage(), e);
                        } finally {
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // A failed write is only logged; the config is still kept in memory and
                        // the response is counted.
                        FXNowApplication.getInstance().setTvAuthConfig(response);
                        countResponse();

                        // The login check starts only after the config request has finished,
                        // whether it succeeded or failed.
                        ClientlessLoginManager clientlessLoginManager = new ClientlessLoginManager(TVLoadingActivity.this, mOkHttpClient, TVLoadingActivity.this);
                        clientlessLoginManager.getAuthNToken();

                    }

                    @Override
                    public void onError(Exception error) {
                        Log.e(TAG, "Error occured when parsing Config", error);

                        // A failed config still counts its one response, and the login check runs
                        // without a new config.
                        countResponse();

                        ClientlessLoginManager clientlessLoginManager = new ClientlessLoginManager(TVLoadingActivity.this, mOkHttpClient, TVLoadingActivity.this);
                        clientlessLoginManager.getAuthNToken();
                    }
                }
        );
        request.execute();
    }

    @Override
    public void onAuthNTokenFailed(int statusCode)
    {
        // Example: 404 keeps the current user and just counts; 500 clears the user and counts; 410
        // clears the user, sends a logout, and counts once the logout answers either way.
        if(statusCode!= 404) {
            FXNowApplication.getInstance().setUserForTv(null);
        }
        if(statusCode == 410){
            Lumberjack.v(TAG, "Response code == 410. Token has expired.");

            FXNowApplication.getInstance().setUserForTv(null);
            // Counting happens in the logout callbacks, not here, so the loading screen waits for
            // the logout to finish.
            LogOutRequest logOutRequest = new LogOutRequest(this, mOkHttpClient, new ResponseGsonRequest.ResponseCallback<String>() {
                @Override
                public void onResponse(Response response, String parsedResponse) {
                    Lumberjack.v(TAG, "logOutRequest success");
                    countResponse();

                }

                @Override
                public void onError(Response response, Exception e) {
                    Lumberjack.v(TAG, "logOutRequest error");
                    countResponse();
                }
            });
            logOutRequest.execute();
        }
        else {
            countResponse();
        }

    }

    @Override
    public void onNoAuthZ() {
        // Like onAuthNTokenFailed and onAuthFlowComplete, this counts the login check's single
        // response.
        countResponse();
    }

    @Override
    public void onAuthFlowComplete() {
        countResponse();
    }
}
