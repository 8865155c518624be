package com.evtetec.datg.android.abc.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.v;

/**
 * This calls provideObserveOnScheduler on every get() with no caching. A null return throws
 * NullPointerException with the message below.
 */
public final class RepositoryModule_ProvideObserveOnSchedulerFactory implements Factory<v> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideObserveOnSchedulerFactory(RepositoryModule module) {
    this.module = module;
  }

  public static RepositoryModule_ProvideObserveOnSchedulerFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideObserveOnSchedulerFactory(module);
  }

  public static v provideObserveOnScheduler(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideObserveOnScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public v get() {
    return provideObserveOnScheduler(module);
  }
}
