/*
 * Declares the data layer's injection points. It extends ApiComponent and adds one void inject
 * method per consumer, mostly loaders. It also has getters for shared preferences, preference
 * wrappers, a DaoSession and an OkHttpClient. A consumer built elsewhere passes itself to its
 * matching inject method, and since these return nothing, the caller keeps its own reference.
 * Several getters return the same type and differ only by the annotation on the return type.
 */
package com.valvalio.fxnow.data;

import android.content.SharedPreferences;

import com.valvalio.fxnow.data.annotations.ClipDataExpiration;
import com.valvalio.fxnow.data.annotations.CommentaryPrefs;
import com.valvalio.fxnow.data.annotations.EpisodeDataExpiration;
import com.valvalio.fxnow.data.annotations.IsUserLoggedInLocally;
import com.valvalio.fxnow.data.annotations.MaxSeason;
import com.valvalio.fxnow.data.api.ApiComponent;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.loaders.CastNextEpisodeLoader;
import com.valvalio.fxnow.data.loaders.CharacterDetailLoader;
import com.valvalio.fxnow.data.loaders.CharacterLandingLoader;
import com.valvalio.fxnow.data.loaders.CharacterLoader;
import com.valvalio.fxnow.data.loaders.ClipsLoader;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.CollectionsLoader;
import com.valvalio.fxnow.data.loaders.CurrentScheduleLoader;
import com.valvalio.fxnow.data.loaders.EpisodesLoader;
import com.valvalio.fxnow.data.loaders.FeatureLoader;
import com.valvalio.fxnow.data.loaders.FeedContentLoader;
import com.valvalio.fxnow.data.loaders.MostPopularVideosLoader;
import com.valvalio.fxnow.data.loaders.MovieDetailLoader;
import com.valvalio.fxnow.data.loaders.MovieLoader;
import com.valvalio.fxnow.data.loaders.PlaylistsLoader;
import com.valvalio.fxnow.data.loaders.PopularityLoader;
import com.valvalio.fxnow.data.loaders.RandomClipLoader;
import com.valvalio.fxnow.data.loaders.RandomLoader;
import com.valvalio.fxnow.data.loaders.RaritiesLoader;
import com.valvalio.fxnow.data.loaders.RecommendedLoader;
import com.valvalio.fxnow.data.loaders.RelatedClipsLoader;
import com.valvalio.fxnow.data.loaders.ScheduleLoader;
import com.valvalio.fxnow.data.loaders.SeasonClipsLoader;
import com.valvalio.fxnow.data.loaders.SeasonCommentaryEpisodesLoader;
import com.valvalio.fxnow.data.loaders.SeasonEpisodesLoader;
import com.valvalio.fxnow.data.loaders.ShowEpisodesLoader;
import com.valvalio.fxnow.data.loaders.ShowLoader;
import com.valvalio.fxnow.data.loaders.ShowsLoader;
import com.valvalio.fxnow.data.loaders.SingleEpisodeLoader;
import com.valvalio.fxnow.data.loaders.TVDetailClipLoader;
import com.valvalio.fxnow.data.loaders.TVDetailCollectionLoader;
import com.valvalio.fxnow.data.loaders.TVDetailEpisodeLoader;
import com.valvalio.fxnow.data.loaders.TVDetailMovieLoader;
import com.valvalio.fxnow.data.loaders.TVDetailSeasonLoader;
import com.valvalio.fxnow.data.loaders.TVDetailShowLoader;
import com.valvalio.fxnow.data.loaders.TVFeatureLoader;
import com.valvalio.fxnow.data.loaders.TVMovieLoader;
import com.valvalio.fxnow.data.loaders.TVSimpsonsWorldLoader;
import com.valvalio.fxnow.data.loaders.TuneInLoader;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.data.loaders.VideosLoader;
import com.valvalio.fxnow.search.VideoSearchContentProvider;
import com.valvalio.fxnow.util.tv.RecommendationService;
import com.valvalio.fxnow.video.auth.BaseVideoAuthorizationManager;
import com.valvalio.fxnow.video.loading.VideoLoadingTask;
import com.inkapplications.preferences.BooleanPreference;
import com.inkapplications.preferences.IntPreference;
import com.inkapplications.preferences.LongPreference;

import okhttp3.OkHttpClient;

