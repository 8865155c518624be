/*
 * Supplies a TileRow.Presenter to Dagger by building it through
 * HomeModule.provideTileRowPresenter. Each get() asks all eight providers for a value, in argument
 * order, and passes the module plus those values to the static provideTileRowPresenter. That
 * method calls the module and rejects a null result. Nothing is cached here, so every get() runs
 * the module method again. Whether the dependencies are shared instances depends on what each
 * provider returns.
 */
package com.evtetec.datg.android.abc.home;

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;
import com.evtetec.datg.android.abc.authentication.AuthenticationManager;
import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck;
import com.evtetec.datg.android.abc.common.Navigator;
import com.evtetec.datg.android.abc.common.content.Content;
import com.evtetec.datg.android.abc.common.rows.TileRow;
import com.evtetec.datg.android.abc.startup.DeepLinkManager;
import com.evtetec.datg.android.geo.GeoStatusRepository;
import com.evtetec.datg.novacorps.player.videoprogress.VideoProgressManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_ProvideTileRowPresenterFactory implements Factory<TileRow.Presenter> {
  /**
   * The module whose provideTileRowPresenter builds the presenter; the static helper calls it as
   * an ordinary instance method.
   */
  private final HomeModule module;

  /**
   * The provider fields are not resolved in the constructor, only inside get(), so dependencies
   * are built when a presenter is first requested.
   */
  private final Provider<Content.Manager> contentManagerProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<VideoProgressManager> videoProgressManagerProvider;

  private final Provider<GeoStatusRepository> geoStatusRepositoryProvider;

  private final Provider<EarlyAuthCheck> earlyAuthCheckProvider;

  private final Provider<DeepLinkManager> deepLinkManagerProvider;

  /**
   * Stores references without null checks, so a null provider only fails once get() calls it.
   */
  public HomeModule_ProvideTileRowPresenterFactory(HomeModule module,
      Provider<Content.Manager> contentManagerProvider, Provider<Navigator> navigatorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<VideoProgressManager> videoProgressManagerProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider,
      Provider<DeepLinkManager> deepLinkManagerProvider) {
    this.module = module;
    this.contentManagerProvider = contentManagerProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.videoProgressManagerProvider = videoProgressManagerProvider;
    this.geoStatusRepositoryProvider = geoStatusRepositoryProvider;
    this.earlyAuthCheckProvider = earlyAuthCheckProvider;
    this.deepLinkManagerProvider = deepLinkManagerProvider;
  }

  @Override
  public TileRow.Presenter get() {
    // Each call resolves every provider again and builds a new presenter through the module, so
    // two get() calls can yield two different presenters.
    return provideTileRowPresenter(module, contentManagerProvider.get(), navigatorProvider.get(), analyticsTrackerProvider.get(), authenticationManagerProvider.get(), videoProgressManagerProvider.get(), geoStatusRepositoryProvider.get(), earlyAuthCheckProvider.get(), deepLinkManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order.
   */
  public static HomeModule_ProvideTileRowPresenterFactory create(HomeModule module,
      Provider<Content.Manager> contentManagerProvider, Provider<Navigator> navigatorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<VideoProgressManager> videoProgressManagerProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider,
      Provider<DeepLinkManager> deepLinkManagerProvider) {
    return new HomeModule_ProvideTileRowPresenterFactory(module, contentManagerProvider, navigatorProvider, analyticsTrackerProvider, authenticationManagerProvider, videoProgressManagerProvider, geoStatusRepositoryProvider, earlyAuthCheckProvider, deepLinkManagerProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the presenter without providers;
   * get() also routes through here.
   */
  public static TileRow.Presenter provideTileRowPresenter(HomeModule instance,
      Content.Manager contentManager, Navigator navigator, AnalyticsTracker analyticsTracker,
      AuthenticationManager authenticationManager, VideoProgressManager videoProgressManager,
      GeoStatusRepository geoStatusRepository, EarlyAuthCheck earlyAuthCheck,
      DeepLinkManager deepLinkManager) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null, so callers never receive a null presenter.
    return Preconditions.checkNotNull(instance.provideTileRowPresenter(contentManager, navigator, analyticsTracker, authenticationManager, videoProgressManager, geoStatusRepository, earlyAuthCheck, deepLinkManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
