/*
 * Concrete application that meets the base class hook by building the generated Dagger component
 * with an ApplicationModule bound to this instance.
 */
package com.evtetec.datg.android.abc

import com.evtetec.datg.android.abc.common.di.ApplicationModule
import com.evtetec.datg.android.abc.common.di.DaggerFxNowApplicationComponent

class FxNowApplication : BaseApplication() {
    override fun createApplicationComponent() {
        applicationComponent = DaggerFxNowApplicationComponent.builder()
            .applicationModule(ApplicationModule(this))
            .build()
    }
}
