/*
 * Dagger module that supplies `OnNow.Presenter` as an `OnNowPresenter` built from graph
 * dependencies. The provider has no scope annotation, so each injection, such as each
 * `OnNowAdapterItem`, gets a new presenter.
 */
package com.evtetec.datg.android.abc.common.rows.onnow

import android.content.res.Resources

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.live.HardwareLocationManager

import dagger.Module
import dagger.Provides

@Module
class OnNowModule {
    @Provides
    fun provideOnNowPresenter(resources: Resources,
                              interactor: OnNowInteractor,
                              navigator: Navigator,
                              analyticsTracker: AnalyticsTracker,
                              authenticationManager: AuthenticationManager,
                              userConfigRepository: UserConfigRepository,
                              hardwareLocationManager: HardwareLocationManager): OnNow.Presenter {
        // `hardwareLocationManager` is passed by name; the other dependencies are passed in order.
        return OnNowPresenter(resources, interactor, navigator, analyticsTracker, authenticationManager, userConfigRepository, hardwareLocationManager = hardwareLocationManager)
    }
}
