/*
 * Sets the injectable fields of a SimpsonsEditText, running the EditText supertype injector before
 * assigning the font manager from its provider.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.widget.EditText;

import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpsonsEditText_MembersInjector implements MembersInjector<SimpsonsEditText> {
  private final MembersInjector<EditText> supertypeInjector;
  private final Provider<FontManager> mFontManagerProvider;

  public SimpsonsEditText_MembersInjector(
      MembersInjector<EditText> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFontManagerProvider != null;
    this.mFontManagerProvider = mFontManagerProvider;
  }

  @Override
  public void injectMembers(SimpsonsEditText instance) {
    // A null instance is rejected up front, before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again, and the view reads this field right after injection to
    // set its typeface.
    instance.mFontManager = mFontManagerProvider.get();
  }

  /**
   * A static factory that only wraps the constructor.
   */
  public static MembersInjector<SimpsonsEditText> create(
      MembersInjector<EditText> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {
    return new SimpsonsEditText_MembersInjector(supertypeInjector, mFontManagerProvider);
  }
}
