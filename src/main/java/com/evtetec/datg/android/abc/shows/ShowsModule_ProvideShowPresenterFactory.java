/*
 * Builds the show screen presenter on demand for a Dagger graph. get() resolves five dependencies
 * from their providers, hands them to ShowsModule.provideShowPresenter and rejects a null result.
 * The static create() builds the factory from the same module and providers. The static
 * provideShowPresenter() makes the same null-checked module call with values already resolved, for
 * callers that hold instances rather than providers.
 */
package com.evtetec.datg.android.abc.shows;

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;
import com.evtetec.datg.android.abc.analytics.omniture.OmnitureTracker;
import com.evtetec.datg.android.abc.common.Navigator;
import com.evtetec.datg.android.abc.common.content.Content;
import com.evtetec.datg.android.abc.common.messages.Messages;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShowsModule_ProvideShowPresenterFactory implements Factory<Shows.Presenter> {
  /**
   * Module whose provideShowPresenter does the actual construction; it is held for the life of the
   * factory and called on every get().
   */
  private final ShowsModule module;

  private final Provider<Content.Manager> contentManagerProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Messages.Manager> messagesManagerProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<OmnitureTracker> omnitureTrackerProvider;

  public ShowsModule_ProvideShowPresenterFactory(ShowsModule module,
      Provider<Content.Manager> contentManagerProvider, Provider<Navigator> navigatorProvider,
      Provider<Messages.Manager> messagesManagerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<OmnitureTracker> omnitureTrackerProvider) {
    this.module = module;
    this.contentManagerProvider = contentManagerProvider;
    this.navigatorProvider = navigatorProvider;
    this.messagesManagerProvider = messagesManagerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.omnitureTrackerProvider = omnitureTrackerProvider;
  }

  /**
   * Providers are asked in argument order, content manager first and Omniture tracker last,
   * because Java evaluates arguments left to right. Each call asks all five again, so whether
   * instances are shared depends on how those providers are scoped.
   */
  @Override
  public Shows.Presenter get() {
    // If the module returns null, Preconditions.checkNotNull throws NullPointerException with the
    // fixed message instead of letting null into the graph.
    return Preconditions.checkNotNull(module.provideShowPresenter(contentManagerProvider.get(), navigatorProvider.get(), messagesManagerProvider.get(), analyticsTrackerProvider.get(), omnitureTrackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order; no provider
   * is resolved until get() runs.
   */
  public static ShowsModule_ProvideShowPresenterFactory create(ShowsModule module,
      Provider<Content.Manager> contentManagerProvider, Provider<Navigator> navigatorProvider,
      Provider<Messages.Manager> messagesManagerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<OmnitureTracker> omnitureTrackerProvider) {
    return new ShowsModule_ProvideShowPresenterFactory(module, contentManagerProvider, navigatorProvider, messagesManagerProvider, analyticsTrackerProvider, omnitureTrackerProvider);
  }

  /**
   * Same null check as get(), but no provider is touched, so the caller decides where each
   * argument comes from.
   */
  public static Shows.Presenter provideShowPresenter(ShowsModule instance,
      Content.Manager contentManager, Navigator navigator, Messages.Manager messagesManager,
      AnalyticsTracker analyticsTracker, OmnitureTracker omnitureTracker) {
    return Preconditions.checkNotNull(instance.provideShowPresenter(contentManager, navigator, messagesManager, analyticsTracker, omnitureTracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
