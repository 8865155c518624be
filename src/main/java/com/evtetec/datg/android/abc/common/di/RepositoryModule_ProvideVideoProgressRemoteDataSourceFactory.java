/*
 * Supplies a VideoProgressDataSource to Dagger by delegating to
 * RepositoryModule.provideVideoProgressRemoteDataSource with two schedulers of type v, one to
 * observe on and one to subscribe on. create stores the module and both providers, and get
 * resolves both providers on every call, so whether callers share one data source depends on the
 * module and on how the providers are scoped.
 */
package com.evtetec.datg.android.abc.common.di;

import com.evtetec.datg.novacorps.player.videoprogress.VideoProgressDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.v;

import javax.inject.Provider;

public final class RepositoryModule_ProvideVideoProgressRemoteDataSourceFactory implements Factory<VideoProgressDataSource> {
  private final RepositoryModule module;

  private final Provider<v> observeOnProvider;

  private final Provider<v> subscribeOnProvider;

  public RepositoryModule_ProvideVideoProgressRemoteDataSourceFactory(RepositoryModule module,
      Provider<v> observeOnProvider, Provider<v> subscribeOnProvider) {
    this.module = module;
    this.observeOnProvider = observeOnProvider;
    this.subscribeOnProvider = subscribeOnProvider;
  }

  @Override
  public VideoProgressDataSource get() {
    // observeOn is resolved before subscribeOn to match the module method's parameter order; both
    // have type v, so swapping them would still compile.
    return provideVideoProgressRemoteDataSource(module, observeOnProvider.get(), subscribeOnProvider.get());
  }

  public static RepositoryModule_ProvideVideoProgressRemoteDataSourceFactory create(
      RepositoryModule module, Provider<v> observeOnProvider, Provider<v> subscribeOnProvider) {
    return new RepositoryModule_ProvideVideoProgressRemoteDataSourceFactory(module, observeOnProvider, subscribeOnProvider);
  }

  public static VideoProgressDataSource provideVideoProgressRemoteDataSource(
      RepositoryModule instance, v observeOn, v subscribeOn) {
    // A null from the module throws NullPointerException with this message, so callers never
    // receive a null data source.
    return Preconditions.checkNotNull(instance.provideVideoProgressRemoteDataSource(observeOn, subscribeOn), "Cannot return null from a non-@Nullable @Provides method");
  }
}
