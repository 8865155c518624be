/*
 * Wraps FapiService with the fixed field lists, filters and limits the app needs, so callers
 * supply only ids, seasons, limits, time ranges or callbacks. Most methods are asynchronous and
 * hand the caller's Callback straight to the service. getFullEpisodesByGuid and the one-argument
 * getVideoByGuid block the calling thread instead. Video queries that filter by show are pinned to
 * Show.SIMPSONS, except getShowByGuid and getFullEpisodesByGuid, which take the show id from the
 * caller. Two private helpers build the episode/clip queries and the popularity queries.
 */
package com.valvalio.fxnow.simpsonsworld.data.api;

import com.valvalio.fxnow.service.model.Photos;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.CollectionsResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.FeatureResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.HeartbeatResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.HomeFeedResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.RelatedResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ScheduleResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ShowsResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.TuneInResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.filters.ListFilter;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;

/**
 * This class is responsible for triggering network requests that require an api key aka
 * communication with the Simpsons (fox) api.
 *
 */
@Singleton
public class SimpsonsFapiClient {

    /**
     * Limit sent with the bulk video queries. No offset is ever passed, so these queries make a
     * single request and do not page.
     */
    private static final int DEFAULT_LIMIT = 500;
    /**
     * Number of related items asked for by getRelated.
     */
    private static final int DEFAULT_RELATED_LIMIT = 10;

    /**
     * Limit for schedule queries, set far higher than the video limit.
     */
    private static final int SCHEDULE_LIMIT = 2000;

    /**
     * Sent as the "fields" parameter of every video query in this class except getMovies, naming
     * the attributes to return for each video.
     */
    private static final ListFilter NEEDED_VIDEO_FIELDS_LIST_FILTER = new ListFilter("guid",
            "airDate", "android_video_url", "video_urls", "cast_crew", "slug",
            "description", "duration", "episode", "episodeTitle", "freewheelId", "fullEpisode", "img_url",
            "win8VideoRow", "genre", "featuredWeight", "availableDate",
            "expirationDate", "longDescription", "mpxId", "name", "network",
            "playCount30", "playCountDay", "playCountYear", "ratings", "season",
            "show_id", "tags", "thumbnails", "type", "guestStars", "dialogue");

    /**
     * Field list sent with getShows.
     */
    private static final ListFilter NEEDED_SHOWS_FILEDS_LIST_FILTER = new ListFilter(
            "_id", "availability_message", "featured_weight", "genre",
            "network", "name", "playable_episodes", "showcode", "slug",
            "tunein_text", "featured_reason");

    /**
     * Field list sent with getFeatures.
     */
    private static final ListFilter NEEDED_FEATURES_FIELDS_LIST_FILTER = new
            ListFilter("content_header", "episode_guid", "movie_guid", "slug", "thumbnails");

    /**
     * Field list sent with getSchedules.
     */
    private static final ListFilter SCHEDULE_FILTER = new ListFilter("_id", "network", "name",
            "final_title", "description", "premiere_type", "type", "episode_number",
            "season", "duration", "airing");

    private FapiService mFapiService;

    /**
     * The service is supplied by injection. All requests in this class go through this one
     * instance.
     */
    @Inject
    SimpsonsFapiClient(FapiService fapiService) {
        mFapiService = fapiService;
    }

    public void getCollections(Callback<CollectionsResponse> callback) {
        mFapiService.getCollections(callback);
    }

    public void getCollection(String collectionId, Callback<CollectionsResponse> callback) {
        mFapiService.getCollection(collectionId, callback);
    }

    public void getTuneIn(Callback<TuneInResponse> tuneInCallback) {
        mFapiService.getTuneIn(tuneInCallback);
    }

    /**
     * Full episodes only: true becomes fullEpisode=1 in the helper, with the default limit.
     */
    public void getAllEpisodes(Callback<VideoResponse> videoCallback) {
        getVideos(true, NEEDED_VIDEO_FIELDS_LIST_FILTER, DEFAULT_LIMIT, videoCallback);
    }

    /**
     * Clips only: false becomes fullEpisode=0 in the helper.
     */
    public void getAllClips(Callback<VideoResponse> videoCallback) {
        getVideos(false, NEEDED_VIDEO_FIELDS_LIST_FILTER, DEFAULT_LIMIT, videoCallback);
    }

    /**
     * Passes null fields, so this request omits the fields parameter, unlike the other video
     * calls.
     */
    public void getMovies(Callback<VideoResponse> callback) {
        mFapiService.getMovies("movie", null, DEFAULT_LIMIT, callback);
    }

    /**
     * Uses the caller's show id with no season, guid, order or fullEpisode filter, so episodes and
     * clips both match.
     */
    public void getShowByGuid(String showId, Callback<VideoResponse> videoCallback) {
        mFapiService.getShowsVideos(showId, null, null, NEEDED_VIDEO_FIELDS_LIST_FILTER, null,
                DEFAULT_LIMIT, videoCallback);
    }

    /**
     * Synchronous, so it blocks until the response arrives. The flag is sent as the text "true",
     * not as 1.
     */
    public VideoResponse getFullEpisodesByGuid(String showId) {
        return mFapiService.getShowsEpisodes(showId, "true",
                NEEDED_VIDEO_FIELDS_LIST_FILTER, null, DEFAULT_LIMIT);
    }

    /**
     * Limit 1 with a guid filter, restricted to the Simpsons show id.
     */
    public void getVideoByGuid(String guid, Callback<VideoResponse> videoCallback) {
        mFapiService.getVideos(Show.SIMPSONS, null, guid, null,
                NEEDED_VIDEO_FIELDS_LIST_FILTER, null, 1, videoCallback);
    }

