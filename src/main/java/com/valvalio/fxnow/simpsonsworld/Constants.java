/*
 * Central compile-time values shared across the app. They cover integer IDs for loaders,
 * per-environment API endpoints and keys, show identifiers, network codes, deep-link scheme, host
 * and path segments, storage names, external links, and size or count limits. Some values are
 * built from others in this class, so changing a base value also changes every constant built on
 * it.
 */
package com.valvalio.fxnow.simpsonsworld;

import java.util.concurrent.TimeUnit;

public class Constants {
	/***  Loaders  ***/
	public final static int EPISODES_LOADER_ID = 0;
	/**
	 * IDs run consecutively from 0 to 21 and must stay distinct; a new loader would take 22.
	 */
	public final static int CLIPS_LOADER_ID = 1;
	public final static int PLAYLISTS_LOADER_ID = 2;
	public final static int RARITIES_LOADER_ID = 3;
	public final static int MOST_POPULAR_LOADER_ID = 4;
	public final static int TUNE_IN_LOADER_ID = 5;
	public final static int SEASON_EPISODES_LOADER_ID = 6;
	public final static int SEASON_CLIPS_LOADER_ID = 7;
	public final static int COLLECTION_LOADER_ID = 8;
	public final static int COLLECTIONS_LOADER_ID = 9;
	public final static int RANDOM_LOADER_ID = 10;
	public final static int HOME_FEED_CONTENT_LOADER_ID = 11;
	public final static int HEARTBEAT_LOADER_ID = 12;
	public final static int VIDEO_LOADER_ID = 13;
	public final static int VIDEOS_LOADER_ID = 14;
	public final static int RELATEDCLIPS_LOADER_ID = 15;
	public final static int RECOMMENDED_LOADER_ID = 16;
	public final static int SHARE_VIDEO_LOADER_ID = 17;
	public final static int SHARE_COLLECTION_LOADER_ID = 18;
	public final static int SEARCH_EPISODES_LOADER_ID = 19;
	public final static int SEARCH_CLIPS_LOADER_ID = 20;
	public final static int SEARCH_COLLECTION_LOADER_ID = 21;

	/***  FAPI API  ***/
	public static final String FAPI_ENDPOINT_QA = "http://qa.api.example/android";
	/**
	 * The endpoints and the keys below come in matching QA, staging and production sets, so the
	 * endpoint and key of the same environment have to be chosen together.
	 */
	public static final String FAPI_ENDPOINT_STAGING = "http://203.0.113.20/android";
	public static final String FAPI_ENDPOINT_PRODUCTION = "http://203.0.113.10/android";
	public static final String FAPI_KEY_QA = "YOUR_FAPI_KEY_QA";
	public static final String FAPI_KEY_STAGING = "YOUR_FAPI_KEY_STAGING";
	public static final String FAPI_KEY_PRODUCTION = "YOUR_FAPI_KEY_PRODUCTION";

	/***  The Simpsons Show Unique Identifiers  ***/
	public static final String SIMPSONS_SHOW_ID = "9aad7da1-093f-40f5-b371-fec4122f0d86";
	public static final String SIMPSONS_SHOW_CODE = "the-simpsons";

	/***  Networks  ***/
	public static final String NETWORK_FOX = "fox";
	public static final String NETWORK_FX = "fx";
	public static final String NETWORK_FXM = "fxm";
	public static final String NETWORK_FXX = "fxx";

	/***  Deep Link Constants  ***/
	public static final String DEEP_LINK_SCHEME = "x-fxnow";
	public static final String DEEP_LINK_HOST_LIVE = "livetv";
	public static final String DEEP_LINK_HOST_SHOWS = "shows";
	public static final String DEEP_LINK_HOST_MOVIES = "movies";
	public static final String DEEP_LINK_HOST_SIMPSONS = "simpsonsworld";
	public static final String DEEP_LINK_HOST_FXNOW = "fxnow";
	public static final String DEEP_LINK_PATH_VIDEO = "video";
	public static final String DEEP_LINK_SIMPSONS_PATH_POPULAR = "popular";
	public static final String DEEP_LINK_SIMPSONS_PATH_WATCH = "watch";
	public static final String DEEP_LINK_SIMPSONS_PATH_CLIPS = "clips";
	public static final String DEEP_LINK_SIMPSONS_PATH_EPISODES = "episodes";
	public static final String DEEP_LINK_SIMPSONS_PATH_PLAYLISTS = "playlists";
	public static final String DEEP_LINK_SIMPSONS_PATH_PLAYLIST = "playlist";
	public static final String DEEP_LINK_SIMPSONS_PATH_RARITIES = "rarities";
	public static final String DEEP_LINK_SIMPSONS_PATH_HOME = "home";
    	
	/***  Date constants   ***/
	public static final long DATA_UPDATE_INTERVAL = TimeUnit.DAYS.toMillis(7);
	/**
	 * The update interval above is 7 × 24 × 3600 × 1000 = 604,800,000 ms. This preference file
	 * name is a separate literal from SHARED_PREFS_NAME.
	 */
	public final static String EXPIRATION_PREFS_NAME = "refresh_data_expiration";
	public static final int HOME_FEED_LOCAL_PAGE_SIZE = 12;

	public static final String DATABASE_NAME = "simpsons_world.db";
	public static final String SHARED_PREFS_NAME = "simpsons_world";
	public static final String FXNOW_NETWORKS_URL = "http://www.network.example";
	/**
	 * Built by concatenation as the base plus "/privacy", and the terms URL likewise appends
	 * "/terms", so changing FXNOW_NETWORKS_URL moves both.
	 */
	public static final String PRIVACY_POLICY_URL = FXNOW_NETWORKS_URL + "/privacy";
	public static final String TERMS_AND_CONDITIONS_URL = FXNOW_NETWORKS_URL + "/terms";
	public static final String FOX_URL = "http://www.broadcaster.example";
	public static final String FOX_SHOP_URL = "http://shop.network.example/";
	public static final String THE_SIMPSONS_RIDE_URL = "https://www.universalorlando.com/Rides/Universal-Studios-Florida/The-Simpsons-Ride.aspx";
	public static final String THE_SIMPSONS_TAPPED_OUT_URL = "https://www.facebook.com/TheSimpsonsTappedOut";
	public static final String BONGO_COMICS_URL = "http://www.bongocomics.com";
	/**
	 * Scheme prefixes, kept as literals separate from the full URLs above.
	 */
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	/**
	 * Repeats DEEP_LINK_SCHEME with "://" appended, but as its own literal, so renaming the scheme
	 * means changing both.
	 */
	public static final String X_FXNOW = "x-fxnow://";
	/**
	 * 50 × 1024 × 1024 = 52,428,800 bytes.
	 */
	public static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;
	private final static int ONE_MEGABYTE = 1024 * 1024;

	public static final int MOST_POPULAR_DATA_LIMIT = 2;

	public static final int MAX_SEASON_LOCAL = 25;
}
