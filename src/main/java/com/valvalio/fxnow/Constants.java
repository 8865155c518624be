/*
 * Holds the app's shared constants: cache sizes, database and preference file names, and the
 * preference keys and pipe-delimited formats for cached viewing state. It also holds the API
 * endpoint and key pairs for three environments, external links, loader ids, the data refresh
 * interval and the pieces from which deep links are built and matched. There is no behaviour here;
 * each value only matters where other code reads it, so changing a preference key or format can
 * strand values already saved on a device under the old name or layout.
 */
package com.valvalio.fxnow;

import java.util.concurrent.TimeUnit;

public class Constants {

    private final static int ONE_MEGABYTE = 1024 * 1024; // Kilobytes in a Megabyte times Bytes in a Kilobyte.
    /**
     * 50 × 1,048,576 gives 52,428,800 bytes. The sizes are int, so any multiplier above 2047
     * overflows past Integer.MAX_VALUE.
     */
    public final static int DISK_CACHE_SIZE = 50 * ONE_MEGABYTE;
    /**
     * 200 × 1,048,576 gives 209,715,200 bytes, well inside the int range.
     */
    public final static int PICASSO_CACHE_SIZE = 200 * ONE_MEGABYTE;

    /**
     * Renaming the database file makes existing installs open a new, empty database rather than
     * the old one.
     */
    public static final String DATABASE_NAME = "simpsons_world.db";

    /**
     * Each endpoint constant is paired with the key constant that follows it, so code choosing an
     * environment should take both from the same pair.
     */
    public static final String FAPI_ENDPOINT_QA = "http://qa.api.example/android";
    public static final String FAPI_KEY_QA = "FAPI_KEY_QA_PLACEHOLDER";

    public static final String FAPI_ENDPOINT_STAGING = "http://203.0.113.20/android";
    public static final String FAPI_KEY_STAGING = "FAPI_KEY_STAGING_PLACEHOLDER";

    public static final String FAPI_ENDPOINT_PRODUCTION = "http://203.0.113.10/android";
    public static final String FAPI_KEY_PRODUCTION = "FAPI_KEY_PRODUCTION_PLACEHOLDER";

    public static final String AKAMAI_MEDIA_ANALYTICS_CONFIG_URL = "http://ma693-r.analytics.edgesuite.net/config/beacon-8008.xml";

    /**
     * Whole-number limits used as-is by their callers; they hold no units.
     */
    public static final int HOME_FEED_LOCAL_PAGE_SIZE = 12;

    public static final int MAX_SEASON_LOCAL = 28;

    /* SharedPreferences filename */
    public static final String SHARED_PREFS_NAME = "simpsons_world";

    // Cached app stats
    public static final String CONTINUE_WATCHING = "continue_watching";
    public static final String COMPLETED = "completed";
    public static final String NEXT = "next";
    public static final String MOST_RECENT_SIMPSONS_GUID = "most_recent_simpsons_guid";

    /**
     * Each "%s" becomes one field and "|" is the only separator, so a movie entry holds two fields
     * and an episode entry three. A field that itself contains "|" would shift the fields seen by
     * any reader that splits on it.
     */
    public static final String CONTINUE_WATCHING_FORMAT_MOVIE = "%s|%s";
    public static final String CONTINUE_WATCHING_FORMAT_EPISODE = "%s|%s|%s";

    public static final String CURRENT_NOTIFICATIONS_FORMAT_MOVIE = "%s|%s";
    public static final String CURRENT_NOTIFICATIONS_FORMAT_EPISODE = "%s|%s|%s";
    public static final String CURRENT_NOTIFICATIONS = "current_notifications";
    /**
     * Four-field variant of the same pipe layout, with one more field than the episode formats
     * above.
     */
    public static final String NEXT_FORMAT_EPISODE ="%s|%s|%s|%s";

    public static final String TV_SOFT_REFRESH_TIME = "tv_soft_refresh_time";
    public static final String COMMENTARY_BANNER_HEADER = "commentary_banner_header";
    public static final String COMMENTARY_BANNER_SUBHEADER = "commentary_banner_subheader";
    public static final String AUDIO_COMMENTARY_PREFS = "audio_commentary_prefs";
    public static final String AUDIO_COMMENTARY_BANNER_SHOWN = "audio_commentary_banner_shown";

