package com.evtetec.datg.android.abc.common.di;

import com.appboy.IAppboyNavigator;
import com.evtetec.datg.android.abc.startup.DeepLinkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * No instance is cached here. Each get() calls ApplicationModule.provideIAppboyNavigator again, so
 * any reuse has to come from whatever wraps this factory.
 */
public final class ApplicationModule_ProvideIAppboyNavigatorFactory implements Factory<IAppboyNavigator> {
  private final ApplicationModule module;

  private final Provider<DeepLinkManager> deepLinkManagerProvider;

  public ApplicationModule_ProvideIAppboyNavigatorFactory(ApplicationModule module,
      Provider<DeepLinkManager> deepLinkManagerProvider) {
    this.module = module;
    this.deepLinkManagerProvider = deepLinkManagerProvider;
  }

  public static ApplicationModule_ProvideIAppboyNavigatorFactory create(ApplicationModule module,
      Provider<DeepLinkManager> deepLinkManagerProvider) {
    return new ApplicationModule_ProvideIAppboyNavigatorFactory(module, deepLinkManagerProvider);
  }

  /**
   * Callers can pass their own DeepLinkManager. If the module returns null, this throws
   * NullPointerException with the given message instead of injecting null.
   */
  public static IAppboyNavigator provideIAppboyNavigator(ApplicationModule instance,
      DeepLinkManager deepLinkManager) {
    return Preconditions.checkNotNull(instance.provideIAppboyNavigator(deepLinkManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public IAppboyNavigator get() {
    // The DeepLinkManager is fetched from its provider on every call, so whether it is shared
    // depends on that provider.
    return provideIAppboyNavigator(module, deepLinkManagerProvider.get());
  }
}
