/*
 * Supplies an AnalyticsInitializer. get() resolves an Android Context, an analytics configuration
 * service, an analytics tracker and an app lifecycle callback, then delegates to
 * AbcSplashScreenModule.provideAnalyticsInitializer and rejects a null result. create() builds the
 * factory from providers, and the static provideAnalyticsInitializer() makes the same construction
 * from plain instances.
 */
package com.evtetec.datg.android.abc.startup;

import android.content.Context;

import com.evtetec.datg.android.abc.analytics.AnalyticsConfigurationService;
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;
import com.evtetec.datg.android.abc.common.AppLifecycleCallback;
import com.evtetec.datg.android.abc.startup.steps.AnalyticsInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AbcSplashScreenModule_ProvideAnalyticsInitializerFactory implements Factory<AnalyticsInitializer> {
  private final AbcSplashScreenModule module;

  /**
   * Which Context this yields is decided by the binding behind the provider, not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsConfigurationService> analyticsConfigurationServiceProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<AppLifecycleCallback> appLifecycleCallbackProvider;

  public AbcSplashScreenModule_ProvideAnalyticsInitializerFactory(AbcSplashScreenModule module,
      Provider<Context> contextProvider,
      Provider<AnalyticsConfigurationService> analyticsConfigurationServiceProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AppLifecycleCallback> appLifecycleCallbackProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.analyticsConfigurationServiceProvider = analyticsConfigurationServiceProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.appLifecycleCallbackProvider = appLifecycleCallbackProvider;
  }

  /**
   * The four providers are queried in argument order on every call, context first. A fresh set of
   * dependencies reaches the module each time unless the providers themselves reuse instances.
   */
  @Override
  public AnalyticsInitializer get() {
    // A null from the module method is turned into a NullPointerException with the fixed message
    // rather than returned.
    return Preconditions.checkNotNull(module.provideAnalyticsInitializer(contextProvider.get(), analyticsConfigurationServiceProvider.get(), analyticsTrackerProvider.get(), appLifecycleCallbackProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AbcSplashScreenModule_ProvideAnalyticsInitializerFactory create(
      AbcSplashScreenModule module, Provider<Context> contextProvider,
      Provider<AnalyticsConfigurationService> analyticsConfigurationServiceProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AppLifecycleCallback> appLifecycleCallbackProvider) {
    return new AbcSplashScreenModule_ProvideAnalyticsInitializerFactory(module, contextProvider, analyticsConfigurationServiceProvider, analyticsTrackerProvider, appLifecycleCallbackProvider);
  }

  /**
   * Same null-checked module call as get(), with the caller supplying the four resolved values
   * directly.
   */
  public static AnalyticsInitializer provideAnalyticsInitializer(
      AbcSplashScreenModule instance, Context context,
      AnalyticsConfigurationService analyticsConfigurationService,
      AnalyticsTracker analyticsTracker, AppLifecycleCallback appLifecycleCallback) {
    return Preconditions.checkNotNull(instance.provideAnalyticsInitializer(context, analyticsConfigurationService, analyticsTracker, appLifecycleCallback), "Cannot return null from a non-@Nullable @Provides method");
  }
}
