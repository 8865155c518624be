/*
 * Builds the storyteller row presenter from a data delegate and an analytics manager through
 * HomeModule.provideStorytellerRowPresenter. get resolves the delegate first, then the analytics
 * manager, and the static helper rejects a null presenter.
 */
package com.evtetec.datg.android.abc.home;

import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerAnalyticsManager;
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerContract;
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerDataDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_ProvideStorytellerRowPresenterFactory implements Factory<StorytellerContract.Presenter> {
  private final HomeModule module;

  private final Provider<StorytellerDataDelegate> storytellerDataDelegateProvider;

  private final Provider<StorytellerAnalyticsManager> storytellerAnalyticsManagerProvider;

  /**
   * Stores the delegate and analytics providers without resolving them.
   */
  public HomeModule_ProvideStorytellerRowPresenterFactory(HomeModule module,
      Provider<StorytellerDataDelegate> storytellerDataDelegateProvider,
      Provider<StorytellerAnalyticsManager> storytellerAnalyticsManagerProvider) {
    this.module = module;
    this.storytellerDataDelegateProvider = storytellerDataDelegateProvider;
    this.storytellerAnalyticsManagerProvider = storytellerAnalyticsManagerProvider;
  }

  @Override
  public StorytellerContract.Presenter get() {
    // If the delegate provider throws, the analytics manager is never requested.
    return provideStorytellerRowPresenter(module, storytellerDataDelegateProvider.get(), storytellerAnalyticsManagerProvider.get());
  }

  public static HomeModule_ProvideStorytellerRowPresenterFactory create(HomeModule module,
      Provider<StorytellerDataDelegate> storytellerDataDelegateProvider,
      Provider<StorytellerAnalyticsManager> storytellerAnalyticsManagerProvider) {
    return new HomeModule_ProvideStorytellerRowPresenterFactory(module, storytellerDataDelegateProvider, storytellerAnalyticsManagerProvider);
  }

  /**
   * The delegate parameter is named delegate here but storytellerDataDelegate in the factory
   * fields; only the position matters when forwarding.
   */
  public static StorytellerContract.Presenter provideStorytellerRowPresenter(HomeModule instance,
      StorytellerDataDelegate delegate, StorytellerAnalyticsManager storytellerAnalyticsManager) {
    // A null presenter from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideStorytellerRowPresenter(delegate, storytellerAnalyticsManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
