/*
 * Application singleton that sets up process-wide services at startup and then holds shared
 * configuration, network clients and playback state for the rest of the app. onCreate runs its
 * steps in a fixed order: it registers itself as the static instance and builds the Dagger
 * component, then sets up the analytics SDKs, the database (with this object as its listener),
 * Facebook, cast and the MDialog session. The fapi, global and TV-auth configs and the MVPD map
 * are read lazily from JSON files in private storage on the first getter call and cached in fields
 * until a setter replaces them. Picasso and the ASL and PIN-reset clients are built once on demand
 * and reused. Screens also share small mutable state through it: the playback info, the next video
 * to cast, the TV user and a four-hour update timer.
 */
package com.valvalio.fxnow;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.adobe.mobile.Config;
import com.adobe.mobile.Visitor;
import com.adobe.primetime.va.plugins.nielsen.AdobeNielsenAPI;
import com.comscore.analytics.comScore;
import com.facebook.FacebookSdk;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.data.DatabaseManager;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.service.AslClientFactory;
import com.valvalio.fxnow.service.PinResetClientFactory;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.service.model.GlobalConfig;
import com.valvalio.fxnow.service.model.Mvpd;
import com.valvalio.fxnow.service.model.MvpdResponse;
import com.valvalio.fxnow.service.model.TvAuthConfig;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.service.model.UserStateConfig;
import com.valvalio.fxnow.ui.cast.FxCastControllerActivity;
import com.valvalio.fxnow.ui.cast.FxMediaRouteDialogFactory;
import com.valvalio.fxnow.ui.fx.LoadingActivity;
import com.valvalio.fxnow.ui.fx.SignInActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.ListUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.MemoryUtils;
import com.valvalio.fxnow.util.RewriteResponseCacheControl;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.tv.FireCatalogUtils;
import com.valvalio.fxnow.video.loading.AbsPreviewPassActivity;
import com.valvalio.fxnow.video.loading.PlaybackInfo;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.gson.Gson;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.kochava.android.tracker.Feature;
import com.rentario.android.Session;
import com.rentario.android.SessionContext;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Listens to DatabaseManager so it can record when the database has been created.
 */
public class FXNowApplication extends Application implements DatabaseManager.DatabaseListener {
    /**
     * File names in the app's private storage that the lazy getters below read with openFileInput.
     */
    public static final String      FAPI_CONFIG               = "fapiconfig";
    public static final String      GLOBAL_CONFIG             = "globalconfig";
    public static final String      MVPD_LOGOS                = "mvpdlogos";
    public static final String      TV_AUTH_CONFIG            = "tvauthconfig";
    private static final String     TAG                       = "FXApplication";
    /**
     * Custom service name answered by getSystemService with the AdobePassManager instead of a
     * platform service.
     */
    public static final String      SERVICE_ADOBE_PASS        = "fxnow.service.adobepass";
    private static final String     CAST_MESSAGE_BUS          = "urn:x-cast:com.akamai.amp.cast";
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms, the interval shouldUpdate compares against.
     */
    private static final int        RESET_DURATION_MS         = 4 * 60 * 60 * 1000;      // 4 hours
    private static final boolean    DEBUG_IMAGES              = false;
    /**
     * Set in init() during onCreate, so getInstance returns null before the application has been
     * created.
     */
    private static FXNowApplication sInstance;

    private RefWatcher               refWatcher;
    private FapiConfig               mFapiConfig;
    private GlobalConfig             mGlobalConfig;
    private TvAuthConfig             mTvAuthConfig;
    private AdobePassManager         mAdobePassManager;
    private Picasso                  mPicasso;
    private OkHttpClient             mPicassoClient;
    private PlaybackInfo             mPlaybackInfo;
    private VideoCastManager         mCastManager;
    private FxMediaRouteDialogFactory mCastDialogFactory;
    private AslClientFactory.AslClient mAslClient;
    private PinResetClientFactory.PinResetClient mPinResetClient;
    private Map<String, Mvpd>        mMvpds;
    private Video                    mNextVideoToCast;
    /**
     * Epoch millis of the last resetTime call; it stays 0 until the first call, so shouldUpdate is
     * true before then.
     */
    private long                     mLastUpdate;
    private boolean                  mTriedUserStateLogin;
    private int                      mVersionCode;
    private String                   mVersionName;
    private boolean                  mDatabaseCreated;
    private User                     mTvUser;
    private Session                  mDialogSession;
    private Feature                  mKochavaTracker;
    /**
     * Lets callers tell a null video that was set on purpose apart from one that was never set.
     */
    private boolean                  mHasNextVideoBeenSet      = false;
    private FxComponent mFxComponent;

