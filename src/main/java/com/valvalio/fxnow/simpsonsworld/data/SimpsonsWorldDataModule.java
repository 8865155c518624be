/*
 * Declares the graph bindings for data access: the database session, an HTTP client with a disk
 * cache, one private SharedPreferences file, and four typed preferences stored in that file. Each
 * preference provider wraps the same SharedPreferences under its own key and default value. All
 * providers are singletons, so consumers share one instance per graph. The module is a library and
 * incomplete: Application must be bound elsewhere, and the API module is included alongside it.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.valvalio.fxnow.simpsonsworld.data.annotations.ClipDataExpiration;
import com.valvalio.fxnow.simpsonsworld.data.annotations.EpisodeDataExpiration;
import com.valvalio.fxnow.simpsonsworld.data.annotations.IsFirstLaunch;
import com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsWorldApiModule;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.FeatureProducer;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.loaders.ClipsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.EpisodesLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.FeatureLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.FeedContentLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.HeartbeatLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.MostPopularVideosLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.MovieLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.PlaylistsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.RandomLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.RaritiesLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.RecommendedLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.RelatedClipsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.ScheduleLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.SearchCollectionsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.SearchVideosLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.SeasonClipsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.SeasonEpisodesLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.ShowLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.ShowsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.TuneInLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.VideoLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.VideosLoader;
import com.valvalio.fxnow.video.VideoAuthorizationManager;
import com.inkapplications.preferences.BooleanPreference;
import com.inkapplications.preferences.IntPreference;
import com.inkapplications.preferences.LongPreference;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import javax.inject.Singleton;

/**
 * This module provides access to the api, database, and shared preferences
 */
@Module(
	includes = {SimpsonsWorldApiModule.class},
	injects = {
		DatabaseManager.class,
		EpisodesLoader.class,
		MovieLoader.class,
		FeatureLoader.class,
		ShowsLoader.class,
		ShowLoader.class,
		ClipsLoader.class,
		PlaylistsLoader.class,
		RaritiesLoader.class,
		TuneInLoader.class,
		SeasonEpisodesLoader.class,
		SeasonClipsLoader.class,
		CollectionLoader.class,
		MostPopularVideosLoader.class,
		RandomLoader.class,
		FeedContentLoader.class,
		HeartbeatLoader.class,
		VideoLoader.class,
		RelatedClipsLoader.class,
		RecommendedLoader.class,
		VideosLoader.class,
		CollectionsLoader.class,
		SearchVideosLoader.class,
		SearchCollectionsLoader.class,
		ScheduleLoader.class,
		EpisodeProducer.VideoResponseParser.class,
		FeatureProducer.FeatureResponseParser.class,
		EpisodeRefreshService.class,
		VideoAuthorizationManager.class,
	},
	complete = false,
	library = true
)
public final class SimpsonsWorldDataModule {
	// The preference keys in the "simpsons_world" file. Renaming one orphans the stored value, and
	// the default is read instead.
	private final static String IS_FIRST_LAUNCH = "is_first_launch";
	private final static String MAX_SEASON = "max_season";
	private final static String EPISODE_DATA_EXPIRATION = "episode_data_expiration_time";
	private final static String CLIP_DATA_EXPIRATION = "clips_data_expiration_time";

	private final static String TAG = SimpsonsWorldDataModule.class.getSimpleName();

	@Singleton
	@Provides
	DaoSession provideDaoSession() {
		// Does not open a session itself. It reuses the one owned by the DatabaseManager
		// singleton, which must already be able to supply it.
		return DatabaseManager.INSTANCE.getDaoSession();
	}

	@Singleton
	@Provides
	OkHttpClient provideOkHttpClient(Application application) {
		return createOkHttpClient(application);
	}

	// Kept static and separate from the provider so the client can be built without a module
	// instance. The provider delegates to it.
	static OkHttpClient createOkHttpClient(Application application) {
		OkHttpClient okHttpClient = new OkHttpClient();

		// Places the cache in a "http" subdirectory of the app's cache directory. The system may
		// clear this directory under storage pressure.
		File cacheLocation = new File(application.getCacheDir(), "http");

		// The maximum cache size in bytes: 52428800 = 50 × 1024 × 1024, or 50 MiB.
		Cache cache = new Cache(cacheLocation, 52428800);
		okHttpClient.setCache(cache);
		return okHttpClient;
	}

	@Singleton
	@Provides
	SharedPreferences provideSharedPreferences(Application application) {
		// MODE_PRIVATE limits the file to this app. Every preference below is stored in this one
		// file.
		return application.getSharedPreferences("simpsons_world", Context.MODE_PRIVATE);
	}

	@Singleton
	@Provides
	@IsFirstLaunch
	BooleanPreference provideIsFirstLaunch(SharedPreferences preferences) {
		// Reads as true until something stores false under "is_first_launch".
		return new BooleanPreference(preferences, IS_FIRST_LAUNCH, true);
	}

	@Singleton
	@Provides
	@MaxSeason
	IntPreference provideMaxSeason(SharedPreferences preferences) {
		// Default max season is hard-coded
		return new IntPreference(preferences, MAX_SEASON, 25);
	}

	@Singleton
	@Provides
	@EpisodeDataExpiration
	LongPreference provideEpisodeDataExpiration(SharedPreferences preferences) {
		// Returns 0 until a value has been written under this key.
		return new LongPreference(preferences, EPISODE_DATA_EXPIRATION, 0);
	}

	@Singleton
	@Provides
	@ClipDataExpiration
	LongPreference provideClipDataExpiration(SharedPreferences preferences) {
		// Stored separately from the episode expiration, so clip and episode data expire
		// independently. The default is likewise 0.
		return new LongPreference(preferences, CLIP_DATA_EXPIRATION, 0);
	}
}
