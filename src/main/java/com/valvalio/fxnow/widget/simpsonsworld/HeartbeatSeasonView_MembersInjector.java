/*
 * Dagger MembersInjector for HeartbeatSeasonView. It runs the FrameLayout injector first and then
 * sets mFontManager from its provider. A null instance throws NullPointerException; the
 * constructor's null checks are asserts, which run only when assertions are enabled.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.widget.FrameLayout;

import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartbeatSeasonView_MembersInjector
    implements MembersInjector<HeartbeatSeasonView> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<FontManager> mFontManagerProvider;

  public HeartbeatSeasonView_MembersInjector(
      MembersInjector<FrameLayout> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFontManagerProvider != null;
    this.mFontManagerProvider = mFontManagerProvider;
  }

  @Override
  public void injectMembers(HeartbeatSeasonView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called once per injection, so the provider's binding decides whether views share one
    // FontManager.
    instance.mFontManager = mFontManagerProvider.get();
  }

  public static MembersInjector<HeartbeatSeasonView> create(
      MembersInjector<FrameLayout> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {
    return new HeartbeatSeasonView_MembersInjector(supertypeInjector, mFontManagerProvider);
  }
}
