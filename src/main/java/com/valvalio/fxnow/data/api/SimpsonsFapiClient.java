/*
 * Wraps an injected FapiService and turns each app-level request into a Retrofit Call built from
 * fixed field lists, limits, orders and identifiers. Most methods enqueue that Call with the
 * caller's Callback. The methods that throw IOException instead execute it on the calling thread
 * and return the response body. The only instance state is the service reference set at
 * construction, and everything else is static constants. Queries over several ids go through
 * formatGuidList, which joins them with a percent-encoded pipe. Each method builds a fresh Call
 * because a Retrofit Call can run only once.
 */
package com.valvalio.fxnow.data.api;

import com.valvalio.fxnow.data.api.dtos.CharacterDetailResponse;
import com.valvalio.fxnow.data.api.dtos.CharacterLandingResponse;
import com.valvalio.fxnow.data.api.dtos.CollectionsResponse;
import com.valvalio.fxnow.data.api.dtos.FeatureResponse;
import com.valvalio.fxnow.data.api.dtos.HomeFeedResponse;
import com.valvalio.fxnow.data.api.dtos.RelatedResponse;
import com.valvalio.fxnow.data.api.dtos.ScheduleResponse;
import com.valvalio.fxnow.data.api.dtos.ShowsResponse;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.data.api.dtos.WatchCountResponse;
import com.valvalio.fxnow.data.api.filters.ListFilter;
import com.valvalio.fxnow.service.model.Photos;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Scoped as a singleton for the injector. It holds no mutable state beyond the service reference,
 * so every caller sharing one instance sees the same behaviour.
 */
@Singleton
public class SimpsonsFapiClient {
    /**
     * Cap on schedule entries per request, passed as the limit next to the start and end times in
     * getSchedules.
     */
    private static final int SCHEDULE_LIMIT = 2000;
    /**
     * Sort spec for schedule requests: airing_dt ascending, a field that SCHEDULE_FILTER also
     * lists.
     */
    private static final String SCHEDULE_ORDER = "airing_dt:asc";
    /**
     * Limit for most multi-item video and collection queries. Single-item lookups pass 1 instead,
     * and the popularity queries take the caller's limit.
     */
    private static final int DEFAULT_LIMIT = 500;
    private static final int DEFAULT_RELATED_LIMIT = 10;
    private static final int DEFAULT_FEATURE_LIMIT = 12;
    private static final int DEFAULT_FEATURE_CURATED_LIMIT = 20;
    /**
     * Percent-encoded '|' used as the separator in formatGuidList, written already encoded like
     * the "movie%7Cmovie-trailer" type value in getMovies.
     */
    private static final String PIPE = "%7C";
    /**
     * Field names sent with every video query, whether it fetches one item or hundreds, so a field
     * added or removed here changes all of them at once.
     */
    private static final ListFilter NEEDED_VIDEO_FIELDS_LIST_FILTER = new ListFilter(
            "guid",
            "airDate",
            "android_video_url",
            "video_urls",
            "cast_crew",
            "slug",
            "uID",
            "description",
            "duration",
            "episode",
            "episodeTitle",
            "freewheelId",
            "fullEpisode",
            "img_url",
            "win8VideoRow",
            "genre",
            "year_released",
            "featuredWeight",
            "availableDate",
            "expirationDate",
            "longDescription",
            "name",
            "network",
            "playCount30",
            "playCountDay",
            "playCountYear",
            "ratings",
            "requiresAuth",
            "season",
            "show_id",
            "showcode",
            "tags",
            "type",
            "chaptersStructure",
            "guestStars",
            "images",
            "trailerGUID");

    /**
     * Field list shared by getShows and getShowById.
     */
    private static final ListFilter NEEDED_SHOWS_FIELDS_LIST_FILTER = new ListFilter(
            "_id",
            "availability_message",
            "featured_weight",
            "genre",
            "network",
            "name",
            "playable_episodes",
            "playable_clips",
            "showcode",
            "slug",
            "tunein_text",
            "featured_reason",
            "original",
            "meta_description",
            "images");

    /**
     * Field list used only by getFeatures. It names episode, movie and clip guids side by side.
     */
    private static final ListFilter NEEDED_FEATURES_FIELDS_LIST_FILTER = new ListFilter(
            "content_header",
            "content_title",
            "episode_guid",
            "movie_guid",
            "clip_guid",
            "show_id",
            "images");

