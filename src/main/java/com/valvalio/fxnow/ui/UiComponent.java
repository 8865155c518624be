/*
 * Declares the injection surface for the UI layer. getFontManager hands out the shared
 * FontManager. Each void inject method takes an activity, fragment or view that Android has
 * already built and fills in its injected members. Members injection cannot supply constructor
 * arguments, so these objects must call their matching inject method early, before they read any
 * injected field. The methods are grouped by screen family: shared text widgets, Simpsons World
 * screens and widgets, the main FX screens, video players and preview-pass screens, cast UI, and
 * TV screens and widgets.
 */
package com.valvalio.fxnow.ui;

import com.valvalio.fxnow.ui.cast.FxCastControllerFragment;
import com.valvalio.fxnow.ui.fx.ChannelLookupActivity;
import com.valvalio.fxnow.ui.fx.ChannelsActivity;
import com.valvalio.fxnow.ui.fx.LiveActivity;
import com.valvalio.fxnow.ui.fx.LoadingActivity;
import com.valvalio.fxnow.ui.fx.MovieDetailActivity;
import com.valvalio.fxnow.ui.fx.MoviesActivity;
import com.valvalio.fxnow.ui.fx.ScheduleFragment;
import com.valvalio.fxnow.ui.fx.ShowDetailsActivity;
import com.valvalio.fxnow.ui.fx.SignInActivity;
import com.valvalio.fxnow.ui.simpsonsworld.CharacterDetailActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.character.CharactersFragment;
import com.valvalio.fxnow.ui.simpsonsworld.home.HomeFragment;
import com.valvalio.fxnow.ui.simpsonsworld.search.ActiveFilterView;
import com.valvalio.fxnow.ui.simpsonsworld.search.NameFilterView;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchFragment;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchHeaderView;
import com.valvalio.fxnow.ui.simpsonsworld.search.SeasonFilterView;
import com.valvalio.fxnow.ui.simpsonsworld.watch.BrowseFragment;
import com.valvalio.fxnow.ui.tv.TVDetailEpisodeActivity;
import com.valvalio.fxnow.ui.tv.TVDetailMovieActivity;
import com.valvalio.fxnow.ui.tv.TVDetailShowActivity;
import com.valvalio.fxnow.ui.tv.TVLiveFragment;
import com.valvalio.fxnow.ui.tv.TVLoadingActivity;
import com.valvalio.fxnow.ui.tv.TVMainActivity;
import com.valvalio.fxnow.ui.tv.TVSearchFragment;
import com.valvalio.fxnow.ui.tv.TVSettingsFragment;
import com.valvalio.fxnow.ui.tv.TVSimpsonsWorldFragment;
import com.valvalio.fxnow.video.LivePlayerActivity;
import com.valvalio.fxnow.video.VodPlayerActivity;
import com.valvalio.fxnow.video.controls.SimpsonsVideoControlsView;
import com.valvalio.fxnow.video.loading.LivePreviewPassActivity;
import com.valvalio.fxnow.video.loading.TVLivePreviewPassActivity;
import com.valvalio.fxnow.video.loading.TVPreviewPassActivity;
import com.valvalio.fxnow.video.loading.VodPreviewPassActivity;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.featured.FeaturedDetailContainer;
import com.valvalio.fxnow.widget.simpsonsworld.CommentaryBanner;
import com.valvalio.fxnow.widget.simpsonsworld.CommentaryModal;
import com.valvalio.fxnow.widget.simpsonsworld.ExpandedPlaylistFooter;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatLayout;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatSeasonView;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsCheckedTextView;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsEditText;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsRadioButton;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsToggleButton;
import com.valvalio.fxnow.widget.simpsonsworld.StandardHomeModule;
import com.valvalio.fxnow.widget.tv.AuthPromptView;
import com.valvalio.fxnow.widget.tv.TVNavTextView;

/**
 * Every method takes exactly one argument of a concrete type. Dagger resolves members injection by
 * the declared parameter type, so a subclass passed to a supertype's method gets only the
 * supertype's fields.
 */
public interface UiComponent {
    /**
     * Provision method: callers that cannot be injected themselves can fetch the FontManager here
     * instead.
     */
    FontManager getFontManager();
    /**
     * FXTextView sits beside getFontManager and is reused widely, so text views in every screen
     * family go through this one entry point.
     */
    void injectFXTextView(FXTextView view);

    /**
     * Simpsons World screens: the host activity, its home, browse and character fragments, and the
     * character detail screen.
     */
    void injectSimpsonsActivity(SimpsonsActivity simpsonsActivity);
    void injectHomeFragment(HomeFragment homeFragment);
    void injectBrowseFragment(BrowseFragment browseFragment);
    void injectCharactersFragment(CharactersFragment charactersFragment);
    void injectCharacterDetailActivity(CharacterDetailActivity activity);