    public static FXNowApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The RefWatcher is kept in a field so getRefWatcher can hand it to any component holding
        // a context.
        refWatcher = LeakCanary.install(this);
        // init() runs first because it sets sInstance and injects the Dagger graph, and it gives
        // the Adobe Mobile Config its context before initKochava reads the Visitor id.
        init();
        initComScore();
        initAdobeNielsen();
        initKochava();
        // The flag is cleared before DatabaseManager.init, so an onDatabaseCreated callback made
        // during or after init is the one that leaves it true.
        mDatabaseCreated = false;
        DatabaseManager.INSTANCE.init(this);
        FacebookSdk.sdkInitialize(this);

        mTriedUserStateLogin = false;
        initializeCastManager();

        // Init MDialog
        initMDialog();
    }

    public static RefWatcher getRefWatcher(Context context) {
        // The cast works only when the context's application object is this class.
        FXNowApplication application = (FXNowApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    private void init() {
        sInstance = this;

        buildObjectGraphAndInject();

        Config.setContext(this);
        Config.setDebugLogging(false);
        PackageManager manager = getPackageManager();
        try {
            // If the package lookup fails, the version code stays 0 and the version name stays
            // null, and startup goes on.
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            mVersionCode = info.versionCode;
            mVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Lumberjack.e(TAG, "Failed to get package info", e);
        }
    }

    public void buildObjectGraphAndInject() {
        // The module gets this application, and injection happens right after the component is
        // built, so any injected fields are set before the rest of init runs.
        mFxComponent = DaggerFxComponent.builder()
                .fxModule(new FxModule(this))
                .build();

        mFxComponent.injectFxNowApplication(this);
    }

    @NonNull
    public FxComponent getFxComponent() {
        return mFxComponent;
    }

    private void initComScore() {
        comScore.setAppContext(this.getApplicationContext());
        comScore.setCustomerC2(getString(R.string.comscore_customer_c2));
        comScore.setPublisherSecret(getString(R.string.comscore_publisher_secret));
    }

    private void initAdobeNielsen() {
        // Settings map handed to AdobeNielsenAPI.configure; the values are passed through exactly
        // as written.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", getString(R.string.adobe_nielsen_app_id));
        params.put("platform", "Android");
        params.put("idtype", "TEST");
        params.put("appVersion", "1.10.0");
        params.put("appName", getString(R.string.adobe_nielsen_app_name));
        params.put("sfcode", getString(R.string.adobe_nielsen_sfcode));
        params.put("clientid/subrand", "us-501166 c01");
        params.put("nol_devdebug", false);
        AdobeNielsenAPI.configure(this, params);
    }

    private void initKochava() {
        // The Kochava tracker links the Adobe visitor id and the marketing cloud id under the
        // identity_link key of its data map.
        Map<String, String> identityLinkMap = new HashMap<>();
        identityLinkMap.put("adobevisitorid", AnalyticsUtils.getVisitorId());
        identityLinkMap.put("marketingcloudvisitorid", Visitor.getMarketingCloudId());

        HashMap<String, Object> datamap = new HashMap<>();
        datamap.put("identity_link", identityLinkMap);
        datamap.put("kochava_app_id", getResources().getString(R.string.kochava_id));

        Feature.enableDebug(false);
        mKochavaTracker = new Feature(this, datamap);
    }

    public Feature getKochavaTracker() {
        return mKochavaTracker;
    }

    @Override
    public Object getSystemService(String name) {
        Object service;
        switch (name) {
            case SERVICE_ADOBE_PASS:
                service = getAdobePassManager();
                break;
            default:
                service = super.getSystemService(name);
        }
        return service;
    }

    /**
     * Can be called more than once: the manager is built only on the first call that finds a
     * non-empty receiver id, and later calls return the same one.
     */
    public VideoCastManager initializeCastManager() {
        if (mCastManager == null) {
            String appId = getString(R.string.cast_receiver_id);
            Lumberjack.d("CAST", "Cast app id = " + appId);

            // With an empty receiver id no manager or dialog factory is created, and the method
            // returns null.
            if (!TextUtils.isEmpty(appId)) {
                mCastDialogFactory = new FxMediaRouteDialogFactory();
                // The controller activity comes from IntentUtils, the namespace lets messages go
                // on CAST_MESSAGE_BUS, and three notification actions are added by the numeric
                // codes given.
                CastConfiguration config = new CastConfiguration.Builder(appId)
                        .setTargetActivity(IntentUtils.getActivityClass(this, FxCastControllerActivity.class))
                        .setMediaRouteDialogFactory(mCastDialogFactory)
                        .addNamespace(CAST_MESSAGE_BUS)
                        .enableNotification()
                        .addNotificationAction(5, true)
                        .addNotificationAction(1, true)
                        .addNotificationAction(4, true)
                        .enableLockScreen()
                        .enableWifiReconnection()
                        .enableCaptionManagement()
                        .enableDebug()
                        .build();
                mCastManager = VideoCastManager.initialize(this, config);
            }
        }

        if (mCastManager != null) {
            // This is reapplied on every call, including calls that return a manager built
            // earlier.
            mCastManager.setStopOnDisconnect(false);
        }

        return mCastManager;
    }

    public VideoCastManager getVideoCastManager() {
        return mCastManager;
    }

    @SuppressWarnings("unused")
    public void setCastChooserDialogListener(DialogInterface.OnCancelListener listener) {
        // Forwards to the dialog factory created in initializeCastManager, which exists only when
        // a receiver id was configured.
        mCastDialogFactory.setChooserDialogCancelledListener(listener);
    }

    protected void initMDialog() {
        // The session is built from three resource strings and set to the ExoPlayer player type.
        SessionContext sessionContext = new SessionContext(this);
        sessionContext.setSubDomain(getString(R.string.mDialog_sub_domain));
        sessionContext.setApiKey(getString(R.string.mDialog_api_key));
        sessionContext.setApplicationKey(getString(R.string.mDialog_app_key));
        sessionContext.setPlayerType(SessionContext.MDLGMediaPlayer.ExoPlayer);
        mDialogSession = Session.getSession(sessionContext);
    }

    public Session getMDialogSession() {
        // Builds the session on demand if onCreate did not leave one in the field.
        if (mDialogSession == null) {
            initMDialog();
        }
        return mDialogSession;
    }

    public FapiConfig getFapiConfig() {
        // The config is read from the file only while the field is null; after an IOException it
        // stays null, so the next call tries the file again.
        if (mFapiConfig == null) {
            FileInputStream fis = null;
            InputStreamReader isr = null;
            try {
                fis = openFileInput(FAPI_CONFIG);
                isr = new InputStreamReader(fis);
                // Gson reads the whole file straight from the reader, so no intermediate string is
                // built.
                mFapiConfig = new Gson().fromJson(isr, FapiConfig.class);
            } catch (IOException e) {
                Lumberjack.e(TAG, "Failed to read the fapi config file" + e.getMessage(), e);
            } finally {
                // Closing the reader also closes the stream under it, so the stream is closed on
                // its own only when the reader was never created.
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return mFapiConfig;
    }

    public void setFapiConfig(FapiConfig fapiConfig) {
        mFapiConfig = fapiConfig;
    }

    /**
     * Loaded and cached the same way as getFapiConfig, from the globalconfig file.
     */
    public GlobalConfig getGlobalConfig() {
        if (mGlobalConfig == null) {
            FileInputStream fis = null;
            InputStreamReader isr = null;
            try {
                fis = openFileInput(GLOBAL_CONFIG);
                isr = new InputStreamReader(fis);
                mGlobalConfig = new Gson().fromJson(isr, GlobalConfig.class);
            } catch (IOException e) {
                Lumberjack.e(TAG, "Failed to read the global config file" + e.getMessage(), e);
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return mGlobalConfig;
    }

    public UserStateConfig getUserStateConfig() {
        // Loads the global config if needed and takes the userStateConfig from its first
        // clientconfig entry.
        return getGlobalConfig().clientconfig.get(0).config.userStateConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        mGlobalConfig = globalConfig;
        // The user-state login is kept in the config's userStateConfig: a new config has none yet.
        mTriedUserStateLogin = false;
    }

    /**
     * Loaded and cached the same way as getFapiConfig, from the tvauthconfig file.
     */
    public TvAuthConfig getTvAuthConfig() {
        if (mTvAuthConfig == null) {
            FileInputStream fis = null;
            InputStreamReader isr = null;
            try {
                fis = openFileInput(TV_AUTH_CONFIG);
                isr = new InputStreamReader(fis);
                mTvAuthConfig = new Gson().fromJson(isr, TvAuthConfig.class);
            } catch (IOException e) {
                Lumberjack.e(TAG, "Failed to read the tv auth config file" + e.getMessage(), e);
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return mTvAuthConfig;
    }

    public void setTvAuthConfig(TvAuthConfig tvAuthConfig) {
        mTvAuthConfig = tvAuthConfig;
    }

    /**
     * The whole MVPD map is read from the mvpdlogos file on the first lookup; later lookups are
     * plain map reads.
     */
    public Mvpd getMvpd(String mvpdId) {
        if (mMvpds == null) {
            FileInputStream fis = null;
            InputStreamReader isr = null;
            try {
                fis = openFileInput(MVPD_LOGOS);
                isr = new InputStreamReader(fis);
                MvpdResponse mvpdResponse = new Gson().fromJson(isr, MvpdResponse.class);
                mMvpds = mvpdResponse.mvpds;
            } catch (IOException e) {
                Lumberjack.e(TAG, "Failed to read mvpd logos file" + e.getMessage(), e);
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Returns null when the file could not be read or the id has no entry.
        return (mMvpds != null ? mMvpds.get(mvpdId) : null);
    }

    public void setMvpds(Map<String, Mvpd> mvpds) {
        mMvpds = mvpds;
    }

    public boolean isUniversalAuthEnabled() {
        // Checks the field directly and does not load the file, so it is false until getFapiConfig
        // or setFapiConfig has filled mFapiConfig.
        return mFapiConfig != null
                && mFapiConfig.getUniversalAuthArrayList() != null
                && mFapiConfig.getUniversalAuthArrayList().size() > 0;
    }

    /**
     * Returns a new list on each call: the lower-cased universal-auth list from the fapi config,
     * or the three default networks when that list is missing or empty.
     */
    public ArrayList<String> getAuthedNetworkList() {
        ArrayList<String> networks;
        if (isUniversalAuthEnabled()) {
            networks = ListUtils.lowerCaseList(mFapiConfig.getUniversalAuthArrayList());
        } else {
            networks = new ArrayList<>(3);
            networks.add("fx");
            networks.add("fxx");
            networks.add("fxm");
        }
        return networks;
    }

    @Nullable
    public AdobePassManager getAdobePassManager() {
        Lumberjack.d("LoadingActivity", "FxNowApplication: return mAdobePassManager");
        return mAdobePassManager;
    }

    /**
     * Three overloads take different activity types; each one only stores the manager, and the
     * activity argument is not used.
     */
    public void setAdobePassManager(LoadingActivity activity, AdobePassManager adobePassManager) {
        mAdobePassManager = adobePassManager;
    }

    public void setAdobePassManager(SignInActivity activity, AdobePassManager adobePassManager) {
        mAdobePassManager = adobePassManager;
    }

    public void setAdobePassManager(AbsPreviewPassActivity activity, AdobePassManager adobePassManager) {
        mAdobePassManager = adobePassManager;
    }

    @Nullable
    public User getCurrentUser() {
        // On TV the user comes from setUserForTv; elsewhere it comes from the AdobePassManager,
        // and it is null when there is no manager.
        return UiUtils.isTV(this) ? mTvUser : mAdobePassManager != null ? mAdobePassManager.getUser() : null;
    }

    public void setUserForTv(User user) {
        mTvUser = user;
        // On Fire devices a status broadcast follows each change of the TV user.
        if (UiUtils.isFire()) {
            FireCatalogUtils.broadcastStatusForCDF();
        }
    }

    public AslClientFactory.AslClient getAslClient() {
        // The client is built only when the fapi config loads and has a non-empty ASL URL;
        // otherwise null is returned and nothing is cached, so a later call can succeed once the
        // config exists.
        if (mAslClient == null) {
            // getFapiConfig() is called first so that mFapiConfig has been loaded from the file
            // before the field is read.
            if (getFapiConfig() == null || TextUtils.isEmpty(mFapiConfig.getAslUrl(this))) {
                return null;
            } else {
                String baseUrl = mFapiConfig.getAslUrl(this);
                String key = getString(R.string.asl_api_key);
                mAslClient = AslClientFactory.create(baseUrl, key);
            }
        }


        return mAslClient;
    }

    public PinResetClientFactory.PinResetClient getPinResetClient() {
        if (mPinResetClient == null) {
            // Built once from the base URL and key in resources, then reused.
            mPinResetClient = PinResetClientFactory.create(getString(R.string.pin_reset_base_url), getString(R.string.pin_reset_key));
        }

        return mPinResetClient;
    }

    public Picasso getPicasso() {
        if (mPicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(this);

            // Low-memory devices get no in-memory bitmap cache and rely on the disk cache below.
            if (MemoryUtils.isLowMemoryDevice(this)) {
                Lumberjack.v("Picasso", "Initializing Picasso with no Memory Cache");
                builder.memoryCache(LruCache.NONE);
            }

            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    // The URI may be null, so it is checked before toString.
                    Lumberjack.e("PICASSO", "Failed to load : " + (uri == null ? "null URI" : uri.toString()));
                    exception.printStackTrace();
                }
            });

            // 200 MB disk cache for images, served through OkHttp
            File cacheDir = new File(getCacheDir(), "picasso");
            Cache cache = new Cache(cacheDir, 200l * 1024l * 1024l);
            // The interceptor is added ahead of the cache so that the cache-control rewrite it
            // applies decides how responses are stored in the cache.
            mPicassoClient = new OkHttpClient.Builder()
                    .addInterceptor(RewriteResponseCacheControl.REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .cache(cache)
                    .build();
            builder.downloader(new OkHttp3Downloader(mPicassoClient));
            mPicasso = builder.build();
        }

        return mPicasso;
    }

    public void setPlaybackInfo(PlaybackInfo info) {
        mPlaybackInfo = info;
    }

    public PlaybackInfo getPlaybackInfo() {
        return mPlaybackInfo;
    }

    public void destroyPlaybackInfo(PlaybackInfo playbackInfo) {
        // Clears only when the caller passes the same instance that is stored, so a screen tearing
        // down an old PlaybackInfo cannot wipe a newer one set by another screen.
        if (mPlaybackInfo == playbackInfo) {
            mPlaybackInfo = null;
        }
    }

    public void clearNextVideoToCast() {
        mHasNextVideoBeenSet = false;
        mNextVideoToCast = null;
    }

    /**
     * Calling this with null still marks the video as set, so hasNextVideoBeenSet becomes true
     * while getNextVideoToCast returns null.
     */
    public void setNextVideoToCast(Video video) {
        mHasNextVideoBeenSet = true;
        mNextVideoToCast = video;
    }

    public Video getNextVideoToCast() {
        return mNextVideoToCast;
    }

    public boolean hasNextVideoBeenSet() {
        return mHasNextVideoBeenSet;
    }

    public void resetTime() {
        Calendar calendar = Calendar.getInstance();
        mLastUpdate = calendar.getTimeInMillis();
        Lumberjack.d(TAG, "resetTime() to " + mLastUpdate);
    }

    /**
     * Compares the time since the last resetTime with RESET_DURATION_MS: a reset at time T gives
     * false at T plus 3 hours (10,800,000 ms) and true from T plus 4 hours (14,400,000 ms).
     */
    public boolean shouldUpdate() {
        boolean shouldUpdate;
        Calendar calendar = Calendar.getInstance();
        long current = calendar.getTimeInMillis();
        long expiration = current - mLastUpdate;
        shouldUpdate = (expiration) >= RESET_DURATION_MS;
        Lumberjack.d(TAG, String.format("shouldUpdate() = %s,   current - mLastUpdate = %s", shouldUpdate, expiration));

        return shouldUpdate;
    }

    public boolean triedUserStateLogin() {
        return mTriedUserStateLogin;
    }

    /**
     * setGlobalConfig also clears this flag.
     */
    public void setTriedUserStateLogin(boolean flag) {
        mTriedUserStateLogin = flag;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getResizeImagePhrase() {
        return getResources().getString(R.string.resize_image_phrase);
    }

    public boolean isGeneratingDb() {
        return false;
    }

    /**
     * DatabaseManager callback; once it fires, isDatabaseCreated returns true.
     */
    @Override
    public void onDatabaseCreated() {
        mDatabaseCreated = true;
    }

    public boolean isDatabaseCreated() {
        return mDatabaseCreated;
    }

    public boolean shouldShowRatingsPrompt() {
        // All three values default to a prompt-free state when they are missing from the
        // preferences.
        SharedPreferences prefs = getSharedPreferences("simpsons_world", Context.MODE_PRIVATE);
        int launchCount = prefs.getInt("count_of_launches", 0);
        boolean hasWatched75 = prefs.getBoolean("user_has_watched_75_percent_of_full_length_content", false);
        boolean neverShow = prefs.getBoolean("never_show_ratings_prompt", false);

        // True only from the second launch onward, after the 75 percent watch flag is set and
        // while the opt-out flag is unset; for example, count 2, watched true, opt-out false gives
        // true.
        return launchCount > 1 && hasWatched75 && !neverShow;
    }

}
