/*
 * Fills the activity's injected preference field. injectMembers rejects a null instance, runs the
 * AppCompatActivity injector first, then sets mIsUserLoggedInLocally from the provider, so each
 * injection takes whatever the provider returns at that moment. create is a factory for the same
 * constructor.
 */
package com.valvalio.fxnow.video.loading;

import android.support.v7.app.AppCompatActivity;

import com.inkapplications.preferences.BooleanPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbsPreviewPassActivity_MembersInjector implements MembersInjector<AbsPreviewPassActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<BooleanPreference> mIsUserLoggedInLocallyProvider;

  /**
   * These assert checks run only when assertions are enabled; otherwise a null argument surfaces
   * as an exception only when injectMembers uses it.
   */
  public AbsPreviewPassActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<BooleanPreference> mIsUserLoggedInLocallyProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mIsUserLoggedInLocallyProvider != null;
    this.mIsUserLoggedInLocallyProvider = mIsUserLoggedInLocallyProvider;
  }

  @Override
  public void injectMembers(AbsPreviewPassActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mIsUserLoggedInLocally = mIsUserLoggedInLocallyProvider.get();
  }

  public static MembersInjector<AbsPreviewPassActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<BooleanPreference> mIsUserLoggedInLocallyProvider) {  
      return new AbsPreviewPassActivity_MembersInjector(supertypeInjector, mIsUserLoggedInLocallyProvider);
  }
}
