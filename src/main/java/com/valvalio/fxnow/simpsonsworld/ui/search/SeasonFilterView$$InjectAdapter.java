/*
 * Fills the mFontManager field of a SeasonFilterView from the unqualified FontManager binding.
 * attach resolves the binding through the Linker, getDependencies registers it for members
 * injection, and injectMembers assigns its get() result, so attach must run first.
 */
package com.valvalio.fxnow.simpsonsworld.ui.search;

import com.valvalio.fxnow.simpsonsworld.ui.FontManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a type, that can have members injected in to it.
 *
 */
public final class SeasonFilterView$$InjectAdapter extends Binding<SeasonFilterView> implements MembersInjector<SeasonFilterView> {
  private Binding<FontManager> mFontManager;

  public SeasonFilterView$$InjectAdapter() {
    super(null, "members/com.valvalio.fxnow.simpsonsworld.ui.search.SeasonFilterView", false, SeasonFilterView.class);
  }

  @Override
  public void attach(Linker linker) {
    mFontManager = (Binding<FontManager>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.ui.FontManager", SeasonFilterView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mFontManager);
  }

  @Override
  public void injectMembers(SeasonFilterView object) {
    // SeasonFilterView reads this field right after injecting itself to load its typeface, so
    // injection must finish before that read.
    object.mFontManager = mFontManager.get();
  }

}
