/*
 * Dagger binding that builds the singleton FontManager. attach looks up the Application binding
 * through the linker, getDependencies reports that binding, and get constructs FontManager from
 * the linked Application. The true constructor flag marks the binding as a singleton.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FontManager$$InjectAdapter extends Binding<FontManager> implements Provider<FontManager> {
  private Binding<Application> appContext;

  public FontManager$$InjectAdapter() {
    super("com.valvalio.fxnow.simpsonsworld.ui.FontManager", "members/com.valvalio.fxnow.simpsonsworld.ui.FontManager", true, FontManager.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    appContext = (Binding<Application>) linker.requestBinding("android.app.Application", FontManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(appContext);
  }

  @Override public FontManager get() {
    // Relies on attach having run first; before that, appContext is still null.
    FontManager result = new FontManager(appContext.get());
    return result;
  }
}
