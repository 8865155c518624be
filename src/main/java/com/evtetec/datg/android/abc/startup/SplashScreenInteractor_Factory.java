/*
 * Builds SplashScreenInteractor by plain constructor injection, with no module in between. get()
 * resolves fourteen startup collaborators and hands them to newInstance(), which calls the
 * constructor. They run from the connectivity checker, config loader and the version, device time,
 * geo, profile and OneId checkers, through the startup tracker, the video progress and favorite
 * list loaders and the push notification enabler, to the analytics tracker, the pre-authorized
 * resources checker and the Storyteller initializer. create() builds the factory from providers,
 * and newInstance() lets callers construct the interactor from instances they already hold.
 */
package com.evtetec.datg.android.abc.startup;

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;
import com.evtetec.datg.android.abc.startup.steps.AppStartupTracker;
import com.evtetec.datg.android.abc.startup.steps.ConfigLoader;
import com.evtetec.datg.android.abc.startup.steps.DeviceTimeChecker;
import com.evtetec.datg.android.abc.startup.steps.FavoriteListLoader;
import com.evtetec.datg.android.abc.startup.steps.GeoChecker;
import com.evtetec.datg.android.abc.startup.steps.InternetConnectivityChecker;
import com.evtetec.datg.android.abc.startup.steps.OneIdChecker;
import com.evtetec.datg.android.abc.startup.steps.OneTimePushNotificationEnabler;
import com.evtetec.datg.android.abc.startup.steps.PreAuthorizedResourcesChecker;
import com.evtetec.datg.android.abc.startup.steps.ProfileChecker;
import com.evtetec.datg.android.abc.startup.steps.StorytellerInitializer;
import com.evtetec.datg.android.abc.startup.steps.VersionChecker;
import com.evtetec.datg.android.abc.startup.steps.VideoProgressLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one provider per constructor parameter, in the same order the SplashScreenInteractor
 * constructor expects them.
 */
public final class SplashScreenInteractor_Factory implements Factory<SplashScreenInteractor> {
  /**
   * Providers are kept rather than resolved values, so each get() obtains its collaborators from
   * the graph at call time; how many distinct instances that means depends on how each binding is
   * scoped.
   */
  private final Provider<InternetConnectivityChecker> internetConnectivityCheckerProvider;

  private final Provider<ConfigLoader> configLoaderProvider;

  private final Provider<VersionChecker> versionCheckerProvider;

  private final Provider<DeviceTimeChecker> deviceTimeCheckerProvider;

  private final Provider<GeoChecker> geoCheckerProvider;

  private final Provider<ProfileChecker> profileCheckerProvider;

  private final Provider<OneIdChecker> oneIdCheckerProvider;

  private final Provider<AppStartupTracker> appStartupTrackerProvider;

  private final Provider<VideoProgressLoader> videoProgressLoaderProvider;

  private final Provider<FavoriteListLoader> favoriteListLoaderProvider;

  private final Provider<OneTimePushNotificationEnabler> oneTimePushNotificationEnablerProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<PreAuthorizedResourcesChecker> preAuthorizedResourcesCheckerProvider;

  private final Provider<StorytellerInitializer> storytellerInitializerProvider;

  /**
   * Only stores the fourteen providers; nothing is resolved or validated until get() runs, so a
   * null provider shows up there as a NullPointerException.
   */
  public SplashScreenInteractor_Factory(
      Provider<InternetConnectivityChecker> internetConnectivityCheckerProvider,
      Provider<ConfigLoader> configLoaderProvider,
      Provider<VersionChecker> versionCheckerProvider,
      Provider<DeviceTimeChecker> deviceTimeCheckerProvider,
      Provider<GeoChecker> geoCheckerProvider,
      Provider<ProfileChecker> profileCheckerProvider,
      Provider<OneIdChecker> oneIdCheckerProvider,
      Provider<AppStartupTracker> appStartupTrackerProvider,
      Provider<VideoProgressLoader> videoProgressLoaderProvider,
      Provider<FavoriteListLoader> favoriteListLoaderProvider,
      Provider<OneTimePushNotificationEnabler> oneTimePushNotificationEnablerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<PreAuthorizedResourcesChecker> preAuthorizedResourcesCheckerProvider,
      Provider<StorytellerInitializer> storytellerInitializerProvider) {
    this.internetConnectivityCheckerProvider = internetConnectivityCheckerProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.versionCheckerProvider = versionCheckerProvider;
    this.deviceTimeCheckerProvider = deviceTimeCheckerProvider;
    this.geoCheckerProvider = geoCheckerProvider;
    this.profileCheckerProvider = profileCheckerProvider;
    this.oneIdCheckerProvider = oneIdCheckerProvider;
    this.appStartupTrackerProvider = appStartupTrackerProvider;
    this.videoProgressLoaderProvider = videoProgressLoaderProvider;
    this.favoriteListLoaderProvider = favoriteListLoaderProvider;
    this.oneTimePushNotificationEnablerProvider = oneTimePushNotificationEnablerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.preAuthorizedResourcesCheckerProvider = preAuthorizedResourcesCheckerProvider;
    this.storytellerInitializerProvider = storytellerInitializerProvider;
  }

