/*
 * Drives the onboarding screen: goToIdentityFlow starts verification of an email through the
 * session delegate and routes the outcomes to the view, while the track methods report screen and
 * button events to analytics, all labelled "splash screen".
 */
package com.evtetec.datg.android.abc.onboarding

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.common.extensions.plusAssign
import com.evtetec.datg.android.abc.common.oneid.OneIdSessionDelegate
import com.evtetec.datg.groot.Groot

import io.reactivex.disposables.a
import io.reactivex.v

class OnboardingPresenter(val view: Onboarding.View, private val sessionDelegate: OneIdSessionDelegate,
                          private val subscribeOn: v,
                          private val observeOn: v,
                          private val analyticsTracker: AnalyticsTracker)
    : Onboarding.Presenter {


    /**
     * Collects what goToIdentityFlow returns so that destroy can dispose of it.
     */
    private val disposables: a = a()

    private fun handleFailing() {
        view.showCompleteView(true)
    }

    private fun handleSuccess() {
        view.showSuccessDialog()
    }

    private fun trackRegistration() {
        analyticsTracker.trackOneIdRegistrationSuccess("splash screen")
        handleSuccess()
    }

    override fun destroy() {
        disposables.dispose()
        disposables.a()
    }

    /**
     * The first callback records a registration success before showing the success dialog, the
     * second only shows that dialog, and the third shows the complete view with true; the lambda
     * later in the chain shows the complete view with false, and the last two lambdas only write
     * debug logs.
     */
    override fun goToIdentityFlow(userEmail: String) {
        disposables += sessionDelegate.launchVerification(userEmail,
                { trackRegistration() },
                { handleSuccess() },
                { handleFailing() })
                .b(subscribeOn)
                .a(observeOn)
                .a({ view.showCompleteView(false) })
                .a({ Groot.debug(OnboardingPresenter::class.java.simpleName, "OneID opened successfully") },
                        { Groot.debug(OnboardingPresenter::class.java.simpleName, "OneID failed to open") })
    }

    override fun trackSignInScreen() {
        analyticsTracker.trackOneIdSignInScreen("splash screen")
    }

    override fun trackOnContinueButtonClicked() {
        analyticsTracker.trackOneIdSignInDisplayed("splash screen")
    }

    override fun trackOnCloseButtonClicked() {
        analyticsTracker.trackCancelButtonClicked("dismiss", "splash screen")
    }
}
