/*
 * Builds StorytellerPresenter objects for Dagger from two dependencies: an analytics manager and a
 * data delegate. The constructor and create() only store the two providers. get() resolves both
 * and passes them to newInstance, which calls the presenter constructor with them in the same
 * order.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorytellerPresenter_Factory implements Factory<StorytellerPresenter> {
  private final Provider<StorytellerAnalyticsManager> analyticsManagerProvider;

  private final Provider<StorytellerDataDelegate> storytellerDataDelegateProvider;

  public StorytellerPresenter_Factory(
      Provider<StorytellerAnalyticsManager> analyticsManagerProvider,
      Provider<StorytellerDataDelegate> storytellerDataDelegateProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.storytellerDataDelegateProvider = storytellerDataDelegateProvider;
  }

  @Override
  public StorytellerPresenter get() {
    // Both providers are resolved on every call, analytics manager first, and each call returns a
    // new presenter.
    return newInstance(analyticsManagerProvider.get(), storytellerDataDelegateProvider.get());
  }

  public static StorytellerPresenter_Factory create(
      Provider<StorytellerAnalyticsManager> analyticsManagerProvider,
      Provider<StorytellerDataDelegate> storytellerDataDelegateProvider) {
    return new StorytellerPresenter_Factory(analyticsManagerProvider, storytellerDataDelegateProvider);
  }

  /**
   * Lets callers that already hold both dependencies build a presenter without providers. The
   * argument order must match the StorytellerPresenter constructor.
   */
  public static StorytellerPresenter newInstance(
      StorytellerAnalyticsManager analyticsManager, StorytellerDataDelegate storytellerDataDelegate) {
    return new StorytellerPresenter(analyticsManager, storytellerDataDelegate);
  }
}
