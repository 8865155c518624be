/*
 * Fills the injectable field of an FXTextView. injectMembers first runs the TextView injector it
 * was given, then sets mFontManager from the FontManager provider. create is a static factory for
 * the same constructor.
 */
package com.valvalio.fxnow.widget;

import android.widget.TextView;

import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FXTextView_MembersInjector implements MembersInjector<FXTextView> {
  private final MembersInjector<TextView> supertypeInjector;
  private final Provider<FontManager> mFontManagerProvider;

  public FXTextView_MembersInjector(
        MembersInjector<TextView> supertypeInjector,
        Provider<FontManager> mFontManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFontManagerProvider != null;
    this.mFontManagerProvider = mFontManagerProvider;
  }

  @Override
  public void injectMembers(FXTextView instance) {  
    // A null view fails at once, before either injector touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on each injection, so whether views share one FontManager depends on the
    // provider.
    instance.mFontManager = mFontManagerProvider.get();
  }

  public static MembersInjector<FXTextView> create(
      MembersInjector<TextView> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {
      return new FXTextView_MembersInjector(supertypeInjector, mFontManagerProvider);
  }
}