    public static final String SIMPSONS_EVERY_CLIP_THUMB = "simpsons_every_clip_thumb";
    public static final String SIMPSONS_EVERY_CLIP_LANDING = "simpsons_every_clip_landing";

    public static final String LAUNCH_COUNT = "count_of_launches";
    public static final String NEVER_SHOW_RATINGS_PROMPT = "never_show_ratings_prompt";

    /**
     * A second preference file name, separate from the one above, so its values do not share
     * storage with the keys stored under that name.
     */
    public static final String TV_PREFS_NAME = "fxnow_tv";

    // Episodes
    public static final String SIMPSONS_SHOW_CODE = "the-simpsons";
    public static final String SIMPSONS_SHOW_ID = "9aad7da1-093f-40f5-b371-fec4122f0d86";

    // Remote URLs
    public static final String PRIVACY_POLICY_URL = "http://www.network.example/privacy";
    public static final String TERMS_AND_CONDITIONS_URL = "http://www.network.example/terms";
    public static final String FOX_URL = "http://www.fox.com";
    public static final String BONGO_COMICS_URL = "http://www.bongocomics.com";
    public static final String FXNOW_NETWORKS_URL = "http://www.network.example";
    public static final String FOX_SHOP_URL = "http://shop.network.example/";
    public static final String THE_SIMPSONS_RIDE_URL = "https://www.universalorlando.com/Rides/Universal-Studios-Florida/The-Simpsons-Ride.aspx";
    public static final String THE_SIMPSONS_TAPPED_OUT_URL = "https://www.facebook.com/TheSimpsonsTappedOut";

    public static final String SIMPSONS_RANDOM_VIDEO_BG_URL = "simpsons_random_video_bg_url";

    // Loader IDs
    public static final int TUNE_IN_LOADER_ID = 6;
    public static final int COMMENTARY_LOADER_ID = 1;
    public static final int EPISODES_LOADER_ID = 0;
    public static final int CLIPS_LOADER_ID = 2;
    public static final int PLAYLISTS_LOADER_ID = 3;
    public static final int RARITIES_LOADER_ID = 4;
    public static final int MOVIES_LOADER_ID = 28;
    public static final int SHOWS_LOADER_ID = 27;
    public static final int TV_FEATURED_LOADER_ID = 26;
    public static final int TV_SIMPSONS_WORLD_LOADER_ID = 29;
    public static final int TV_EVERY_CLIP_EVER_LOADER_ID = 30;

    public static final int MOST_POPULAR_LOADER_ID = 5;
    /**
     * This is a data limit kept beside the loader ids, not a loader id, and it is not counted in
     * the 0 to 39 range.
     */
    public static final int MOST_POPULAR_DATA_LIMIT = 2;

    public static final int SEASON_EPISODES_LOADER_ID = 7;
    public static final int SEASON_CLIPS_LOADER_ID = 8;

    // Collections
    public static final int COLLECTION_LOADER_ID = 9;
    public static final int COLLECTIONS_LOADER_ID = 10;

    public static final int RANDOM_LOADER_ID = 11;
    public static final int HOME_FEED_CONTENT_LOADER_ID = 12;
    public static final int HEARTBEAT_LOADER_ID = 13;

    public static final int VIDEO_LOADER_ID = 14;
    public static final int VIDEOS_LOADER_ID = 15;
    public static final int RELATEDCLIPS_LOADER_ID = 16;
    /**
     * This id and the one just above it are separate values, so the two loaders stay apart even
     * though their names differ only by an underscore.
     */
    public static final int RELATED_CLIPS_LOADER_ID = 31;
    public static final int RECOMMENDED_LOADER_ID = 17;

    // Sharing
    public static final int SHARE_VIDEO_LOADER_ID = 18;
    public static final int SHARE_COLLECTION_LOADER_ID = 19;
    /**
     * Unlike its neighbours, this name lacks the _ID suffix but still takes a place in the same id
     * range.
     */
    public static final int SHARE_CHRACTER_QUOTE_LOADER = 39;

    // Search
    public static final int SEARCH_EPISODES_LOADER_ID = 20;
    public static final int SEARCH_CLIPS_LOADER_ID = 21;
    public static final int SEARCH_COLLECTION_LOADER_ID = 22;
    public static final int SEARCH_CHARACTER_LOADER_ID = 23;
    public static final int SEARCH_GUEST_LOADER_ID = 24;
    public static final int SEARCH_SEASON_LOADER_ID = 25;

