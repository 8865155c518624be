/*
 * Supplies the sign-in success presenter. Each get() pulls an authentication manager, user config
 * repository, navigator, analytics tracker and messages manager from their providers and passes
 * them to SignInSuccessModule.provideSignInSuccessPresenter. It throws if the module returns null.
 * create() wraps the constructor, and the static provideSignInSuccessPresenter() makes the same
 * null-checked call with ready instances instead of providers.
 */
package com.evtetec.datg.android.abc.signin;

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker;
import com.evtetec.datg.android.abc.authentication.AuthenticationManager;
import com.evtetec.datg.android.abc.common.Navigator;
import com.evtetec.datg.android.abc.common.messages.Messages;
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignInSuccessModule_ProvideSignInSuccessPresenterFactory implements Factory<SignInSuccess.Presenter> {
  /**
   * Owner of the provider method; every presenter returned here is whatever that method builds,
   * and nothing is cached in this factory.
   */
  private final SignInSuccessModule module;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<Messages.Manager> messagesManagerProvider;

  public SignInSuccessModule_ProvideSignInSuccessPresenterFactory(SignInSuccessModule module,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<Navigator> navigatorProvider, Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<Messages.Manager> messagesManagerProvider) {
    this.module = module;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.messagesManagerProvider = messagesManagerProvider;
  }

  /**
   * Resolution happens on each call, not at construction, so a provider that fails only surfaces
   * here. Arguments are resolved left to right, authentication manager first and messages manager
   * last.
   */
  @Override
  public SignInSuccess.Presenter get() {
    // A null from the module becomes a NullPointerException carrying the fixed message, so callers
    // never receive a null presenter.
    return Preconditions.checkNotNull(module.provideSignInSuccessPresenter(authenticationManagerProvider.get(), userConfigRepositoryProvider.get(), navigatorProvider.get(), analyticsTrackerProvider.get(), messagesManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; it only stores references and calls no provider.
   */
  public static SignInSuccessModule_ProvideSignInSuccessPresenterFactory create(
      SignInSuccessModule module, Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<Navigator> navigatorProvider, Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<Messages.Manager> messagesManagerProvider) {
    return new SignInSuccessModule_ProvideSignInSuccessPresenterFactory(module, authenticationManagerProvider, userConfigRepositoryProvider, navigatorProvider, analyticsTrackerProvider, messagesManagerProvider);
  }

  /**
   * Bypasses the providers entirely but keeps the same non-null guarantee as get().
   */
  public static SignInSuccess.Presenter provideSignInSuccessPresenter(SignInSuccessModule instance,
      AuthenticationManager authenticationManager,
      UserConfigRepository userConfigRepository, Navigator navigator,
      AnalyticsTracker analyticsTracker, Messages.Manager messagesManager) {
    return Preconditions.checkNotNull(instance.provideSignInSuccessPresenter(authenticationManager, userConfigRepository, navigator, analyticsTracker, messagesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
