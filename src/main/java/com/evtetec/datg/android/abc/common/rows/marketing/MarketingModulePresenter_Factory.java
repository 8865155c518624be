/*
 * Builds MarketingModulePresenter instances for Dagger from a navigator, an analytics tracker and
 * a deep-link manager. create stores the three providers, and get then pulls a value from each one
 * and hands them to newInstance, which calls the constructor directly. Each get therefore makes a
 * new presenter unless the caller keeps one.
 */
package com.evtetec.datg.android.abc.common.rows.marketing;

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;
import com.evtetec.datg.android.abc.common.Navigator;
import com.evtetec.datg.android.abc.startup.DeepLinkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketingModulePresenter_Factory implements Factory<MarketingModulePresenter> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<DeepLinkManager> deepLinkManagerProvider;

  public MarketingModulePresenter_Factory(Provider<Navigator> navigatorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<DeepLinkManager> deepLinkManagerProvider) {
    this.navigatorProvider = navigatorProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.deepLinkManagerProvider = deepLinkManagerProvider;
  }

  @Override
  public MarketingModulePresenter get() {
    // The providers are read in constructor order, and every call to get queries all three again.
    return newInstance(navigatorProvider.get(), analyticsTrackerProvider.get(), deepLinkManagerProvider.get());
  }

  public static MarketingModulePresenter_Factory create(Provider<Navigator> navigatorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<DeepLinkManager> deepLinkManagerProvider) {
    return new MarketingModulePresenter_Factory(navigatorProvider, analyticsTrackerProvider, deepLinkManagerProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build a presenter without going through
   * providers.
   */
  public static MarketingModulePresenter newInstance(Navigator navigator,
      AnalyticsTracker analyticsTracker, DeepLinkManager deepLinkManager) {
    return new MarketingModulePresenter(navigator, analyticsTracker, deepLinkManager);
  }
}
