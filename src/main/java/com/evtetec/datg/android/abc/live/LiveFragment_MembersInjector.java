/*
 * Fills the injectable fields of a LiveFragment. injectMembers asks each of eight providers for
 * one value and hands it to a static helper that assigns the matching fragment field directly, so
 * those fields cannot be private. Each call resolves every provider again, so injecting the same
 * fragment twice replaces all eight fields. Each helper is public and static, so a single field
 * can be set on its own without the rest.
 */
package com.evtetec.datg.android.abc.live;

import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck;
import com.evtetec.datg.android.abc.common.Navigator;
import com.evtetec.datg.android.abc.common.rows.onnow.OnNow;
import com.evtetec.datg.android.abc.live.guide.LiveScheduleExpandAdapter;
import com.evtetec.datg.android.abc.live.multipleaffiliates.AffiliatesManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;
import javax.inject.Provider;

public final class LiveFragment_MembersInjector implements MembersInjector<LiveFragment> {
  /**
   * Holds the providers only; no dependency is created until injectMembers runs.
   */
  private final Provider<Live.Presenter> presenterProvider;

  private final Provider<OnNow.Presenter> onNowPresenterProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<LiveScheduleExpandAdapter.Factory> liveScheduleExpandAdapterFactoryProvider;

  private final Provider<EarlyAuthCheck> earlyAuthCheckProvider;

  private final Provider<AffiliatesManager> affiliatesManagerProvider;

  private final Provider<HardwareLocationManager> hardwareLocationManagerProvider;

  private final Provider<String> appNameProvider;

  /**
   * Stores the providers without null checks; a null provider fails only when injectMembers calls
   * it.
   */
  public LiveFragment_MembersInjector(Provider<Live.Presenter> presenterProvider,
      Provider<OnNow.Presenter> onNowPresenterProvider, Provider<Navigator> navigatorProvider,
      Provider<LiveScheduleExpandAdapter.Factory> liveScheduleExpandAdapterFactoryProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider,
      Provider<AffiliatesManager> affiliatesManagerProvider,
      Provider<HardwareLocationManager> hardwareLocationManagerProvider,
      Provider<String> appNameProvider) {
    this.presenterProvider = presenterProvider;
    this.onNowPresenterProvider = onNowPresenterProvider;
    this.navigatorProvider = navigatorProvider;
    this.liveScheduleExpandAdapterFactoryProvider = liveScheduleExpandAdapterFactoryProvider;
    this.earlyAuthCheckProvider = earlyAuthCheckProvider;
    this.affiliatesManagerProvider = affiliatesManagerProvider;
    this.hardwareLocationManagerProvider = hardwareLocationManagerProvider;
    this.appNameProvider = appNameProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers rely only on injectMembers and not on
   * this class.
   */
  public static MembersInjector<LiveFragment> create(Provider<Live.Presenter> presenterProvider,
      Provider<OnNow.Presenter> onNowPresenterProvider, Provider<Navigator> navigatorProvider,
      Provider<LiveScheduleExpandAdapter.Factory> liveScheduleExpandAdapterFactoryProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider,
      Provider<AffiliatesManager> affiliatesManagerProvider,
      Provider<HardwareLocationManager> hardwareLocationManagerProvider,
      Provider<String> appNameProvider) {
    return new LiveFragment_MembersInjector(presenterProvider, onNowPresenterProvider, navigatorProvider, liveScheduleExpandAdapterFactoryProvider, earlyAuthCheckProvider, affiliatesManagerProvider, hardwareLocationManagerProvider, appNameProvider);
  }

  /**
   * Fields are set in this fixed order. If a provider throws partway through, the earlier fields
   * are already assigned and the later ones keep their previous values.
   */
  @Override
  public void injectMembers(LiveFragment instance) {
    // Resolving and assigning one field at a time means each provider's get() runs right before
    // its own assignment.
    injectPresenter(instance, presenterProvider.get());
    injectOnNowPresenter(instance, onNowPresenterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectLiveScheduleExpandAdapterFactory(instance, liveScheduleExpandAdapterFactoryProvider.get());
    injectEarlyAuthCheck(instance, earlyAuthCheckProvider.get());
    injectAffiliatesManager(instance, affiliatesManagerProvider.get());
    injectHardwareLocationManager(instance, hardwareLocationManagerProvider.get());
    injectAppName(instance, appNameProvider.get());
  }

  /**
   * The annotation names the fully qualified field this helper writes; the body is a direct
   * assignment to that field.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragment.presenter")
  public static void injectPresenter(LiveFragment instance, Live.Presenter presenter) {
    instance.presenter = presenter;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragment.onNowPresenter")
  public static void injectOnNowPresenter(LiveFragment instance, OnNow.Presenter onNowPresenter) {
    instance.onNowPresenter = onNowPresenter;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragment.navigator")
  public static void injectNavigator(LiveFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Stores the schedule adapter factory as given; no adapter is built here.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragment.liveScheduleExpandAdapterFactory")
  public static void injectLiveScheduleExpandAdapterFactory(LiveFragment instance,
      LiveScheduleExpandAdapter.Factory liveScheduleExpandAdapterFactory) {
    instance.liveScheduleExpandAdapterFactory = liveScheduleExpandAdapterFactory;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragment.earlyAuthCheck")
  public static void injectEarlyAuthCheck(LiveFragment instance, EarlyAuthCheck earlyAuthCheck) {
    instance.earlyAuthCheck = earlyAuthCheck;
  }

  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragment.affiliatesManager")
  public static void injectAffiliatesManager(LiveFragment instance,
      AffiliatesManager affiliatesManager) {
    instance.affiliatesManager = affiliatesManager;
  }

  /**
   * HardwareLocationManager is resolved from the same package, with no import, and assigned as is.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragment.hardwareLocationManager")
  public static void injectHardwareLocationManager(LiveFragment instance,
      HardwareLocationManager hardwareLocationManager) {
    instance.hardwareLocationManager = hardwareLocationManager;
  }

  /**
   * The qualifier matches the one on the field, so the injected String is the one bound under the
   * name appName, not an unqualified String.
   */
  @Named("appName")
  @InjectedFieldSignature("com.evtetec.datg.android.abc.live.LiveFragment.appName")
  public static void injectAppName(LiveFragment instance, String appName) {
    instance.appName = appName;
  }
}
