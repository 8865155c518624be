/*
 * Dagger members injector for SimpsonsRadioButton with a null provide key, so it never creates the
 * button and only sets its FontManager field. attach resolves the binding by its class-name key,
 * getDependencies lists it for graph validation, and injectMembers fills the field, which needs
 * attach to have run.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import com.valvalio.fxnow.simpsonsworld.ui.FontManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SimpsonsRadioButton$$InjectAdapter extends Binding<SimpsonsRadioButton> implements
        MembersInjector<SimpsonsRadioButton> {
    private Binding<FontManager> mFontManager;

    public SimpsonsRadioButton$$InjectAdapter() {
        super(null, "members/com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsRadioButton",
                false, SimpsonsRadioButton.class);
    }

    @Override
    public void attach(Linker linker) {
        mFontManager = (Binding<FontManager>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.ui.FontManager",
                SimpsonsRadioButton.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mFontManager);
    }

    @Override
    public void injectMembers(SimpsonsRadioButton object) {
        object.mFontManager = mFontManager.get();
    }

}
