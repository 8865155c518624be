/*
 * Builds StorytellerAnalyticsManager objects for Dagger from an AnalyticsTracker. get() pulls the
 * tracker from its provider and passes it to newInstance, which calls the constructor with it.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller;

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorytellerAnalyticsManager_Factory implements Factory<StorytellerAnalyticsManager> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public StorytellerAnalyticsManager_Factory(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public StorytellerAnalyticsManager get() {
    // Resolves the tracker at request time rather than at construction, and returns a new manager
    // on each call.
    return newInstance(analyticsTrackerProvider.get());
  }

  public static StorytellerAnalyticsManager_Factory create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new StorytellerAnalyticsManager_Factory(analyticsTrackerProvider);
  }

  public static StorytellerAnalyticsManager newInstance(
      AnalyticsTracker analyticsTracker) {
    return new StorytellerAnalyticsManager(analyticsTracker);
  }
}
