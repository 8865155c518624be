/*
 * Supplies the splash screen presenter. get() resolves nine collaborators: interactor, navigator,
 * deep link manager, user config repository, reboarding manager, analytics tracker, geo status
 * repository, onboarding repository and distributor repository. It passes them in one call to
 * AbcSplashScreenModule.provideSplashScreenPresenter and rejects a null result. create() builds
 * the factory from the module and providers, while the static method takes already resolved
 * instances.
 */
package com.evtetec.datg.android.abc.startup;

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;
import com.evtetec.datg.android.abc.common.Navigator;
import com.evtetec.datg.android.abc.common.repository.DistributorRepository;
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository;
import com.evtetec.datg.android.abc.onboarding.OnboardingRepositoryKyln;
import com.evtetec.datg.android.abc.reboarding.ReboardingManager;
import com.evtetec.datg.android.geo.GeoStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AbcSplashScreenModule_ProvideSplashScreenPresenterFactory implements Factory<SplashScreen.Presenter> {
  private final AbcSplashScreenModule module;

  /**
   * Typed to the SplashScreen.Interactor interface, so any implementation bound to it can be
   * supplied without changing this class.
   */
  private final Provider<SplashScreen.Interactor> splashScreenInteractorProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<DeepLinkManager> deepLinkManagerProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<ReboardingManager> reboardingManagerProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<GeoStatusRepository> geoStatusRepositoryProvider;

  /**
   * Same type that AbcSplashScreenModule_ProvideOneIdLoginRepositoryFactory produces; which
   * binding actually feeds this provider is settled where create() or the constructor is called.
   */
  private final Provider<OnboardingRepositoryKyln> onboardingRepositoryKylnProvider;

  private final Provider<DistributorRepository> distributorRepositoryProvider;

  /**
   * Stores the nine providers without calling them, so building the factory does not construct the
   * interactor, repositories or managers.
   */
  public AbcSplashScreenModule_ProvideSplashScreenPresenterFactory(AbcSplashScreenModule module,
      Provider<SplashScreen.Interactor> splashScreenInteractorProvider,
      Provider<Navigator> navigatorProvider, Provider<DeepLinkManager> deepLinkManagerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ReboardingManager> reboardingManagerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<OnboardingRepositoryKyln> onboardingRepositoryKylnProvider,
      Provider<DistributorRepository> distributorRepositoryProvider) {
    this.module = module;
    this.splashScreenInteractorProvider = splashScreenInteractorProvider;
    this.navigatorProvider = navigatorProvider;
    this.deepLinkManagerProvider = deepLinkManagerProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.reboardingManagerProvider = reboardingManagerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.geoStatusRepositoryProvider = geoStatusRepositoryProvider;
    this.onboardingRepositoryKylnProvider = onboardingRepositoryKylnProvider;
    this.distributorRepositoryProvider = distributorRepositoryProvider;
  }

  /**
   * Resolves all nine providers on every call, left to right from interactor to distributor
   * repository. A provider that throws aborts the call before the module method runs, and later
   * providers are never asked.
   */
  @Override
  public SplashScreen.Presenter get() {
    // A null presenter from the module becomes a NullPointerException with the fixed message, so
    // callers never see null.
    return Preconditions.checkNotNull(module.provideSplashScreenPresenter(splashScreenInteractorProvider.get(), navigatorProvider.get(), deepLinkManagerProvider.get(), userConfigRepositoryProvider.get(), reboardingManagerProvider.get(), analyticsTrackerProvider.get(), geoStatusRepositoryProvider.get(), onboardingRepositoryKylnProvider.get(), distributorRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor with the same ten arguments in the same order; nothing is
   * resolved here.
   */
  public static AbcSplashScreenModule_ProvideSplashScreenPresenterFactory create(
      AbcSplashScreenModule module,
      Provider<SplashScreen.Interactor> splashScreenInteractorProvider,
      Provider<Navigator> navigatorProvider, Provider<DeepLinkManager> deepLinkManagerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ReboardingManager> reboardingManagerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<OnboardingRepositoryKyln> onboardingRepositoryKylnProvider,
      Provider<DistributorRepository> distributorRepositoryProvider) {
    return new AbcSplashScreenModule_ProvideSplashScreenPresenterFactory(module, splashScreenInteractorProvider, navigatorProvider, deepLinkManagerProvider, userConfigRepositoryProvider, reboardingManagerProvider, analyticsTrackerProvider, geoStatusRepositoryProvider, onboardingRepositoryKylnProvider, distributorRepositoryProvider);
  }

  /**
   * Same non-null guarantee as get(), but every argument comes from the caller instead of a
   * provider.
   */
  public static SplashScreen.Presenter provideSplashScreenPresenter(
      AbcSplashScreenModule instance, SplashScreen.Interactor interactor, Navigator navigator,
      DeepLinkManager deepLinkManager, UserConfigRepository userConfigRepository,
      ReboardingManager reboardingManager, AnalyticsTracker analyticsTracker,
      GeoStatusRepository geoStatusRepository,
      OnboardingRepositoryKyln onboardingRepositoryKyln,
      DistributorRepository distributorRepository) {
    return Preconditions.checkNotNull(instance.provideSplashScreenPresenter(interactor, navigator, deepLinkManager, userConfigRepository, reboardingManager, analyticsTracker, geoStatusRepository, onboardingRepositoryKyln, distributorRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
