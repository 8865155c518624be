/*
 * Schedules a callback for the moment a channel's live program ends or its next airing starts,
 * then sets itself up again for the next boundary. observeContent computes the delay and replaces
 * any pending timer. When the timer fires on the main thread, or when it fails, observeContent
 * runs again with the same channel. A delay that is zero or less ends the cycle, and dispose
 * cancels it.
 */
package com.evtetec.datg.android.abc.live

import com.evtetec.datg.android.abc.common.extensions.isCurrentlyLive
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.pluto.model.Channel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LiveContentChangeObserver(
    private val refreshChannelAction: (Channel) -> Unit
) {

    private var disposable: Disposable? = null

    companion object {
        private val TAG = LiveContentChangeObserver::class.java.simpleName
    }

    fun observeContent(channel: Channel) {
        val initialDelay = timeToNextProgram(channel)
        // Returning here leaves any earlier timer in place; only a positive delay replaces it.
        if (initialDelay <= 0) {
            return
        }

        disposable?.dispose()
        disposable = Single.timer(initialDelay, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Long> { _ ->
                    Groot.info(TAG, "Refresh channel: $channel")
                    refreshChannelAction.invoke(channel)
                    // The same Channel instance is reused, so the next delay comes from its
                    // existing airings list.
                    observeContent(channel)
                },
                Consumer<Throwable> { error ->
                    Groot.error(TAG, error.message ?: "")
                    observeContent(channel)
                }
            )
    }

    fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    private fun timeToNextProgram(channel: Channel): Long {
        val now = System.currentTimeMillis()

        // A currently live airing takes priority, and its end is its air time plus its duration.
        // Example: air time 1,000,000 ms, duration 1,800,000 ms and now 2,200,000 ms give 600,000
        // ms.
        channel.airings
            ?.firstOrNull { it.isCurrentlyLive() }
            ?.let { currentProgram ->
                val endTime = currentProgram.displayAirTime?.let {
                    it.time + currentProgram.duration
                }

                if (endTime != null) {
                    return endTime - now
                }
            }

        // Otherwise the first airing in list order that starts after now is used; an airing with
        // no air time counts as 0 and is skipped. If nothing matches, the result is -1.
        return (channel.airings
            ?.firstOrNull { program ->
                val startTime = program.displayAirTime?.time ?: 0L
                startTime > now
            }
            ?.displayAirTime
            ?.time
            ?.let { it - now }
            ?: -1L)
            .also {
                if (it == -1L) {
                    Groot.warn(TAG, "Unable to determine time to next airing")
                }
            }
    }
}
