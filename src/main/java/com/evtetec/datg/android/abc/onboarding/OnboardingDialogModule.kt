/*
 * Builds the dialog presenter from the view handed to the constructor, which the dialog fragment
 * sets to itself, and an injected AnalyticsTracker; the provider method is the module's only
 * binding.
 */
package com.evtetec.datg.android.abc.onboarding

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.common.di.ActivityScope

import dagger.Module
import dagger.Provides

/**
 * Dagger Module for Onboarding dialog. Provides presenter for onboarding dialog.
 */
@Module
class OnboardingDialogModule(val view: OnboardingDialog.View) {

    @ActivityScope
    @Provides
    fun provideOnboardingDialogPresenter(analyticsTracker: AnalyticsTracker): OnboardingDialog.Presenter {
        return OnboardingDialogPresenter(view, analyticsTracker)
    }

}
