/*
 * Fills a TVNavTextView's injected fields. The supertype injector runs first for anything
 * TVTextView declares, then mFontManager is set from its provider. The static create method only
 * wraps the constructor.
 */
package com.valvalio.fxnow.widget.tv;

import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TVNavTextView_MembersInjector implements MembersInjector<TVNavTextView> {
  private final MembersInjector<TVTextView> supertypeInjector;
  private final Provider<FontManager> mFontManagerProvider;

  public TVNavTextView_MembersInjector(
      MembersInjector<TVTextView> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null argument surfaces
    // later as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFontManagerProvider != null;
    this.mFontManagerProvider = mFontManagerProvider;
  }

  @Override
  public void injectMembers(TVNavTextView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again, so whether views share one FontManager depends on that
    // provider's binding.
    instance.mFontManager = mFontManagerProvider.get();
  }

  public static MembersInjector<TVNavTextView> create(
      MembersInjector<TVTextView> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {  
    return new TVNavTextView_MembersInjector(supertypeInjector, mFontManagerProvider);
  }
}