    /**
     * Collection fields, including the whole "videos" entry and the nested "videos.guid" path. All
     * four collection methods pass it.
     */
    private static final ListFilter  NEEDED_COLLECTIONS_FIELDS = new ListFilter(
            "_id",
            "subtitle",
            "title",
            "popularity",
            "rarities",
            "show_id",
            "type",
            "images",
            "videos",
            "videos.guid");

    /**
     * Fields for schedule entries. It includes airing_dt, which SCHEDULE_ORDER sorts on, and
     * ending_dt and tz for the time window.
     */
    private static final ListFilter SCHEDULE_FILTER = new ListFilter(
            "_id",
            "network",
            "name",
            "final_title",
            "description",
            "premiere_type",
            "type",
            "episode_number",
            "season",
            "duration",
            "airing_dt",
            "ending_dt",
            "tz",
            "content_rating",
            "genre",
            "images");

    /**
     * Dotted paths into nested seasons and episodes for getWatchCounts. A nested field needs its
     * own full path listed here.
     */
    private static final ListFilter HEARTBEAT_FEED_FIELDS = new ListFilter(
            "seasons",
            "seasons.season",
            "seasons.watching",
            "seasons.episodes",
            "seasons.episodes.episode_number",
            "seasons.episodes.guid",
            "seasons.episodes.title",
            "seasons.episodes.short_description",
            "seasons.episodes.image",
            "seasons.episodes.watch_count");

    /**
     * Set once by the constructor. Every request method goes through it.
     */
    private FapiService mFapiService;

    /**
     * Package-private so injection, through the factory in this package, is the way instances get
     * built.
     */
    @Inject
    SimpsonsFapiClient(FapiService fapiService) {
        mFapiService = fapiService;
    }

    public void getCollections(Callback<CollectionsResponse> callback) {
        // The same fixed identifier string is the first argument in every collection method, and
        // it also appears in getFullEpisodesForGenre.
        Call<CollectionsResponse> call = mFapiService.getCollections("9aad7da1-093f-40f5-b371-fec4122f0d86", NEEDED_COLLECTIONS_FIELDS);
        call.enqueue(callback);
    }

    public void getCollections(boolean rarities, Callback<CollectionsResponse> callback) {
        // Unlike the one-argument overload, this sends the rarities flag and popularity ordering.
        Call<CollectionsResponse> call = mFapiService.getCollections("9aad7da1-093f-40f5-b371-fec4122f0d86", rarities, Order.POPULARITY, NEEDED_COLLECTIONS_FIELDS);
        call.enqueue(callback);
    }

    public void getCollectionsById(List<String> collectionIds, Callback<CollectionsResponse> callback) {
        // Ids are joined by formatGuidList, so an empty list sends an empty string, and a null
        // list throws NullPointerException before any Call exists.
        Call<CollectionsResponse> call = mFapiService.getCollectionsById("9aad7da1-093f-40f5-b371-fec4122f0d86", formatGuidList(collectionIds), NEEDED_COLLECTIONS_FIELDS);
        call.enqueue(callback);
    }

    public CollectionsResponse getCollectionsById(List<String> collectionIds) throws IOException {
        Call<CollectionsResponse> call = mFapiService.getCollectionsById("9aad7da1-093f-40f5-b371-fec4122f0d86", formatGuidList(collectionIds), NEEDED_COLLECTIONS_FIELDS);
        // Blocking: execute runs on the calling thread and throws IOException on transport
        // failure. In Retrofit, body() is null when the response is not successful, so callers
        // must check for null.
        return call.execute().body();
    }

    public void getAllEpisodes(Callback<VideoResponse> callback) {
        Call<VideoResponse> call = mFapiService.getVideos(Show.SIMPSONS, null, null, 1, NEEDED_VIDEO_FIELDS_LIST_FILTER, null, DEFAULT_LIMIT);
        call.enqueue(callback);
    }

