/*
 * Supplies Koin with this activity as the ViewModel owner each time it is invoked.
 */
package com.torsano.ui.onboarding

import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ViewModelOwner

class ActivityProvider(
    private val activity: AppCompatActivity
) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(activity)
}
