/*
 * Requests the OnboardingViewModel from the activity's Koin container when invoked, passing the
 * qualifier, an owner from ownerProvider and parameters from parametersProvider. As a function
 * object it serves as a lazy initializer, so the request happens only on first access.
 */
package com.torsano.ui.onboarding

import androidx.appcompat.app.AppCompatActivity
import com.torsano.onboarding.OnboardingViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ViewModelInitializer(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val ownerProvider: () -> ViewModelOwner,
    private val parametersProvider: () -> ParametersHolder
) : () -> OnboardingViewModel {
    override fun invoke(): OnboardingViewModel = activity.getKoin().getViewModel(
        qualifier, owner = ownerProvider, clazz = OnboardingViewModel::class,
        parameters = parametersProvider
    )
}
