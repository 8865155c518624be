/*
 * Dagger module supplying app-wide singletons: the DAO session, an OkHttpClient with disk cache
 * and cookies, and two SharedPreferences files. It also provides typed preference wrappers.
 * Qualifier annotations tell apart bindings of the same type, such as the two LongPreference
 * expiration times and the two SharedPreferences.
 */
package com.valvalio.fxnow.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.data.annotations.ClipDataExpiration;
import com.valvalio.fxnow.data.annotations.CommentaryPrefs;
import com.valvalio.fxnow.data.annotations.EpisodeDataExpiration;
import com.valvalio.fxnow.data.annotations.IsUserLoggedInLocally;
import com.valvalio.fxnow.data.annotations.MaxSeason;
import com.valvalio.fxnow.data.api.ApiModule;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.inkapplications.preferences.BooleanPreference;
import com.inkapplications.preferences.IntPreference;
import com.inkapplications.preferences.LongPreference;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

@Module(includes = {ApiModule.class})
public final class DataModule {

    private static final String TAG = DataModule.class.getSimpleName();

    private static final String IS_FIRST_LAUNCH = "is_first_launch";
    private static final String IS_USER_LOGGED_IN_LOCALLY = "is_user_logged_in_locally";
    private static final String MAX_SEASON = "max_season";
    private static final String EPISODE_DATA_EXPIRATION = "episode_data_expiration_time";
    private static final String CLIP_DATA_EXPIRATION = "clips_data_expiration_time";

    @Provides @Singleton DaoSession provideDaoSession() {
        // Hands out the session held by DatabaseManager.INSTANCE instead of creating one.
        return DatabaseManager.INSTANCE.getDaoSession();
    }

    @Provides @Singleton
    OkHttpClient provideOkHttpClient(Application app) {
        return createOkHttpClient(app);
    }

    // Static, so it can build a client without going through the module. Each call makes a new
    // CookieManager and replaces the process-wide default handler.
    static OkHttpClient createOkHttpClient(Application app) {

        // Install an HTTP cache in the application cache directory and a CookieManager.
        File cacheDir = new File(app.getCacheDir(), "http");
        // 50 × 1024 × 1024 = 52,428,800 bytes of response cache in the "http" subfolder of the app
        // cache directory.
        Cache cache = new Cache(cacheDir, 50 * 1024 * 1024);

        CookieManager cookieManager = new CookieManager();
        // The same CookieManager is the JVM default and backs the OkHttp cookie jar, so cookies
        // set through either are seen by both.
        CookieHandler.setDefault(cookieManager);

        return new OkHttpClient.Builder()
                .cache(cache)
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .build();
    }

    @Provides @Singleton
    SharedPreferences provideSharedPreferences(Application app) {
        // Main preferences file, private to the app. It is the file read by every preference
        // wrapper below.
        return app.getSharedPreferences("simpsons_world", Context.MODE_PRIVATE);
    }

    @IsUserLoggedInLocally
    @Provides @Singleton
    BooleanPreference provideIsUserLoggedInLocally(SharedPreferences sharedPreferences) {
        return new BooleanPreference(sharedPreferences, IS_USER_LOGGED_IN_LOCALLY, false);
    }

    @CommentaryPrefs
    @Provides @Singleton
    SharedPreferences provideCommentarySharedPreferences(Application app) {
        return app.getSharedPreferences("audio_commentary_prefs", Context.MODE_PRIVATE);
    }

    @MaxSeason
    @Provides @Singleton
    IntPreference provideMaxSeason(SharedPreferences sharedPreferences) {
        // Falls back to Constants.MAX_SEASON_LOCAL until a value has been stored.
        return new IntPreference(sharedPreferences, MAX_SEASON, Constants.MAX_SEASON_LOCAL);
    }

    @EpisodeDataExpiration
    @Provides @Singleton
    LongPreference provideEpisodeDataExpiration(SharedPreferences sharedPreferences) {
        // Defaults to 0 while no expiration time has been stored; the clip expiration below uses
        // the same default.
        return new LongPreference(sharedPreferences, EPISODE_DATA_EXPIRATION, 0);
    }

    @ClipDataExpiration
    @Provides @Singleton
    LongPreference provideClipDataExpiration(SharedPreferences sharedPreferences) {
        return new LongPreference(sharedPreferences, CLIP_DATA_EXPIRATION, 0);
    }
}