    public void getMovies(Callback<VideoResponse> callback) {
        // Two types joined by the encoded pipe, newest available date first.
        Call<VideoResponse> call = mFapiService.getMovies("movie%7Cmovie-trailer", NEEDED_VIDEO_FIELDS_LIST_FILTER, Order.AVAILABLE_DATE_DESC,  DEFAULT_LIMIT);
        call.enqueue(callback);
    }

    public void getMoviesForGenre(String genre, Callback<VideoResponse> callback) {
        // Only the plain movie type is sent, filtered by genre, with no explicit order.
        Call<VideoResponse> call = mFapiService.getMovies("movie", genre, NEEDED_VIDEO_FIELDS_LIST_FILTER,  DEFAULT_LIMIT);
        call.enqueue(callback);
    }

    public void getShowVideosById(String guid, Callback<VideoResponse> callback) {
        Call<VideoResponse> call = mFapiService.getShowsVideos(guid, null, null, NEEDED_VIDEO_FIELDS_LIST_FILTER, null, DEFAULT_LIMIT);
        call.enqueue(callback);
    }

    public void getShowVideosByCode(String code, Callback<VideoResponse> callback) {
        Call<VideoResponse> call = mFapiService.getShowsVideosByCode(code, null, null, NEEDED_VIDEO_FIELDS_LIST_FILTER, null, DEFAULT_LIMIT);
        call.enqueue(callback);
    }

    public void getFullEpisodesForGenre(String genre, Callback<VideoResponse> callback) {
        // Passes true and the fixed identifier along with the genre.
        Call<VideoResponse> call = mFapiService.getFullEpisodesByGenre(genre, true, "9aad7da1-093f-40f5-b371-fec4122f0d86", NEEDED_VIDEO_FIELDS_LIST_FILTER,  DEFAULT_LIMIT);
        call.enqueue(callback);
    }

    public void getVideoByGuid(String guid, Callback<VideoResponse> callback) {
        // Same overload as getAllEpisodes, but with the guid in the third slot, null in the
        // fourth, and a limit of 1.
        Call<VideoResponse> call = mFapiService.getVideos(Show.SIMPSONS, null, guid, null, NEEDED_VIDEO_FIELDS_LIST_FILTER, null, 1);
        call.enqueue(callback);
    }

    /**
     * The getSingleVideo overloads differ only in the lookup key: guid string, freewheel Long, or
     * show/season/episode. getSingleVideoByUId keys by uID. Each asks for one result.
     */
    public void getSingleVideo(String guid, Callback<VideoResponse> callback) {
        Call<VideoResponse> call = mFapiService.getVideo(guid, NEEDED_VIDEO_FIELDS_LIST_FILTER, 1);
        call.enqueue(callback);
    }

    public void getSingleVideoByUId(String uId, Callback<VideoResponse> callback) {
        Call<VideoResponse> call = mFapiService.getVideoByUId(uId, NEEDED_VIDEO_FIELDS_LIST_FILTER, 1);
        call.enqueue(callback);
    }

    /**
     * A bare null first argument can't choose between this and the String overload and won't
     * compile, so callers need a typed value.
     */
    public void getSingleVideo(Long freewheelId, Callback<VideoResponse> callback) {
        Call<VideoResponse> call = mFapiService.getVideo(freewheelId, NEEDED_VIDEO_FIELDS_LIST_FILTER, 1);
        call.enqueue(callback);
    }

    public void getSingleVideo(String showId, Integer seasonNumber, Integer episodeNumber, Callback<VideoResponse> callback) {
        // The 1 before the field list is a fixed extra argument. The trailing 1 is the
        // single-result limit.
        Call<VideoResponse> call = mFapiService.getVideo(showId, seasonNumber, episodeNumber, 1, NEEDED_VIDEO_FIELDS_LIST_FILTER, 1);
        call.enqueue(callback);
    }

    /**
     * Puts PIPE between ids, never before the first or after the last. The first flag skips the
     * separator only on the first pass. Example: ["a","b","c"] gives "a%7Cb%7Cc", ["a"] gives "a",
     * and an empty list gives "".
     */
    private String formatGuidList(List<String> guids) {
        boolean first = true;
        StringBuilder builder = new StringBuilder();
        for (String guid : guids) {
            if (!first) {
                builder.append(PIPE);
            } else {
                first = false;
            }
            builder.append(guid);
        }
        return builder.toString();
    }

