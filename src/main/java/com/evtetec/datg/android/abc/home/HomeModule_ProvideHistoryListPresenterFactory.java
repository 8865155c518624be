/*
 * Builds a HistoryListPresenter by giving HomeModule.provideHistoryListPresenter an analytics
 * tracker, a history-list interactor, a navigator and an early auth check. get resolves the four
 * providers in that order and passes them to the static helper, which turns a null result into a
 * NullPointerException.
 */
package com.evtetec.datg.android.abc.home;

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;
import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck;
import com.evtetec.datg.android.abc.common.Navigator;
import com.evtetec.datg.android.abc.home.rows.historylist.HistoryListInteractor;
import com.evtetec.datg.android.abc.home.rows.historylist.HistoryListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_ProvideHistoryListPresenterFactory implements Factory<HistoryListPresenter> {
  private final HomeModule module;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<HistoryListInteractor> interactorProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<EarlyAuthCheck> earlyAuthCheckProvider;

  /**
   * The providers are stored unresolved, so the interactor and its own dependencies are not built
   * until get runs.
   */
  public HomeModule_ProvideHistoryListPresenterFactory(HomeModule module,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<HistoryListInteractor> interactorProvider,
      Provider<Navigator> navigatorProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider) {
    this.module = module;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.interactorProvider = interactorProvider;
    this.navigatorProvider = navigatorProvider;
    this.earlyAuthCheckProvider = earlyAuthCheckProvider;
  }

  @Override
  public HistoryListPresenter get() {
    // Each call resolves the interactor again. Whether two presenters share one interactor depends
    // on how that binding is scoped.
    return provideHistoryListPresenter(module, analyticsTrackerProvider.get(), interactorProvider.get(), navigatorProvider.get(), earlyAuthCheckProvider.get());
  }

  public static HomeModule_ProvideHistoryListPresenterFactory create(HomeModule module,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<HistoryListInteractor> interactorProvider,
      Provider<Navigator> navigatorProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider) {
    return new HomeModule_ProvideHistoryListPresenterFactory(module, analyticsTrackerProvider, interactorProvider, navigatorProvider, earlyAuthCheckProvider);
  }

  /**
   * Parameter order puts the analytics tracker before the interactor; keep it aligned with the
   * module method when adding dependencies.
   */
  public static HistoryListPresenter provideHistoryListPresenter(HomeModule instance,
      AnalyticsTracker analyticsTracker, HistoryListInteractor interactor, Navigator navigator,
      EarlyAuthCheck earlyAuthCheck) {
    // Any null from the module fails here rather than inside the presenter's later users.
    return Preconditions.checkNotNull(
        instance.provideHistoryListPresenter(analyticsTracker, interactor, navigator, earlyAuthCheck), "Cannot return null from a non-@Nullable @Provides method");
  }
}
