/*
 * Dagger members injector for the sign-in activity, built through create with the
 * AppCompatActivity injector and providers for an OkHttp client and a boolean preference.
 * injectMembers runs the superclass injection first, then assigns one value from each provider to
 * the matching field of the activity.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v7.app.AppCompatActivity;

import com.inkapplications.preferences.BooleanPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<OkHttpClient> mOkHttpClientProvider;
  private final Provider<BooleanPreference> mIsUserLoggedInLocallyProvider;

  public SignInActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<BooleanPreference> mIsUserLoggedInLocallyProvider) {  
    // These checks only run when Java assertions are enabled; otherwise a null argument is stored
    // as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
    assert mIsUserLoggedInLocallyProvider != null;
    this.mIsUserLoggedInLocallyProvider = mIsUserLoggedInLocallyProvider;
  }

  @Override
  public void injectMembers(SignInActivity instance) {
    // A null target is rejected before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first so any superclass members are in place before this class's
    // fields are set.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get on the provider; the provider's scope decides whether the client
    // and the preference are shared or new instances.
    instance.mOkHttpClient = mOkHttpClientProvider.get();
    instance.mIsUserLoggedInLocally = mIsUserLoggedInLocallyProvider.get();
  }

  public static MembersInjector<SignInActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<OkHttpClient> mOkHttpClientProvider, Provider<BooleanPreference> mIsUserLoggedInLocallyProvider) {  
      return new SignInActivity_MembersInjector(supertypeInjector, mOkHttpClientProvider, mIsUserLoggedInLocallyProvider);
  }
}
