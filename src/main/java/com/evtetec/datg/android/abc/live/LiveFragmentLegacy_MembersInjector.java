/*
 * Fills the nine injectable fields of a LiveFragmentLegacy after it is built, as a Dagger members
 * injector. The constructor, or create, stores one Provider per field. injectMembers then calls
 * get on each provider once, in a fixed order, and passes the result to the matching static inject
 * method. That method writes the value straight into the fragment's field, so those fields cannot
 * be private. Each injectMembers call asks every provider again, so whether the fragment gets a
 * shared or a fresh object depends on how each provider is bound.
 */
package com.evtetec.datg.android.abc.live;

import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck;
import com.evtetec.datg.android.abc.common.Navigator;
import com.evtetec.datg.android.abc.common.rows.featuredchannels.FeaturedChannels;
import com.evtetec.datg.android.abc.common.rows.onnow.OnNow;
import com.evtetec.datg.android.abc.live.guide.LiveScheduleExpandAdapterLegacy;
import com.evtetec.datg.android.abc.live.multipleaffiliates.AffiliatesManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;
import javax.inject.Provider;

public final class LiveFragmentLegacy_MembersInjector implements MembersInjector<LiveFragmentLegacy> {
  /**
   * Supplies the fragment's main Live presenter. Each provider field below likewise backs exactly
   * one field of the fragment.
   */
  private final Provider<Live.Presenter> presenterProvider;

  private final Provider<OnNow.Presenter> onNowPresenterProvider;

  private final Provider<FeaturedChannels.Presenter> featuredChannelsPresenterProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<LiveScheduleExpandAdapterLegacy.Factory> liveScheduleExpandAdapterFactoryProvider;

  private final Provider<EarlyAuthCheck> earlyAuthCheckProvider;

  private final Provider<AffiliatesManager> affiliatesManagerProvider;

  private final Provider<HardwareLocationManager> hardwareLocationManagerProvider;

  /**
   * Supplies the String qualified as appName, matching the Named annotation on injectAppName.
   */
  private final Provider<String> appNameProvider;

  /**
   * Only stores the providers and calls none of them. Nothing is resolved until injectMembers
   * runs.
   */
  public LiveFragmentLegacy_MembersInjector(
      Provider<Live.Presenter> presenterProvider,
      Provider<OnNow.Presenter> onNowPresenterProvider,
      Provider<FeaturedChannels.Presenter> featuredChannelsPresenterProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LiveScheduleExpandAdapterLegacy.Factory> liveScheduleExpandAdapterFactoryProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider,
      Provider<AffiliatesManager> affiliatesManagerProvider,
      Provider<HardwareLocationManager> hardwareLocationManagerProvider,
      Provider<String> appNameProvider) {
    this.presenterProvider = presenterProvider;
    this.onNowPresenterProvider = onNowPresenterProvider;
    this.featuredChannelsPresenterProvider = featuredChannelsPresenterProvider;
    this.navigatorProvider = navigatorProvider;
    this.liveScheduleExpandAdapterFactoryProvider = liveScheduleExpandAdapterFactoryProvider;
    this.earlyAuthCheckProvider = earlyAuthCheckProvider;
    this.affiliatesManagerProvider = affiliatesManagerProvider;
    this.hardwareLocationManagerProvider = hardwareLocationManagerProvider;
    this.appNameProvider = appNameProvider;
  }

  /**
   * The parameters are in the same order as the constructor's, because they are passed through to
   * it positionally.
   */
  public static MembersInjector<LiveFragmentLegacy> create(
      Provider<Live.Presenter> presenterProvider,
      Provider<OnNow.Presenter> onNowPresenterProvider,
      Provider<FeaturedChannels.Presenter> featuredChannelsPresenterProvider,
      Provider<Navigator> navigatorProvider,
      Provider<LiveScheduleExpandAdapterLegacy.Factory> liveScheduleExpandAdapterFactoryProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider,
      Provider<AffiliatesManager> affiliatesManagerProvider,
      Provider<HardwareLocationManager> hardwareLocationManagerProvider,
      Provider<String> appNameProvider) {
    return new LiveFragmentLegacy_MembersInjector(presenterProvider, onNowPresenterProvider, featuredChannelsPresenterProvider, navigatorProvider, liveScheduleExpandAdapterFactoryProvider, earlyAuthCheckProvider, affiliatesManagerProvider, hardwareLocationManagerProvider, appNameProvider);
  }

  @Override
  public void injectMembers(LiveFragmentLegacy instance) {
    // Each provider is resolved just before its field is set, top to bottom. If get throws here,
    // no field is set, and if a later provider throws, only the fields before it are filled.
    injectPresenter(instance, presenterProvider.get());
    injectOnNowPresenter(instance, onNowPresenterProvider.get());
    injectFeaturedChannelsPresenter(instance, featuredChannelsPresenterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectLiveScheduleExpandAdapterFactory(instance, liveScheduleExpandAdapterFactoryProvider.get());
    injectEarlyAuthCheck(instance, earlyAuthCheckProvider.get());
    injectAffiliatesManager(instance, affiliatesManagerProvider.get());
    injectHardwareLocationManager(instance, hardwareLocationManagerProvider.get());
    injectAppName(instance, appNameProvider.get());
  }

  /**
   * InjectedFieldSignature names the fully qualified field that this static injector writes, tying
   * the method to its target.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragmentLegacy.presenter")
  public static void injectPresenter(LiveFragmentLegacy instance, Live.Presenter presenter) {
    // A plain assignment with no null check, so whatever the provider returned is stored
    // unchanged.
    instance.presenter = presenter;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragmentLegacy.onNowPresenter")
  public static void injectOnNowPresenter(LiveFragmentLegacy instance,
      OnNow.Presenter onNowPresenter) {
    instance.onNowPresenter = onNowPresenter;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragmentLegacy.featuredChannelsPresenter")
  public static void injectFeaturedChannelsPresenter(LiveFragmentLegacy instance,
      FeaturedChannels.Presenter featuredChannelsPresenter) {
    instance.featuredChannelsPresenter = featuredChannelsPresenter;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragmentLegacy.navigator")
  public static void injectNavigator(LiveFragmentLegacy instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragmentLegacy.liveScheduleExpandAdapterFactory")
  public static void injectLiveScheduleExpandAdapterFactory(LiveFragmentLegacy instance,
      LiveScheduleExpandAdapterLegacy.Factory liveScheduleExpandAdapterFactory) {
    instance.liveScheduleExpandAdapterFactory = liveScheduleExpandAdapterFactory;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragmentLegacy.earlyAuthCheck")
  public static void injectEarlyAuthCheck(LiveFragmentLegacy instance,
      EarlyAuthCheck earlyAuthCheck) {
    instance.earlyAuthCheck = earlyAuthCheck;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragmentLegacy.affiliatesManager")
  public static void injectAffiliatesManager(LiveFragmentLegacy instance,
      AffiliatesManager affiliatesManager) {
    instance.affiliatesManager = affiliatesManager;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragmentLegacy.hardwareLocationManager")
  public static void injectHardwareLocationManager(LiveFragmentLegacy instance,
      HardwareLocationManager hardwareLocationManager) {
    instance.hardwareLocationManager = hardwareLocationManager;
  }

  /**
   * The appName qualifier ties this String to the named binding rather than to any unqualified
   * String binding.
   */
  @Named("appName")
  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragmentLegacy.appName")
  public static void injectAppName(LiveFragmentLegacy instance, String appName) {
    instance.appName = appName;
  }
}
