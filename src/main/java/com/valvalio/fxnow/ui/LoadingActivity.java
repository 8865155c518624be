/*
 * Splash screen that shows a cached background image, loads the app configuration and content
 * feeds, settles Adobe Pass authentication, and then opens the next screen. Every asynchronous
 * step reports back through countResponse, which decrements a shared counter. When the counter
 * reaches zero, the activity caches background images and leaves through startNextActivity. The
 * FAPI config fetch gates the content producers and an optional deep-link video lookup; the lookup
 * adds one to the counter and is settled through a Loader. A failed config or producer request, or
 * a failed Adobe Pass setup, shows a dialog whose button finishes the activity.
 */
package com.valvalio.fxnow.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.service.model.GlobalConfig;
import com.valvalio.fxnow.service.model.Photos;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.annotations.IsFirstLaunch;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.FeatureProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.HeartbeatProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.HomeFeedProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.ShowProducer;
import com.valvalio.fxnow.simpsonsworld.data.loaders.VideoLoader;
import com.valvalio.fxnow.simpsonsworld.videoplayer.FullScreenVideoPlayerActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.GsonRequest;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.LoadingImageUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.cast.FxBaseCastManager;
import com.google.gson.Gson;
import com.inkapplications.preferences.BooleanPreference;
import com.squareup.okhttp.OkHttpClient;

