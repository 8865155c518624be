/*
 * Lets Dagger fill the layout's font manager field. attach asks the linker for the font manager
 * binding, getDependencies reports that binding as needed for members injection, and injectMembers
 * copies its value into the layout. injectMembers relies on attach having run first, because the
 * binding field stays null until then.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import com.valvalio.fxnow.simpsonsworld.ui.FontManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<HeartbeatLayout>} which injects the members of {@code HeartbeatLayout}.
 */
public final class HeartbeatLayout$$InjectAdapter extends Binding<HeartbeatLayout>
        implements MembersInjector<HeartbeatLayout> {

    private Binding<FontManager> mFontManager;

    public HeartbeatLayout$$InjectAdapter() {
        // The null provide key and the members/ key make this a members-only binding, and false
        // marks it as not a singleton.
        super(null,
                "members/com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatLayout",
                false,
                HeartbeatLayout.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mFontManager = (Binding<FontManager>) linker.requestBinding(
                "com.valvalio.fxnow.simpsonsworld.ui.FontManager",
                HeartbeatLayout.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mFontManager);
    }

    @Override
    public void injectMembers(HeartbeatLayout object) {
        object.mFontManager = mFontManager.get();
    }
}
