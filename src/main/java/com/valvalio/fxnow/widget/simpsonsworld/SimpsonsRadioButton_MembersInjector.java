/*
 * Sets the FontManager field of a SimpsonsRadioButton. It first runs the RadioButton injector it
 * was given and then takes a FontManager from its provider. create is a static factory for the
 * same constructor.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.widget.RadioButton;

import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpsonsRadioButton_MembersInjector implements MembersInjector<SimpsonsRadioButton> {
  private final MembersInjector<RadioButton> supertypeInjector;
  private final Provider<FontManager> mFontManagerProvider;

  /**
   * The null checks are asserts, so they only run when assertions are enabled.
   */
  public SimpsonsRadioButton_MembersInjector(MembersInjector<RadioButton> supertypeInjector, Provider<FontManager> mFontManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFontManagerProvider != null;
    this.mFontManagerProvider = mFontManagerProvider;
  }

  /**
   * Rejects a null instance, then injects the superclass members before assigning mFontManager
   * from the provider.
   */
  @Override
  public void injectMembers(SimpsonsRadioButton instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mFontManager = mFontManagerProvider.get();
  }

  public static MembersInjector<SimpsonsRadioButton> create(MembersInjector<RadioButton> supertypeInjector, Provider<FontManager> mFontManagerProvider) {  
    return new SimpsonsRadioButton_MembersInjector(supertypeInjector, mFontManagerProvider);
  }
}
