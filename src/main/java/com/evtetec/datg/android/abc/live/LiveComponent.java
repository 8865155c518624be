/*
 * Fragment-scoped Dagger subcomponent combining the LiveModule and OnNowModule bindings. Its one
 * method fills a LiveFragment's injected fields.
 */
package com.evtetec.datg.android.abc.live;

import com.evtetec.datg.android.abc.common.di.FragmentScope;
import com.evtetec.datg.android.abc.common.rows.onnow.OnNowModule;

import dagger.Subcomponent;

@FragmentScope
@Subcomponent(modules = { LiveModule.class, OnNowModule.class })
public interface LiveComponent {

    void inject(LiveFragment liveFragment);
}
