/*
 * Runs the profile check as a startup step: a Success seed triggers startupService.checkProfile(),
 * whose String result is dropped once the finish is logged and replaced by Success; the f block
 * also gives Success.
 */
package com.evtetec.datg.android.abc.startup.steps

import com.evtetec.datg.groot.Groot
import com.torsano.r5.b
import io.reactivex.v
import io.reactivex.w

class ProfileChecker(private val startupService: Startup.Service,
                     private val ioScheduler: v = b.b()) : StartupStep {

    override fun execute(): w<out StartupStatus> {
        // Read by the finish log, so the duration counts from the execute() call.
        val startTime = System.currentTimeMillis()

        return w.b(StartupStatus.Success)
                .a<String> {
                    Groot.debug(TAG, "---Start ProfileChecker Step---")
                    startupService.checkProfile()
                }
                .a<StartupStatus.Success> {
                    Groot.debug(TAG, "---Finished ProfileChecker Step - Duration: ${System.currentTimeMillis() - startTime}---")
                    w.b(StartupStatus.Success)
                }
                .f { w.b(StartupStatus.Success) }
                .b(ioScheduler)
    }

    companion object {
        private const val TAG = "StartupSteps"
    }
}
