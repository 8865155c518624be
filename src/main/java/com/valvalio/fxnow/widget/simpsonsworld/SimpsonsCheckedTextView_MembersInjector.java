/*
 * Fills the injectable fields of a SimpsonsCheckedTextView. It first runs whatever its
 * CheckedTextView supertype injector sets, then assigns the font manager from the provider.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.widget.CheckedTextView;

import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpsonsCheckedTextView_MembersInjector implements MembersInjector<SimpsonsCheckedTextView> {
  private final MembersInjector<CheckedTextView> supertypeInjector;
  private final Provider<FontManager> mFontManagerProvider;

  public SimpsonsCheckedTextView_MembersInjector(
      MembersInjector<CheckedTextView> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise null arguments are stored
    // unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFontManagerProvider != null;
    this.mFontManagerProvider = mFontManagerProvider;
  }

  @Override
  public void injectMembers(SimpsonsCheckedTextView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection, so whether views share one FontManager
    // depends on how it is bound.
    instance.mFontManager = mFontManagerProvider.get();
  }

  public static MembersInjector<SimpsonsCheckedTextView> create(
      MembersInjector<CheckedTextView> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {
    return new SimpsonsCheckedTextView_MembersInjector(supertypeInjector, mFontManagerProvider);
  }
}
