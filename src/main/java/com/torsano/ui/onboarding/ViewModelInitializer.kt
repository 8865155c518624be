package com.torsano.ui.onboarding

import androidx.appcompat.app.AppCompatActivity
import com.torsano.onboarding.OnboardingViewModel
import org.koin.android.viewmodel.ext.android.a

/**
 * When invoked, creates the OnboardingViewModel for the activity, passing the owner and parameter
 * lambdas through; used as a lazy initializer.
 */
class ViewModelInitializer(
    private val activity: AppCompatActivity,
    qualifier: com.torsano.e6.a?,
    private val ownerProvider: () -> Any,
    private val parametersProvider: () -> Any
) : () -> OnboardingViewModel {
    override fun invoke(): OnboardingViewModel = a.a(
        activity, null, ownerProvider, OnboardingViewModel::class,
        parametersProvider
    )
}
