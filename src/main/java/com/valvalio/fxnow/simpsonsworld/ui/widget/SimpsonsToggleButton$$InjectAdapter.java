package com.valvalio.fxnow.simpsonsworld.ui.widget;

import com.valvalio.fxnow.simpsonsworld.ui.FontManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binds and injects the required resources for the view.
 */
public final class SimpsonsToggleButton$$InjectAdapter extends Binding<SimpsonsToggleButton> implements MembersInjector<SimpsonsToggleButton> {
  private Binding<FontManager> mFontManager;

  public SimpsonsToggleButton$$InjectAdapter() {
    // No provide key: this binding only fills fields of an existing view and never constructs one.
    // The false flag means it is not a singleton.
    super(null, "members/com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsToggleButton", false, SimpsonsToggleButton.class);
  }

  /**
   * Requests the bindings this adapter needs from the linker.
   *
   * @param linker The linker that manages the bindings.
   */
  @Override
  public void attach(Linker linker) {
    // attach must run before injectMembers, or this binding is still null.
    mFontManager = (Binding<FontManager>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.ui.FontManager", SimpsonsToggleButton.class, getClass().getClassLoader());
  }

  /**
   * Declares any required dependencies.
   *
   * @param getBindings A set of dependencies that this binding requires.
   * @param injectMembersBindings A set of dependencies for this object's members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a member dependency, because the view is built by its own constructor rather
    // than by the graph.
    injectMembersBindings.add(mFontManager);
  }

  /**
   * Injects dependencies into the fields in {@code object}.
   *
   * @param object Object to inject dependencies into.
   */
  @Override
  public void injectMembers(SimpsonsToggleButton object) {
    object.mFontManager = mFontManager.get();
  }
}
