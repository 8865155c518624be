package com.evtetec.datg.android.abc.common.di;

import com.evtetec.datg.novacorps.player.videoprogress.VideoProgressDataSource;
import com.evtetec.datg.novacorps.player.videoprogress.database.VideoProgressDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.v;

import javax.inject.Provider;

/**
 * The data source is built from the DAO and the subscribeOn value. Both are resolved from
 * providers on each get(), and nothing is cached here.
 */
public final class RepositoryModule_ProvideVideoProgressLocalDataSourceFactory implements Factory<VideoProgressDataSource> {
  private final RepositoryModule module;

  private final Provider<VideoProgressDao> daoProvider;

  private final Provider<v> subscribeOnProvider;

  public RepositoryModule_ProvideVideoProgressLocalDataSourceFactory(RepositoryModule module,
      Provider<VideoProgressDao> daoProvider, Provider<v> subscribeOnProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.subscribeOnProvider = subscribeOnProvider;
  }

  public static RepositoryModule_ProvideVideoProgressLocalDataSourceFactory create(
      RepositoryModule module, Provider<VideoProgressDao> daoProvider,
      Provider<v> subscribeOnProvider) {
    return new RepositoryModule_ProvideVideoProgressLocalDataSourceFactory(module, daoProvider, subscribeOnProvider);
  }

  public static VideoProgressDataSource provideVideoProgressLocalDataSource(RepositoryModule instance,
      VideoProgressDao dao, v subscribeOn) {
    // The module's result is null-checked. A null data source fails here with NullPointerException
    // instead of being injected.
    return Preconditions.checkNotNull(instance.provideVideoProgressLocalDataSource(dao, subscribeOn),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public VideoProgressDataSource get() {
    // The DAO is requested before subscribeOn, in argument order, so its creation happens first.
    return provideVideoProgressLocalDataSource(module, daoProvider.get(), subscribeOnProvider.get());
  }
}
