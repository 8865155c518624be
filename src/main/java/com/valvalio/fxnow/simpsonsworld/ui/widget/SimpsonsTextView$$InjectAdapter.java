/*
 * Dagger members injector that fills only the FontManager field of SimpsonsTextView. The binding
 * is requested by key in attach, reported as a members dependency in getDependencies, and read in
 * injectMembers, so attach has to come first.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import com.valvalio.fxnow.simpsonsworld.ui.FontManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SimpsonsTextView$$InjectAdapter extends Binding<SimpsonsTextView> implements
        MembersInjector<SimpsonsTextView> {
    private Binding<FontManager> mFontManager;

    public SimpsonsTextView$$InjectAdapter() {
        super(null, "members/com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsTextView", false,
                SimpsonsTextView.class);
    }

    @Override
    public void attach(Linker linker) {
        mFontManager = (Binding<FontManager>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.ui.FontManager",
                SimpsonsTextView.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mFontManager);
    }

    @Override
    public void injectMembers(SimpsonsTextView object) {
        object.mFontManager = mFontManager.get();
    }

}
