/*
 * Builds OnNowInteractor for Dagger in two steps. newInstance runs the constructor with the
 * affiliates, content and hardware-location managers, and get then sets the earlyAuthCheck field
 * through OnNowInteractor_MembersInjector. Because the field is filled only after construction,
 * the constructor and anything it calls cannot rely on earlyAuthCheck. create stores all four
 * providers, and each get asks every one of them again.
 */
package com.evtetec.datg.android.abc.common.rows.onnow;

import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck;
import com.evtetec.datg.android.abc.common.content.Content;
import com.evtetec.datg.android.abc.live.HardwareLocationManager;
import com.evtetec.datg.android.abc.live.multipleaffiliates.AffiliatesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnNowInteractor_Factory implements Factory<OnNowInteractor> {
  private final Provider<AffiliatesManager> affiliatesManagerProvider;

  private final Provider<Content.Manager> contentManagerProvider;

  private final Provider<HardwareLocationManager> hardwareLocationManagerProvider;

  /**
   * Kept apart from the constructor providers because EarlyAuthCheck goes into a field rather than
   * a constructor parameter.
   */
  private final Provider<EarlyAuthCheck> earlyAuthCheckProvider;

  public OnNowInteractor_Factory(Provider<AffiliatesManager> affiliatesManagerProvider,
      Provider<Content.Manager> contentManagerProvider,
      Provider<HardwareLocationManager> hardwareLocationManagerProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider) {
    this.affiliatesManagerProvider = affiliatesManagerProvider;
    this.contentManagerProvider = contentManagerProvider;
    this.hardwareLocationManagerProvider = hardwareLocationManagerProvider;
    this.earlyAuthCheckProvider = earlyAuthCheckProvider;
  }

  @Override
  public OnNowInteractor get() {
    OnNowInteractor instance = newInstance(affiliatesManagerProvider.get(), contentManagerProvider.get(), hardwareLocationManagerProvider.get());
    // Must run after construction; without this step, earlyAuthCheck keeps whatever value the
    // constructor left in it.
    OnNowInteractor_MembersInjector.injectEarlyAuthCheck(instance, earlyAuthCheckProvider.get());
    return instance;
  }

  public static OnNowInteractor_Factory create(
      Provider<AffiliatesManager> affiliatesManagerProvider,
      Provider<Content.Manager> contentManagerProvider,
      Provider<HardwareLocationManager> hardwareLocationManagerProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider) {
    return new OnNowInteractor_Factory(affiliatesManagerProvider, contentManagerProvider, hardwareLocationManagerProvider, earlyAuthCheckProvider);
  }

  /**
   * Runs only the constructor, so code that calls this directly must inject earlyAuthCheck itself,
   * for example through OnNowInteractor_MembersInjector.injectEarlyAuthCheck.
   */
  public static OnNowInteractor newInstance(AffiliatesManager affiliatesManager,
      Content.Manager contentManager, HardwareLocationManager hardwareLocationManager) {
    return new OnNowInteractor(affiliatesManager, contentManager, hardwareLocationManager);
  }
}
