/*
 * Builds the tile-row presenter for content details by handing eight dependencies to
 * ContentDetailsModule.provideTileRowPresenter. The constructor or create stores the module and
 * eight providers. Each get call then resolves all eight providers and passes the values to the
 * static provideTileRowPresenter, which rejects a null result. Nothing is cached here, so whether
 * repeated get calls share one presenter depends only on the module method and on the providers it
 * is given.
 */
package com.evtetec.datg.android.abc.details;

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

/**
 * A graph asks this factory for a TileRow.Presenter; it works as a plain Factory with no scoping
 * of its own.
 */
public final class ContentDetailsModule_ProvideTileRowPresenterFactory implements Factory<TileRow.Presenter> {
  private final ContentDetailsModule module;

  /**
   * Each dependency is held as a Provider so that resolution is deferred until get runs, not done
   * at construction.
   */
  private final Provider<Content.Manager> contentManagerProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<VideoProgressManager> videoProgressManagerProvider;

  private final Provider<DeepLinkManager> deepLinkManagerProvider;

  private final Provider<GeoStatusRepository> geoStatusRepositoryProvider;

  private final Provider<EarlyAuthCheck> earlyAuthCheckProvider;

  /**
   * Stores the references as given, with no null checks; a null provider only fails later, when
   * get dereferences it.
   */
  public ContentDetailsModule_ProvideTileRowPresenterFactory(ContentDetailsModule module,
      Provider<Content.Manager> contentManagerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<VideoProgressManager> videoProgressManagerProvider,
      Provider<DeepLinkManager> deepLinkManagerProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider) {
    this.module = module;
    this.contentManagerProvider = contentManagerProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.videoProgressManagerProvider = videoProgressManagerProvider;
    this.deepLinkManagerProvider = deepLinkManagerProvider;
    this.geoStatusRepositoryProvider = geoStatusRepositoryProvider;
    this.earlyAuthCheckProvider = earlyAuthCheckProvider;
  }

  /**
   * Every call resolves the providers again before delegating, so any cost or side effect of the
   * providers recurs on each call.
   */
  @Override
  public TileRow.Presenter get() {
    // Providers are resolved left to right in argument order. If one throws, the later providers
    // are never called and no presenter is built.
    return provideTileRowPresenter(module, contentManagerProvider.get(), navigatorProvider.get(), analyticsTrackerProvider.get(), authenticationManagerProvider.get(), videoProgressManagerProvider.get(), deepLinkManagerProvider.get(), geoStatusRepositoryProvider.get(), earlyAuthCheckProvider.get());
  }

  /**
   * Static equivalent of the constructor, producing a new factory per call with the same argument
   * order.
   */
  public static ContentDetailsModule_ProvideTileRowPresenterFactory create(ContentDetailsModule module,
      Provider<Content.Manager> contentManagerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<VideoProgressManager> videoProgressManagerProvider,
      Provider<DeepLinkManager> deepLinkManagerProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider) {
    return new ContentDetailsModule_ProvideTileRowPresenterFactory(module, contentManagerProvider, navigatorProvider, analyticsTrackerProvider, authenticationManagerProvider, videoProgressManagerProvider, deepLinkManagerProvider, geoStatusRepositoryProvider, earlyAuthCheckProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the presenter without a factory
   * instance; the module instance must not be null, since it is dereferenced directly.
   */
  public static TileRow.Presenter provideTileRowPresenter(ContentDetailsModule instance,
      Content.Manager contentManager, Navigator navigator, AnalyticsTracker analyticsTracker,
      AuthenticationManager auth, VideoProgressManager videoProgressManager,
      DeepLinkManager deepLinkManager, GeoStatusRepository geoStatusRepository,
      EarlyAuthCheck earlyAuthCheck) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so callers of get never receive null.
    return Preconditions.checkNotNull(
        instance.provideTileRowPresenter(contentManager, navigator, analyticsTracker, auth, videoProgressManager, deepLinkManager, geoStatusRepository, earlyAuthCheck), "Cannot return null from a non-@Nullable @Provides method");
  }
}
