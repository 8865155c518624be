/*
 * Supplies the given activity as the ViewModelOwner that Koin uses to hold the view model.
 */
package com.torsano.ui.link

import androidx.appcompat.app.AppCompatActivity

import org.koin.androidx.viewmodel.ViewModelOwner

internal class ScopeProvider(private val activity: AppCompatActivity) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(activity)
    }
}