    public VideoResponse getVideosByGuids(List<String> guids) throws IOException {
        // Same blocking contract as getCollectionsById. The joined guids fill the guid slot of the
        // Simpsons video query.
        Call<VideoResponse> call = mFapiService.getVideos(Show.SIMPSONS, null, formatGuidList(guids), null, NEEDED_VIDEO_FIELDS_LIST_FILTER, null, DEFAULT_LIMIT);
        return call.execute().body();
    }

    public VideoResponse getFeaturesByGuids(List<String> guids) throws IOException {
        // Blocking. The joined guids go to the features endpoint but are parsed as a
        // VideoResponse, unlike getFeatures.
        Call<VideoResponse> call = mFapiService.getFeatures(formatGuidList(guids), NEEDED_VIDEO_FIELDS_LIST_FILTER, null, DEFAULT_LIMIT);
        return call.execute().body();
    }

    /**
     * The three popularity methods differ only in the play-count order they hand to
     * getMostPopularVideos. The limit comes from the caller.
     */
    public void getMostPopularVideosForYear(int limit, Callback<VideoResponse> callback) {
        getMostPopularVideos(Order.PLAY_COUNT_YEAR_DESC, NEEDED_VIDEO_FIELDS_LIST_FILTER, limit, callback);
    }

    public void getMostPopularVideosForMonth(int limit, Callback<VideoResponse> callback) {
        getMostPopularVideos(Order.PLAY_COUNT_30_DESC, NEEDED_VIDEO_FIELDS_LIST_FILTER, limit, callback);
    }

    public void getMostPopularVideosForDay(int limit, Callback<VideoResponse> callback) {
        getMostPopularVideos(Order.PLAY_COUNT_DAY_DESC, NEEDED_VIDEO_FIELDS_LIST_FILTER, limit, callback);
    }

    public void getAllEpisodesBySeason(int seasonNumber, Callback<VideoResponse> callback) {
        // Same query as getAllClipsBySeason except for the fourth argument: 1 here, 0 there.
        Call<VideoResponse> call = mFapiService.getVideos(Show.SIMPSONS, seasonNumber, null, 1, NEEDED_VIDEO_FIELDS_LIST_FILTER, null, DEFAULT_LIMIT);
        call.enqueue(callback);
    }

    public void getAllClipsBySeason(int seasonNumber, Callback<VideoResponse> callback) {
        Call<VideoResponse> call = mFapiService.getVideos(Show.SIMPSONS, seasonNumber, null, 0, NEEDED_VIDEO_FIELDS_LIST_FILTER, null, DEFAULT_LIMIT);
        call.enqueue(callback);
    }

    public void getAllClipsForEpisode(int seasonNumber, int episodeNumber, Callback<VideoResponse> callback) {
        // A different getVideos overload, taking the type string first and then the show and both
        // numbers.
        Call<VideoResponse> call = mFapiService.getVideos("clip", Show.SIMPSONS, seasonNumber, episodeNumber, NEEDED_VIDEO_FIELDS_LIST_FILTER, DEFAULT_LIMIT);
        call.enqueue(callback);
    }

    public VideoResponse getAllVideosForSeason(int season) throws IOException {
        // Passes the show's mShowId string instead of the Show value, and runs blocking.
        Call<VideoResponse> call = mFapiService.getVideos(Show.SIMPSONS.mShowId, season, NEEDED_VIDEO_FIELDS_LIST_FILTER, DEFAULT_LIMIT);
        return call.execute().body();
    }

    public void getAllExtrasForMovie(String uID, Callback<VideoResponse> callback) {
        // Asks for movie-clip videos linked to the given uID.
        Call<VideoResponse> call = mFapiService.getVideos("movie-clip", uID, NEEDED_VIDEO_FIELDS_LIST_FILTER, DEFAULT_LIMIT);
        call.enqueue(callback);
    }

    public void getWatchCounts(Callback<WatchCountResponse> callback) {
        // Sends only the nested heartbeat field paths, with no limit.
        Call<WatchCountResponse> call = mFapiService.getWatchCounts(HEARTBEAT_FEED_FIELDS);
        call.enqueue(callback);
    }

