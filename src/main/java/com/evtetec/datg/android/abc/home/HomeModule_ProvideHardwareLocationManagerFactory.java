/*
 * Supplies a HardwareLocationManager from HomeModule.provideHardwareLocationManager, which takes
 * no dependencies. get delegates to a static helper that throws if the module returns null.
 */
package com.evtetec.datg.android.abc.home;

import com.evtetec.datg.android.abc.live.HardwareLocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeModule_ProvideHardwareLocationManagerFactory implements Factory<HardwareLocationManager> {
  private final HomeModule module;

  public HomeModule_ProvideHardwareLocationManagerFactory(HomeModule module) {
    this.module = module;
  }

  @Override
  public HardwareLocationManager get() {
    return provideHardwareLocationManager(module);
  }

  public static HomeModule_ProvideHardwareLocationManagerFactory create(HomeModule module) {
    return new HomeModule_ProvideHardwareLocationManagerFactory(module);
  }

  /**
   * Nothing is cached, so each get call invokes the module method again. Any sharing of one
   * instance is up to the module.
   */
  public static HardwareLocationManager provideHardwareLocationManager(HomeModule instance) {
    return Preconditions.checkNotNull(
        instance.provideHardwareLocationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
