package com.evtetec.datg.android.abc.common.di;

import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerAnalyticsManager;
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerDataDelegate;
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerDeepLinkHelper;
import com.evtetec.datg.android.abc.startup.DeepLinkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * No instance is cached. Each get() pulls all four dependencies anew and calls
 * ManagerModule.provideStorytellerDataDelegate.
 */
public final class ManagerModule_ProvideStorytellerDataDelegateFactory implements Factory<StorytellerDataDelegate> {
  private final ManagerModule module;

  private final Provider<DeepLinkManager> deepLinkManagerProvider;

  private final Provider<StorytellerDeepLinkHelper> storytellerDeepLinkHelperProvider;

  private final Provider<StorytellerAnalyticsManager> storytellerAnalyticsManagerProvider;

  /**
   * The deep-link scheme is a plain String and is passed through unchecked. Only the returned
   * delegate is null-checked.
   */
  private final Provider<String> deepLinkSchemeProvider;

  public ManagerModule_ProvideStorytellerDataDelegateFactory(ManagerModule module,
      Provider<DeepLinkManager> deepLinkManagerProvider,
      Provider<StorytellerDeepLinkHelper> storytellerDeepLinkHelperProvider,
      Provider<StorytellerAnalyticsManager> storytellerAnalyticsManagerProvider,
      Provider<String> deepLinkSchemeProvider) {
    this.module = module;
    this.deepLinkManagerProvider = deepLinkManagerProvider;
    this.storytellerDeepLinkHelperProvider = storytellerDeepLinkHelperProvider;
    this.storytellerAnalyticsManagerProvider = storytellerAnalyticsManagerProvider;
    this.deepLinkSchemeProvider = deepLinkSchemeProvider;
  }

  public static ManagerModule_ProvideStorytellerDataDelegateFactory create(ManagerModule module,
      Provider<DeepLinkManager> deepLinkManagerProvider,
      Provider<StorytellerDeepLinkHelper> storytellerDeepLinkHelperProvider,
      Provider<StorytellerAnalyticsManager> storytellerAnalyticsManagerProvider,
      Provider<String> deepLinkSchemeProvider) {
    return new ManagerModule_ProvideStorytellerDataDelegateFactory(module, deepLinkManagerProvider, storytellerDeepLinkHelperProvider, storytellerAnalyticsManagerProvider, deepLinkSchemeProvider);
  }

  public static StorytellerDataDelegate provideStorytellerDataDelegate(ManagerModule instance,
      DeepLinkManager deepLinkManager, StorytellerDeepLinkHelper storytellerDeepLinkHelper,
      StorytellerAnalyticsManager storytellerAnalyticsManager, String deepLinkScheme) {
    // A null result from the module throws NullPointerException with the message below rather than
    // reaching the injection site.
    return Preconditions.checkNotNull(instance.provideStorytellerDataDelegate(deepLinkManager, storytellerDeepLinkHelper, storytellerAnalyticsManager, deepLinkScheme),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public StorytellerDataDelegate get() {
    // Java evaluates arguments left to right, so DeepLinkManager is requested first and the scheme
    // last. Reordering the arguments changes the order in which dependencies are created.
    return provideStorytellerDataDelegate(module, deepLinkManagerProvider.get(), storytellerDeepLinkHelperProvider.get(), storytellerAnalyticsManagerProvider.get(), deepLinkSchemeProvider.get());
  }
}