public interface DataComponent extends ApiComponent {
    /**
     * Each parameter is a concrete class. A new consumer needs its own method here unless it
     * extends one of the listed types.
     */
    public void injectVideosLoader(VideosLoader loader);
    /**
     * DatabaseManager, EpisodeRefreshService and, further down, a content provider, a service,
     * DataGenerator, a task and an authorization manager are declared alongside the loaders. The
     * same component therefore serves non-loader classes too.
     */
    public void injectDatabaseManager(DatabaseManager databaseManager);
    public void injectShowLoader(ShowLoader loader);
    public void injectSeasonEpisodesLoader(SeasonEpisodesLoader loader);
    public void injectShowEpisodesLoader(ShowEpisodesLoader showEpisodesLoader);
    public void injectVideoLoader(VideoLoader loader);
    public void injectEpisodeRefreshService(EpisodeRefreshService service);
    public void injectEpisodesLoader(EpisodesLoader loader);
    public void injectRandomLoader(RandomLoader loader);
    public void injectTVDetailEpisodeLoader(TVDetailEpisodeLoader loader);
    public void injectPopularityLoader(PopularityLoader loader);
    public void injectRaritiesLoader(RaritiesLoader loader);
    public void injectCharacterLandingLoader(CharacterLandingLoader loader);
    public void injectCharacterDetailLoader(CharacterDetailLoader loader);
    public void injectCharacterLoader(CharacterLoader loader);
    /**
     * Takes the nested EpisodeProducer.VideoResponseParser type itself, so only that parser class,
     * or a subclass of it, can be passed.
     */
    public void injectVideoResponseParser(EpisodeProducer.VideoResponseParser parser);
    public void injectSingleEpisodeLoader(SingleEpisodeLoader loader);
    public void injectMovieLoader(MovieLoader loader);
    public void injectTVMovieLoader(TVMovieLoader loader);
    public void injectTVFeatureLoader(TVFeatureLoader loader);
    public void injectTuneInLoader(TuneInLoader loader);
    public void injectScheduleLoader(ScheduleLoader loader);
    public void injectCurrentScheduleLoader(CurrentScheduleLoader loader);
    public void injectShowsLoader(ShowsLoader loader);
    public void injectFeatureLoader(FeatureLoader loader);
    public void injectFeedContentLoader(FeedContentLoader loader);
    public void injectMovieDetailLoader(MovieDetailLoader loader);
    public void injectCollectionsLoader(CollectionsLoader loader );
    public void injectCollectionLoader( CollectionLoader loader );
    public void injectCastNextEpisodeLoader( CastNextEpisodeLoader loader);
    public void injectClipsLoader( ClipsLoader loader );
    public void injectTVDetailClipLoader( TVDetailClipLoader loader );
    /**
     * VideoSearchContentProvider comes from the search package and RecommendationService from
     * util.tv. Dependencies for classes outside the data package are also declared here.
     */
    public void injectVideoSearchContentProvider( VideoSearchContentProvider provider );
    public void injectRecommendationService( RecommendationService service );
    public void injectTVSimpsonsWorldLoader( TVSimpsonsWorldLoader loader );
    public void injectTVDetailShowLoader( TVDetailShowLoader loader );
    public void injectTVDetailMovieLoader( TVDetailMovieLoader loader );
    public void injectTVDetailSeasonLoader( TVDetailSeasonLoader loader );
    public void injectSeasonClipsLoader( SeasonClipsLoader loader );
    public void injectDataGenerator( DataGenerator dataGenerator );
    public void injectRelatedClipsLoader( RelatedClipsLoader loader );
    public void injectTVDetailCollectionLoader( TVDetailCollectionLoader loader );
    public void injectMostPopularVideosLoader( MostPopularVideosLoader loader );
    public void injectRecommendedLoader( RecommendedLoader loader );
    public void injectSeasonCommentaryEpisodesLoader( SeasonCommentaryEpisodesLoader loader );
    public void injectRandomClipLoader( RandomClipLoader loader );
    public void injectPlaylistsLoader( PlaylistsLoader loader );
    public void injectVideoLoadingTask( VideoLoadingTask task );
    public void injectBaseVideoAuthorizationManager( BaseVideoAuthorizationManager manager );

    public SharedPreferences getSharedPreferences();
    public @CommentaryPrefs SharedPreferences getCommentarySharedPreferences();
    public @ClipDataExpiration LongPreference getClipDataExpiration();
    public @EpisodeDataExpiration LongPreference getEpisodeDataExpiration();
    /**
     * MaxSeason and IsUserLoggedInLocally are exposed as typed wrappers from
     * com.inkapplications.preferences rather than as raw SharedPreferences keys.
     */
    public @MaxSeason IntPreference getMaxSeason();
    public @IsUserLoggedInLocally BooleanPreference getIsUserLoggedInLocally();
    /**
     * This is the same DaoSession type that CharacterSpotlight and Collection receive through
     * __setDaoSession to load their characters and videos.
     */
    public DaoSession getDaoSession();
    /**
     * Exposes the okhttp3 client, so callers can obtain it directly without an inject method.
     */
    public OkHttpClient getOkHttpClient();
}