    // Cast
    public static final int CAST_NEXT_EPISODE_LOADER_ID = 33;
    public static final int SHOW_LOADER_ID = 32;

    // Characters
    public static final int CHARACTER_LANDING_LOADER_ID = 36;
    public static final int CHARACTER_LOADER_ID = 37;
    public static final int CHARACTER_DETAIL_LOADER_ID = 38;

    // TV
    public static final int TV_LIVE_LOADER = 34;
    public static final int UP_NEXT_LOADER_ID = 35;

    // Expiration
    public static final String EXPIRATION_PREFS_NAME = "refresh_data_expiration";
    /**
     * One day in milliseconds, 86,400,000; compare it against stored times kept in milliseconds.
     */
    public static final long DATA_UPDATE_INTERVAL = TimeUnit.DAYS.toMillis(1);

    // app protocols
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String X_FXNOW = "x-fxnow://";

    // Network nicknames
    public static final String NETWORK_FOX = "fox";
    public static final String NETWORK_FX = "fx";
    public static final String NETWORK_FXM = "fxm";
    public static final String NETWORK_FXX = "fxx";

    // Deep links
    public static final String DEEP_LINK_SIMPSONSWORLD_URL = "www.catalog.example";
    public static final String DEEP_LINK_SIMPSONS_URL_EPISODES = "episodes";
    public static final String DEEP_LINK_SIMPSONS_URL_PLAYLISTS = "playlists";
    public static final String DEEP_LINK_SIMPSONS_URL_EXTRAS = "extras";
    public static final String DEEP_LINK_SIMPSONS_URL_POPULAR = "popular";


    // Deep link paths
    public static final String DEEP_LINK_SIMPSONS_PATH_EPISODES = "episodes";
    public static final String DEEP_LINK_SIMPSONS_PATH_EXTRAS = "extras";
    public static final String DEEP_LINK_SIMPSONS_PATH_CLIPS = "clips";
    public static final String DEEP_LINK_SIMPSONS_PATH_PLAYLIST = "playlist";
    public static final String DEEP_LINK_SIMPSONS_PATH_PLAYLISTS = "playlists";


    // Methods
    public static final String DEEP_LINK_METHOD_PLAY = "?method=play";
    public static final String DEEP_LINK_METHOD_OPEN = "?method=open";


    public static final String DEEP_LINK_HOST_SIMPSONS = "simpsonsworld";
    public static final String DEEP_LINK_HOST_SHOWS = "shows";
    public static final String DEEP_LINK_HOST_MOVIES = "movies";
    public static final String DEEP_LINK_HOST_LIVE = "livetv";
    public static final String DEEP_LINK_HOST_SWORLD = "sworld";
    public static final String DEEP_LINK_HOST_FXNOW = "fxnow";
    /**
     * Hosts here carry no scheme, unlike the full URL constants above, so they compare with a
     * parsed host rather than a whole URL.
     */
    public static final String DEEP_LINK_FXNETWORK_URL = "www.network.example";
    public static final String DEEP_LINK_FXNETWORK_URL_SHOWS = "shows";
    public static final String DEEP_LINK_FXNETWORK_URL_MOVIES = "movies";
    /**
     * The bare scheme name, without the "://" that the protocol prefix above adds.
     */
    public static final String DEEP_LINK_SCHEME = "x-fxnow";
    public static final String DEEP_LINK_PATH_SEASON = "season";
    public static final String DEEP_LINK_PATH_VIDEO = "video";
    public static final String DEEP_LINK_SIMPSONS_PATH_HOME = "home";
    public static final String DEEP_LINK_SIMPSONS_PATH_RANDOM = "random";
    public static final String DEEP_LINK_SIMPSONS_PATH_WATCH = "watch";
    public static final String DEEP_LINK_SIMPSONS_PATH_SEARCH = "search";
    public static final String DEEP_LINK_SIMPSONS_PATH_BROWSE = "browse";
    public static final String DEEP_LINK_SIMPSONS_PATH_COMMENTARY = "commentary";
    public static final String DEEP_LINK_SIMPSONS_PATH_RARITIES = "rarities";
    public static final String DEEP_LINK_SIMPSONS_PATH_CHARACTERS = "characters";
    public static final String DEEP_LINK_SIMPSONS_PATH_POPULAR = "popular";
}