  /**
   * No Preconditions check here, unlike the module-backed factories: the value comes from a
   * constructor call, and a Java constructor call never yields null.
   */
  @Override
  public SplashScreenInteractor get() {
    // Arguments are evaluated left to right, so the connectivity checker provider is asked first
    // and the Storyteller initializer provider last. If one throws, the later ones are never asked
    // and no interactor is built.
    return newInstance(internetConnectivityCheckerProvider.get(), configLoaderProvider.get(), versionCheckerProvider.get(), deviceTimeCheckerProvider.get(), geoCheckerProvider.get(), profileCheckerProvider.get(), oneIdCheckerProvider.get(), appStartupTrackerProvider.get(), videoProgressLoaderProvider.get(), favoriteListLoaderProvider.get(), oneTimePushNotificationEnablerProvider.get(), analyticsTrackerProvider.get(), preAuthorizedResourcesCheckerProvider.get(), storytellerInitializerProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order; it performs no
   * resolution.
   */
  public static SplashScreenInteractor_Factory create(
      Provider<InternetConnectivityChecker> internetConnectivityCheckerProvider,
      Provider<ConfigLoader> configLoaderProvider, Provider<VersionChecker> versionCheckerProvider,
      Provider<DeviceTimeChecker> deviceTimeCheckerProvider,
      Provider<GeoChecker> geoCheckerProvider, Provider<ProfileChecker> profileCheckerProvider,
      Provider<OneIdChecker> oneIdCheckerProvider,
      Provider<AppStartupTracker> appStartupTrackerProvider,
      Provider<VideoProgressLoader> videoProgressLoaderProvider,
      Provider<FavoriteListLoader> favoriteListLoaderProvider,
      Provider<OneTimePushNotificationEnabler> oneTimePushNotificationEnablerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<PreAuthorizedResourcesChecker> preAuthorizedResourcesCheckerProvider,
      Provider<StorytellerInitializer> storytellerInitializerProvider) {
    return new SplashScreenInteractor_Factory(internetConnectivityCheckerProvider, configLoaderProvider, versionCheckerProvider, deviceTimeCheckerProvider, geoCheckerProvider, profileCheckerProvider, oneIdCheckerProvider, appStartupTrackerProvider, videoProgressLoaderProvider, favoriteListLoaderProvider, oneTimePushNotificationEnablerProvider, analyticsTrackerProvider, preAuthorizedResourcesCheckerProvider, storytellerInitializerProvider);
  }

  /**
   * Parameter order mirrors the SplashScreenInteractor constructor exactly. Adding, removing or
   * reordering a constructor parameter needs the matching change here, in get(), in create() and
   * in this factory's constructor and fields.
   */
  public static SplashScreenInteractor newInstance(
      InternetConnectivityChecker internetConnectivityChecker, ConfigLoader configLoader,
      VersionChecker versionChecker, DeviceTimeChecker deviceTimeChecker, GeoChecker geoChecker,
      ProfileChecker profileChecker, OneIdChecker oneIdChecker,
      AppStartupTracker appStartupTracker, VideoProgressLoader videoProgressLoader,
      FavoriteListLoader favoriteListLoader,
      OneTimePushNotificationEnabler oneTimePushNotificationEnabler,
      AnalyticsTracker analyticsTracker, PreAuthorizedResourcesChecker preAuthorizedResourcesChecker,
      StorytellerInitializer storytellerInitializer) {
    // Creates a new interactor on every call and caches nothing, so a single shared instance has
    // to come from scoping above this factory or from the caller holding on to it.
    return new SplashScreenInteractor(internetConnectivityChecker, configLoader, versionChecker, deviceTimeChecker, geoChecker, profileChecker, oneIdChecker, appStartupTracker, videoProgressLoader, favoriteListLoader, oneTimePushNotificationEnabler, analyticsTracker, preAuthorizedResourcesChecker, storytellerInitializer);
  }
}