    /**
     * Same single-item lookup, but without the show filter.
     */
    public void getSingleVideo(String guid, Callback<VideoResponse> videoCallback) {
        mFapiService.getVideo(guid,
                NEEDED_VIDEO_FIELDS_LIST_FILTER, 1, videoCallback);
    }

    /**
     * Lookup by freewheel id. A Long argument selects the matching service overload.
     */
    public void getSingleVideo(Long freewheelId, Callback<VideoResponse> videoCallback) {
        mFapiService.getVideo(freewheelId,
                NEEDED_VIDEO_FIELDS_LIST_FILTER, 1, videoCallback);
    }

    /**
     * Blocking version of the asynchronous getVideoByGuid above, with the same filters.
     */
    public VideoResponse getVideoByGuid(String guid) {
        return mFapiService.getVideos(Show.SIMPSONS, null, guid, null,
                NEEDED_VIDEO_FIELDS_LIST_FILTER, null, 1);
    }

    /**
     * Passes no fullEpisode filter, so episodes and clips are ranked together.
     */
    public void getMostPopularVideosForYear(int limit, Callback<VideoResponse> videoCallback) {
        getMostPopularVideos(Order.PLAY_COUNT_YEAR_DESC,
                NEEDED_VIDEO_FIELDS_LIST_FILTER, limit, videoCallback);
    }

    /**
     * Ranks by play count over the last 30 days, using the caller's limit.
     */
    public void getMostPopularVideosForMonth(int limit, Callback<VideoResponse> videoCallback) {
        getMostPopularVideos(Order.PLAY_COUNT_30_DESC,
                NEEDED_VIDEO_FIELDS_LIST_FILTER, limit, videoCallback);
    }

    /**
     * Ranks by play count over the last day.
     */
    public void getMostPopularVideosForDay(int limit, Callback<VideoResponse> videoCallback) {
        getMostPopularVideos(Order.PLAY_COUNT_DAY_DESC,
                NEEDED_VIDEO_FIELDS_LIST_FILTER, limit, videoCallback);
    }

    /**
     * A fullEpisode value of 1 restricts the season query to full episodes.
     */
    public void getAllEpisodesBySeason(int seasonNumber,
            Callback<VideoResponse> videoResponseCallback) {
        mFapiService.getVideos(Show.SIMPSONS, seasonNumber, null, 1,
                NEEDED_VIDEO_FIELDS_LIST_FILTER,
                null, DEFAULT_LIMIT, videoResponseCallback);
    }

    /**
     * A fullEpisode value of 0 restricts the season query to clips.
     */
    public void getAllClipsBySeason(int seasonNumber,
            Callback<VideoResponse> videoResponseCallback) {
        mFapiService.getVideos(Show.SIMPSONS, seasonNumber, null, 0,
                NEEDED_VIDEO_FIELDS_LIST_FILTER,
                null, DEFAULT_LIMIT, videoResponseCallback);
    }


    public void getHeartbeat(Callback<HeartbeatResponse> callback) {
        mFapiService.getHeartbeat(callback);
    }

    public void getHomeFeed(Callback<HomeFeedResponse> callback) {
        mFapiService.getHomepage(callback);
    }

    /**
     * Sends only the feature field list, with no limit parameter.
     */
    public void getFeatures(Callback<FeatureResponse> callback) {
        mFapiService.getFeatures(NEEDED_FEATURES_FIELDS_LIST_FILTER, callback);
    }

    /**
     * The related type follows the source video. A full episode asks for related episodes, and
     * anything else asks for clips. Either way at most DEFAULT_RELATED_LIMIT, which is 10, are
     * requested.
     */
    public void getRelated(Video video, Callback<RelatedResponse> videoResponseCallback) {
        String guid = video.getGuid();
        RelatedType type = video.getIsFulEpisode() ? RelatedType.EPISODE : RelatedType.CLIP;
        mFapiService.getRelated(guid, type, DEFAULT_RELATED_LIMIT, videoResponseCallback);
    }

    /**
     * Uses a literal limit of 1000 instead of DEFAULT_LIMIT.
     */
    public void getShows(Callback<ShowsResponse> showsCallback) {
        mFapiService.getShows(1000, NEEDED_SHOWS_FILEDS_LIST_FILTER, showsCallback);
    }

    /**
     * The comma-separated tag list is sent unescaped, together with the "mobile" source.
     */
    public void getLoadingTabletImages(Callback<Photos> callback) {
        mFapiService.getPhotos("android,loading,tablet", "mobile", callback);
    }

    public void getLoadingPhoneImages(Callback<Photos> callback) {
        mFapiService.getPhotos("android,loading,phone", "mobile", callback);
    }

    /**
     * The time zone and both time strings are forwarded unchanged into encoded query parameters,
     * so they must already be URL-safe.
     */
    public void getSchedules(String timezone, String startTime, String endTime, Callback<ScheduleResponse> callback) {
        mFapiService.getSchedules(SCHEDULE_FILTER, timezone, startTime,
                endTime, SCHEDULE_LIMIT, callback);
    }

    /**
     * Maps the boolean to the 1 or 0 the fullEpisode filter expects. Season, guid and order are
     * left null, so those filters are omitted.
     */
    private void getVideos(boolean isFullEpisode, ListFilter fields, int limit,
            Callback<VideoResponse> videoCallback) {
        mFapiService.getVideos(Show.SIMPSONS, null, null,
                isFullEpisode ? 1 : 0, fields, null, limit, videoCallback);
    }

    /**
     * Leaves fullEpisode null, so the ordering covers episodes and clips alike.
     */
    private void getMostPopularVideos(Order order, ListFilter fields,
            int limit, Callback<VideoResponse> videoCallback) {
        mFapiService.getVideos(Show.SIMPSONS, null, null, null, fields, order,
                    limit, videoCallback);
    }
}
