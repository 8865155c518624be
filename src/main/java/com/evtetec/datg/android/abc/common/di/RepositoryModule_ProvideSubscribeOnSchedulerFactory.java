package com.evtetec.datg.android.abc.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.v;

/**
 * This produces the same type as the observe-on factory and is likewise uncached. A null return
 * from provideSubscribeOnScheduler throws NullPointerException.
 */
public final class RepositoryModule_ProvideSubscribeOnSchedulerFactory implements Factory<v> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideSubscribeOnSchedulerFactory(RepositoryModule module) {
    this.module = module;
  }

  public static RepositoryModule_ProvideSubscribeOnSchedulerFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideSubscribeOnSchedulerFactory(module);
  }

  public static v provideSubscribeOnScheduler(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideSubscribeOnScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public v get() {
    return provideSubscribeOnScheduler(module);
  }
}
