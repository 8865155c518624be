/*
 * Checks pre-authorized resources during startup, only when the user is authenticated; otherwise
 * Success is returned at once. In the authenticated path a Success seed is passed into
 * checkPreAuthorizedResources. A deferred block then logs the finish and yields Success, and the f
 * block also yields Success, so every branch shown gives Success.
 */
package com.evtetec.datg.android.abc.startup.steps

import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.groot.Groot
import com.torsano.n5.i
import com.torsano.r5.b
import io.reactivex.e
import io.reactivex.v
import io.reactivex.w

class PreAuthorizedResourcesChecker(private val authenticationManager: AuthenticationManager,
                                    private val ioScheduler: v = b.b()) : StartupStep {

    override fun execute(): w<out StartupStatus> {
        // Taken when execute() is called, so the logged duration includes any wait before the
        // chain runs.
        val startTime = System.currentTimeMillis()
        return if (authenticationManager.isAuthenticated()) {
            w.b(StartupStatus.Success)
                    .b(i<StartupStatus.Success, e> {
                        Groot.debug(TAG, "---Start PreAuthorizedResources Step---")
                        authenticationManager.checkPreAuthorizedResources()
                    })
                    .a<StartupStatus.Success>(
                            w.a<StartupStatus.Success> {
                                Groot.debug(TAG, "---Finished PreAuthorizedResources Step - Duration: ${System.currentTimeMillis() - startTime}---")
                                w.b(StartupStatus.Success)
                            }
                    )
                    .f { w.b(StartupStatus.Success) }
                    .b(ioScheduler)
        } else {
            w.b(StartupStatus.Success)
        }
    }

    companion object {
        private const val TAG = "StartupSteps"
    }
}
