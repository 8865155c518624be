/*
 * Builds the home hero presenter by passing six dependencies to HomeModule.provideHeroPresenter.
 * The constructor or create stores the module and six providers. get resolves the providers in the
 * order navigator, analytics tracker, authentication manager, early auth check, content manager,
 * deep-link manager, then calls the static provideHeroPresenter, which throws on a null result. No
 * presenter is cached by this factory.
 */
package com.evtetec.datg.android.abc.home;

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;
import com.evtetec.datg.android.abc.authentication.AuthenticationManager;
import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck;
import com.evtetec.datg.android.abc.common.Navigator;
import com.evtetec.datg.android.abc.common.content.Content;
import com.evtetec.datg.android.abc.home.hero.Hero;
import com.evtetec.datg.android.abc.startup.DeepLinkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Feeds the single hero presenter that the home fragment injector resolves once per injection.
 */
public final class HomeModule_ProvideHeroPresenterFactory implements Factory<Hero.Presenter> {
  private final HomeModule module;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<EarlyAuthCheck> earlyAuthCheckProvider;

  private final Provider<Content.Manager> contentManagerProvider;

  private final Provider<DeepLinkManager> deepLinkManagerProvider;

  /**
   * The parameter order here differs from the tile-row factory: the content manager comes fifth,
   * not first. Keep create, get and the static method in the same order.
   */
  public HomeModule_ProvideHeroPresenterFactory(HomeModule module,
      Provider<Navigator> navigatorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider,
      Provider<Content.Manager> contentManagerProvider,
      Provider<DeepLinkManager> deepLinkManagerProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.earlyAuthCheckProvider = earlyAuthCheckProvider;
    this.contentManagerProvider = contentManagerProvider;
    this.deepLinkManagerProvider = deepLinkManagerProvider;
  }

  @Override
  public Hero.Presenter get() {
    // A throwing provider stops the remaining ones from being resolved, so the later dependencies,
    // such as the content manager, are not touched in that case.
    return provideHeroPresenter(module, navigatorProvider.get(), analyticsTrackerProvider.get(), authenticationManagerProvider.get(), earlyAuthCheckProvider.get(), contentManagerProvider.get(), deepLinkManagerProvider.get());
  }

  /**
   * Static factory-style entry point; it builds a new factory on each call and shares no state
   * between factories.
   */
  public static HomeModule_ProvideHeroPresenterFactory create(HomeModule module,
      Provider<Navigator> navigatorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider,
      Provider<Content.Manager> contentManagerProvider,
      Provider<DeepLinkManager> deepLinkManagerProvider) {
    return new HomeModule_ProvideHeroPresenterFactory(module, navigatorProvider, analyticsTrackerProvider, authenticationManagerProvider, earlyAuthCheckProvider, contentManagerProvider, deepLinkManagerProvider);
  }

  /**
   * The authentication manager arrives under the name auth and is forwarded unchanged to the
   * module method.
   */
  public static Hero.Presenter provideHeroPresenter(HomeModule instance, Navigator navigator,
      AnalyticsTracker analyticsTracker, AuthenticationManager auth,
      EarlyAuthCheck earlyAuthCheck, Content.Manager contentManager,
      DeepLinkManager deepLinkManager) {
    // The message marks a module returning null as a contract breach; the NullPointerException
    // surfaces at the get call site.
    return Preconditions.checkNotNull(
        instance.provideHeroPresenter(navigator, analyticsTracker, auth, earlyAuthCheck, contentManager, deepLinkManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
