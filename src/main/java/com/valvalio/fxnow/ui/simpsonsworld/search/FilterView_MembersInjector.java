/*
 * Fills the font manager field of a filter view: it first runs the injector for the GridLayout
 * supertype, then takes a FontManager from the provider and stores it in the field.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.widget.GridLayout;

import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterView_MembersInjector implements MembersInjector<FilterView> {
  private final MembersInjector<GridLayout> supertypeInjector;
  private final Provider<FontManager> mFontManagerProvider;

  public FilterView_MembersInjector(
      MembersInjector<GridLayout> supertypeInjector,
      Provider<FontManager> mFontManagerProvider) {    
    // These checks run only when assertions are enabled; otherwise null arguments are accepted
    // here and fail later.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mFontManagerProvider != null;
    this.mFontManagerProvider = mFontManagerProvider;
  }

  @Override
  public void injectMembers(FilterView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls get() once per injection, so each view receives whatever the provider yields at that
    // moment.
    instance.mFontManager = mFontManagerProvider.get();
  }

  public static MembersInjector<FilterView> create(MembersInjector<GridLayout> supertypeInjector, Provider<FontManager> mFontManagerProvider) {  
    return new FilterView_MembersInjector(supertypeInjector, mFontManagerProvider);
  }
}
