/*
 * Runs the startup screen: it checks the network, fetches and saves the FAPI config, the global
 * config and the MVPD logo list, starts content producers, optionally resolves a deep-linked
 * video, and then hands off to the next screen. Completion is tracked by one shared countdown,
 * mRequestCount, which init sets and countResponse lowers once per finished step. When the count
 * reaches zero while the activity is running, it caches loading images, fires the remaining
 * producers and calls startNextActivity. Control runs init, then fetchConfig, then loadData, which
 * fans out into parallel requests whose callbacks each count. A fatal failure shows a single error
 * dialog that finishes the activity, and lifecycle flags decide when init runs again after a
 * restart.
 */
package com.valvalio.fxnow.ui.fx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.annotations.CommentaryPrefs;
import com.valvalio.fxnow.data.annotations.IsUserLoggedInLocally;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.FeatureProducer;
import com.valvalio.fxnow.data.api.producers.HomeFeedProducer;
import com.valvalio.fxnow.data.api.producers.PopularityProducer;
import com.valvalio.fxnow.data.api.producers.ShowProducer;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.data.requests.ConfigRequest;
import com.valvalio.fxnow.data.requests.GsonRequest;
import com.valvalio.fxnow.data.slides.SlideResponseCallback;
import com.valvalio.fxnow.data.slides.SlidesRequest;
import com.valvalio.fxnow.interfaces.GetTokenListener;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.service.model.GlobalConfig;
import com.valvalio.fxnow.service.model.MvpdResponse;
import com.valvalio.fxnow.service.model.Photos;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.DeviceUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.LoadingImageUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.tv.FireCatalogUtils;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.google.gson.Gson;
import com.inkapplications.preferences.BooleanPreference;
import com.newrelic.agent.android.NewRelic;

