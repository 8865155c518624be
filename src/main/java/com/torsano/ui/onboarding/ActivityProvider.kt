package com.torsano.ui.onboarding

import androidx.appcompat.app.AppCompatActivity
import com.torsano.x5.a

/**
 * Defers computing the owner value for the activity until invoked.
 */
class ActivityProvider(
    private val activity: AppCompatActivity
) : () -> Any {
    override fun invoke(): Any = a.b.a(activity)
}