import dagger.Lazy;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoadingActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Video> {

    private static final String TAG = LoadingActivity.class.getSimpleName();

    /**
     * started keeps startNextActivity from navigating twice. mIsRunning turns false in onDestroy,
     * so later callbacks do not show dialogs on a destroyed activity.
     */
    private boolean started = false;
    private boolean mIsRunning = true;
    private AdobePassManager mAdobePassManager;

    private ProgressBar mProgressBar;
    private AlertDialog mAlertDialog;
    private WebView mLogoutWebView;
    /**
     * Set only when the launch intent carries a /video/<id> path; onCreateLoader, onLoadFinished
     * and startNextActivity read it afterwards.
     */
    private VideoId mVideoId;

    /**
     * The Lazy wrappers defer building each dependency until its get() call. The producers are
     * first used only after the FAPI config arrives, and the FAPI client only when background
     * images are cached.
     */
    @Inject Lazy<HomeFeedProducer> mHomeFeedProducer;
    @Inject Lazy<HeartbeatProducer> mHeartbeatProducer;
    @Inject Lazy<FeatureProducer> mFeatureProducer;
    @Inject Lazy<SimpsonsFapiClient> mFapiClient;
    @Inject Lazy<ShowProducer> mShowProducer;
    @Inject Lazy<EpisodeProducer> mEpisodeProducer;
    @Inject @IsFirstLaunch BooleanPreference mIsFirstLaunch;
    @Inject OkHttpClient mOkHttpClient;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before init(), which uses mOkHttpClient and the producers.
        FXNowApplication.getInstance().inject(this);

        setContentView(R.layout.activity_loading);
        FxBaseCastManager.checkGooglePlayServices(this);
        mImageView = (ImageView) findViewById(R.id.image);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        setBackgroundImage();
        init();
    }

    @Override
    protected void onDestroy() {
        mIsRunning = false;
        // Dismissing here keeps a visible failure dialog from outliving the activity's window.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    private void init() {
        mProgressBar.setIndeterminate(true);
        mProgressBar.setEnabled(true);

        mAdobePassManager = FXNowApplication.getInstance().getAdobePassManager();
        // The callback is registered before initialize() below, so no Adobe Pass result can arrive
        // before the listener is in place; onStop removes it again.
        mAdobePassManager.addCallback(mCallback);

        fetchConfig(new ConfigListener() {
            @Override
            public void onConfigSet() {
                // This runs after the FAPI config is stored in the application. The increment
                // happens before fetchConfig's own countResponse, so that response cannot drive
                // the counter to zero before the extra deep-link request is counted.
                mVideoId = getVideoIdForDeepLink();
                if (mVideoId != null) {
                    mRequestCount++;
                    if (mVideoId.isGuid()) {
                        mEpisodeProducer.get().produceSingleVideo(mVideoId.getGuid(), mEpisodeResultListener);
                    } else {
                        mEpisodeProducer.get().produceSingleVideo(mVideoId.getFreewheelId(), mEpisodeResultListener);
                    }
                }
                // All four producers share one listener, so each success decrements the counter
                // once and any failure brings up the failure dialog.
                mHomeFeedProducer.get().produce(mNetworkOnSimpsonsResultListener);
                mHeartbeatProducer.get().produce(mNetworkOnSimpsonsResultListener);
                mFeatureProducer.get().produce(mNetworkOnSimpsonsResultListener);
                mShowProducer.get().produce(mNetworkOnSimpsonsResultListener);
            }
        });

        fetchGlobalConfig();
        mAdobePassManager.initialize();
    }

    private void onLoadingFailure() {
        // The dialog is built at most once, so several failing requests never stack dialogs. It is
        // shown only while the activity has not been destroyed.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.load_config_failed_message)
                    .setTitle(R.string.load_config_failed_title)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .create();
            if (mIsRunning) {
                mAlertDialog.show();
            }
        }

    }

    private BaseFapiProducer.OnResultListener mNetworkOnSimpsonsResultListener = new BaseFapiProducer.OnResultListener() {
        @Override
        public void onSuccess() {
            countResponse();
        }

        @Override
        public void onFailure() {
            onLoadingFailure();
        }
    };

    private BaseFapiProducer.OnResultListener mEpisodeResultListener = new BaseFapiProducer.OnResultListener() {
        @Override
        public void onSuccess() {
            // A successful single-video fetch starts loader 0; its result arrives in
            // onLoadFinished and settles the extra deep-link count.
            getSupportLoaderManager().initLoader(0, null, LoadingActivity.this);
        }

        @Override
        public void onFailure() {
            onLoadingFailure();
        }
    };

    /**
     * The starting value of 7 covers one countResponse call each from the global config, the FAPI
     * config, the four producers and one Adobe Pass outcome. A deep link raises the total to 8,
     * and onLoadFinished supplies the eighth decrement.
     */
    int mRequestCount = 7;

    /**
     * synchronized so that decrements from different callbacks cannot lose an update. Only the
     * call that takes the counter exactly to zero starts image caching and the next activity.
     */
    public synchronized void countResponse() {
        Lumberjack.d(TAG, "request finished");
        if (--mRequestCount == 0) {
            cacheBackgroundImages();
            startNextActivity();
        }
    }

    private void fetchGlobalConfig() {
        // Startup does not depend on the global config: success and error both count as a finished
        // request, and neither path shows the failure dialog.
        new GsonRequest<GlobalConfig>(mOkHttpClient, getString(R.string.global_config), GlobalConfig.class, new GsonRequest.GsonCallback<GlobalConfig>() {
            @Override
            public void onResponse(GlobalConfig response) {
                FileOutputStream oStream = null;
                try {
                    // The response is re-serialized as JSON into the private file globalconfig. A
                    // write error is only logged; the config is still stored in the application
                    // and counted. The finally block closes the stream if writing threw before
                    // close.
                    oStream = openFileOutput("globalconfig", Context.MODE_PRIVATE);
                    String jsonString = new Gson().toJson(response, GlobalConfig.class);
                    oStream.write(jsonString.getBytes());
                    oStream.close();
                } catch (Exception e) {
                    Log.e(TAG, "Error occured when writing out Global Config:" + e.getMessage(), e);
                } finally {
                    if (oStream != null) {
                        try {
                            oStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                FXNowApplication.getInstance().setGlobalConfig(response);
                countResponse();
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Error occured when parsing Global Config", e);
                countResponse();
            }
        }).execute();
    }

    private void fetchConfig(final ConfigListener listener) {
        new GsonRequest<FapiConfig>(mOkHttpClient, getString(R.string.fapi_config_url), FapiConfig.class, new GsonRequest.GsonCallback<FapiConfig>() {
            @Override
            public void onResponse(FapiConfig response) {
                FileOutputStream oStream = null;
                try {
                    // Persisted the same way as in fetchGlobalConfig, into the private file
                    // fapiconfig.
                    oStream = openFileOutput("fapiconfig", Context.MODE_PRIVATE);
                    String jsonString = new Gson().toJson(response, FapiConfig.class);
                    oStream.write(jsonString.getBytes());
                    oStream.close();
                } catch (Exception e) {
                    Log.e(TAG, "Error occured when writing out Global Config:" + e.getMessage(), e);
                } finally {
                    if (oStream != null) {
                        try {
                            oStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                // The config is stored in the application before the listener runs, so it is in
                // place before the listener starts the producers.
                FXNowApplication.getInstance().setFapiConfig(response);
                if (listener != null) {
                    listener.onConfigSet();
                }

                countResponse();
            }

            @Override
            public void onError(Exception e) {
                // A failed config both counts and shows the failure dialog. The producers are
                // never started, so the counter stays above zero and the dialog's button is the
                // only way out of this screen.
                Log.e(TAG, "Error occured when parsing Config", e);
                countResponse();
                onLoadingFailure();
            }
        }).execute();
    }

    public void startNextActivity() {
        // Only the first call navigates, but the first-launch preference is cleared on every call.
        if (!started) {
            Intent intent = getIntent();
            Uri data = intent.getData();
            // Only x-fxnow links are treated as deep links; missing or other data opens the main
            // screen. A /video/ link whose lookup found a video plays it full screen. One whose
            // lookup found nothing shows a toast and opens the main screen. An x-fxnow link
            // without a /video/ path goes to the generic deep-link handler.
            if (data != null && "x-fxnow".equalsIgnoreCase(data.getScheme())) {
                AnalyticsUtils.trackCampaignParamaters(data);
                if (mVideoId != null) {
                    if (mVideoId.getVideo() != null) {
                        Intent i = new Intent(this, FullScreenVideoPlayerActivity.class);
                        i.putExtra(FullScreenVideoPlayerActivity.EXTRA_VIDEO_GUID, mVideoId.getVideo().getGuid());
                        startActivity(i);
                    } else {
                        Toast.makeText(this, "The requested video could not be found.", Toast.LENGTH_LONG).show();
                        IntentUtils.startFxMainActivity(this);
                    }
                } else {
                    IntentUtils.startActivityForDeepLink(this, data, true);
                }
            } else {
                IntentUtils.startFxMainActivity(this);
            }
        }
        mIsFirstLaunch.set(false);
        started = true;
    }

    @Override
    protected void onStop() {

        if (mAdobePassManager != null) {
            // Removing the callback stops Adobe Pass results from reaching this activity once it
            // is stopped.
            mAdobePassManager.removeCallback(mCallback);
        }

        super.onStop();
    }

    AdobePassManager.Callback mCallback = new AdobePassManager.Callback() {

        @Override
        public void onSetToken(String requestorId, String resourceId) {
            //Do nothing.
        }

        @Override
        public void onSetRequestorComplete(int responseCode) {
            // A response code of 0 is treated as a failed requestor setup. runOnUiThread posts the
            // dialog to the UI thread, and its button finishes the activity.
            if (responseCode == 0) {
                LoadingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dlg = new AlertDialog.Builder(LoadingActivity.this)
                                .setTitle(R.string.access_enabler_init_failed_title)
                                .setMessage(R.string.access_enabler_init_failed_message)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .create();
                        if (mIsRunning) {
                            dlg.show();
                        }
                    }
                });
            } else { //Success
                // Authentication is checked only after the requestor is set; the result arrives in
                // onSetAuthnStatus.
                mAdobePassManager.checkAuthentication();
            }
        }

        @Override
        public void onSetAuthnStatus(int responseCode, String userData) {
            // Status 1 starts a user-data refresh, which counts later through onUserUpdateFinish
            // or through a logout. Any other status counts immediately.
            if (responseCode == 1) {
                mAdobePassManager.updateUserObject(mOkHttpClient);
            } else {
                countResponse();
            }
        }


        @Override
        public void onTokenRequestFailed(String requestorId, String errorId,
                String errorDescription) {
            countResponse();
        }

        @Override
        public void onUserUpdateFinish() {
            countResponse();
        }

        @Override
        public void onUserUpdateFailed() {
            Lumberjack.e(TAG, "User Meta request failed, logging out.");
            // The logout does not count by itself. Its count comes when the logout WebView reaches
            // the redirect URL in webViewClient.
            mAdobePassManager.logout();
        }

        @Override
        public void onNavigateToUrl(String aUrl) {
            // Only URLs containing /logout after their first character are loaded. The WebView is
            // kept in mLogoutWebView so webViewClient can destroy it later.
            int idx = aUrl.indexOf("/logout");
            if (idx > 0) {
                mLogoutWebView = createLogoutWebView();
                mLogoutWebView.loadUrl(aUrl);
            }
        }
    };

    private void setBackgroundImage() {
        // When no file is returned, the image view keeps whatever the layout defines.
        File f = LoadingImageUtils.loadRandomLoadingImage(this);
        if (f != null) {
            FXNowApplication.getInstance().getPicasso().load(f).into(mImageView);
        }
    }

    private void cacheBackgroundImages() {
        retrofit.Callback<Photos> cb = new retrofit.Callback<Photos>() {

            @Override
            public void success(final Photos photos, Response response) {
                // The images are written on a new thread so the Retrofit callback is not blocked;
                // a failed image listing is silently ignored.
                new Thread() {
                    @Override
                    public void run() {
                        LoadingImageUtils.cacheLoadingImages(LoadingActivity.this, LoadingActivity.this.getCacheDir().getAbsolutePath(), photos);
                    }
                }.start();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };

        // Tablets and phones request separate image sets.
        if (UiUtils.isTablet(this)) {
            mFapiClient.get().getLoadingTabletImages(cb);
        } else {
            mFapiClient.get().getLoadingPhoneImages(cb);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
        AnalyticsUtils.trackPageView("launch:launch page", "launch page", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    private WebView createLogoutWebView() {
        // The WebView is never attached to the layout. It only runs the logout page and its
        // redirects through webViewClient.
        WebView logoutWebView = new WebView(this);

        WebSettings browserSettings = logoutWebView.getSettings();
        browserSettings.setJavaScriptEnabled(true);
        browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        logoutWebView.setWebViewClient(webViewClient);

        return logoutWebView;
    }

    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the logout flow reaches the Adobe Pass redirect URL, compared in decoded form,
            // the WebView is destroyed and the Adobe step counts as done. Returning false lets the
            // WebView load every URL itself.
            if (url.equals(URLDecoder.decode(AccessEnabler.ADOBEPASS_REDIRECT_URL))) {
                mLogoutWebView.destroy();
                countResponse();
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so the redirect URL is not reached and that count
            // does not arrive.
            handler.cancel();
        }
    };

    @Override
    public Loader<Video> onCreateLoader(int id, Bundle args) {
        // Loader 0 looks the video up by guid or by freewheel id, depending on how the deep link
        // parsed. mVideoId is non-null here because the loader starts only from
        // mEpisodeResultListener, which is used only when a deep-link id was found.
        return mVideoId.isGuid() ? new VideoLoader(this, mVideoId.getGuid(), false) : new VideoLoader(this, mVideoId.getFreewheelId(), false);
    }

    @Override
    public void onLoadFinished(Loader<Video> loader, Video data) {
        // A video without a guid is discarded, which leaves getVideo() null so startNextActivity
        // shows the not-found toast. The count is settled either way.
        if (data != null && !TextUtils.isEmpty(data.getGuid())) {
            mVideoId.setVideo(data);
        }
        countResponse();
    }

    @Override
    public void onLoaderReset(Loader<Video> loader) {
    }

    private VideoId getVideoIdForDeepLink() {
        VideoId id = null;
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null && !TextUtils.isEmpty(data.getPath())) {
            // /video/12345 splits to [video, 12345] and parses as a freewheel id. /video/abc-123
            // fails Long parsing and becomes a guid. /video/1/2 has three parts and yields null,
            // as does /video/, because split drops the trailing empty part.
            String[] splitPath = data.getPath().substring(1).split("/");
            if (splitPath.length == 2 && "video".equalsIgnoreCase(splitPath[0]) && !TextUtils.isEmpty(splitPath[1])) {
                try {
                    long fId = Long.parseLong(splitPath[1]);
                    id = new VideoId(fId);
                } catch (NumberFormatException e) {
                    id = new VideoId(splitPath[1]);
                }
            }
        }
        return id;
    }

    /**
     * encapsulates the idea of a video id that could either be a guid or free wheel id
     */
    private static class VideoId {
        /**
         * mId holds a String or a Long, as chosen by the constructor, and mIsGuid records which
         * one, so each getter returns null for the other kind.
         */
        private final Object mId;
        private final boolean mIsGuid;
        private Video mVideo;

        public VideoId(String guid) {
            mIsGuid = true;
            mId = guid;
        }

        public VideoId(Long freewheelId) {
            mIsGuid = false;
            mId = freewheelId;
        }

        public boolean isGuid() {
            return mIsGuid;
        }

        public Long getFreewheelId() {
            return !mIsGuid ? (Long) mId : null;
        }

        public String getGuid() {
            return mIsGuid ? (String) mId : null;
        }

        public Video getVideo() {
            return mVideo;
        }

        /**
         * Filled in by onLoadFinished only when the lookup returns a video with a non-empty guid.
         */
        public void setVideo(Video video) {
            mVideo = video;
        }
    }

    /**
     * Called once the FAPI config is stored, before that response is counted.
     */
    public interface ConfigListener {
        void onConfigSet();
    }
}
