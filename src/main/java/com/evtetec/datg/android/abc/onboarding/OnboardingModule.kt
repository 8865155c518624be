package com.evtetec.datg.android.abc.onboarding

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.common.di.ActivityScope
import com.evtetec.datg.android.abc.common.oneid.OneIdSessionDelegate
import com.torsano.l5.a
import com.torsano.r5.b

import dagger.Module
import dagger.Provides

/**
 * Dagger Module for Onboarding. Provides presenter for onboarding, which is also responsible to open the OneID registration flow.
 */
@Module
class OnboardingModule(val view: Onboarding.View) {

    /**
     * Provides Onboarding presenter
     */
    @ActivityScope
    @Provides
    fun provideOnboardingPresenter(oneIdSessionDelegate: OneIdSessionDelegate, analyticsTracker: AnalyticsTracker): Onboarding.Presenter {
        // The fourth and fifth arguments fill subscribeOn and observeOn in that order. Swapping
        // them swaps the two values the presenter uses.
        return OnboardingPresenter(view, oneIdSessionDelegate, b.b(), a.a(), analyticsTracker)
    }

}
