/*
 * Dagger MembersInjector for HeartbeatLayout. It runs the LinearLayout injector first and then
 * sets mFontManager from its provider. A null instance throws NullPointerException; the
 * constructor's null checks are asserts, which run only when assertions are enabled.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.widget.LinearLayout;

import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartbeatLayout_MembersInjector
    implements MembersInjector<HeartbeatLayout> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<FontManager> mFontManagerProvider;

  public HeartbeatLayout_MembersInjector(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFontManagerProvider != null;
    this.mFontManagerProvider = mFontManagerProvider;
  }

  @Override
  public void injectMembers(HeartbeatLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called once per injection, so the provider's binding decides whether instances share
    // one FontManager.
    instance.mFontManager = mFontManagerProvider.get();
  }

  public static MembersInjector<HeartbeatLayout> create(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {
    return new HeartbeatLayout_MembersInjector(supertypeInjector, mFontManagerProvider);
  }
}
