/*
 * Wraps a Koin view model lookup as a no-argument function so it can be handed to lazy; each call
 * asks the activity's Koin for a LinkViewModel with the stored qualifier, owner and parameters.
 */
package com.torsano.ui.link

import androidx.appcompat.app.AppCompatActivity

import com.torsano.weblink.LinkViewModel

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ViewModelInitializer(
    private val activity: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: () -> ParametersHolder
) : () -> LinkViewModel {
    override fun invoke(): LinkViewModel {
        return activity.getKoin().getViewModel(
            qualifier,
            owner = owner,
            clazz = LinkViewModel::class,
            parameters = parameters
        )
    }
}
