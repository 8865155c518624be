/*
 * Dagger binding that fills the FontManager field of HeartbeatSeasonView. attach asks the Linker
 * for the FontManager binding, getDependencies reports it as a members dependency, and
 * injectMembers assigns its value. attach must run before injectMembers, since injectMembers reads
 * the binding that attach stores.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import com.valvalio.fxnow.simpsonsworld.ui.FontManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injection Binding Helper for {@link HeartbeatSeasonView}
 */
public final class HeartbeatSeasonView$$InjectAdapter extends Binding<HeartbeatSeasonView> implements MembersInjector<HeartbeatSeasonView> {
  private Binding<FontManager> mFontManager;

  public HeartbeatSeasonView$$InjectAdapter() {
    super(null, "members/com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatSeasonView", 
        false, HeartbeatSeasonView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mFontManager = (Binding<FontManager>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.ui.FontManager", 
        HeartbeatSeasonView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mFontManager);
  }

  @Override
  public void injectMembers(HeartbeatSeasonView object) {
    // Assigns the package-visible field directly; the view's constructor reads it in initPaints
    // right after its inject call.
    object.mFontManager = mFontManager.get();
  }
}