    /**
     * Simpsons World widgets and search views. Views created from layout XML are not built by the
     * injector, so each view class calls its method itself, usually while it is being constructed.
     */
    void injectSimpsonsVideoControlsView(SimpsonsVideoControlsView simpsonsVideoControlsView);
    void injectCommentaryModal(CommentaryModal commentaryModal);
    void injectCommentaryBanner(CommentaryBanner commentaryBanner);
    void injectSearchFragment(SearchFragment searchFragment);
    void injectSimpsonsRadioButton(SimpsonsRadioButton simpsonsRadioButton);
    void injectSimpsonsToggleButton(SimpsonsToggleButton simpsonsToggleButton);
    void injectSimpsonsCheckedTextView(SimpsonsCheckedTextView simpsonsCheckedTextView);
    void injectSimpsonsEditText(SimpsonsEditText simpsonsEditText);
    void injectStandardHomeModule(StandardHomeModule standardHomeModule);
    void injectHeartbeatLayout(HeartbeatLayout heartbeatLayout);
    void injectHeartbeatSeasonView(HeartbeatSeasonView heartbeatSeasonView);
    void injectSearchHeaderView(SearchHeaderView searchHeaderView);
    void injectActiveFilterView(ActiveFilterView activeFilterView);
    void injectSeasonFilterView(SeasonFilterView seasonFilterView);
    void injectNameFilterView(NameFilterView nameFilterView);
    void injectExpandedPlaylistFooter(ExpandedPlaylistFooter expandedPlaylistFooter);


    /**
     * Main FX screens: sign-in, loading, channel list and lookup, schedule, live, movies, and show
     * and movie detail.
     */
    void injectSignInActivity(SignInActivity activity);
    void injectLoadingActivity(LoadingActivity loadingActivity);
    void injectChannelsActivity(ChannelsActivity channelsActivity);
    void injectChannelLoookupActivity(ChannelLookupActivity channelLookupActivity);
    void injectScheduleFragment(ScheduleFragment scheduleFragment);
    void injectLiveActivity(LiveActivity liveActivity);
    void injectMoviesActivity(MoviesActivity moviesActivity);
    void injectShowDetailsActivity(ShowDetailsActivity showDetailsActivity);
    void injectMovieDetailActivity(MovieDetailActivity movieDetailActivity);

    /**
     * Featured content container widget; as a view, it must request injection itself.
     */
    void injectFeaturedDetailContainer(FeaturedDetailContainer featuredDetailContainer);

    /**
     * Video playback activities for on-demand and live streams.
     */
    void injectVodPlayerActivity(VodPlayerActivity vodPlayerActivity);
    void injectLivePlayerActivity(LivePlayerActivity livePlayerActivity);

    /**
     * Preview-pass gate screens shown before on-demand and live playback.
     */
    void injectVodPreviewPassActivity(VodPreviewPassActivity vodPreviewPassActivity);
    void injectLivePreviewPassActivity(LivePreviewPassActivity livePreviewPassActivity);
    
    /**
     * The cast controller fragment is injected through this method; its generated members injector
     * fills its mVideoProducer field.
     */
    void injectFxCastControllerFragment(FxCastControllerFragment mediaAuthService);

    /**
     * BaseCastActivity belongs to this package and is therefore used without an import.
     */
    void injectBaseCastActivity(BaseCastActivity baseCastActivity);

    /**
     * TV screens: main, loading, live, Simpsons World, search and settings.
     */
    void injectTVMainActivity(TVMainActivity tvMainActivity);
    void injectTVLoadingActivity(TVLoadingActivity tvLoadingActivity);
    void injectTVLiveFragment(TVLiveFragment tvLiveFragment);
    void injectTVSimpsonsWorldFragment(TVSimpsonsWorldFragment tvSimpsonsWorldFragment);
    void injectTVSearchFragment(TVSearchFragment tvSearchFragment);
    void injectTVSettingsFragment(TVSettingsFragment tvSettingsFragment);
    /**
     * TV navigation text widget.
     */
    void injectTVNavTextView(TVNavTextView view);
    /**
     * TV detail screens for episodes, movies and shows.
     */
    void injectTVDetailEpisodeActivity(TVDetailEpisodeActivity tvDetailEpisodeActivity);
    void injectTVDetailMovieActivity(TVDetailMovieActivity tvDetailMovieActivity);
    void injectTVDetailShowActivity(TVDetailShowActivity tvDetailShowActivity);
    /**
     * TV preview-pass gates for live and on-demand content.
     */
    void injectTVLivePreviewPassActivity(TVLivePreviewPassActivity tvLivePreviewPassActivity);
    void injectTVPreviewPassActivity(TVPreviewPassActivity tvPreviewPassActivity);
    /**
     * TV sign-in prompt view; it is the last injection target in this interface.
     */
    void injectAuthPromptView(AuthPromptView authPromptView);

}
