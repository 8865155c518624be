/*
 * Supplies an OnboardingRepositoryKyln by passing the Context from its single provider to
 * AbcSplashScreenModule.provideOneIdLoginRepository on each get(), turning a null result into a
 * NullPointerException. create() and the static method give provider-based and instance-based
 * entry points to the same call.
 */
package com.evtetec.datg.android.abc.startup;

import android.content.Context;

import com.evtetec.datg.android.abc.onboarding.OnboardingRepositoryKyln;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AbcSplashScreenModule_ProvideOneIdLoginRepositoryFactory implements Factory<OnboardingRepositoryKyln> {
  private final AbcSplashScreenModule module;

  private final Provider<Context> contextProvider;

  public AbcSplashScreenModule_ProvideOneIdLoginRepositoryFactory(AbcSplashScreenModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OnboardingRepositoryKyln get() {
    // The Context is fetched from its provider at call time, not when the factory is built.
    return Preconditions.checkNotNull(module.provideOneIdLoginRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AbcSplashScreenModule_ProvideOneIdLoginRepositoryFactory create(
      AbcSplashScreenModule module, Provider<Context> contextProvider) {
    return new AbcSplashScreenModule_ProvideOneIdLoginRepositoryFactory(module, contextProvider);
  }

  /**
   * Same null check as get(), with the caller supplying the Context.
   */
  public static OnboardingRepositoryKyln provideOneIdLoginRepository(
      AbcSplashScreenModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideOneIdLoginRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
