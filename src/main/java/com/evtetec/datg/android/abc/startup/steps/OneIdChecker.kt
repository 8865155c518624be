/*
 * Runs the OneId startup step as a chain of three stages that ends in StartupStatus.Success. When
 * Guardians reports OneId enabled, the first stage titles and initialises the session delegate,
 * the second checks its startup status and the third runs its unid check. With OneId off, each
 * stage passes straight through. Schedulers, error logging and a finish log with the duration are
 * attached at the end.
 */
package com.evtetec.datg.android.abc.startup.steps

import com.evtetec.datg.android.abc.common.extensions.isOneIdEnabled
import com.evtetec.datg.android.abc.common.oneid.OneIdSessionDelegate
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.Guardians
import com.torsano.l5.a
import com.torsano.n5.g
import com.torsano.r5.b
import io.reactivex.v
import io.reactivex.w

class OneIdChecker(private val sessionDelegate: OneIdSessionDelegate,
                   private val subscribeOn: v = a.a(),
                   private val observeOn: v = b.b()) : StartupStep {

    override fun execute(): w<out StartupStatus> {
        // Shared by the closures: it is set when the first stage runs and read by the finish log,
        // so the duration counts from that moment rather than from the execute() call.
        var startTime: Long = 0

        return w.c {
            startTime = System.currentTimeMillis()
            Groot.debug(TAG, "---Start OneIdChecker Step---")
            if (Guardians.isOneIdEnabled()) {
                sessionDelegate.let { delegate ->
                    delegate.setLayoutTitle("splash screen")
                    delegate.init()
                }
            }
        }.a<Any> {
            if (Guardians.isOneIdEnabled()) {
                sessionDelegate.checkOneIdStartupStatus()
            } else {
                w.b(it)
            }

        }.a<StartupStatus.Success> {
            if (Guardians.isOneIdEnabled()) {
                sessionDelegate.checkUnid().a(StartupStatus.Success)
            } else {
                w.b(StartupStatus.Success)
            }
        }
        .b(subscribeOn)
        .a(observeOn)
        .b(g<Throwable> { e -> Groot.error(TAG, "Error starting up OneId's Session Manager", e) })
        .b(com.torsano.n5.a { Groot.debug(TAG, "---Finished OneIdChecker Step - Duration: ${System.currentTimeMillis() - startTime}---") })
    }

    companion object {
        private const val TAG = "StartupSteps"
    }
}
