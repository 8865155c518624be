/*
 * Declares a fragment-scoped subcomponent that merges HomeModule and OnNowModule bindings to fill
 * a HomeFragment's injected fields.
 */
package com.evtetec.datg.android.abc.home;

import com.evtetec.datg.android.abc.common.di.FragmentScope;
import com.evtetec.datg.android.abc.common.rows.onnow.OnNowModule;

import dagger.Subcomponent;

@FragmentScope
@Subcomponent(modules = {HomeModule.class, OnNowModule.class})
public interface HomeComponent {
    void inject(HomeFragment homeFragment);
}
