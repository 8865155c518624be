/*
 * Startup step that syncs the profile's video history and logs how long the step took. The block
 * given to .g logs the throwable it receives and returns StartupStatus.Success, so a sync error is
 * reported as success.
 */
package com.evtetec.datg.android.abc.startup.steps

import com.evtetec.datg.android.abc.profile.Profile
import com.evtetec.datg.groot.Groot
import com.torsano.r5.b
import io.reactivex.a0
import io.reactivex.v
import io.reactivex.w
import java.util.concurrent.Callable

class VideoProgressLoader(
    private val profileManager: Profile.Manager,
    private val subscribeOn: v = b.b()
) : StartupStep {

    override fun execute(): w<out StartupStatus> {
        // Captured var set only when the Callable runs, so the logged duration is measured from
        // that moment; it stays 0 until then.
        var startTime: Long = 0

        return w.a(Callable<a0<out StartupStatus.Success>> {
            startTime = System.currentTimeMillis()
            Groot.debug("StartupSteps", "---Start VideoProgressLoader Step---")
            profileManager.syncVideoHistory().a(StartupStatus.Success)
        })
            .g {
                Groot.error("StartupSteps", "---Error VideoProgressLoader Step---", it)
                StartupStatus.Success
            }
            .d {
                val duration = System.currentTimeMillis() - startTime
                Groot.debug("StartupSteps", "---Finished VideoProgressLoader Step - Duration: $duration---")
            }
            .b(subscribeOn)
    }
}
