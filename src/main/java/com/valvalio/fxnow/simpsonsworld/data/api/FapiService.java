/*
 * Declares the video API's endpoints as annotated methods, and Retrofit builds the GET requests
 * from them. Methods that return a response type run synchronously on the calling thread. Void
 * methods that take a Callback run asynchronously and report through that callback. Each parameter
 * is an encoded query parameter, so its toString value goes into the URL without further escaping,
 * which is why Show, Order and RelatedType override toString. A null reference argument leaves its
 * parameter out of the query, but an int limit is always sent.
 */
package com.valvalio.fxnow.simpsonsworld.data.api;

import android.support.annotation.Nullable;

import com.valvalio.fxnow.service.model.Photos;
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

import retrofit.Callback;
import retrofit.http.EncodedQuery;
import retrofit.http.GET;

public interface FapiService {

    // Episodes
    // this one is synchronous so it can only be called on background thread.
    @GET("/android/videos")
    VideoResponse getVideos(@EncodedQuery("filter[show_id]") Show showId,
            @EncodedQuery("filter[season]") @Nullable Integer season,
            @EncodedQuery("filter[guid]") @Nullable String guid,
            @EncodedQuery("filter[fullEpisode]") @Nullable Integer isFullEpisode,
            @EncodedQuery("fields") ListFilter fields, @EncodedQuery("order") @Nullable Order order,
            @EncodedQuery("limit") int limit);

    /**
     * Asynchronous form of the synchronous query above, with the same filters. Season, guid and
     * isFullEpisode may each be null to drop that filter. A null order sends no order parameter.
     */
    @GET("/android/videos")
    void getVideos(@EncodedQuery("filter[show_id]") Show showId,
            @EncodedQuery("filter[season]") @Nullable Integer season,
            @EncodedQuery("filter[guid]") @Nullable String guid,
            @EncodedQuery("filter[fullEpisode]") @Nullable Integer isFullEpisode,
            @EncodedQuery("fields") ListFilter fields, @EncodedQuery("order") @Nullable Order order,
            @EncodedQuery("limit") int limit, Callback<VideoResponse> callback);

    /**
     * Filters by guid alone, without the show_id filter that getVideos applies.
     */
    @GET("/android/videos")
    void getVideo(@EncodedQuery("filter[guid]") String guid,
            @EncodedQuery("fields") ListFilter fields,
            @EncodedQuery("limit") int limit, Callback<VideoResponse> callback);

    /**
     * Overload keyed on the freewheelId filter. It differs from the guid version only by String
     * versus Long, so a bare null argument would be ambiguous and fail to compile; callers must
     * pass a typed value.
     */
    @GET("/android/videos")
    void getVideo(@EncodedQuery("filter[freewheelId]") Long freewheelId,
            @EncodedQuery("fields") ListFilter fields,
            @EncodedQuery("limit") int limit, Callback<VideoResponse> callback);

    /**
     * Synchronous query that takes the show id and full-episode flag as plain strings. The caller
     * supplies the literal flag text, such as "true", instead of the 1 or 0 that getVideos uses.
     */
    @GET("/android/videos")
    VideoResponse getShowsEpisodes(@EncodedQuery("filter[show_id]") String showId,
            @EncodedQuery("filter[fullEpisode]") String isFullEpisode,
            @EncodedQuery("fields") ListFilter fields, @EncodedQuery("order") @Nullable Order order,
            @EncodedQuery("limit") int limit);

    /**
     * Like the asynchronous getVideos, but the show id is a String and there is no fullEpisode
     * filter, so episodes and clips both match.
     */
    @GET("/android/videos")
    void getShowsVideos(@EncodedQuery("filter[show_id]") String showId,
            @EncodedQuery("filter[season]") @Nullable Integer season,
            @EncodedQuery("filter[guid]") @Nullable String guid,
            @EncodedQuery("fields") ListFilter fields, @EncodedQuery("order") @Nullable Order order,
            @EncodedQuery("limit") int limit, Callback<VideoResponse> callback);

    /**
     * Filters videos by their type field. The fields parameter is sent only when it is non-null.
     */
    @GET("/android/videos")
    void getMovies(@EncodedQuery("filter[type]") String type,
                    @EncodedQuery("fields") ListFilter fields,
                    @EncodedQuery("limit") int limit,
                    Callback<VideoResponse> callback);

    @GET("/android/shows")
    void getShows(@EncodedQuery("limit") int limit,
            @EncodedQuery("fields") ListFilter fields, Callback<ShowsResponse> callback);

    /**
     * Selects entries that end at or after startTime and air at or before endTime, which means
     * every airing that overlaps the window. For a 10:00 to 12:00 window, an airing from 9:30 to
     * 10:30 matches, because it ends at 10:30, after 10:00, and starts at 9:30, before 12:00. The
     * time and zone strings are inserted unescaped.
     */
    @GET("/android/schedule")
    void getSchedules(@EncodedQuery("fields") ListFilter fields,
            @EncodedQuery("filter[tz]") String timezone,
            @EncodedQuery("filter[ending_dt][gte]") String startTime,
            @EncodedQuery("filter[airing_dt][lte]") String endTime,
            @EncodedQuery("limit") int limit,
            Callback<ScheduleResponse> callback);

    /**
     * The tag list and source are passed verbatim, so a comma-separated tag list reaches the URL
     * without escaping.
     */
    @GET("/android/photos")
    void getPhotos(@EncodedQuery("filter[tags]") String type,
            @EncodedQuery("source") String source,
            Callback<Photos> callback);

    /**
     * The limit is fixed at 100 in the path, and there is no parameter for paging or for changing
     * it.
     */
    @GET("/android/collections?limit=100")
    void getCollections(Callback<CollectionsResponse> callback);

    /**
     * The fixed limit of 1, combined with the _id filter, requests a single collection. The id is
     * inserted unescaped.
     */
    @GET("/android/collections?limit=1")
    void getCollection(@EncodedQuery("filter[_id]") String guid,
            Callback<CollectionsResponse> callback);


    @GET("/android/featured")
    void getFeatures(@EncodedQuery("fields") ListFilter fields,
            Callback<FeatureResponse> callback);

    @GET("/android/tune_in")
    void getTuneIn(Callback<TuneInResponse> callback);

    /**
     * relatedType is written through its toString, which gives "episode" or "clip".
     */
    @GET("/android/related")
    void getRelated(@EncodedQuery("related_id") String guid,
            @EncodedQuery("type") RelatedType relatedType,
            @EncodedQuery("limit") int limit,
            Callback<RelatedResponse> callback);

    @GET("/android/homepage")
    void getHomepage(Callback<HomeFeedResponse> callback);

    @GET("/android/heartbeat")
    void getHeartbeat(Callback<HeartbeatResponse> callback);

}
