/*
 * Builds and holds the app's Dagger object graph. The private constructor runs three initialize
 * passes that create every Provider and MembersInjector once. Each later assignment reads provider
 * fields set above it, so the order of those assignments matters. After that, the public methods
 * either return a provider's value or fill the injectable fields of an object the caller already
 * created, such as an Activity, Fragment, View, Loader or Service. Bindings wrapped in
 * ScopedProvider (Application, preferences, HTTP clients, Retrofit services, DaoSession, API
 * clients) are shared by every consumer of one component, while each producer factory builds a
 * fresh object on each get(). A component is obtained through builder(), and FxModule must be
 * supplied before build().
 */
package com.valvalio.fxnow;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.valvalio.fxnow.adapter.simpsonsworld.CharacterLandingAdapter;
import com.valvalio.fxnow.adapter.tv.CuratedRowAdapter;
import com.valvalio.fxnow.data.CharacterDetail;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.DataGenerator;
import com.valvalio.fxnow.data.DataGenerator_MembersInjector;
import com.valvalio.fxnow.data.DataModule;
import com.valvalio.fxnow.data.DataModule_ProvideClipDataExpirationFactory;
import com.valvalio.fxnow.data.DataModule_ProvideCommentarySharedPreferencesFactory;
import com.valvalio.fxnow.data.DataModule_ProvideDaoSessionFactory;
import com.valvalio.fxnow.data.DataModule_ProvideEpisodeDataExpirationFactory;
import com.valvalio.fxnow.data.DataModule_ProvideIsUserLoggedInLocallyFactory;
import com.valvalio.fxnow.data.DataModule_ProvideMaxSeasonFactory;
import com.valvalio.fxnow.data.DataModule_ProvideOkHttpClientFactory;
import com.valvalio.fxnow.data.DataModule_ProvideSharedPreferencesFactory;
import com.valvalio.fxnow.data.DatabaseManager;
import com.valvalio.fxnow.data.DatabaseManager_MembersInjector;
import com.valvalio.fxnow.data.EpisodeRefreshService;
import com.valvalio.fxnow.data.EpisodeRefreshService_MembersInjector;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.FeedContent;
import com.valvalio.fxnow.data.PopularitySeason;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.TuneIn;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.ApiModule;
import com.valvalio.fxnow.data.api.ApiModule_ProvideApiGsonFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideChannelRetrofitFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideChannelServiceFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideClientFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideFapiServiceFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideRetrofitFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideSearchRetrofitFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideSearchServiceFactory;
import com.valvalio.fxnow.data.api.ChannelClient;
import com.valvalio.fxnow.data.api.ChannelClient_Factory;
import com.valvalio.fxnow.data.api.ChannelService;
import com.valvalio.fxnow.data.api.FapiService;
import com.valvalio.fxnow.data.api.SearchClient;
import com.valvalio.fxnow.data.api.SearchClient_Factory;
import com.valvalio.fxnow.data.api.SearchService;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient_Factory;
import com.valvalio.fxnow.data.api.producers.CharacterDetailProducer;
import com.valvalio.fxnow.data.api.producers.CharacterDetailProducer_Factory;
import com.valvalio.fxnow.data.api.producers.CharacterLandingProducer;
import com.valvalio.fxnow.data.api.producers.CharacterLandingProducer_Factory;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer_Factory;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer$VideoResponseParser_MembersInjector;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer_Factory;
import com.valvalio.fxnow.data.api.producers.FeatureProducer;
import com.valvalio.fxnow.data.api.producers.FeatureProducer_Factory;
import com.valvalio.fxnow.data.api.producers.HomeFeedProducer;
import com.valvalio.fxnow.data.api.producers.HomeFeedProducer_Factory;
import com.valvalio.fxnow.data.api.producers.HomeFeedProducer_MembersInjector;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.data.api.producers.MovieProducer_Factory;
import com.valvalio.fxnow.data.api.producers.PopularityProducer;
import com.valvalio.fxnow.data.api.producers.PopularityProducer_Factory;
import com.valvalio.fxnow.data.api.producers.RelatedProducer;
import com.valvalio.fxnow.data.api.producers.RelatedProducer_Factory;
import com.valvalio.fxnow.data.api.producers.ScheduleProducer;
import com.valvalio.fxnow.data.api.producers.ScheduleProducer_Factory;
import com.valvalio.fxnow.data.api.producers.ShowProducer;
import com.valvalio.fxnow.data.api.producers.ShowProducer_Factory;
import com.valvalio.fxnow.data.api.producers.TVDetailMovieProducer;
import com.valvalio.fxnow.data.api.producers.TVDetailMovieProducer_Factory;
import com.valvalio.fxnow.data.api.producers.TVFeatureProducer;
import com.valvalio.fxnow.data.api.producers.TVFeatureProducer_Factory;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.loaders.CastNextEpisodeLoader;
import com.valvalio.fxnow.data.loaders.CharacterDetailLoader;
import com.valvalio.fxnow.data.loaders.CharacterLandingLoader;
import com.valvalio.fxnow.data.loaders.CharacterLoader;
import com.valvalio.fxnow.data.loaders.ClipsLoader;
import com.valvalio.fxnow.data.loaders.ClipsLoader_MembersInjector;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.CollectionsLoader;
import com.valvalio.fxnow.data.loaders.CurrentScheduleLoader;
import com.valvalio.fxnow.data.loaders.EpisodesLoader;
import com.valvalio.fxnow.data.loaders.EpisodesLoader_MembersInjector;
import com.valvalio.fxnow.data.loaders.FeatureLoader;
import com.valvalio.fxnow.data.loaders.FeedContentLoader;
import com.valvalio.fxnow.data.loaders.MostPopularVideosLoader;
import com.valvalio.fxnow.data.loaders.MovieDetailLoader;
import com.valvalio.fxnow.data.loaders.MovieLoader;
import com.valvalio.fxnow.data.loaders.ObservableAsyncTaskLoader;
import com.valvalio.fxnow.data.loaders.ObservableAsyncTaskLoader_MembersInjector;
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
import com.valvalio.fxnow.data.loaders.TVDetailClipLoader_MembersInjector;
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
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.search.VideoSearchContentProvider;
import com.valvalio.fxnow.search.VideoSearchContentProvider_MembersInjector;
import com.valvalio.fxnow.service.model.CurrentScheduleContainer;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.ui.BaseCastActivity_MembersInjector;
import com.valvalio.fxnow.ui.FontManager;
import com.valvalio.fxnow.ui.UiModule;
import com.valvalio.fxnow.ui.UiModule_ProvideFontManagerFactory;
import com.valvalio.fxnow.ui.cast.FxCastControllerFragment;
import com.valvalio.fxnow.ui.cast.FxCastControllerFragment_MembersInjector;
import com.valvalio.fxnow.ui.fx.BaseFXActivity;
import com.valvalio.fxnow.ui.fx.ChannelLookupActivity;
import com.valvalio.fxnow.ui.fx.ChannelLookupActivity_MembersInjector;
import com.valvalio.fxnow.ui.fx.ChannelsActivity;
import com.valvalio.fxnow.ui.fx.ChannelsActivity_MembersInjector;
import com.valvalio.fxnow.ui.fx.LiveActivity;
import com.valvalio.fxnow.ui.fx.LiveActivity_MembersInjector;
import com.valvalio.fxnow.ui.fx.LoadingActivity;
import com.valvalio.fxnow.ui.fx.LoadingActivity_MembersInjector;
import com.valvalio.fxnow.ui.fx.MovieDetailActivity;
import com.valvalio.fxnow.ui.fx.MovieDetailActivity_MembersInjector;
import com.valvalio.fxnow.ui.fx.MoviesActivity;
import com.valvalio.fxnow.ui.fx.MoviesActivity_MembersInjector;
import com.valvalio.fxnow.ui.fx.ScheduleFragment;
import com.valvalio.fxnow.ui.fx.ScheduleFragment_MembersInjector;
import com.valvalio.fxnow.ui.fx.ShowDetailsActivity;
import com.valvalio.fxnow.ui.fx.ShowDetailsActivity_MembersInjector;
import com.valvalio.fxnow.ui.fx.SignInActivity;
import com.valvalio.fxnow.ui.fx.SignInActivity_MembersInjector;
import com.valvalio.fxnow.ui.simpsonsworld.CharacterDetailActivity;
import com.valvalio.fxnow.ui.simpsonsworld.CharacterDetailActivity_MembersInjector;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity_MembersInjector;
import com.valvalio.fxnow.ui.simpsonsworld.character.CharactersFragment;
import com.valvalio.fxnow.ui.simpsonsworld.character.CharactersFragment_MembersInjector;
import com.valvalio.fxnow.ui.simpsonsworld.home.HomeFragment;
import com.valvalio.fxnow.ui.simpsonsworld.home.HomeFragment_MembersInjector;
import com.valvalio.fxnow.ui.simpsonsworld.search.ActiveFilterView;
import com.valvalio.fxnow.ui.simpsonsworld.search.FilterView;
import com.valvalio.fxnow.ui.simpsonsworld.search.FilterView_MembersInjector;
import com.valvalio.fxnow.ui.simpsonsworld.search.NameFilterView;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchFragment;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchFragment_MembersInjector;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchHeaderView;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchHeaderView_MembersInjector;
import com.valvalio.fxnow.ui.simpsonsworld.search.SeasonFilterView;
import com.valvalio.fxnow.ui.simpsonsworld.search.SeasonFilterView_MembersInjector;
import com.valvalio.fxnow.ui.simpsonsworld.watch.BrowseFragment;
import com.valvalio.fxnow.ui.simpsonsworld.watch.BrowseFragment_MembersInjector;
import com.valvalio.fxnow.ui.tv.TVDetailEpisodeActivity;
import com.valvalio.fxnow.ui.tv.TVDetailEpisodeActivity_MembersInjector;
import com.valvalio.fxnow.ui.tv.TVDetailMovieActivity;
import com.valvalio.fxnow.ui.tv.TVDetailMovieActivity_MembersInjector;
import com.valvalio.fxnow.ui.tv.TVDetailShowActivity;
import com.valvalio.fxnow.ui.tv.TVDetailShowActivity_MembersInjector;
import com.valvalio.fxnow.ui.tv.TVLiveFragment;
import com.valvalio.fxnow.ui.tv.TVLiveFragment_MembersInjector;
import com.valvalio.fxnow.ui.tv.TVLoadingActivity;
import com.valvalio.fxnow.ui.tv.TVLoadingActivity_MembersInjector;
import com.valvalio.fxnow.ui.tv.TVMainActivity;
import com.valvalio.fxnow.ui.tv.TVMainActivity_MembersInjector;
import com.valvalio.fxnow.ui.tv.TVSearchFragment;
import com.valvalio.fxnow.ui.tv.TVSearchFragment_MembersInjector;
import com.valvalio.fxnow.ui.tv.TVSettingsFragment;
import com.valvalio.fxnow.ui.tv.TVSettingsFragment_MembersInjector;
import com.valvalio.fxnow.ui.tv.TVSimpsonsWorldFragment;
import com.valvalio.fxnow.ui.tv.TVSimpsonsWorldFragment_MembersInjector;
import com.valvalio.fxnow.util.tv.RecommendationService;
import com.valvalio.fxnow.util.tv.RecommendationService_MembersInjector;
import com.valvalio.fxnow.video.AbsPlayerActivity;
import com.valvalio.fxnow.video.AbsPlayerActivity_MembersInjector;
import com.valvalio.fxnow.video.LivePlayerActivity;
import com.valvalio.fxnow.video.LivePlayerActivity_MembersInjector;
import com.valvalio.fxnow.video.VodPlayerActivity;
import com.valvalio.fxnow.video.VodPlayerActivity_MembersInjector;
import com.valvalio.fxnow.video.auth.BaseVideoAuthorizationManager;
import com.valvalio.fxnow.video.auth.BaseVideoAuthorizationManager_MembersInjector;
import com.valvalio.fxnow.video.controls.SimpsonsVideoControlsView;
import com.valvalio.fxnow.video.controls.SimpsonsVideoControlsView_MembersInjector;
import com.valvalio.fxnow.video.loading.AbsPreviewPassActivity;
import com.valvalio.fxnow.video.loading.AbsPreviewPassActivity_MembersInjector;
import com.valvalio.fxnow.video.loading.AbsTVPreviewPassActivity;
import com.valvalio.fxnow.video.loading.AbsTVPreviewPassActivity_MembersInjector;
import com.valvalio.fxnow.video.loading.LivePreviewPassActivity;
import com.valvalio.fxnow.video.loading.TVLivePreviewPassActivity;
import com.valvalio.fxnow.video.loading.TVPreviewPassActivity;
import com.valvalio.fxnow.video.loading.VideoLoadingTask;
import com.valvalio.fxnow.video.loading.VideoLoadingTask_MembersInjector;
import com.valvalio.fxnow.video.loading.VodPreviewPassActivity;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.FXTextView_MembersInjector;
import com.valvalio.fxnow.widget.featured.FeaturedDetailContainer;
import com.valvalio.fxnow.widget.featured.FeaturedDetailContainer_MembersInjector;
import com.valvalio.fxnow.widget.simpsonsworld.CommentaryBanner;
import com.valvalio.fxnow.widget.simpsonsworld.CommentaryBanner_MembersInjector;
import com.valvalio.fxnow.widget.simpsonsworld.CommentaryModal;
import com.valvalio.fxnow.widget.simpsonsworld.CommentaryModal_MembersInjector;
import com.valvalio.fxnow.widget.simpsonsworld.ExpandedPlaylistFooter;
import com.valvalio.fxnow.widget.simpsonsworld.ExpandedPlaylistFooter_MembersInjector;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatLayout;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatLayout_MembersInjector;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatSeasonView;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatSeasonView_MembersInjector;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsCheckedTextView;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsCheckedTextView_MembersInjector;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsEditText;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsEditText_MembersInjector;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsRadioButton;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsRadioButton_MembersInjector;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsToggleButton;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsToggleButton_MembersInjector;
import com.valvalio.fxnow.widget.simpsonsworld.StandardHomeModule;
import com.valvalio.fxnow.widget.simpsonsworld.StandardHomeModule_MembersInjector;
import com.valvalio.fxnow.widget.tv.AuthPromptView;
import com.valvalio.fxnow.widget.tv.AuthPromptView_MembersInjector;
import com.valvalio.fxnow.widget.tv.TVNavTextView;
import com.valvalio.fxnow.widget.tv.TVNavTextView_MembersInjector;
import com.valvalio.fxnow.widget.tv.TVTextView;
import com.google.gson.Gson;
import com.inkapplications.preferences.BooleanPreference;
import com.inkapplications.preferences.IntPreference;
import com.inkapplications.preferences.LongPreference;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.util.List;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerFxComponent implements FxComponent {
  /**
   * Root of most scoped bindings: the font manager, both SharedPreferences, both OkHttpClients and
   * all three Retrofit instances are built from the Application this provider returns, so
   * initialize assigns it before anything else.
   */
  private Provider<Application> provideApplicationProvider;
  /**
   * Passed as the supertype injector when TVLoadingActivity's injector is built, so every
   * dependency filled here is also filled on a TVLoadingActivity.
   */
  private MembersInjector<LoadingActivity> loadingActivityMembersInjector;
  private MembersInjector<TVLoadingActivity> tVLoadingActivityMembersInjector;
  /**
   * Fills nothing of its own in this graph: it delegates to the cast-activity injector, and
   * MoviesActivity and LiveActivity then build on top of it.
   */
  private MembersInjector<BaseFXActivity> baseFXActivityMembersInjector;
  private MembersInjector<SimpsonsActivity> simpsonsActivityMembersInjector;
  private MembersInjector<ShowDetailsActivity> showDetailsActivityMembersInjector;
  private MembersInjector<MoviesActivity> moviesActivityMembersInjector;
  private MembersInjector<MovieDetailActivity> movieDetailActivityMembersInjector;
  private MembersInjector<SignInActivity> signInActivityMembersInjector;
  private MembersInjector<TVMainActivity> tVMainActivityMembersInjector;
  private MembersInjector<TVDetailEpisodeActivity> tVDetailEpisodeActivityMembersInjector;
  private MembersInjector<TVDetailMovieActivity> tVDetailMovieActivityMembersInjector;
  private MembersInjector<TVDetailShowActivity> tVDetailShowActivityMembersInjector;
  /**
   * Shared base for the VOD and live player injectors; it stacks the OkHttpClient on top of what
   * BaseCastActivity receives.
   */
  private MembersInjector<AbsPlayerActivity> absPlayerActivityMembersInjector;
  private MembersInjector<VodPlayerActivity> vodPlayerActivityMembersInjector;
  private MembersInjector<LivePlayerActivity> livePlayerActivityMembersInjector;
  /**
   * One of three Retrofit bindings held side by side, told apart only by field name. The channel
   * and search ones are built over provideOkHttpClientProvider, while the main one
   * (provideRetrofitProvider) is built over provideClientProvider and the API Gson.
   */
  private Provider<Retrofit> provideChannelRetrofitProvider;
  private Provider<ChannelService> provideChannelServiceProvider;
  private Provider<ChannelClient> channelClientProvider;
  private MembersInjector<ChannelLookupActivity> channelLookupActivityMembersInjector;
  private MembersInjector<ChannelsActivity> channelsActivityMembersInjector;
  /**
   * Base injector reused by six others: SimpsonsActivity, ShowDetailsActivity,
   * MovieDetailActivity, CharacterDetailActivity and AbsPlayerActivity wrap it directly, and
   * BaseFXActivity delegates to it. Changing what it injects therefore changes all of those
   * screens.
   */
  private MembersInjector<BaseCastActivity> baseCastActivityMembersInjector;
  private MembersInjector<AbsPreviewPassActivity> absPreviewPassActivityMembersInjector;
  private MembersInjector<VodPreviewPassActivity> vodPreviewPassActivityMembersInjector;
  private MembersInjector<LivePreviewPassActivity> livePreviewPassActivityMembersInjector;
  private MembersInjector<AbsTVPreviewPassActivity> absTVPreviewPassActivityMembersInjector;
  private MembersInjector<TVPreviewPassActivity> tVPreviewPassActivityMembersInjector;
  private MembersInjector<LiveActivity> liveActivityMembersInjector;
  private MembersInjector<TVLivePreviewPassActivity> tVLivePreviewPassActivityMembersInjector;
  private MembersInjector<CharacterDetailActivity> characterDetailActivityMembersInjector;
  private MembersInjector<HomeFragment> homeFragmentMembersInjector;
  private MembersInjector<BrowseFragment> browseFragmentMembersInjector;
  private MembersInjector<CharactersFragment> charactersFragmentMembersInjector;
  private MembersInjector<SearchFragment> searchFragmentMembersInjector;
  private MembersInjector<ScheduleFragment> scheduleFragmentMembersInjector;
  private MembersInjector<FxCastControllerFragment> fxCastControllerFragmentMembersInjector;
  private MembersInjector<TVSettingsFragment> tVSettingsFragmentMembersInjector;
  private MembersInjector<TVSearchFragment> tVSearchFragmentMembersInjector;
  private MembersInjector<TVSimpsonsWorldFragment> tVSimpsonsWorldFragmentMembersInjector;
  private MembersInjector<TVLiveFragment> tVLiveFragmentMembersInjector;
  private MembersInjector<SimpsonsRadioButton> simpsonsRadioButtonMembersInjector;
  private MembersInjector<SimpsonsCheckedTextView> simpsonsCheckedTextViewMembersInjector;
  private MembersInjector<SimpsonsToggleButton> simpsonsToggleButtonMembersInjector;
  private MembersInjector<SimpsonsEditText> simpsonsEditTextMembersInjector;
  private MembersInjector<HeartbeatLayout> heartbeatLayoutMembersInjector;
  private MembersInjector<HeartbeatSeasonView> heartbeatSeasonViewMembersInjector;
  private MembersInjector<FilterView> filterViewMembersInjector;
  private MembersInjector<ActiveFilterView> activeFilterViewMembersInjector;
  private MembersInjector<NameFilterView> nameFilterViewMembersInjector;
  private MembersInjector<SeasonFilterView> seasonFilterViewMembersInjector;
  private MembersInjector<SearchHeaderView> searchHeaderViewMembersInjector;
  private MembersInjector<StandardHomeModule> standardHomeModuleMembersInjector;
  private MembersInjector<ExpandedPlaylistFooter> expandedPlaylistFooterMembersInjector;
  private MembersInjector<TVTextView> tVTextViewMembersInjector;
  private MembersInjector<TVNavTextView> tVNavTextViewMembersInjector;
  private MembersInjector<AuthPromptView> authPromptViewMembersInjector;
  private MembersInjector<CommentaryBanner> commentaryBannerMembersInjector;
  private MembersInjector<CommentaryModal> commentaryModalMembersInjector;
  private MembersInjector<FeaturedDetailContainer> featuredDetailContainerMembersInjector;
  private MembersInjector<FXTextView> fXTextViewMembersInjector;
  private MembersInjector<SimpsonsVideoControlsView> simpsonsVideoControlsViewMembersInjector;
  private Provider<FontManager> provideFontManagerProvider;
  /**
   * There are two distinct OkHttpClient bindings. This one comes from ApiModule and feeds only the
   * main Retrofit and getClient. provideOkHttpClientProvider comes from DataModule and feeds the
   * search and channel Retrofits and most injected screens. Which client a consumer gets is
   * decided only by which of the two fields is passed in its create call.
   */
  private Provider<OkHttpClient> provideClientProvider;
  private Provider<Retrofit> provideRetrofitProvider;
  private Provider<FapiService> provideFapiServiceProvider;
  private Provider<Gson> provideApiGsonProvider;
  private Provider<Retrofit> provideSearchRetrofitProvider;
  private Provider<SearchService> provideSearchServiceProvider;
  /**
   * A single scoped DaoSession shared by every producer, every ObservableAsyncTaskLoader injector
   * and several views and services, so all of them work against one session object.
   */
  private Provider<DaoSession> provideDaoSessionProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  /**
   * Main preferences, kept separate from provideCommentarySharedPreferencesProvider. The logged-in
   * flag, the max-season value and both expiration values are all views over this one store.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<com.inkapplications.preferences.BooleanPreference> provideIsUserLoggedInLocallyProvider;
  private Provider<SharedPreferences> provideCommentarySharedPreferencesProvider;
  /**
   * Int preference built over the main SharedPreferences. It reaches EpisodeProducer,
   * SimpsonsActivity, TVSimpsonsWorldFragment, SeasonFilterView, EpisodesLoader, ClipsLoader,
   * TVDetailClipLoader, VideoResponseParser and EpisodeRefreshService, so all of them read the
   * same stored value.
   */
  private Provider<IntPreference> provideMaxSeasonProvider;
  private Provider<LongPreference> provideEpisodeDataExpirationProvider;
  private Provider<LongPreference> provideClipDataExpirationProvider;
  private MembersInjector<DatabaseManager> databaseManagerMembersInjector;
  /**
   * The numbered ObservableAsyncTaskLoader injectors exist one per result type, because an
   * injector is typed by its generic argument. Each one fills only the DaoSession. Concrete
   * loaders with the same result type share one injector. For example, MovieLoader, TVMovieLoader,
   * MostPopularVideosLoader and four more loaders all reuse injector 1 for List<Video>.
   */
  private MembersInjector<ObservableAsyncTaskLoader<List<EpisodesLoader.Season>>> observableAsyncTaskLoaderMembersInjector;
  private MembersInjector<EpisodesLoader> episodesLoaderMembersInjector;
  /**
   * Shared by seven loaders whose result is List<Video>: Movie, TVMovie, MostPopularVideos,
   * RelatedClips, Recommended, Videos and MovieDetail.
   */
  private MembersInjector<ObservableAsyncTaskLoader<List<Video>>> observableAsyncTaskLoaderMembersInjector1;
  private MembersInjector<MovieLoader> movieLoaderMembersInjector;
  private MembersInjector<TVMovieLoader> tVMovieLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<List<Feature>>> observableAsyncTaskLoaderMembersInjector2;
  private MembersInjector<FeatureLoader> featureLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<SparseArray<CuratedRowAdapter.CuratedRow>>> observableAsyncTaskLoaderMembersInjector3;
  private MembersInjector<TVFeatureLoader> tVFeatureLoaderMembersInjector;
  private MembersInjector<TVSimpsonsWorldLoader> tVSimpsonsWorldLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<List<Show>>> observableAsyncTaskLoaderMembersInjector4;
  private MembersInjector<ShowsLoader> showsLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<Show>> observableAsyncTaskLoaderMembersInjector5;
  private MembersInjector<ShowLoader> showLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<List<ClipsLoader.Season>>> observableAsyncTaskLoaderMembersInjector6;
  private MembersInjector<ClipsLoader> clipsLoaderMembersInjector;
  /**
   * Result type CuratedRows. Six TV detail loaders build on this injector: five delegate to it
   * unchanged, and TVDetailClipLoader adds the max-season preference on top.
   */
  private MembersInjector<ObservableAsyncTaskLoader<CuratedRows>> observableAsyncTaskLoaderMembersInjector7;
  private MembersInjector<TVDetailClipLoader> tVDetailClipLoaderMembersInjector;
  private MembersInjector<TVDetailCollectionLoader> tVDetailCollectionLoaderMembersInjector;
  private MembersInjector<TVDetailEpisodeLoader> tVDetailEpisodeLoaderMembersInjector;
  private MembersInjector<TVDetailMovieLoader> tVDetailMovieLoaderMembersInjector;
  private MembersInjector<TVDetailShowLoader> tVDetailShowLoaderMembersInjector;
  private MembersInjector<TVDetailSeasonLoader> tVDetailSeasonLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<List<Collection>>> observableAsyncTaskLoaderMembersInjector8;
  private MembersInjector<PlaylistsLoader> playlistsLoaderMembersInjector;
  private MembersInjector<RaritiesLoader> raritiesLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<List<TuneIn>>> observableAsyncTaskLoaderMembersInjector9;
  private MembersInjector<TuneInLoader> tuneInLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<EpisodesLoader.Season>> observableAsyncTaskLoaderMembersInjector10;
  private MembersInjector<SeasonEpisodesLoader> seasonEpisodesLoaderMembersInjector;
  private MembersInjector<SeasonCommentaryEpisodesLoader> seasonCommentaryEpisodesLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<ClipsLoader.Season>> observableAsyncTaskLoaderMembersInjector11;
  private MembersInjector<SeasonClipsLoader> seasonClipsLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<Collection>> observableAsyncTaskLoaderMembersInjector12;
  private MembersInjector<CollectionLoader> collectionLoaderMembersInjector;
  private MembersInjector<MostPopularVideosLoader> mostPopularVideosLoaderMembersInjector;
  /**
   * Result type Video. RandomLoader, RandomClipLoader, VideoLoader, SingleEpisodeLoader and
   * CastNextEpisodeLoader all delegate to it, so each of them receives only the DaoSession.
   */
  private MembersInjector<ObservableAsyncTaskLoader<Video>> observableAsyncTaskLoaderMembersInjector13;
  private MembersInjector<RandomLoader> randomLoaderMembersInjector;
  private MembersInjector<RandomClipLoader> randomClipLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<List<FeedContent>>> observableAsyncTaskLoaderMembersInjector14;
  private MembersInjector<FeedContentLoader> feedContentLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<List<PopularitySeason>>> observableAsyncTaskLoaderMembersInjector15;
  private MembersInjector<PopularityLoader> popularityLoaderMembersInjector;
  private MembersInjector<VideoLoader> videoLoaderMembersInjector;
  private MembersInjector<RelatedClipsLoader> relatedClipsLoaderMembersInjector;
  private MembersInjector<RecommendedLoader> recommendedLoaderMembersInjector;
  private MembersInjector<VideosLoader> videosLoaderMembersInjector;
  private MembersInjector<CollectionsLoader> collectionsLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<List<Schedule>>> observableAsyncTaskLoaderMembersInjector16;
  private MembersInjector<ScheduleLoader> scheduleLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<List<CurrentScheduleContainer>>> observableAsyncTaskLoaderMembersInjector17;
  private MembersInjector<CurrentScheduleLoader> currentScheduleLoaderMembersInjector;
  private MembersInjector<SingleEpisodeLoader> singleEpisodeLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<List<ShowEpisodesLoader.Season>>> observableAsyncTaskLoaderMembersInjector18;
  private MembersInjector<ShowEpisodesLoader> showEpisodesLoaderMembersInjector;
  private MembersInjector<CastNextEpisodeLoader> castNextEpisodeLoaderMembersInjector;
  private MembersInjector<MovieDetailLoader> movieDetailLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<CharacterLandingAdapter.CharacterLandingData>> observableAsyncTaskLoaderMembersInjector19;
  private MembersInjector<CharacterLandingLoader> characterLandingLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<com.valvalio.fxnow.data.Character>> observableAsyncTaskLoaderMembersInjector20;
  private MembersInjector<CharacterLoader> characterLoaderMembersInjector;
  private MembersInjector<ObservableAsyncTaskLoader<CharacterDetail>> observableAsyncTaskLoaderMembersInjector21;
  private MembersInjector<CharacterDetailLoader> characterDetailLoaderMembersInjector;
  /**
   * Built with no supertype injector, so injecting a VideoResponseParser sets only the max-season
   * preference.
   */
  private MembersInjector<EpisodeProducer.VideoResponseParser> videoResponseParserMembersInjector;
  private MembersInjector<EpisodeRefreshService> episodeRefreshServiceMembersInjector;
  /**
   * Producer providers are not wrapped in ScopedProvider, so each get() builds a new producer over
   * the shared DaoSession and SimpsonsFapiClient instead of reusing an earlier one.
   */
  private Provider<ShowProducer> showProducerProvider;
  private Provider<EpisodeProducer> episodeProducerProvider;
  /**
   * The only producer here whose members injector does real work: it hands each new
   * HomeFeedProducer a provider of EpisodeProducer after construction. Every other producer is
   * built with a noOp injector.
   */
  private MembersInjector<HomeFeedProducer> homeFeedProducerMembersInjector;
  private Provider<HomeFeedProducer> homeFeedProducerProvider;
  private Provider<MovieProducer> movieProducerProvider;
  private Provider<RelatedProducer> relatedProducerProvider;
  private Provider<CharacterLandingProducer> characterLandingProducerProvider;
  private Provider<CollectionsProducer> collectionsProducerProvider;
  private MembersInjector<BaseVideoAuthorizationManager> baseVideoAuthorizationManagerMembersInjector;
  private MembersInjector<RecommendationService> recommendationServiceMembersInjector;
  /**
   * Scoped search client shared by SimpsonsActivity, SearchFragment, TVSearchFragment,
   * SearchHeaderView, ExpandedPlaylistFooter and VideoSearchContentProvider.
   */
  private Provider<SearchClient> searchClientProvider;
  private MembersInjector<VideoSearchContentProvider> videoSearchContentProviderMembersInjector;
  private Provider<com.valvalio.fxnow.data.api.producers.ScheduleProducer> scheduleProducerProvider;
  private Provider<TVFeatureProducer> tVFeatureProducerProvider;
  private Provider<PopularityProducer> popularityProducerProvider;
  private Provider<FeatureProducer> featureProducerProvider;
  /**
   * Scoped wrapper over FapiService. Every producer factory and the recommendation service take
   * this same instance, so it is the single path from the producers to the main Retrofit API.
   */
  private Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;
  private Provider<CharacterDetailProducer> characterDetailProducerProvider;
  private MembersInjector<VideoLoadingTask> videoLoadingTaskMembersInjector;
  private Provider<TVDetailMovieProducer> tVDetailMovieProducerProvider;
  /**
   * Built with no supertype injector; it sets the FAPI client and the DaoSession on a
   * DataGenerator.
   */
  private MembersInjector<DataGenerator> dataGeneratorMembersInjector;

  /**
   * Private so that instances come only from Builder.build, which has already defaulted every
   * module except FxModule. The three passes must run in this order because later passes read
   * fields set by earlier ones. initialize1 wraps provideDaoSessionProvider and
   * provideMaxSeasonProvider from the first pass, and initialize2 reuses injectors 1 and 8 from
   * the second pass. Swapping the calls would pass null providers into those create calls.
   */
  private DaggerFxComponent(Builder builder) {  
    // Only checked when the JVM runs with assertions enabled. Otherwise a null builder shows up as
    // a NullPointerException at the first read of builder.fxModule in initialize.
    assert builder != null;
    initialize(builder);
    initialize1(builder);
    initialize2(builder);
  }

  /**
   * Entry point for callers. They must call fxModule(...) on the returned Builder before build(),
   * or build throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * First pass. Each create call captures the current value of the provider fields handed to it,
   * so a field must be assigned above every line that passes it. This pass covers the scoped
   * infrastructure, the producers and the activity and fragment injectors.
   */
  private void initialize(final Builder builder) {  
    // ScopedProvider keeps the first value its factory returns, so every consumer of Application
    // in this component gets the same instance.
    this.provideApplicationProvider = ScopedProvider.create(FxModule_ProvideApplicationFactory.create(builder.fxModule));

    // Scoped FontManager. The six Simpsons-styled widgets, FilterView, FeaturedDetailContainer,
    // FXTextView, TVNavTextView and MovieDetailActivity all share one instance.
    this.provideFontManagerProvider = ScopedProvider.create(UiModule_ProvideFontManagerFactory.create(builder.uiModule, provideApplicationProvider));

    // A second, separate SharedPreferences binding. It goes to LoadingActivity, SimpsonsActivity,
    // BrowseFragment, CommentaryBanner, CommentaryModal and SimpsonsVideoControlsView, not to the
    // preference wrappers, which all use the main store.
    this.provideCommentarySharedPreferencesProvider = ScopedProvider.create(DataModule_ProvideCommentarySharedPreferencesFactory.create(builder.dataModule, provideApplicationProvider));

    // Must be assigned before the logged-in flag, the max season and the two expiration
    // preferences, because each of those wraps this provider.
    this.provideSharedPreferencesProvider = ScopedProvider.create(DataModule_ProvideSharedPreferencesFactory.create(builder.dataModule, provideApplicationProvider));

    // Boolean preference over the main store, shared by LoadingActivity, SignInActivity and
    // AbsPreviewPassActivity. Because it is scoped, all three get the same object.
    this.provideIsUserLoggedInLocallyProvider = ScopedProvider.create(DataModule_ProvideIsUserLoggedInLocallyFactory.create(builder.dataModule, provideSharedPreferencesProvider));

    // Depends only on DataModule, not on the Application, so it could sit anywhere above its first
    // consumer on the episode producer line. It is scoped, so the graph holds one session.
    this.provideDaoSessionProvider = ScopedProvider.create(DataModule_ProvideDaoSessionFactory.create(builder.dataModule));

    // ApiModule's client takes the Application. Only the main Retrofit below and getClient use it.
    this.provideClientProvider = ScopedProvider.create(ApiModule_ProvideClientFactory.create(builder.apiModule, provideApplicationProvider));

    // Standalone Gson binding with no inputs. In this graph, only the main Retrofit and getApiGson
    // consume it.
    this.provideApiGsonProvider = ScopedProvider.create(ApiModule_ProvideApiGsonFactory.create(builder.apiModule));

    // Combines the Application, the ApiModule client and the API Gson, so all three fields must
    // already be set at this point.
    this.provideRetrofitProvider = ScopedProvider.create(ApiModule_ProvideRetrofitFactory.create(builder.apiModule, provideApplicationProvider, provideClientProvider, provideApiGsonProvider));

    // The FapiService is derived from the main Retrofit and is therefore tied to
    // provideClientProvider, not to the DataModule client.
    this.provideFapiServiceProvider = ScopedProvider.create(ApiModule_ProvideFapiServiceFactory.create(builder.apiModule, provideRetrofitProvider));

    // Every producer factory below takes this provider, so it must come before the first producer
    // line.
    this.simpsonsFapiClientProvider = ScopedProvider.create(SimpsonsFapiClient_Factory.create(provideFapiServiceProvider));

    // Built over the main preferences from the line above the logged-in flag. It has to be set
    // here because EpisodeProducer, on the next assignment, reads it.
    this.provideMaxSeasonProvider = ScopedProvider.create(DataModule_ProvideMaxSeasonFactory.create(builder.dataModule, provideSharedPreferencesProvider));

    // Not scoped: each get() builds a new EpisodeProducer from the DaoSession, FAPI client and
    // max-season preference. The noOp injector means nothing is set after construction. This
    // provider is handed to more consumers than any other producer.
    this.episodeProducerProvider = EpisodeProducer_Factory.create(MembersInjectors.<EpisodeProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider, provideMaxSeasonProvider);

    // The BaseFapiProducer noOp base means inherited fields get nothing. The only injected member
    // is the EpisodeProducer provider, so this injector must be built after
    // episodeProducerProvider.
    this.homeFeedProducerMembersInjector = HomeFeedProducer_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.data.api.producers.BaseFapiProducer>noOp(), episodeProducerProvider);
    // This factory receives the injector from the line above and applies it to each
    // HomeFeedProducer it builds. For that reason the injector has to be created first.
    this.homeFeedProducerProvider = HomeFeedProducer_Factory.create(homeFeedProducerMembersInjector, provideDaoSessionProvider, simpsonsFapiClientProvider);

    // Same shape as the other producers: an unscoped factory over the shared DaoSession and FAPI
    // client, with nothing injected after construction.
    this.popularityProducerProvider = PopularityProducer_Factory.create(MembersInjectors.<PopularityProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    this.featureProducerProvider = FeatureProducer_Factory.create(MembersInjectors.<FeatureProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    this.showProducerProvider = ShowProducer_Factory.create(MembersInjectors.<ShowProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    // DataModule's OkHttpClient, a separate binding from ApiModule's. It must come before
    // LoadingActivity and the search and channel Retrofits, which all take it.
    this.provideOkHttpClientProvider = ScopedProvider.create(DataModule_ProvideOkHttpClientFactory.create(builder.dataModule, provideApplicationProvider));

    // LoadingActivity receives ten dependencies: both preference stores' values it needs, the
    // logged-in flag, six producers or clients, the DaoSession and the DataModule OkHttpClient.
    // Its AppCompatActivity base gets nothing.
    this.loadingActivityMembersInjector = LoadingActivity_MembersInjector.create(MembersInjectors.<android.support.v7.app.AppCompatActivity>noOp(), provideCommentarySharedPreferencesProvider, provideIsUserLoggedInLocallyProvider, homeFeedProducerProvider, popularityProducerProvider, featureProducerProvider, simpsonsFapiClientProvider, showProducerProvider, episodeProducerProvider, provideDaoSessionProvider, provideOkHttpClientProvider);

    // TV-only producer. TVLoadingActivity and TVMainActivity are its only consumers here.
    this.tVFeatureProducerProvider = TVFeatureProducer_Factory.create(MembersInjectors.<TVFeatureProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    this.collectionsProducerProvider = CollectionsProducer_Factory.create(MembersInjectors.<CollectionsProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    this.movieProducerProvider = MovieProducer_Factory.create(MembersInjectors.<MovieProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    // The schedule producer is used by TVLoadingActivity, LiveActivity, ScheduleFragment and
    // TVLiveFragment, and each of them gets its own instance.
    this.scheduleProducerProvider = ScheduleProducer_Factory.create(MembersInjectors.<com.valvalio.fxnow.data.api.producers.ScheduleProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    // Using the LoadingActivity injector as base means a TVLoadingActivity gets all ten
    // LoadingActivity dependencies plus four TV producers, fourteen in all.
    this.tVLoadingActivityMembersInjector = TVLoadingActivity_MembersInjector.create(loadingActivityMembersInjector, tVFeatureProducerProvider, collectionsProducerProvider, movieProducerProvider, scheduleProducerProvider);

    // The BaseActivity base gets nothing, so BaseCastActivity contributes only an EpisodeProducer
    // to each of the six injectors built on it.
    this.baseCastActivityMembersInjector = BaseCastActivity_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.BaseActivity>noOp(), episodeProducerProvider);

    // The search Retrofit is built over the DataModule OkHttpClient, unlike the main Retrofit, so
    // changes to ApiModule's client do not reach search calls.
    this.provideSearchRetrofitProvider = ScopedProvider.create(ApiModule_ProvideSearchRetrofitFactory.create(builder.apiModule, provideApplicationProvider, provideOkHttpClientProvider));

    // The chain runs Retrofit, then service, then client. Each link is scoped, and each must be
    // assigned before the next line reads it.
    this.provideSearchServiceProvider = ScopedProvider.create(ApiModule_ProvideSearchServiceFactory.create(builder.apiModule, provideSearchRetrofitProvider));

    this.searchClientProvider = ScopedProvider.create(SearchClient_Factory.create(provideSearchServiceProvider));

    // Needs collectionsProducerProvider and searchClientProvider, both assigned above. It stacks
    // max season, commentary preferences and three providers on top of the BaseCastActivity
    // episode producer.
    this.simpsonsActivityMembersInjector = SimpsonsActivity_MembersInjector.create(baseCastActivityMembersInjector, provideMaxSeasonProvider, provideCommentarySharedPreferencesProvider, episodeProducerProvider, collectionsProducerProvider, searchClientProvider);

    // ShowDetailsActivity receives the episode producer twice, once through the BaseCastActivity
    // base and once through its own field, and each get() returns a separate instance.
    this.showDetailsActivityMembersInjector = ShowDetailsActivity_MembersInjector.create(baseCastActivityMembersInjector, episodeProducerProvider, showProducerProvider);

    // delegatingTo reuses the cast-activity injector for BaseFXActivity. A BaseFXActivity
    // therefore receives exactly the BaseCastActivity dependencies and nothing else.
    this.baseFXActivityMembersInjector = MembersInjectors.delegatingTo(baseCastActivityMembersInjector);

    // MoviesActivity goes through BaseFXActivity, so it gets the episode producer from the cast
    // base plus its own movie producer.
    this.moviesActivityMembersInjector = MoviesActivity_MembersInjector.create(baseFXActivityMembersInjector, movieProducerProvider);

    // Unlike MoviesActivity, this one builds on BaseCastActivity directly. It adds the font
    // manager, the movie producer and a second episode producer.
    this.movieDetailActivityMembersInjector = MovieDetailActivity_MembersInjector.create(baseCastActivityMembersInjector, episodeProducerProvider, provideFontManagerProvider, movieProducerProvider);

    // SignInActivity sits outside the cast hierarchy. It gets only the DataModule client and the
    // logged-in flag.
    this.signInActivityMembersInjector = SignInActivity_MembersInjector.create(MembersInjectors.<android.support.v7.app.AppCompatActivity>noOp(), provideOkHttpClientProvider, provideIsUserLoggedInLocallyProvider);

    // This gets three of the four producers that TVLoadingActivity adds, but not the schedule
    // producer, and none of the LoadingActivity chain, since its base injector is a noOp.
    this.tVMainActivityMembersInjector = TVMainActivity_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.tv.BaseTVContentActivity>noOp(), tVFeatureProducerProvider, collectionsProducerProvider, movieProducerProvider);

    // The generic BaseDetailActivity base is a noOp, so the three TV detail activities share no
    // injected base fields. Each one lists its own producers.
    this.tVDetailEpisodeActivityMembersInjector = TVDetailEpisodeActivity_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.tv.BaseDetailActivity<com.valvalio.fxnow.adapter.tv.DetailEpisodeAdapter>>noOp(), episodeProducerProvider);

    // Assigned just before its only consumer, the TV movie detail injector on the next assignment.
    this.tVDetailMovieProducerProvider = TVDetailMovieProducer_Factory.create(MembersInjectors.<TVDetailMovieProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    this.tVDetailMovieActivityMembersInjector = TVDetailMovieActivity_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.tv.BaseDetailActivity<com.valvalio.fxnow.adapter.tv.DetailMovieAdapter>>noOp(), tVDetailMovieProducerProvider, episodeProducerProvider);

    this.tVDetailShowActivityMembersInjector = TVDetailShowActivity_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.tv.BaseDetailActivity<com.valvalio.fxnow.adapter.tv.DetailShowAdapter>>noOp(), episodeProducerProvider);

    // Adds the DataModule OkHttpClient on top of the cast base. The VOD and live player injectors
    // below both wrap this one.
    this.absPlayerActivityMembersInjector = AbsPlayerActivity_MembersInjector.create(baseCastActivityMembersInjector, provideOkHttpClientProvider);

    this.relatedProducerProvider = RelatedProducer_Factory.create(MembersInjectors.<RelatedProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    // Worked chain for a VodPlayerActivity: BaseCastActivity sets the episode producer,
    // AbsPlayerActivity sets the client, and this level sets the related producer and the client
    // again. Both client fields get the same scoped instance.
    this.vodPlayerActivityMembersInjector = VodPlayerActivity_MembersInjector.create(absPlayerActivityMembersInjector, relatedProducerProvider, provideOkHttpClientProvider);

    // The live player adds only the DataModule client at its own level, on top of the
    // AbsPlayerActivity chain.
    this.livePlayerActivityMembersInjector = LivePlayerActivity_MembersInjector.create(absPlayerActivityMembersInjector, provideOkHttpClientProvider);

    // The channel Retrofit, like the search Retrofit, is built over the DataModule client.
    this.provideChannelRetrofitProvider = ScopedProvider.create(ApiModule_ProvideChannelRetrofitFactory.create(builder.apiModule, provideApplicationProvider, provideOkHttpClientProvider));

    this.provideChannelServiceProvider = ScopedProvider.create(ApiModule_ProvideChannelServiceFactory.create(builder.apiModule, provideChannelRetrofitProvider));

    // Scoped, so the two channel screens below share one ChannelClient.
    this.channelClientProvider = ScopedProvider.create(ChannelClient_Factory.create(provideChannelServiceProvider));

    this.channelLookupActivityMembersInjector = ChannelLookupActivity_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.BaseActivity>noOp(), channelClientProvider);

    this.channelsActivityMembersInjector = ChannelsActivity_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.BaseActivity>noOp(), channelClientProvider);

    // The shared base for the two phone preview-pass activities. It holds only the logged-in flag.
    this.absPreviewPassActivityMembersInjector = AbsPreviewPassActivity_MembersInjector.create(MembersInjectors.<android.support.v7.app.AppCompatActivity>noOp(), provideIsUserLoggedInLocallyProvider);

    // VodPreviewPassActivity and LivePreviewPassActivity both delegate here, so each of them
    // receives just that flag.
    this.vodPreviewPassActivityMembersInjector = MembersInjectors.delegatingTo(absPreviewPassActivityMembersInjector);

    this.livePreviewPassActivityMembersInjector = MembersInjectors.delegatingTo(absPreviewPassActivityMembersInjector);

    // The TV preview-pass base takes the DataModule client, not the logged-in flag. The TV preview
    // and TV live preview activities delegate to it.
    this.absTVPreviewPassActivityMembersInjector = AbsTVPreviewPassActivity_MembersInjector.create(MembersInjectors.<android.support.v7.app.AppCompatActivity>noOp(), provideOkHttpClientProvider);

    this.tVPreviewPassActivityMembersInjector = MembersInjectors.delegatingTo(absTVPreviewPassActivityMembersInjector);

    // Because it builds on baseFXActivityMembersInjector, this must come after that field's
    // assignment. A LiveActivity gets the episode producer plus the schedule producer.
    this.liveActivityMembersInjector = LiveActivity_MembersInjector.create(baseFXActivityMembersInjector, scheduleProducerProvider);

    this.tVLivePreviewPassActivityMembersInjector = MembersInjectors.delegatingTo(absTVPreviewPassActivityMembersInjector);

    // Assigned just before the character detail activity injector that uses it.
    this.characterDetailProducerProvider = CharacterDetailProducer_Factory.create(MembersInjectors.<CharacterDetailProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    this.characterDetailActivityMembersInjector = CharacterDetailActivity_MembersInjector.create(baseCastActivityMembersInjector, characterDetailProducerProvider);

    // The BaseSimpsonsFragment base is a noOp for every Simpsons fragment, so each fragment's
    // injector names all of its dependencies itself.
    this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment>noOp(), popularityProducerProvider, provideOkHttpClientProvider, homeFeedProducerProvider);

    this.browseFragmentMembersInjector = BrowseFragment_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment>noOp(), episodeProducerProvider, collectionsProducerProvider, provideCommentarySharedPreferencesProvider);

    // Its only consumer is CharactersFragment, on the next assignment.
    this.characterLandingProducerProvider = CharacterLandingProducer_Factory.create(MembersInjectors.<CharacterLandingProducer>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    this.charactersFragmentMembersInjector = CharactersFragment_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment>noOp(), characterLandingProducerProvider);

    this.searchFragmentMembersInjector = SearchFragment_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment>noOp(), searchClientProvider, collectionsProducerProvider);

    // ScheduleFragment and FxCastControllerFragment sit directly on the support Fragment base,
    // which receives nothing.
    this.scheduleFragmentMembersInjector = ScheduleFragment_MembersInjector.create(MembersInjectors.<android.support.v4.app.Fragment>noOp(), scheduleProducerProvider);

    this.fxCastControllerFragmentMembersInjector = FxCastControllerFragment_MembersInjector.create(MembersInjectors.<android.support.v4.app.Fragment>noOp(), episodeProducerProvider);

    // TVSettingsFragment, TVSimpsonsWorldFragment and TVLiveFragment share the BaseContentFragment
    // base, which is a noOp here.
    this.tVSettingsFragmentMembersInjector = TVSettingsFragment_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.tv.BaseContentFragment>noOp(), provideOkHttpClientProvider);

    // The leanback SearchFragment base gets nothing. TVSearchFragment receives the search client,
    // the DaoSession and two producers directly.
    this.tVSearchFragmentMembersInjector = TVSearchFragment_MembersInjector.create(MembersInjectors.<androidx.leanback.app.SearchFragment>noOp(), searchClientProvider, provideDaoSessionProvider, episodeProducerProvider, collectionsProducerProvider);
  }

  /**
   * Second pass. It covers the remaining fragments, the custom views, the two expiration
   * preferences and the first group of loader injectors. It reads the FontManager, preference,
   * client and DaoSession providers set in initialize.
   */
  private void initialize1(final Builder builder) {  

    // TVSimpsonsWorldFragment reads the same max-season preference as the phone SimpsonsActivity,
    // so both see the same stored value.
    this.tVSimpsonsWorldFragmentMembersInjector = TVSimpsonsWorldFragment_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.tv.BaseContentFragment>noOp(), provideMaxSeasonProvider, episodeProducerProvider, collectionsProducerProvider);

    this.tVLiveFragmentMembersInjector = TVLiveFragment_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.ui.tv.BaseContentFragment>noOp(), scheduleProducerProvider);

    // Each Simpsons widget injector wraps a noOp for its Android widget base and adds only the
    // scoped FontManager. The same pattern repeats through HeartbeatSeasonView.
    this.simpsonsRadioButtonMembersInjector = SimpsonsRadioButton_MembersInjector.create(MembersInjectors.<android.widget.RadioButton>noOp(), provideFontManagerProvider);

    this.simpsonsCheckedTextViewMembersInjector = SimpsonsCheckedTextView_MembersInjector.create(MembersInjectors.<android.widget.CheckedTextView>noOp(), provideFontManagerProvider);

    this.simpsonsToggleButtonMembersInjector = SimpsonsToggleButton_MembersInjector.create(MembersInjectors.<android.widget.ToggleButton>noOp(), provideFontManagerProvider);

    this.simpsonsEditTextMembersInjector = SimpsonsEditText_MembersInjector.create(MembersInjectors.<android.widget.EditText>noOp(), provideFontManagerProvider);

    this.heartbeatLayoutMembersInjector = HeartbeatLayout_MembersInjector.create(MembersInjectors.<android.widget.LinearLayout>noOp(), provideFontManagerProvider);

    this.heartbeatSeasonViewMembersInjector = HeartbeatSeasonView_MembersInjector.create(MembersInjectors.<android.widget.FrameLayout>noOp(), provideFontManagerProvider);

    // FilterView's injector becomes the base for the three filter subclasses, so all of them
    // receive its FontManager.
    this.filterViewMembersInjector = FilterView_MembersInjector.create(MembersInjectors.<android.widget.GridLayout>noOp(), provideFontManagerProvider);

    // ActiveFilterView and NameFilterView add nothing of their own, so they delegate straight to
    // the FilterView injector.
    this.activeFilterViewMembersInjector = MembersInjectors.delegatingTo(filterViewMembersInjector);

    this.nameFilterViewMembersInjector = MembersInjectors.delegatingTo(filterViewMembersInjector);

    // SeasonFilterView is the one filter subclass with its own dependency: it gets the FontManager
    // from its base plus the max-season preference.
    this.seasonFilterViewMembersInjector = SeasonFilterView_MembersInjector.create(filterViewMembersInjector, provideMaxSeasonProvider);

    // SearchHeaderView and ExpandedPlaylistFooter both get the one scoped SearchClient.
    this.searchHeaderViewMembersInjector = SearchHeaderView_MembersInjector.create(MembersInjectors.<android.widget.LinearLayout>noOp(), searchClientProvider);

    // StandardHomeModule receives the DaoSession directly rather than going through a loader.
    this.standardHomeModuleMembersInjector = StandardHomeModule_MembersInjector.create(MembersInjectors.<android.widget.FrameLayout>noOp(), provideDaoSessionProvider);

    this.expandedPlaylistFooterMembersInjector = ExpandedPlaylistFooter_MembersInjector.create(MembersInjectors.<android.widget.LinearLayout>noOp(), searchClientProvider);

    // FXTextView's injector becomes the base for the TV text views.
    this.fXTextViewMembersInjector = FXTextView_MembersInjector.create(MembersInjectors.<android.widget.TextView>noOp(), provideFontManagerProvider);

    // TVTextView delegates unchanged. It has no inject method on this component, and its injector
    // is only used as the base for TVNavTextView.
    this.tVTextViewMembersInjector = MembersInjectors.delegatingTo(fXTextViewMembersInjector);

    // Worked chain: injecting a TVNavTextView fills the FXTextView field and then its own
    // FontManager field, both from the same scoped instance.
    this.tVNavTextViewMembersInjector = TVNavTextView_MembersInjector.create(tVTextViewMembersInjector, provideFontManagerProvider);

    // AuthPromptView receives the DataModule client, not the ApiModule client.
    this.authPromptViewMembersInjector = AuthPromptView_MembersInjector.create(MembersInjectors.<android.widget.FrameLayout>noOp(), provideOkHttpClientProvider);

    // CommentaryBanner and CommentaryModal both receive the commentary preference store, not the
    // main one.
    this.commentaryBannerMembersInjector = CommentaryBanner_MembersInjector.create(MembersInjectors.<android.widget.LinearLayout>noOp(), provideCommentarySharedPreferencesProvider);

    this.commentaryModalMembersInjector = CommentaryModal_MembersInjector.create(MembersInjectors.<android.widget.RelativeLayout>noOp(), provideCommentarySharedPreferencesProvider);

    this.featuredDetailContainerMembersInjector = FeaturedDetailContainer_MembersInjector.create(MembersInjectors.<android.widget.FrameLayout>noOp(), provideFontManagerProvider);

    // The BaseVideoControlsView base is a noOp, so the controls view gets only the commentary
    // preferences.
    this.simpsonsVideoControlsViewMembersInjector = SimpsonsVideoControlsView_MembersInjector.create(MembersInjectors.<com.valvalio.fxnow.video.controls.BaseVideoControlsView>noOp(), provideCommentarySharedPreferencesProvider);

    // Both expiration preferences wrap the main store. In this class they are reached only through
    // getEpisodeDataExpiration and getClipDataExpiration.
    this.provideEpisodeDataExpirationProvider = ScopedProvider.create(DataModule_ProvideEpisodeDataExpirationFactory.create(builder.dataModule, provideSharedPreferencesProvider));

    this.provideClipDataExpirationProvider = ScopedProvider.create(DataModule_ProvideClipDataExpirationFactory.create(builder.dataModule, provideSharedPreferencesProvider));

    // The base type is Enum<DatabaseManager>, so DatabaseManager is an enum. Its constant's fields
    // are filled only when a caller passes it to injectDatabaseManager.
    this.databaseManagerMembersInjector = DatabaseManager_MembersInjector.create(MembersInjectors.<Enum<DatabaseManager>>noOp(), provideOkHttpClientProvider);

    // Injector 0 serves only EpisodesLoader, which adds the max-season preference on top.
    this.observableAsyncTaskLoaderMembersInjector = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<EpisodesLoader.Season>>>noOp(), provideDaoSessionProvider);

    this.episodesLoaderMembersInjector = EpisodesLoader_MembersInjector.create(observableAsyncTaskLoaderMembersInjector, provideMaxSeasonProvider);

    // Created in this pass but also reused by four loaders in initialize2, which is one reason the
    // pass order is fixed.
    this.observableAsyncTaskLoaderMembersInjector1 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<Video>>>noOp(), provideDaoSessionProvider);

    this.movieLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector1);

    this.tVMovieLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector1);

    this.observableAsyncTaskLoaderMembersInjector2 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<Feature>>>noOp(), provideDaoSessionProvider);

    this.featureLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector2);

    // Result type SparseArray of CuratedRow. TVFeatureLoader and TVSimpsonsWorldLoader share it.
    this.observableAsyncTaskLoaderMembersInjector3 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<SparseArray<CuratedRowAdapter.CuratedRow>>>noOp(), provideDaoSessionProvider);

    this.tVFeatureLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector3);

    this.tVSimpsonsWorldLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector3);

    // Result type List<Show>, used only by ShowsLoader. ShowLoader below needs a separate injector
    // because its result is a single Show.
    this.observableAsyncTaskLoaderMembersInjector4 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<Show>>>noOp(), provideDaoSessionProvider);

    this.showsLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector4);

    this.observableAsyncTaskLoaderMembersInjector5 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<Show>>noOp(), provideDaoSessionProvider);

    this.showLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector5);

    // Injector 6 serves only ClipsLoader, which, like EpisodesLoader, stacks the max-season
    // preference on the DaoSession.
    this.observableAsyncTaskLoaderMembersInjector6 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<ClipsLoader.Season>>>noOp(), provideDaoSessionProvider);

    this.clipsLoaderMembersInjector = ClipsLoader_MembersInjector.create(observableAsyncTaskLoaderMembersInjector6, provideMaxSeasonProvider);

    // Injector 7 is created before its six TV detail loaders because they all read this field.
    this.observableAsyncTaskLoaderMembersInjector7 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<CuratedRows>>noOp(), provideDaoSessionProvider);

    this.tVDetailClipLoaderMembersInjector = TVDetailClipLoader_MembersInjector.create(observableAsyncTaskLoaderMembersInjector7, provideMaxSeasonProvider);

    this.tVDetailCollectionLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector7);

    this.tVDetailEpisodeLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector7);

    this.tVDetailMovieLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector7);

    this.tVDetailShowLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector7);

    this.tVDetailSeasonLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector7);

    // List<Collection> is shared by PlaylistsLoader and RaritiesLoader here, and by
    // CollectionsLoader in initialize2.
    this.observableAsyncTaskLoaderMembersInjector8 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<Collection>>>noOp(), provideDaoSessionProvider);

    this.playlistsLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector8);

    this.raritiesLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector8);

    this.observableAsyncTaskLoaderMembersInjector9 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<TuneIn>>>noOp(), provideDaoSessionProvider);

    this.tuneInLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector9);

    // A single EpisodesLoader.Season, as opposed to injector 0's list. SeasonEpisodesLoader and
    // SeasonCommentaryEpisodesLoader share it.
    this.observableAsyncTaskLoaderMembersInjector10 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<EpisodesLoader.Season>>noOp(), provideDaoSessionProvider);

    this.seasonEpisodesLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector10);

    this.seasonCommentaryEpisodesLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector10);

    // A single ClipsLoader.Season, used only by SeasonClipsLoader.
    this.observableAsyncTaskLoaderMembersInjector11 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<ClipsLoader.Season>>noOp(), provideDaoSessionProvider);

    this.seasonClipsLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector11);

    // A single Collection, used only by CollectionLoader. This is distinct from injector 8, which
    // handles lists of collections.
    this.observableAsyncTaskLoaderMembersInjector12 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<Collection>>noOp(), provideDaoSessionProvider);

    this.collectionLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector12);
  }

  /**
   * Third pass. It covers the rest of the loaders and the services, tasks and helpers. Its first
   * line reuses injector 1 from initialize1, so it must run after that pass.
   */
  private void initialize2(final Builder builder) {  

    // MostPopularVideosLoader returns List<Video>, so it shares injector 1 with the movie loaders.
    this.mostPopularVideosLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector1);

    // Created here before the five single-Video loaders below read it.
    this.observableAsyncTaskLoaderMembersInjector13 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<Video>>noOp(), provideDaoSessionProvider);

    this.randomLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector13);

    this.randomClipLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector13);

    // Result type List<FeedContent>, used only by FeedContentLoader.
    this.observableAsyncTaskLoaderMembersInjector14 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<FeedContent>>>noOp(), provideDaoSessionProvider);

    this.feedContentLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector14);

    // Result type List<PopularitySeason>, used only by PopularityLoader.
    this.observableAsyncTaskLoaderMembersInjector15 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<PopularitySeason>>>noOp(), provideDaoSessionProvider);

    this.popularityLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector15);

    // VideoLoader returns a single Video, so it uses injector 13, not injector 1.
    this.videoLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector13);

    this.relatedClipsLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector1);

    this.recommendedLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector1);

    this.videosLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector1);

    // CollectionsLoader reuses injector 8, which was created in initialize1.
    this.collectionsLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector8);

    // Each schedule result type has its own injector: injector 16 for List<Schedule> and injector
    // 17 for List<CurrentScheduleContainer>.
    this.observableAsyncTaskLoaderMembersInjector16 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<Schedule>>>noOp(), provideDaoSessionProvider);

    this.scheduleLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector16);

    this.observableAsyncTaskLoaderMembersInjector17 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<CurrentScheduleContainer>>>noOp(), provideDaoSessionProvider);

    this.currentScheduleLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector17);

    // SingleEpisodeLoader and CastNextEpisodeLoader also produce a single Video and share injector
    // 13.
    this.singleEpisodeLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector13);

    // ShowEpisodesLoader.Season is a different type from EpisodesLoader.Season and
    // ClipsLoader.Season, so it needs its own injector 18.
    this.observableAsyncTaskLoaderMembersInjector18 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<List<ShowEpisodesLoader.Season>>>noOp(), provideDaoSessionProvider);

    this.showEpisodesLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector18);

    this.castNextEpisodeLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector13);

    // MovieDetailLoader yields List<Video> and joins the other users of injector 1.
    this.movieDetailLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector1);

    // The three character loaders each have a distinct result type, so injectors 19 to 21 are each
    // used by exactly one loader.
    this.observableAsyncTaskLoaderMembersInjector19 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<CharacterLandingAdapter.CharacterLandingData>>noOp(), provideDaoSessionProvider);

    this.characterLandingLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector19);

    this.observableAsyncTaskLoaderMembersInjector20 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<com.valvalio.fxnow.data.Character>>noOp(), provideDaoSessionProvider);

    this.characterLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector20);

    this.observableAsyncTaskLoaderMembersInjector21 = ObservableAsyncTaskLoader_MembersInjector.create(MembersInjectors.<android.support.v4.content.AsyncTaskLoader<CharacterDetail>>noOp(), provideDaoSessionProvider);

    this.characterDetailLoaderMembersInjector = MembersInjectors.delegatingTo(observableAsyncTaskLoaderMembersInjector21);

    // VideoResponseParser is a nested type of EpisodeProducer. It is injected only when a caller
    // passes it to injectVideoResponseParser, and it receives only the max-season preference.
    this.videoResponseParserMembersInjector = EpisodeProducer$VideoResponseParser_MembersInjector.create(provideMaxSeasonProvider);

    // The android Service base gets nothing. EpisodeRefreshService receives an EpisodeProducer and
    // the max-season preference.
    this.episodeRefreshServiceMembersInjector = EpisodeRefreshService_MembersInjector.create(MembersInjectors.<android.app.Service>noOp(), episodeProducerProvider, provideMaxSeasonProvider);

    // Built with no supertype injector. It sets the DataModule client, the DaoSession and an
    // EpisodeProducer.
    this.baseVideoAuthorizationManagerMembersInjector = BaseVideoAuthorizationManager_MembersInjector.create(provideOkHttpClientProvider, provideDaoSessionProvider, episodeProducerProvider);

    // RecommendationService takes the FAPI client and the DaoSession directly instead of a
    // producer.
    this.recommendationServiceMembersInjector = RecommendationService_MembersInjector.create(MembersInjectors.<android.app.Service>noOp(), provideDaoSessionProvider, simpsonsFapiClientProvider);

    // The ContentProvider base gets nothing. The provider receives the same scoped SearchClient as
    // the search screens.
    this.videoSearchContentProviderMembersInjector = VideoSearchContentProvider_MembersInjector.create(MembersInjectors.<android.content.ContentProvider>noOp(), searchClientProvider);

    // The AsyncTask base gets nothing. The task receives the DaoSession and fresh episode and
    // movie producers.
    this.videoLoadingTaskMembersInjector = VideoLoadingTask_MembersInjector.create(MembersInjectors.<android.os.AsyncTask<Boolean,Integer,Void>>noOp(), provideDaoSessionProvider, episodeProducerProvider, movieProducerProvider);

    this.dataGeneratorMembersInjector = DataGenerator_MembersInjector.create(simpsonsFapiClientProvider, provideDaoSessionProvider);
  }

  /**
   * Returns the scoped instance, so repeated calls return the same FontManager that the widgets
   * hold.
   */
  @Override
  public FontManager getFontManager() {
    return provideFontManagerProvider.get();
  }

  /**
   * Each inject method fills the fields of an object the caller created. The fields are set only
   * once this call returns, so code reading them must run afterward.
   */
  @Override
  public void injectLoadingActivity(LoadingActivity loadingActivity) {
    loadingActivityMembersInjector.injectMembers(loadingActivity);
  }

  /**
   * Runs the full LoadingActivity injector first through its supertype link, then sets the four TV
   * producers.
   */
  @Override
  public void injectTVLoadingActivity(TVLoadingActivity tvLoadingActivity) {
    tVLoadingActivityMembersInjector.injectMembers(tvLoadingActivity);
  }

  /**
   * SimpsonsActivity gets the BaseCastActivity episode producer plus its own five dependencies.
   */
  @Override
  public void injectSimpsonsActivity(SimpsonsActivity simpsonsActivity) {
    simpsonsActivityMembersInjector.injectMembers(simpsonsActivity);
  }

  @Override
  public void injectShowDetailsActivity(ShowDetailsActivity showDetailsActivity) {
    showDetailsActivityMembersInjector.injectMembers(showDetailsActivity);
  }

  @Override
  public void injectMoviesActivity(MoviesActivity moviesActivity) {
    moviesActivityMembersInjector.injectMembers(moviesActivity);
  }

  @Override
  public void injectMovieDetailActivity(MovieDetailActivity movieDetailActivity) {
    movieDetailActivityMembersInjector.injectMembers(movieDetailActivity);
  }

  @Override
  public void injectSignInActivity(SignInActivity signInActivity) {
    signInActivityMembersInjector.injectMembers(signInActivity);
  }

  @Override
  public void injectTVMainActivity(TVMainActivity tvMainActivity) {
    tVMainActivityMembersInjector.injectMembers(tvMainActivity);
  }

  @Override
  public void injectTVDetailEpisodeActivity(TVDetailEpisodeActivity tvDetailEpisodeActivity) {
    tVDetailEpisodeActivityMembersInjector.injectMembers(tvDetailEpisodeActivity);
  }

  @Override
  public void injectTVDetailMovieActivity(TVDetailMovieActivity tvDetailMovieActivity) {
    tVDetailMovieActivityMembersInjector.injectMembers(tvDetailMovieActivity);
  }

  @Override
  public void injectTVDetailShowActivity(TVDetailShowActivity tvDetailShowActivity) {
    tVDetailShowActivityMembersInjector.injectMembers(tvDetailShowActivity);
  }

  /**
   * Goes through the three-level chain BaseCastActivity, AbsPlayerActivity, VodPlayerActivity
   * described at its injector.
   */
  @Override
  public void injectVodPlayerActivity(VodPlayerActivity vodPlayerActivity) {
    vodPlayerActivityMembersInjector.injectMembers(vodPlayerActivity);
  }

  @Override
  public void injectLivePlayerActivity(LivePlayerActivity livePlayerActivity) {
    livePlayerActivityMembersInjector.injectMembers(livePlayerActivity);
  }

  /**
   * Sets the scoped ChannelClient, the same instance injectChannelsActivity hands out.
   */
  @Override
  public void injectChannelLoookupActivity(ChannelLookupActivity channelLookupActivity) {
    channelLookupActivityMembersInjector.injectMembers(channelLookupActivity);
  }

  @Override
  public void injectChannelsActivity(ChannelsActivity channelsActivity) {
    channelsActivityMembersInjector.injectMembers(channelsActivity);
  }

  /**
   * Fills only the episode producer. This suits a subclass of BaseCastActivity that has no
   * injector of its own in this component.
   */
  @Override
  public void injectBaseCastActivity(BaseCastActivity baseCastActivity) {
    baseCastActivityMembersInjector.injectMembers(baseCastActivity);
  }

  /**
   * Both phone preview-pass activities receive only the logged-in flag from the shared
   * AbsPreviewPassActivity injector.
   */
  @Override
  public void injectVodPreviewPassActivity(VodPreviewPassActivity vodPreviewPassActivity) {
    vodPreviewPassActivityMembersInjector.injectMembers(vodPreviewPassActivity);
  }

  @Override
  public void injectLivePreviewPassActivity(LivePreviewPassActivity livePreviewPassActivity) {
    livePreviewPassActivityMembersInjector.injectMembers(livePreviewPassActivity);
  }

  /**
   * Both TV preview-pass activities receive only the DataModule client from the
   * AbsTVPreviewPassActivity injector.
   */
  @Override
  public void injectTVPreviewPassActivity(TVPreviewPassActivity tvPreviewPassActivity) {
    tVPreviewPassActivityMembersInjector.injectMembers(tvPreviewPassActivity);
  }

  @Override
  public void injectLiveActivity(LiveActivity liveActivity) {
    liveActivityMembersInjector.injectMembers(liveActivity);
  }

  @Override
  public void injectTVLivePreviewPassActivity(TVLivePreviewPassActivity tvLivePreviewPassActivity) {
    tVLivePreviewPassActivityMembersInjector.injectMembers(tvLivePreviewPassActivity);
  }

  @Override
  public void injectCharacterDetailActivity(CharacterDetailActivity characterDetailActivity) {
    characterDetailActivityMembersInjector.injectMembers(characterDetailActivity);
  }

  @Override
  public void injectHomeFragment(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void injectBrowseFragment(BrowseFragment browseFragment) {
    browseFragmentMembersInjector.injectMembers(browseFragment);
  }

  @Override
  public void injectCharactersFragment(CharactersFragment charactersFragment) {
    charactersFragmentMembersInjector.injectMembers(charactersFragment);
  }

  @Override
  public void injectSearchFragment(SearchFragment searchFragment) {
    searchFragmentMembersInjector.injectMembers(searchFragment);
  }

  @Override
  public void injectScheduleFragment(ScheduleFragment scheduleFragment) {
    scheduleFragmentMembersInjector.injectMembers(scheduleFragment);
  }

  @Override
  public void injectFxCastControllerFragment(FxCastControllerFragment fxCastControllerFragment) {
    fxCastControllerFragmentMembersInjector.injectMembers(fxCastControllerFragment);
  }

  @Override
  public void injectTVSettingsFragment(TVSettingsFragment tvSettingsFragment) {
    tVSettingsFragmentMembersInjector.injectMembers(tvSettingsFragment);
  }

  @Override
  public void injectTVSearchFragment(TVSearchFragment tvSearchFragment) {
    tVSearchFragmentMembersInjector.injectMembers(tvSearchFragment);
  }

  @Override
  public void injectTVSimpsonsWorldFragment(TVSimpsonsWorldFragment tvSimpsonsWorldFragment) {
    tVSimpsonsWorldFragmentMembersInjector.injectMembers(tvSimpsonsWorldFragment);
  }

  @Override
  public void injectTVLiveFragment(TVLiveFragment tvLiveFragment) {
    tVLiveFragmentMembersInjector.injectMembers(tvLiveFragment);
  }

  @Override
  public void injectSimpsonsRadioButton(SimpsonsRadioButton simpsonsRadioButton) {
    simpsonsRadioButtonMembersInjector.injectMembers(simpsonsRadioButton);
  }

  @Override
  public void injectSimpsonsCheckedTextView(SimpsonsCheckedTextView simpsonsCheckedTextView) {
    simpsonsCheckedTextViewMembersInjector.injectMembers(simpsonsCheckedTextView);
  }

  @Override
  public void injectSimpsonsToggleButton(SimpsonsToggleButton simpsonsToggleButton) {
    simpsonsToggleButtonMembersInjector.injectMembers(simpsonsToggleButton);
  }

  @Override
  public void injectSimpsonsEditText(SimpsonsEditText simpsonsEditText) {
    simpsonsEditTextMembersInjector.injectMembers(simpsonsEditText);
  }

  @Override
  public void injectHeartbeatLayout(HeartbeatLayout heartbeatLayout) {
    heartbeatLayoutMembersInjector.injectMembers(heartbeatLayout);
  }

  @Override
  public void injectHeartbeatSeasonView(HeartbeatSeasonView heartbeatSeasonView) {
    heartbeatSeasonViewMembersInjector.injectMembers(heartbeatSeasonView);
  }

  /**
   * ActiveFilterView and NameFilterView are filled only with FilterView's FontManager.
   */
  @Override
  public void injectActiveFilterView(ActiveFilterView activeFilterView) {
    activeFilterViewMembersInjector.injectMembers(activeFilterView);
  }

  @Override
  public void injectNameFilterView(NameFilterView nameFilterView) {
    nameFilterViewMembersInjector.injectMembers(nameFilterView);
  }

  /**
   * Fills the FontManager through the FilterView base, then the max-season preference.
   */
  @Override
  public void injectSeasonFilterView(SeasonFilterView seasonFilterView) {
    seasonFilterViewMembersInjector.injectMembers(seasonFilterView);
  }

  @Override
  public void injectSearchHeaderView(SearchHeaderView searchHeaderView) {
    searchHeaderViewMembersInjector.injectMembers(searchHeaderView);
  }

  @Override
  public void injectStandardHomeModule(StandardHomeModule standardHomeModule) {
    standardHomeModuleMembersInjector.injectMembers(standardHomeModule);
  }

  @Override
  public void injectExpandedPlaylistFooter(ExpandedPlaylistFooter expandedPlaylistFooter) {
    expandedPlaylistFooterMembersInjector.injectMembers(expandedPlaylistFooter);
  }

  /**
   * Sets the same FontManager twice, through the FXTextView chain and through TVNavTextView's own
   * field.
   */
  @Override
  public void injectTVNavTextView(TVNavTextView tvNavTextView) {
    tVNavTextViewMembersInjector.injectMembers(tvNavTextView);
  }

  @Override
  public void injectAuthPromptView(AuthPromptView authPromptView) {
    authPromptViewMembersInjector.injectMembers(authPromptView);
  }

  @Override
  public void injectCommentaryBanner(CommentaryBanner commentaryBanner) {
    commentaryBannerMembersInjector.injectMembers(commentaryBanner);
  }

  @Override
  public void injectCommentaryModal(CommentaryModal commentaryModal) {
    commentaryModalMembersInjector.injectMembers(commentaryModal);
  }

  @Override
  public void injectFeaturedDetailContainer(FeaturedDetailContainer featuredDetailContainer) {
    featuredDetailContainerMembersInjector.injectMembers(featuredDetailContainer);
  }

  @Override
  public void injectFXTextView(FXTextView fxTextView) {
    fXTextViewMembersInjector.injectMembers(fxTextView);
  }

  @Override
  public void injectSimpsonsVideoControlsView(SimpsonsVideoControlsView simpsonsVideoControlsView) {
    simpsonsVideoControlsViewMembersInjector.injectMembers(simpsonsVideoControlsView);
  }

  /**
   * Returns ApiModule's scoped client. This is a different binding from getOkHttpClient, which
   * returns DataModule's.
   */
  @Override
  public OkHttpClient getClient() {
    return provideClientProvider.get();
  }

  /**
   * Returns the main Retrofit, built over getClient's OkHttpClient and getApiGson's Gson.
   */
  @Override
  public Retrofit getRetrofit() {
    return provideRetrofitProvider.get();
  }

  @Override
  public FapiService getFapiService() {
    return provideFapiServiceProvider.get();
  }

  @Override
  public Gson getApiGson() {
    return provideApiGsonProvider.get();
  }

  /**
   * Returns the search Retrofit, built over the DataModule client.
   */
  @Override
  public Retrofit getSearchRetrofit() {
    return provideSearchRetrofitProvider.get();
  }

  @Override
  public SearchService getSearchService() {
    return provideSearchServiceProvider.get();
  }

  /**
   * Returns the same DaoSession that the producers and loaders hold.
   */
  @Override
  public DaoSession getDaoSession() {
    return provideDaoSessionProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return provideOkHttpClientProvider.get();
  }

  /**
   * Returns the main store, not the commentary store returned by getCommentarySharedPreferences.
   */
  @Override
  public SharedPreferences getSharedPreferences() {
    return provideSharedPreferencesProvider.get();
  }

  @Override
  public BooleanPreference getIsUserLoggedInLocally() {
    return provideIsUserLoggedInLocallyProvider.get();
  }

  @Override
  public SharedPreferences getCommentarySharedPreferences() {
    return provideCommentarySharedPreferencesProvider.get();
  }

  /**
   * Returns the same scoped IntPreference injected into the loaders and filter views.
   */
  @Override
  public IntPreference getMaxSeason() {
    return provideMaxSeasonProvider.get();
  }

  @Override
  public LongPreference getEpisodeDataExpiration() {
    return provideEpisodeDataExpirationProvider.get();
  }

  @Override
  public LongPreference getClipDataExpiration() {
    return provideClipDataExpirationProvider.get();
  }

  /**
   * Fills only the DataModule OkHttpClient on the passed DatabaseManager.
   */
  @Override
  public void injectDatabaseManager(DatabaseManager databaseManager) {
    databaseManagerMembersInjector.injectMembers(databaseManager);
  }

  /**
   * EpisodesLoader gets the DaoSession through injector 0 plus its own max-season preference.
   */
  @Override
  public void injectEpisodesLoader(EpisodesLoader episodesLoader) {
    episodesLoaderMembersInjector.injectMembers(episodesLoader);
  }

  @Override
  public void injectMovieLoader(MovieLoader movieLoader) {
    movieLoaderMembersInjector.injectMembers(movieLoader);
  }

  @Override
  public void injectTVMovieLoader(TVMovieLoader tvMovieLoader) {
    tVMovieLoaderMembersInjector.injectMembers(tvMovieLoader);
  }

  @Override
  public void injectFeatureLoader(FeatureLoader featureLoader) {
    featureLoaderMembersInjector.injectMembers(featureLoader);
  }

  @Override
  public void injectTVFeatureLoader(TVFeatureLoader tvFeatureLoader) {
    tVFeatureLoaderMembersInjector.injectMembers(tvFeatureLoader);
  }

  @Override
  public void injectTVSimpsonsWorldLoader(TVSimpsonsWorldLoader tvSimpsonsWorldLoader) {
    tVSimpsonsWorldLoaderMembersInjector.injectMembers(tvSimpsonsWorldLoader);
  }

  @Override
  public void injectShowsLoader(ShowsLoader showsLoader) {
    showsLoaderMembersInjector.injectMembers(showsLoader);
  }

  @Override
  public void injectShowLoader(ShowLoader showLoader) {
    showLoaderMembersInjector.injectMembers(showLoader);
  }

  @Override
  public void injectClipsLoader(ClipsLoader clipsLoader) {
    clipsLoaderMembersInjector.injectMembers(clipsLoader);
  }

  /**
   * TVDetailClipLoader is the one TV detail loader that receives the max-season preference in
   * addition to the DaoSession.
   */
  @Override
  public void injectTVDetailClipLoader(TVDetailClipLoader tvDetailClipLoader) {
    tVDetailClipLoaderMembersInjector.injectMembers(tvDetailClipLoader);
  }

  @Override
  public void injectTVDetailCollectionLoader(TVDetailCollectionLoader tvDetailCollectionLoader) {
    tVDetailCollectionLoaderMembersInjector.injectMembers(tvDetailCollectionLoader);
  }

  @Override
  public void injectTVDetailEpisodeLoader(TVDetailEpisodeLoader tvDetailEpisodeLoader) {
    tVDetailEpisodeLoaderMembersInjector.injectMembers(tvDetailEpisodeLoader);
  }

  @Override
  public void injectTVDetailMovieLoader(TVDetailMovieLoader tvDetailMovieLoader) {
    tVDetailMovieLoaderMembersInjector.injectMembers(tvDetailMovieLoader);
  }

  @Override
  public void injectTVDetailShowLoader(TVDetailShowLoader tvDetailShowLoader) {
    tVDetailShowLoaderMembersInjector.injectMembers(tvDetailShowLoader);
  }

  @Override
  public void injectTVDetailSeasonLoader(TVDetailSeasonLoader tvDetailSeasonLoader) {
    tVDetailSeasonLoaderMembersInjector.injectMembers(tvDetailSeasonLoader);
  }

  @Override
  public void injectPlaylistsLoader(PlaylistsLoader playlistsLoader) {
    playlistsLoaderMembersInjector.injectMembers(playlistsLoader);
  }

  @Override
  public void injectRaritiesLoader(RaritiesLoader raritiesLoader) {
    raritiesLoaderMembersInjector.injectMembers(raritiesLoader);
  }

  @Override
  public void injectTuneInLoader(TuneInLoader tuneInLoader) {
    tuneInLoaderMembersInjector.injectMembers(tuneInLoader);
  }

  @Override
  public void injectSeasonEpisodesLoader(SeasonEpisodesLoader seasonEpisodesLoader) {
    seasonEpisodesLoaderMembersInjector.injectMembers(seasonEpisodesLoader);
  }

  @Override
  public void injectSeasonCommentaryEpisodesLoader(SeasonCommentaryEpisodesLoader seasonCommentaryEpisodesLoader) {
    seasonCommentaryEpisodesLoaderMembersInjector.injectMembers(seasonCommentaryEpisodesLoader);
  }

  @Override
  public void injectSeasonClipsLoader(SeasonClipsLoader seasonClipsLoader) {
    seasonClipsLoaderMembersInjector.injectMembers(seasonClipsLoader);
  }

  @Override
  public void injectCollectionLoader(CollectionLoader collectionLoader) {
    collectionLoaderMembersInjector.injectMembers(collectionLoader);
  }

  @Override
  public void injectMostPopularVideosLoader(MostPopularVideosLoader mostPopularVideosLoader) {
    mostPopularVideosLoaderMembersInjector.injectMembers(mostPopularVideosLoader);
  }

  @Override
  public void injectRandomLoader(RandomLoader randomLoader) {
    randomLoaderMembersInjector.injectMembers(randomLoader);
  }

  @Override
  public void injectRandomClipLoader(RandomClipLoader randomClipLoader) {
    randomClipLoaderMembersInjector.injectMembers(randomClipLoader);
  }

  @Override
  public void injectFeedContentLoader(FeedContentLoader feedContentLoader) {
    feedContentLoaderMembersInjector.injectMembers(feedContentLoader);
  }

  @Override
  public void injectPopularityLoader(PopularityLoader popularityLoader) {
    popularityLoaderMembersInjector.injectMembers(popularityLoader);
  }

  @Override
  public void injectVideoLoader(VideoLoader videoLoader) {
    videoLoaderMembersInjector.injectMembers(videoLoader);
  }

  @Override
  public void injectRelatedClipsLoader(RelatedClipsLoader relatedClipsLoader) {
    relatedClipsLoaderMembersInjector.injectMembers(relatedClipsLoader);
  }

  @Override
  public void injectRecommendedLoader(RecommendedLoader recommendedLoader) {
    recommendedLoaderMembersInjector.injectMembers(recommendedLoader);
  }

  @Override
  public void injectVideosLoader(VideosLoader videosLoader) {
    videosLoaderMembersInjector.injectMembers(videosLoader);
  }

  @Override
  public void injectCollectionsLoader(CollectionsLoader collectionsLoader) {
    collectionsLoaderMembersInjector.injectMembers(collectionsLoader);
  }

  @Override
  public void injectScheduleLoader(ScheduleLoader scheduleLoader) {
    scheduleLoaderMembersInjector.injectMembers(scheduleLoader);
  }

  @Override
  public void injectCurrentScheduleLoader(CurrentScheduleLoader currentScheduleLoader) {
    currentScheduleLoaderMembersInjector.injectMembers(currentScheduleLoader);
  }

  @Override
  public void injectSingleEpisodeLoader(SingleEpisodeLoader singleEpisodeLoader) {
    singleEpisodeLoaderMembersInjector.injectMembers(singleEpisodeLoader);
  }

  @Override
  public void injectShowEpisodesLoader(ShowEpisodesLoader showEpisodesLoader) {
    showEpisodesLoaderMembersInjector.injectMembers(showEpisodesLoader);
  }

  @Override
  public void injectCastNextEpisodeLoader(CastNextEpisodeLoader castNextEpisodeLoader) {
    castNextEpisodeLoaderMembersInjector.injectMembers(castNextEpisodeLoader);
  }

  @Override
  public void injectMovieDetailLoader(MovieDetailLoader movieDetailLoader) {
    movieDetailLoaderMembersInjector.injectMembers(movieDetailLoader);
  }

  @Override
  public void injectCharacterLandingLoader(CharacterLandingLoader characterLandingLoader) {
    characterLandingLoaderMembersInjector.injectMembers(characterLandingLoader);
  }

  @Override
  public void injectCharacterLoader(CharacterLoader characterLoader) {
    characterLoaderMembersInjector.injectMembers(characterLoader);
  }

  @Override
  public void injectCharacterDetailLoader(CharacterDetailLoader characterDetailLoader) {
    characterDetailLoaderMembersInjector.injectMembers(characterDetailLoader);
  }

  /**
   * Sets only the max-season preference; no base injector runs first.
   */
  @Override
  public void injectVideoResponseParser(EpisodeProducer.VideoResponseParser videoResponseParser) {
    videoResponseParserMembersInjector.injectMembers(videoResponseParser);
  }

  @Override
  public void injectEpisodeRefreshService(EpisodeRefreshService episodeRefreshService) {
    episodeRefreshServiceMembersInjector.injectMembers(episodeRefreshService);
  }

  @Override
  public void injectBaseVideoAuthorizationManager(BaseVideoAuthorizationManager baseVideoAuthorizationManager) {
    baseVideoAuthorizationManagerMembersInjector.injectMembers(baseVideoAuthorizationManager);
  }

  @Override
  public void injectRecommendationService(RecommendationService recommendationService) {
    recommendationServiceMembersInjector.injectMembers(recommendationService);
  }

  @Override
  public void injectVideoSearchContentProvider(VideoSearchContentProvider videoSearchContentProvider) {
    videoSearchContentProviderMembersInjector.injectMembers(videoSearchContentProvider);
  }

  @Override
  public void injectVideoLoadingTask(VideoLoadingTask videoLoadingTask) {
    videoLoadingTaskMembersInjector.injectMembers(videoLoadingTask);
  }

  @Override
  public void injectDataGenerator(DataGenerator dataGenerator) {
    dataGeneratorMembersInjector.injectMembers(dataGenerator);
  }

  /**
   * Returns the scoped Application from FxModule, which is the root that most bindings here are
   * built from.
   */
  @Override
  public Application getApplication() {
    return provideApplicationProvider.get();
  }

  /**
   * Implements the interface method, but the noOp injector sets nothing on the application object.
   */
  @Override
  public void injectFxNowApplication(FXNowApplication fxNowApplication) {
    MembersInjectors.<FXNowApplication>noOp().injectMembers(fxNowApplication);
  }

  /**
   * Collects the four modules for one component. Only FxModule has no default, and build supplies
   * fresh UiModule, DataModule and ApiModule instances when they are not set.
   */
  public static final class Builder {
    /**
     * Has no default. It stays null until fxModule(...) is called, and build rejects a null value.
     */
    private FxModule fxModule;
    private UiModule uiModule;
    private DataModule dataModule;
    private ApiModule apiModule;
  
    /**
     * Private, so a Builder is obtained only through DaggerFxComponent.builder().
     */
    private Builder() {
    }
  
    /**
     * Worked case: builder().fxModule(m).build() creates a UiModule, a DataModule and an
     * ApiModule, stores them in this Builder, and constructs the component. A second build() on
     * the same Builder reuses those stored modules but creates new ScopedProviders, so its
     * singletons are separate objects.
     */
    public FxComponent build() {
      // The only mandatory module, because FxModule is the one that supplies the Application.
      if (fxModule == null) {
        throw new IllegalStateException("fxModule must be set");
      }
      // The defaults are created with no-arg constructors and stored back into this Builder, so a
      // later build() sees them as already set.
      if (uiModule == null) {
        this.uiModule = new UiModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // Every module is non-null at this point, which the initialize passes rely on when they read
      // the builder's fields.
      return new DaggerFxComponent(this);
    }
  
    /**
     * Each setter rejects null with a NullPointerException naming the module and replaces any
     * earlier value. The methods return this, so calls can be chained in any order before build().
     */
    public Builder fxModule(FxModule fxModule) {
      if (fxModule == null) {
        throw new NullPointerException("fxModule");
      }
      this.fxModule = fxModule;
      return this;
    }
  
    public Builder uiModule(UiModule uiModule) {
      if (uiModule == null) {
        throw new NullPointerException("uiModule");
      }
      this.uiModule = uiModule;
      return this;
    }
  
    public Builder dataModule(DataModule dataModule) {
      if (dataModule == null) {
        throw new NullPointerException("dataModule");
      }
      this.dataModule = dataModule;
      return this;
    }
  
    public Builder apiModule(ApiModule apiModule) {
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }
  }
}
