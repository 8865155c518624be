/*
 * Sets the FontManager field of a SimpsonsToggleButton. It first runs the ToggleButton injector it
 * was given and then takes a FontManager from its provider. create is a static factory for the
 * same constructor.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.widget.ToggleButton;

import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpsonsToggleButton_MembersInjector implements MembersInjector<SimpsonsToggleButton> {
  private final MembersInjector<ToggleButton> supertypeInjector;
  private final Provider<FontManager> mFontManagerProvider;

  /**
   * The null checks are asserts and are skipped when assertions are disabled.
   */
  public SimpsonsToggleButton_MembersInjector(MembersInjector<ToggleButton> supertypeInjector, Provider<FontManager> mFontManagerProvider) {  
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
  public void injectMembers(SimpsonsToggleButton instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mFontManager = mFontManagerProvider.get();
  }

  public static MembersInjector<SimpsonsToggleButton> create(MembersInjector<ToggleButton> supertypeInjector, Provider<FontManager> mFontManagerProvider) {  
    return new SimpsonsToggleButton_MembersInjector(supertypeInjector, mFontManagerProvider);
  }
}
