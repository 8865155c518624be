/*
 * Startup step that asks Startup.Service for the app's update status and maps it to a startup
 * result. NONE becomes Success and OPTIONAL becomes OptionalUpdate, while FORCED throws
 * ForceUpdateNeeded instead of producing a status.
 */
package com.evtetec.datg.android.abc.startup.steps

import android.content.Context
import com.torsano.r5.b
import io.reactivex.v
import io.reactivex.w

class VersionChecker(
    private val context: Context,
    private val startupService: Startup.Service,
    private val ioScheduler: v = b.b()
) : StartupStep {

    override fun execute(): w<out StartupStatus> {
        return startupService.checkUpdateStatus(context)
            .e {
                when (it) {
                    UpdateStatus.NONE -> StartupStatus.Success
                    UpdateStatus.OPTIONAL -> StartupStatus.OptionalUpdate
                    UpdateStatus.FORCED -> throw ForceUpdateNeeded()
                }
            }
            .b(ioScheduler)
    }
}