    public void getHomeFeed(Callback<HomeFeedResponse> callback) {
        // The home feed takes no field list or limit.
        Call<HomeFeedResponse> call = mFapiService.getHomepage();
        call.enqueue(callback);
    }

    public void getFeatures(Callback<FeatureResponse> callback) {
        // Feature list capped at DEFAULT_FEATURE_LIMIT (12).
        Call<FeatureResponse> call = mFapiService.getFeatures(NEEDED_FEATURES_FIELDS_LIST_FILTER, DEFAULT_FEATURE_LIMIT);
        call.enqueue(callback);
    }

    /**
     * Takes the callback first, unlike the other methods. The curated limit of 20 and the caller's
     * order apply.
     */
    public void getFeatureVideoList(Callback<VideoResponse> callback, String type, String showId, Order order) {
        Call<VideoResponse> call = mFapiService.getVideos(type, showId, NEEDED_VIDEO_FIELDS_LIST_FILTER, DEFAULT_FEATURE_CURATED_LIMIT, order);
        call.enqueue(callback);
    }

    public void getRelated(String guid, RelatedType relatedType, Callback<RelatedResponse> callback) {
        // Related items capped at DEFAULT_RELATED_LIMIT (10). The RelatedType is passed through
        // unchanged.
        Call<RelatedResponse> call = mFapiService.getRelated(guid, relatedType, DEFAULT_RELATED_LIMIT);
        call.enqueue(callback);
    }

    public void getShows(Callback<ShowsResponse> callback) {
        // Uses a literal limit of 1000 instead of DEFAULT_LIMIT.
        Call<ShowsResponse> call = mFapiService.getShows(1000, NEEDED_SHOWS_FIELDS_LIST_FILTER);
        call.enqueue(callback);
    }

    public void getShowById(String id, Callback<ShowsResponse> callback) {
        // Limit of 1 for a single show by id.
        Call<ShowsResponse> call = mFapiService.getShow(id, 1, NEEDED_SHOWS_FIELDS_LIST_FILTER);
        call.enqueue(callback);
    }

    public void getLoadingTabletImages(Callback<Photos> callback) {
        // The three loading-image methods differ only in the device tag after fxn_loading. The
        // second argument is "mobile" in every one, including the TV variant.
        Call<Photos> call = mFapiService.getPhotos("fxn_loading,android_tablet", "mobile");
        call.enqueue(callback);
    }

    public void getLoadingPhoneImages(Callback<Photos> callback) {
        Call<Photos> call = mFapiService.getPhotos("fxn_loading,android_handset", "mobile");
        call.enqueue(callback);
    }

    public void getLoadingTVImages(Callback<Photos> callback) {
        Call<Photos> call = mFapiService.getPhotos("fxn_loading,androidtv", "mobile");
        call.enqueue(callback);
    }

    public void getSchedules(String startTime, String endTime, Callback<ScheduleResponse> callback) {
        // Start and end times go through as strings, unparsed here, so their format is the
        // caller's responsibility.
        Call<ScheduleResponse> call = mFapiService.getSchedules(SCHEDULE_FILTER, startTime, endTime, SCHEDULE_LIMIT, SCHEDULE_ORDER);
        call.enqueue(callback);
    }

    public void getCharacterLanding(Callback<CharacterLandingResponse> callback) {
        Call<CharacterLandingResponse> call = mFapiService.getCharacterLanding();
        call.enqueue(callback);
    }

    /**
     * Blocking counterpart of the callback overload, with the same null-body rule as
     * getCollectionsById.
     */
    public CharacterLandingResponse getCharacterLanding() throws IOException {
        Call<CharacterLandingResponse> call = mFapiService.getCharacterLanding();
        return call.execute().body();
    }

    public void getCharacterDetail(String characterId, Callback<CharacterDetailResponse> callback) {
        Call<CharacterDetailResponse> call = mFapiService.getCharacterDetail(characterId);
        call.enqueue(callback);
    }

    private void getMostPopularVideos(Order order, ListFilter filter, int limit, Callback<VideoResponse> callback) {
        // Leaves the season, guid and fourth slots null and fills the order slot that the other
        // calls to this overload leave null.
        Call<VideoResponse> call = mFapiService.getVideos(Show.SIMPSONS, null, null, null, filter, order, limit);
        call.enqueue(callback);
    }
}
