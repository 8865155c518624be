/*
 * Fills the injected fields of a FeaturedDetailContainer. injectMembers first hands the instance
 * to the FrameLayout supertype injector, then sets mFontManager from its provider, asking the
 * provider again on each injection. create is a static factory for the same object.
 */
package com.valvalio.fxnow.widget.featured;

import android.widget.FrameLayout;

import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeaturedDetailContainer_MembersInjector implements MembersInjector<FeaturedDetailContainer> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<FontManager> mFontManagerProvider;

  public FeaturedDetailContainer_MembersInjector(MembersInjector<FrameLayout> supertypeInjector, Provider<FontManager> mFontManagerProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null is stored here and
    // fails later, when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFontManagerProvider != null;
    this.mFontManagerProvider = mFontManagerProvider;
  }

  @Override
  public void injectMembers(FeaturedDetailContainer instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so fields inherited from FrameLayout are filled before this
    // class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mFontManager = mFontManagerProvider.get();
  }

  public static MembersInjector<FeaturedDetailContainer> create(MembersInjector<FrameLayout> supertypeInjector, Provider<FontManager> mFontManagerProvider) {
    return new FeaturedDetailContainer_MembersInjector(supertypeInjector, mFontManagerProvider);
  }
}