import dagger.Lazy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadingActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Video> {

    /**
     * Callback used by fetchGlobalConfig to continue the AdobePass step once the global config,
     * and the admin token attempt after it, are done.
     */
    public interface ConfigListener {
        void onConfigSet();
    }

    private static final String TAG = LoadingActivity.class.getSimpleName();
    /**
     * Guards startNextActivity so the hand-off and finish happen at most once, even if
     * countResponse reaches zero more than once.
     */
    private boolean started = false;

    /**
     * Steps still outstanding before leaving this screen. Each completed step calls countResponse,
     * and a deep link adds one more in loadData.
     */
    protected int mRequestCount;


    private ProgressBar mProgressBar;
    private ConfigRequest<GlobalConfig> mGlobalRequest;
    private ConfigRequest<FapiConfig> mFapiRequest;
    private GsonRequest<MvpdResponse> mMvpdLogoRequest;
    private WebView mLogoutWebView;
    private AlertDialog mAlertDialog;
    /**
     * Set in onResume and cleared in onPause. countResponse only advances, and onLoadingFailure
     * only shows its dialog, while this is true.
     */
    private boolean mIsRunning = true;
    /**
     * Deep-link target parsed from the launch intent. It is null when there is none, and
     * onLoadFinished fills in its Video.
     */
    private VideoId mVideoId;
    private AdobePassManager mAdobePassManager;
    /**
     * True when init still has to run. It is set in onCreate and onRestart and consumed by
     * onResume or onStart.
     */
    private boolean mNeedsInit;
    /**
     * Main-looper handler, used for the delayed extra count after a denied storage permission.
     */
    private Handler mHandler;
    private boolean mPermissionsDialogShown;

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 8;

    /**
     * Shared by the feature and show producers in loadData. Each success counts one step, and any
     * failure shows the generic error dialog.
     */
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

    /**
     * Drives the deep-link video lookup. Success restarts loader 0, whose onLoadFinished does the
     * counting, and an empty result shows the bad-id message instead.
     */
    private EpisodeProducer.OnSingleVideoResultListener mEpisodeResultListener = new EpisodeProducer.OnSingleVideoResultListener() {

        @Override
        public void onSuccess() {
            Lumberjack.d("FireIntent", "EpisodeProducer.OnSingleVideoResultListener.onSuccess");
            getSupportLoaderManager().restartLoader(0, null, LoadingActivity.this);
        }

        @Override
        public void onEmptyResult() {
            Lumberjack.d("FireIntent", "EpisodeProducer.OnSingleVideoResultListener.onEmptyResult");
            onLoadingFailure(R.string.load_deep_linked_bad_guid);
        }

        @Override
        public void onFailure() {
            Lumberjack.d("FireIntent", "EpisodeProducer.OnSingleVideoResultListener.onFailure");
            onLoadingFailure();
        }
    };
    /**
     * Receives the outcome of FapiConfig.checkCompatibility when it returns false. Skipping the
     * update continues loading exactly as a compatible config would.
     */
    private FapiConfig.CheckCompatListener mCompatListener = new FapiConfig.CheckCompatListener() {

        @Override
        public void onSkipUpdate() {
            loadData();
            countResponse();
        }

        @Override
        public void onOpenPlayStore() {

            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvalio.fxnow"));
            startActivity(playStoreIntent);

        }
    };

    private AdobePassManager.AuthListener mAuthListener;

    @Inject Lazy<SimpsonsFapiClient> mFapiClient;
    @Inject Lazy<HomeFeedProducer> mHomeFeedProducer;
    @Inject Lazy<FeatureProducer> mFeatureProducer;
    @Inject Lazy<EpisodeProducer> mEpisodeProducer;
    @Inject Lazy<PopularityProducer> mPopularityProducer;
    @Inject Lazy<ShowProducer> mShowProducer;
    @Inject protected OkHttpClient mOkHttpClient;
    @Inject DaoSession mDaoSession;
    @Inject @IsUserLoggedInLocally BooleanPreference mIsUserLoggedInLocally;
    @CommentaryPrefs @Inject SharedPreferences mCommentaryPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FXNowApplication.getInstance().resetTime();

        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(LoadingActivity.class.getSimpleName());


        FXNowApplication.getInstance().getFxComponent().injectLoadingActivity(this);

        // Listener that counts the AdobePass step in loadData's onConfigSet path. Success, failure
        // and sign-out each count once.
        mAuthListener = new AdobePassManager.AuthListener() {

            @Override
            public void onAuthSuccess() {
                User user = FXNowApplication.getInstance().getCurrentUser();
                if (user != null && user.onPreviewPass()) {
                    // A preview-pass user with an expiration time of zero is logged out and not
                    // counted here.
                    if (user != null && user.getExpirationTime() == 0) {
                        mAdobePassManager.logout();
                        return;
                    } else {
                        countResponse();
                    }
                } else {
                    countResponse();
                }
            }

            @Override
            public void onAuthFailure(String errorCode, boolean isUserAuth) {
                countResponse();
            }

            @Override
            public Activity getActivity() {
                return LoadingActivity.this;
            }

            @Override
            public void onUserSignedOut() {
                countResponse();

            }
        };

        // Defers the first init to onResume, so the network check and requests start once the
        // activity is visible.
        mNeedsInit = true;

        initLayout();

        mHandler = new Handler(getMainLooper());
        // The Google Play Services check runs only on devices that are neither TV nor Fire.
        if (!UiUtils.isTV(this) && !(UiUtils.isFire())) {
            BaseCastManager.checkGooglePlayServices(this);
        }

        // Resets the per-session banner flags so they can show again in this launch.
        mCommentaryPrefs.edit().putBoolean("audio_commentary_banner_shown", false).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("banner_shown_this_session", false).apply();

        VideoStateManager.clearLocalSavedStates(this);

        SharedPreferences prefs = getSharedPreferences("simpsons_world", MODE_PRIVATE);

        // Launch counter with a default of 2, so the first launch stores 3 and later launches add
        // one each.
        int counts = prefs.getInt("count_of_launches", 2);
        counts += 1;

        prefs.edit().putInt("count_of_launches", counts).apply();

    }

    /**
     * Chooses a background type in this order: TV first, then phone when in portrait, otherwise
     * tablet. For example, a portrait phone asks for a random "phone" image. Without an image file
     * it uses the layout with no background, and either way it re-reads the progress bar.
     */
    private void initLayout() {

        File randomLoadBackgroundImage;

        if (UiUtils.isTV(this)) {
            randomLoadBackgroundImage = LoadingImageUtils.loadRandomLoadingImage(this, IMAGE_TYPE_TV);
        } else if (UiUtils.isPortrait(this)) {
            randomLoadBackgroundImage = LoadingImageUtils.loadRandomLoadingImage(this, IMAGE_TYPE_PHONE);
        } else {
            randomLoadBackgroundImage = LoadingImageUtils.loadRandomLoadingImage(this, IMAGE_TYPE_TABLET);
        }

        if(randomLoadBackgroundImage != null) {

            setContentView(R.layout.activity_loading);
            ImageView backgound = (ImageView) findViewById(R.id.image);
            FXNowApplication.getInstance().getPicasso().load(randomLoadBackgroundImage).into(backgound);

        } else {

            setContentView(R.layout.activity_loading_no_background);
        }

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

    }

    @Override
    protected void onDestroy() {
        // Dismisses the error dialog so it is not left attached to a destroyed window.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Starts or restarts loading. With no network it shows the no-network dialog and sets no
     * count. Otherwise it resets the countdown from getRequestCount, so a rerun after a restart
     * starts from the full total again.
     */
    private void init() {

        mProgressBar.setIndeterminate(true);
        mProgressBar.setEnabled(true);

        if (!DeviceUtils.hasInternetConnection(this)) {
            onLoadingFailure(R.string.load_no_network_message);
            return;
        }


        mRequestCount = getRequestCount();
        fetchConfig();
    }

    /**
     * Runs after the FAPI config is accepted. It starts the feature and show producers and the
     * optional deep-link lookup, plus subclass hooks, the global config and the MVPD logos. Each
     * of these later counts through its own callback.
     */
    private void loadData() {

        mFeatureProducer.get().produce(mNetworkOnSimpsonsResultListener);
        mShowProducer.get().produce(mNetworkOnSimpsonsResultListener);
        mVideoId = getVideoIdForDeepLink();
        if (mVideoId != null) {
            // The deep-link lookup is one extra step, counted in onLoadFinished or ended by a
            // failure dialog.
            mRequestCount++;
            if (mVideoId.isGuid()) {
                Lumberjack.d("FireIntent", "Producing Single Video: " + mVideoId.getGuid());
                mEpisodeProducer.get().produceSingleVideo(mVideoId.getGuid(), mEpisodeResultListener);
            } else {
                mEpisodeProducer.get().produceSingleVideo(mVideoId.getFreewheelId(), mEpisodeResultListener);
            }
        }

        checkAdditionalProducers(mDaoSession, mFapiClient.get());
        checkRecommendationService();

        // The global config counts itself in fetchGlobalConfig, and this listener accounts for one
        // more step. On TV it counts at once.
        fetchGlobalConfig(new ConfigListener() {
            @Override
            public void onConfigSet() {
                // only do this for phone/tablet
                if (UiUtils.isTV(LoadingActivity.this)) {
                    countResponse();
                } else {
                    // Log into AdobePass.
                    boolean isWritePermissionGranted = ContextCompat.checkSelfPermission(LoadingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                            .PERMISSION_GRANTED;

                    // On other devices, AdobePass is skipped and the step counted directly when
                    // storage write permission is missing and the user is not logged in locally.
                    // Otherwise the auth listener counts it.
                    if (!isWritePermissionGranted && !mIsUserLoggedInLocally.get()) {
                        countResponse();
                    } else {
                        initAdobePass();
                    }
                }
            }
        });
        fetchMvpdLogos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Handles the storage permission answer. One count happens at once in either case. A grant
        // then starts AdobePass, whose listener counts again. A denial clears the manager and
        // counts once more after 1000 ms.
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
                mPermissionsDialogShown = false;
                // regardless of response, count a response
                countResponse();
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initAdobePass();
                } else {
                    FXNowApplication.getInstance().setAdobePassManager(this, null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countResponse();
                        }
                    }, 1000);
                }
                return;
            }
        }
    }

    private void initAdobePass() {
        mAdobePassManager = new AdobePassManager(this);
        mAdobePassManager.setAuthListener(mAuthListener);
        FXNowApplication.getInstance().setAdobePassManager(this, mAdobePassManager);
        mAdobePassManager.initialize(false);
    }

    /**
     * Shows the error dialog with the default message.
     */
    protected void onLoadingFailure() {
        onLoadingFailure(0);
    }

    /**
     * Only the first failure builds a dialog, because later calls see mAlertDialog already set. An
     * id of 0 selects the config-failed message, and OK finishes the activity.
     */
    protected void onLoadingFailure(int errorMessageResId) {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this).setMessage(errorMessageResId == 0 ? R.string.load_config_failed_message :
                    errorMessageResId).setTitle(R.string.generic_error_title).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create();
            if (mIsRunning) {
                mAlertDialog.show();
            }
        }
    }


    /**
     * Synchronized on the activity, so concurrent callers cannot interleave the decrement and the
     * zero check. At zero, and only while running, it caches images, sends the producers that
     * nobody waits for, and leaves the screen.
     */
    public synchronized void countResponse() {

        mRequestCount--;
        Lumberjack.d(TAG, mRequestCount + " requests left, mRunning = " + mIsRunning);

        if (mRequestCount == 0 && mIsRunning) {
            cacheBackgroundImages();
            sendRemainingProducers();

            startNextActivity();
        }
    }

    /**
     * Fire-and-forget work started on the way out. None of it counts toward mRequestCount.
     */
    protected void sendRemainingProducers() {
        mHomeFeedProducer.get().produce();
        mPopularityProducer.get().produce();
        SlidesRequest request = new SlidesRequest(this, mOkHttpClient, new SlideResponseCallback(mCommentaryPrefs));
        request.execute();
    }

    /**
     * Base total of counted steps: FAPI config, feature producer, show producer, global config,
     * the config-set/AdobePass step and MVPD logos, which makes 6. A subclass adding counted
     * requests in checkAdditionalProducers would need to raise this to match.
     */
    protected int getRequestCount() {
        return 6;
    }

    /**
     * Fetches the global config. On success it saves the config as JSON to the private file
     * "globalconfig", stores it in the application and asks for an admin token. Either token
     * outcome continues through listener.onConfigSet.
     */
    private void fetchGlobalConfig(final ConfigListener listener) {
        mGlobalRequest = new ConfigRequest<GlobalConfig>(mOkHttpClient, getString(R.string.global_config), GlobalConfig.class,
                new GsonRequest.GsonCallback<GlobalConfig>() {

                    @Override
                    public void onResponse(GlobalConfig globalConfig) {
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = openFileOutput("globalconfig", MODE_PRIVATE);
                            Gson gson = new Gson();
                            outputStream.write(gson.toJson(globalConfig, GlobalConfig.class).getBytes());
                        } catch (Exception e) {
                            Log.e(TAG, "Error occured when writing out Global Config:" + e.getMessage(), e);
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        FXNowApplication.getInstance().setGlobalConfig(globalConfig);
                        VideoStateManager.getAdminToken(new GetTokenListener() {
                            @Override
                            public void onSuccess(String token) {
                                listener.onConfigSet();
                            }

                            @Override
                            public void onFailure() {
                                Lumberjack.e(TAG, "Failed to get admin token while loading");
                                listener.onConfigSet();
                            }
                        });
                        // Counts the global-config step itself, separately from the step that
                        // onConfigSet accounts for.
                        countResponse();
                        mGlobalRequest = null;
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(TAG, "Error occured when parsing Global Config", e);
                        // On error, a config already held by the application lets loading go on
                        // with both steps. With no held config, the failure dialog is shown.
                        if (FXNowApplication.getInstance().getGlobalConfig() != null) {
                            countResponse();
                            listener.onConfigSet();
                        } else {
                            LoadingActivity.this.onLoadingFailure();
                        }
                        mGlobalRequest = null;
                    }
                });

        mGlobalRequest.execute();
    }

    /**
     * Fetches the FAPI config, saves it to the private file "fapiconfig" and stores it in the
     * application. A compatible config starts loadData and counts one step. An incompatible one
     * defers to mCompatListener.
     */
    private void fetchConfig() {
        mFapiRequest = new ConfigRequest<FapiConfig>(mOkHttpClient, getString(R.string.fapi_config_url), FapiConfig.class, new GsonRequest.GsonCallback<FapiConfig>() {
            @Override
            public void onResponse(FapiConfig response) {

                FileOutputStream outputStream = null;
                try {
                    outputStream = openFileOutput("fapiconfig", MODE_PRIVATE);
                    Gson gson = new Gson();
                    outputStream.write(gson.toJson(response, FapiConfig.class).getBytes());
                } catch (Exception e) {
                    Log.e(TAG, "Error occured when writing out FAPI Config:" + e.getMessage(), e);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                FXNowApplication.getInstance().setFapiConfig(response);
                if (response.checkCompatibility(mCompatListener, LoadingActivity.this)) {
                    loadData();
                    countResponse();
                }

                mFapiRequest = null;
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Error occured when parsing Config", e);

                FapiConfig config = FXNowApplication.getInstance().getFapiConfig();

                // This falls back to a FAPI config already held by the application. It still has
                // to pass the compatibility check before data loading starts; when it does not,
                // loading continues only through mCompatListener, as in onResponse.
                if (config != null) {
                    if (config.checkCompatibility(mCompatListener, LoadingActivity.this)) {
                        countResponse();
                        loadData();
                    }
                } else {
                    LoadingActivity.this.onLoadingFailure();
                }

                mFapiRequest = null;
            }
        });

        mFapiRequest.execute();
    }

    /**
     * Fetches the MVPD logo list. It writes the file "mvpdlogos" and updates the application only
     * for a non-empty list, but it counts one step on every outcome, whether empty, null or an
     * error, so logos never block startup.
     */
    private void fetchMvpdLogos() {
        mMvpdLogoRequest = new GsonRequest<MvpdResponse>(mOkHttpClient, getString(R.string.mvpd_logos), MvpdResponse.class, new GsonRequest.GsonCallback<MvpdResponse>() {
            @Override
            public void onResponse(MvpdResponse result) {
                if ((result != null) && (result.mvpds != null)) {
                    if (result.mvpds.size() < 1) {
                        Lumberjack.e(TAG, "Mvpd logos are empty");
                    } else {
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = openFileOutput("mvpdlogos", MODE_PRIVATE);
                            Gson gson = new Gson();
                            outputStream.write(gson.toJson(result, MvpdResponse.class).getBytes());
                        } catch (Exception e) {
                            Lumberjack.e(TAG, "Failed to write out mvpd logos" + e.getMessage(), e);
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    Lumberjack.e(TAG, "Failed to close mvpd logos file" + e.getMessage(), e);
                                }
                            }
                        }
                        FXNowApplication.getInstance().setMvpds(result.mvpds);
                    }
                } else {
                    Lumberjack.e(TAG, "Mvpd logos are null");
                }
                countResponse();
                mMvpdLogoRequest = null;
            }

            @Override
            public void onError(Exception e) {
                Lumberjack.e(TAG, "Error retrieving mvpd logos" + e.getMessage(), e);
                countResponse();
                mMvpdLogoRequest = null;
            }
        });

        mMvpdLogoRequest.execute();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflates the layout so the background matches the new orientation or size.
        initLayout();

    }

    /**
     * Lets subclasses check any additional requests/producers for the required fetching.
     * {@link SimpsonsFapiClient} and {@link DaoSession} are provided for use in any requests.
     *
     * @param daoSession  The {@link DaoSession} used by the application
     * @param fapiClient  The {@link SimpsonsFapiClient} used by the application
     */
    protected void checkAdditionalProducers(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
    }

    /**
     * Lets subclasses check on any additional recommendation services required for the loading process
     */
    protected void checkRecommendationService() {
    }

    /**
     * Passes the deep-link guid, numeric id and loaded Video to the next screen (all null without
     * a deep link), keeping the original launch intent. It then finishes, so this screen is not
     * left on the back stack.
     */
    public void startNextActivity() {
        if (!started) {
            String guid = null;
            Long freewheelId = null;
            Video video = null;
            if (mVideoId != null) {
                guid = mVideoId.getGuid();
                freewheelId = mVideoId.getFreewheelId();
                video = mVideoId.getVideo();
            }

            IntentUtils.startActivityAfterLoading(this, getIntent(), guid, freewheelId, video);
            started = true;
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Clearing the auth listener keeps AdobePass callbacks arriving after the stop from
        // counting. Only the MVPD logo request is cancelled.
        Lumberjack.d(TAG, "onStop, removing AdobePass Callback");
        if (mAdobePassManager != null) {
            mAdobePassManager.setAuthListener(null);
        }
        cancelLoaders();
        super.onStop();
    }

    /**
     * Runs when loading completes. TV fetches only TV images, and other devices fetch both phone
     * and tablet sets.
     */
    private void cacheBackgroundImages() {
        if (UiUtils.isTV(this)) {
            cacheBackgroundImages(IMAGE_TYPE_TV);
        } else {
            cacheBackgroundImages(IMAGE_TYPE_PHONE);
            cacheBackgroundImages(IMAGE_TYPE_TABLET);
        }
    }

    /**
     * Requests the image list for one type and caches it in a subdirectory named after that type.
     * The type string selects both the API call and the directory, and an unknown type makes no
     * request.
     */
    private void cacheBackgroundImages(final String backgroundType) {


        Callback<Photos> callback = new Callback<Photos>() {

            @Override
            public void onResponse(Call<Photos> call, final Response<Photos> response) {

                // The cache write runs on its own thread, off the Retrofit callback thread. Files
                // go under cacheDir/<type>, for example ".../cache/phone". The body is null for an
                // unsuccessful response, which leaves the cache as it is.
                if (response.body() == null) {
                    return;
                }
                new Thread() {
                    public void run() {

                        LoadingImageUtils.cacheLoadingImages(LoadingActivity.this, getCacheDir().getAbsolutePath() + "/" + backgroundType, response.body());
                    }
                }.start();

            }

            @Override
            public void onFailure(Call<Photos> call, Throwable t) {

                // A failure only logs, so whatever images are already cached stay in place.
                Lumberjack.d(TAG, "Loading Images - cacheBackgroundImages - FAILURE " + t.getMessage());
            }
        };

        if(IMAGE_TYPE_PHONE.equals(backgroundType)) {
            mFapiClient.get().getLoadingPhoneImages(callback);
        } else if(IMAGE_TYPE_TABLET.equals(backgroundType)) {
            mFapiClient.get().getLoadingTabletImages(callback);
        } else if(IMAGE_TYPE_TV.equals(backgroundType)) {
            mFapiClient.get().getLoadingTVImages(callback);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Lumberjack.d(TAG, "onResume, mIsRunning = true");
        mIsRunning = true;
        comScore.onEnterForeground();

        // The first init runs here, once the activity is in the foreground.
        if (mNeedsInit) {
            mNeedsInit = false;
            init();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
        Lumberjack.d(TAG, "onPause, mIsRunning = false");
        mIsRunning = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Lumberjack.d(TAG, "onStart");
        AnalyticsUtils.trackPageView("launch:launch page", "launch page");
        // init runs from onStart only when a pending init and the permission-dialog flag are both
        // set; otherwise onResume does it.
        if (mNeedsInit && mPermissionsDialogShown) {
            mNeedsInit = false;
            init();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A stop and restart re-runs init on the next resume, refetching everything with a fresh
        // count.
        mNeedsInit = true;
        Lumberjack.d(TAG, "onRestart");
    }

    private void cancelLoaders() {
        if (mMvpdLogoRequest != null) {
            mMvpdLogoRequest.cancel();
        }
    }

    /**
     * Builds the loader for whichever kind of id the deep link held, a guid or a numeric id.
     * mVideoId is set whenever this runs, because only the deep-link path restarts the loader.
     */
    @Override
    public Loader<Video> onCreateLoader(int id, Bundle args) {
        Loader<Video> loader = null;

        if (mVideoId.isGuid()) {

            Lumberjack.d("FireIntent", "onCreateLoader for Guid");
            loader = new VideoLoader(this, mVideoId.getGuid(), false);

        } else {

            Lumberjack.d("FireIntent", "onCreateLoader for FreewheelId");
            loader = new VideoLoader(this, mVideoId.getFreewheelId(), false);

        }


        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Video> loader, Video data) {
        Lumberjack.d("FireIntent", "onLoadFinished");
        // The video is kept only when it has a non-empty guid. The step is counted either way, so
        // a missing video still lets startup finish.
        if (data != null && !TextUtils.isEmpty(data.getGuid())) {
            Lumberjack.d("FireIntent", "onLoadFinished: Video not null!");

            mVideoId.setVideo(data);

        }

        countResponse();
    }

    @Override
    public void onLoaderReset(Loader<Video> loader) {

    }

    /**
     * Resolves a deep-link id from the intent's data URI. Fire catalog intents take a guid from
     * the link. URLs on the two fixed hosts whose path contains "video" use the last segment as a
     * numeric id. Other paths, or hosts containing "video", or show-episode paths are parsed by
     * parseForId. Anything else returns null.
     */
    private VideoId getVideoIdForDeepLink() {


        VideoId videoId = null;

        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri != null) {

            boolean firePartnerLink = FireCatalogUtils.intentIsFromAmazon(intent);

            if (firePartnerLink) {

                Lumberjack.d("FireIntent", "getVideoIdForDeepLink, we're a fire intent!");
                String guid = FireCatalogUtils.getGuidFromFireLink(uri);
                if (guid != null) {
                    videoId = new VideoId(guid);
                }

            } else if (!TextUtils.isEmpty(uri.getPath())) {
                String path = uri.getPath();

                boolean isDeepLinkUrl = isDeepLinkUrl(uri);

                if(isDeepLinkUrl) {

                    Lumberjack.d(TAG, "Deep Link True");

                    if (path.contains("video")) {

                        Lumberjack.d(TAG, "Deep Link contains video");

                        String lastSegment = uri.getLastPathSegment();
                        Lumberjack.d(TAG, "FreewheelId: " + lastSegment);

                        // Returns directly, so a non-numeric last segment gives null here without
                        // falling through to parseForId.
                        return parseUrlId(lastSegment);
                    }
                }

                boolean videoHost = false;
                if (!TextUtils.isEmpty(uri.getHost())) {
                    videoHost = uri.getHost().contains("video");
                }

                if (path.contains("video") || videoHost || isShowEpisode(path)) {
                    videoId = parseForId(path);
                }

            }

        }
        return videoId;
    }

    private boolean isDeepLinkUrl(Uri uri) {
        String host = uri.getHost();
        return "www.network-site.example".equalsIgnoreCase(host) || "www.cartoon-site.example".equalsIgnoreCase(host);
    }

    /**
     * Treats a path containing "shows" as an episode when splitting on "/" gives more than four
     * pieces. For example, "/shows/a/b/c" gives "", "shows", "a", "b", "c", which is five pieces.
     */
    private boolean isShowEpisode(String url) {
        boolean isShowEpisode = false;
        if (url.contains("shows")) {
            String[] pathPieces = url.split("/");
            if (pathPieces.length > 4) {
                isShowEpisode = true;
            }
        }

        return isShowEpisode;
    }

    /**
     * Takes the last path segment and strips a leading "video". A numeric remainder becomes a
     * numeric id, anything else a guid. For example, "/video/video123" yields numeric 123 and
     * "/video/abc" yields guid "abc". Trailing empty pieces are dropped by split, so "/video/123/"
     * also yields 123.
     */
    private VideoId parseForId(String url) {

        VideoId videoId;

        String[] pathPieces = url.split("/");
        if (pathPieces.length > 0) {

            String id = pathPieces[pathPieces.length - 1];

            if (id.startsWith("video")) {
                id = id.substring("video".length());
            }
            try {
                long freewheelId = Long.parseLong(id);
                videoId = new VideoId(freewheelId);
            } catch (NumberFormatException e) {
                videoId = new VideoId(id);
            }
        } else {
            videoId = null;
        }
        return videoId;
    }

    /**
     * A null or non-numeric segment makes Long.parseLong throw NumberFormatException, which is
     * logged and turned into null.
     */
    private VideoId parseUrlId(String freewheelId) {

        VideoId videoId;

        try {
            long id = Long.parseLong(freewheelId);
            videoId = new VideoId(id);
        } catch (NumberFormatException e) {

            Lumberjack.e(TAG, "Error parsing freewheelId from url: " + e.getMessage(), e);
            videoId = null;
        }

        return videoId;
    }

    /**
     * Holds either a guid string or a numeric id in one field, with a flag saying which. The
     * getter for the other kind returns null, and the resolved Video is attached later by
     * onLoadFinished.
     */
    private static class VideoId {
        private final Object mId;
        private final boolean mIsGuid;
        private Video mVideo;

        public VideoId(String id) {
            mIsGuid = true;
            mId = id;
        }

        public VideoId(Long id) {
            mIsGuid = false;
            mId = id;
        }

        public boolean isGuid() {
            return mIsGuid;
        }

        public Long getFreewheelId() {
            return mIsGuid ? null : (Long) mId;
        }

        public String getGuid() {
            return mIsGuid ? (String) mId : null;
        }

        public Video getVideo() {
            return mVideo;
        }

        public void setVideo(Video video) {
            mVideo = video;
        }

    }

    /**
     * These values both select the image API in cacheBackgroundImages and name the cache
     * subdirectory.
     */
    private static final String IMAGE_TYPE_TV = "tv";
    private static final String IMAGE_TYPE_PHONE = "phone";
    private static final String IMAGE_TYPE_TABLET = "tablet";
}
