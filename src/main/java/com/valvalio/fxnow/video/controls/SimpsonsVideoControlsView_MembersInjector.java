/*
 * Fills the injected members of a SimpsonsVideoControlsView for Dagger. It first lets the
 * supertype injector fill the BaseVideoControlsView members, then sets mCommentaryPrefs from its
 * provider.
 */
package com.valvalio.fxnow.video.controls;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpsonsVideoControlsView_MembersInjector implements MembersInjector<SimpsonsVideoControlsView> {
  private final MembersInjector<BaseVideoControlsView> supertypeInjector;
  private final Provider<SharedPreferences> commentaryPrefsProvider;
  
  public SimpsonsVideoControlsView_MembersInjector(MembersInjector<BaseVideoControlsView> supertypeInjector, Provider<SharedPreferences> commentaryPrefsProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null injector is
    // stored and fails later.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert commentaryPrefsProvider != null;
    this.commentaryPrefsProvider = commentaryPrefsProvider;
  }

  @Override
  public void injectMembers(SimpsonsVideoControlsView instance) {  
    // A null instance is rejected before any member is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is queried on each injection, and its scope decides whether instances share the
    // same preferences object.
    instance.mCommentaryPrefs = commentaryPrefsProvider.get();
  }

  public static MembersInjector<SimpsonsVideoControlsView> create(MembersInjector<BaseVideoControlsView> supertypeInjector, Provider<SharedPreferences> commentaryPrefsProvider) {  
      return new SimpsonsVideoControlsView_MembersInjector(supertypeInjector, commentaryPrefsProvider);
  }
}
