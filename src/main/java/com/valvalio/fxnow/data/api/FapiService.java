/*
 * Declares the JSON API's GET endpoints for Retrofit, most of them overloads on videos that differ
 * only in which filter[...] query parameters they send. Every @Query is encoded=true, so names and
 * values go into the URL as given, brackets included, and callers must pre-encode special
 * characters. A null argument drops its parameter from the URL, so @Nullable filters are optional,
 * while a primitive int limit is always sent. Non-string arguments such as Order, RelatedType,
 * ListFilter and Show are written with toString().
 */
package com.valvalio.fxnow.data.api;

import android.support.annotation.Nullable;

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

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FapiService {
    /**
     * Fetches a show's videos by show id, optionally narrowed to a season and a single guid;
     * fields chooses which fields come back.
     */
    @GET("videos")
    Call<VideoResponse> getShowsVideos(@Query(value = "filter[show_id]", encoded = true) String showId,
                                       @Query(value = "filter[season]", encoded = true) @Nullable Integer season,
                                       @Query(value = "filter[guid]", encoded = true) @Nullable String showVideoId,
                                       @Query(value = "fields", encoded = true) ListFilter filter,
                                       @Query(value = "order", encoded = true) @Nullable Order order,
                                       @Query(value = "limit", encoded = true) int limit);

    /**
     * Same query keyed by filter[showcode] instead of filter[show_id].
     */
    @GET("videos")
    Call<VideoResponse> getShowsVideosByCode(@Query(value = "filter[showcode]", encoded = true) String showCode,
                                       @Query(value = "filter[season]", encoded = true) @Nullable Integer season,
                                       @Query(value = "filter[guid]", encoded = true) @Nullable String showVideoId,
                                       @Query(value = "fields", encoded = true) ListFilter filter,
                                       @Query(value = "order", encoded = true) @Nullable Order order,
                                       @Query(value = "limit", encoded = true) int limit);

    /**
     * Sends the Show's toString() as filter[show_id]; fullEpisode is an Integer here and is
     * omitted when null.
     */
    @GET("videos")
    Call<VideoResponse> getVideos(@Query(value = "filter[show_id]", encoded = true) Show show,
                                  @Query(value = "filter[season]", encoded = true) @Nullable Integer season,
                                  @Query(value = "filter[guid]", encoded = true) @Nullable String guid,
                                  @Query(value = "filter[fullEpisode]", encoded = true) @Nullable Integer fullEpisode,
                                  @Query(value = "fields", encoded = true) ListFilter filter,
                                  @Query(value = "order", encoded = true) @Nullable Order order,
                                  @Query(value = "limit", encoded = true) int limit);

    /**
     * Selects videos of one type for a given show, season and episode, with no order parameter.
     */
    @GET("videos")
    Call<VideoResponse> getVideos(@Query(value = "filter[type]", encoded = true) String type,
                                  @Query(value = "filter[show_id]", encoded = true) Show show,
                                  @Query(value = "filter[season]", encoded = true) Integer season,
                                  @Query(value = "filter[episode]", encoded = true) Integer episode,
                                  @Query(value = "fields", encoded = true) ListFilter filter,
                                  @Query(value = "limit", encoded = true) int limit);

    /**
     * Shortest show-and-season lookup; because showId and season are objects, passing null omits
     * that filter.
     */
    @GET("videos")
    Call<VideoResponse> getVideos(@Query(value = "filter[show_id]", encoded = true) String showId,
                                  @Query(value = "filter[season]", encoded = true) Integer season,
                                  @Query(value = "fields", encoded = true) ListFilter filter,
                                  @Query(value = "limit", encoded = true) int limit);

    /**
     * excludeID is sent under filter[show_id][ne], and the primitive boolean fullEpisode always
     * goes out as true or false.
     */
    @GET("videos")
    Call<VideoResponse> getFullEpisodesByGenre(@Query(value = "filter[genre]", encoded = true) String genre,
                                               @Query(value = "filter[fullEpisode]", encoded = true) boolean fullEpisode,
                                               @Query(value = "filter[show_id][ne]", encoded = true) String excludeID,
                                               @Query(value = "fields", encoded = true) ListFilter filter,
                                               @Query(value = "limit", encoded = true) int limit);

    /**
     * Filters on fapi_show_id rather than show_id and takes an order; a null showId leaves only
     * the type filter.
     */
    @GET("videos")
    Call<VideoResponse> getVideos(@Query(value = "filter[type]", encoded = true) String type,
                                  @Query(value = "filter[fapi_show_id]", encoded = true) @Nullable String showId,
                                  @Query(value = "fields", encoded = true) ListFilter filter,
                                  @Query(value = "limit", encoded = true) int limit,
                                  @Query(value = "order", encoded = true) Order order);

    /**
     * Videos of a type tied to one movie id through filter[related_movies].
     */
    @GET("videos")
    Call<VideoResponse> getVideos(@Query(value = "filter[type]", encoded = true) String type,
                                  @Query(value = "filter[related_movies]", encoded = true) String relatedMovieId,
                                  @Query(value = "fields", encoded = true) ListFilter filter,
                                  @Query(value = "limit", encoded = true) int limit);

    /**
     * Narrows by show, season and episode, with full-episode flag as an optional Integer; limit
     * bounds how many matches come back.
     */
    @GET("videos")
    Call<VideoResponse> getVideo(@Query(value = "filter[show_id]", encoded = true) String showId,
                                 @Query(value = "filter[season]", encoded = true) @Nullable Integer season,
                                 @Query(value = "filter[episode]", encoded = true) @Nullable Integer episode,
                                 @Query(value = "filter[fullEpisode]", encoded = true) @Nullable Integer fullEpisode,
                                 @Query(value = "fields", encoded = true) ListFilter filter,
                                 @Query(value = "limit", encoded = true) int limit);

    /**
     * Java picks among the getVideo overloads by argument type: a String guid selects this one, a
     * Long the freewheelId one below.
     */
    @GET("videos")
    Call<VideoResponse> getVideo(@Query(value = "filter[guid]", encoded = true) String guid,
                                 @Query(value = "fields", encoded = true) ListFilter filter,
                                 @Query(value = "limit", encoded = true) int limit);

    /**
     * The string argument is sent as filter[uID], not filter[guid].
     */
    @GET("videos")
    Call<VideoResponse> getVideoByUId(@Query(value = "filter[uID]", encoded = true) String guid,
                                 @Query(value = "fields", encoded = true) ListFilter filter,
                                 @Query(value = "limit", encoded = true) int limit);

    /**
     * Takes a Long, so a long argument autoboxes to this overload rather than the String ones.
     */
    @GET("videos")
    Call<VideoResponse> getVideo(@Query(value = "filter[freewheelId]", encoded = true) Long freeWheelId,
                                 @Query(value = "fields", encoded = true) ListFilter filter,
                                 @Query(value = "limit", encoded = true) int limit);

    /**
     * This getFeatures hits videos and returns VideoResponse; the two-argument overload below hits
     * featured and returns FeatureResponse.
     */
    @GET("videos")
    Call<VideoResponse> getFeatures(@Query(value = "filter[guid]", encoded = true) @Nullable String guid,
                                    @Query(value = "fields", encoded = true) ListFilter filter,
                                    @Query(value = "order", encoded = true) @Nullable Order order,
                                    @Query(value = "limit", encoded = true) int limit);

    // Featured content endpoint
    @GET("featured")
    Call<FeatureResponse> getFeatures(@Query(value = "fields", encoded = true) ListFilter filter,
                                      @Query(value = "limit", encoded = true) int limit);

    /**
     * Lists videos of one type with an optional sort; null order omits the parameter.
     */
    @GET("videos")
    Call<VideoResponse> getMovies(@Query(value = "filter[type]", encoded = true) String type,
                                  @Query(value = "fields", encoded = true) ListFilter filter,
                                  @Query(value = "order", encoded = true) @Nullable Order order,
                                  @Query(value = "limit", encoded = true) int limit);

    /**
     * Same listing narrowed to a genre, without an order.
     */
    @GET("videos")
    Call<VideoResponse> getMovies(@Query(value = "filter[type]", encoded = true) String type,
                                  @Query(value = "filter[genre]", encoded = true) String genre,
                                  @Query(value = "fields", encoded = true) ListFilter filter,
                                  @Query(value = "limit", encoded = true) int limit);

    /**
     * On the shows endpoints limit comes before fields in the argument list, unlike the video
     * methods.
     */
    @GET("shows")
    Call<ShowsResponse> getShows(@Query(value = "limit", encoded = true) int limit,
                                 @Query(value = "fields", encoded = true) ListFilter filter);

    /**
     * Single show by its _id; limit is still required because it is a primitive int.
     */
    @GET("shows")
    Call<ShowsResponse> getShow(@Query(value = "filter[_id]", encoded = true) String guid,
                                @Query(value = "limit", encoded = true) int limit,
                                @Query(value = "fields", encoded = true) ListFilter filter);

    /**
     * Pairs a lower bound on ending time with an upper bound on airing time, so passing a window's
     * start as endingDt and its end as airingDt selects airings overlapping it; order here is a
     * raw String, not an Order.
     */
    @GET("schedule")
    Call<ScheduleResponse> getSchedules(@Query(value = "fields", encoded = true) ListFilter filter,
                                        @Query(value = "filter[ending_dt][gte]", encoded = true) String endingDt,
                                        @Query(value = "filter[airing_dt][lte]", encoded = true) String airingDt,
                                        @Query(value = "limit", encoded = true) int limit,
                                        @Query(value = "order", encoded = true) String order);

    /**
     * Heartbeat endpoint for watch counts; only the field selection is sent.
     */
    @GET("heartbeat")
    Call<WatchCountResponse> getWatchCounts(@Query(value = "fields", encoded = true) ListFilter filter);

    /**
     * The limit of 500 is fixed in the relative URL and this method appends no other query.
     */
    @GET("character-landing?limit=500")
    Call<CharacterLandingResponse> getCharacterLanding();

    /**
     * Fixed limit=1 in the path with filter[_id] appended, asking for one character by id.
     */
    @GET("characters?limit=1")
    Call<CharacterDetailResponse> getCharacterDetail(@Query(value = "filter[_id]", encoded = true) String characterId);

    @GET("collections?limit=100")
    Call<CollectionsResponse> getCollections(@Query(value = "filter[show_id]", encoded = true) String currentShowId,
                                             @Query(value = "fields", encoded = true) ListFilter filter);

    /**
     * Adds filter[_id] to the show filter to pick out one collection id.
     */
    @GET("collections?limit=100")
    Call<CollectionsResponse> getCollectionsById(@Query(value = "filter[show_id]", encoded = true) String currentShowId,
                                                 @Query(value = "filter[_id]", encoded = true) String characterId,
                                                 @Query(value = "fields", encoded = true) ListFilter filter);

    /**
     * No fixed limit here; the boolean goes out as filter[rarities]=true or false, and order uses
     * Order's toString.
     */
    @GET("collections")
    Call<CollectionsResponse> getCollections(@Query(value = "filter[show_id]", encoded = true) String currentShowId,
                                             @Query(value = "filter[rarities]", encoded = true) boolean random,
                                             @Query(value = "order", encoded = true) Order order,
                                             @Query(value = "fields", encoded = true) ListFilter filter);

    /**
     * Returns the Photos model, with tags and source passed through unencoded.
     */
    @GET("photos")
    Call<Photos> getPhotos(@Query(value = "filter[tags]", encoded = true) String tags,
                           @Query(value = "source", encoded = true) String source);



    /**
     * RelatedType's toString supplies the lowercase type value, so EPISODE sends type=episode.
     */
    @GET("related")
    Call<RelatedResponse> getRelated(@Query(value = "related_id", encoded = true) String guid,
                                     @Query(value = "type", encoded = true) RelatedType relatedType,
                                     @Query(value = "limit", encoded = true) int limit);

    /**
     * Fetches the home feed with no parameters.
     */
    @GET("homepage")
    Call<HomeFeedResponse> getHomepage();
}
