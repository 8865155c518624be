package com.torsano.ui.link

import androidx.appcompat.app.AppCompatActivity

import com.torsano.owner.ViewModelOwner
import com.torsano.parameters.ParametersHolder
import com.torsano.qualifier.Qualifier
import com.torsano.weblink.LinkViewModel

/**
 * Resolves LinkViewModel when invoked. The owner and parameter lambdas run only then, so extras
 * are read on first use.
 */
internal class ViewModelInitializer(
    private val activity: AppCompatActivity,
    qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: () -> ParametersHolder
) : () -> LinkViewModel {
    override fun invoke(): LinkViewModel {
        return org.koin.android.viewmodel.ext.android.a.a(
            activity,
            null,
            owner,
            LinkViewModel::class,
            parameters
        ) as LinkViewModel
    }
}
