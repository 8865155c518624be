/*
 * Supplies OnNow.Presenter to Dagger by delegating to OnNowModule.provideOnNowPresenter with seven
 * dependencies: resources, the interactor, a navigator, an analytics tracker, an authentication
 * manager, a user config repository and a hardware location manager. create stores the module and
 * the seven providers without resolving any of them. get resolves every provider in parameter
 * order and passes the values through the static provideOnNowPresenter, which rejects a null
 * result.
 */
package com.evtetec.datg.android.abc.common.rows.onnow;

import android.content.res.Resources;

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;
import com.evtetec.datg.android.abc.authentication.AuthenticationManager;
import com.evtetec.datg.android.abc.common.Navigator;
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository;
import com.evtetec.datg.android.abc.live.HardwareLocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OnNowModule_ProvideOnNowPresenterFactory implements Factory<OnNow.Presenter> {
  /**
   * The module whose provideOnNowPresenter builds the presenter; it is held directly rather than
   * behind a provider.
   */
  private final OnNowModule module;

  private final Provider<Resources> resourcesProvider;

  private final Provider<OnNowInteractor> interactorProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<HardwareLocationManager> hardwareLocationManagerProvider;

  public OnNowModule_ProvideOnNowPresenterFactory(OnNowModule module,
      Provider<Resources> resourcesProvider, Provider<OnNowInteractor> interactorProvider,
      Provider<Navigator> navigatorProvider, Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<HardwareLocationManager> hardwareLocationManagerProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
    this.interactorProvider = interactorProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.hardwareLocationManagerProvider = hardwareLocationManagerProvider;
  }

  @Override
  public OnNow.Presenter get() {
    // Each call fetches all seven dependencies again, in the order of the module method's
    // parameters, and builds a presenter through the module.
    return provideOnNowPresenter(module, resourcesProvider.get(), interactorProvider.get(), navigatorProvider.get(), analyticsTrackerProvider.get(), authenticationManagerProvider.get(), userConfigRepositoryProvider.get(), hardwareLocationManagerProvider.get());
  }

  /**
   * Takes the module plus one provider per presenter dependency, and nothing is resolved until get
   * runs.
   */
  public static OnNowModule_ProvideOnNowPresenterFactory create(OnNowModule module,
      Provider<Resources> resourcesProvider, Provider<OnNowInteractor> interactorProvider,
      Provider<Navigator> navigatorProvider, Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<HardwareLocationManager> hardwareLocationManagerProvider) {
    return new OnNowModule_ProvideOnNowPresenterFactory(module, resourcesProvider, interactorProvider, navigatorProvider, analyticsTrackerProvider, authenticationManagerProvider, userConfigRepositoryProvider, hardwareLocationManagerProvider);
  }

  /**
   * Builds a presenter without providers when all arguments are already at hand; the argument
   * order must match OnNowModule.provideOnNowPresenter.
   */
  public static OnNow.Presenter provideOnNowPresenter(OnNowModule instance, Resources resources,
      OnNowInteractor interactor, Navigator navigator, AnalyticsTracker analyticsTracker,
      AuthenticationManager authenticationManager, UserConfigRepository userConfigRepository,
      HardwareLocationManager hardwareLocationManager) {
    // A null from the module throws NullPointerException with this message instead of passing a
    // null presenter on to callers.
    return Preconditions.checkNotNull(instance.provideOnNowPresenter(resources, interactor, navigator, analyticsTracker, authenticationManager, userConfigRepository, hardwareLocationManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
