/*
 * Records a share-success event after the share chooser reports which target was picked. onReceive
 * reads the chosen component, page id, scope id and playback mode from the intent. It then looks
 * up an EventTracker in the Koin scope named by that scope id and sends the event from an IO
 * coroutine.
 */
package com.torsano.ui.common

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.torsano.di.KoinEntry
import com.torsano.domain.StoryPlaybackMode
import com.torsano.domain.UserActivity
import com.torsano.tracking.EventTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShareBroadcastReceiver : BroadcastReceiver() {
    /**
     * Tracks a successful share with the component picked in the share chooser.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // EXTRA_CHOSEN_COMPONENT is only delivered to chooser callbacks from API 22, so older
        // versions return without tracking anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return
        }

        val extras = intent?.extras
        val componentName = extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName
        // Missing extras become empty strings, and an empty scope id is still used for the lookup
        // below.
        val trackingPageId = intent?.getStringExtra("SHARE_TRACKING_PAGE_ID") ?: ""
        val scopeId = intent?.getStringExtra("SCOPE_ID") ?: ""
        val playbackMode = intent?.getSerializableExtra("PLAYBACK_MODE") as? StoryPlaybackMode

        // If there is no scope with that id, or it holds no EventTracker, the chain yields null
        // and the event is dropped.
        KoinEntry.getKoin().getScopeOrNull(scopeId)?.getOrNull<EventTracker>(EventTracker::class, null, null)?.let {
            // trackEvent runs off the main thread, so onReceive returns before tracking finishes.
            CoroutineScope(Dispatchers.IO).launch {
                it.trackEvent(type = UserActivity.EventType.SHARE_SUCCESS,
                    selectedShareProvider = componentName?.flattenToShortString(),
                    pageId = trackingPageId,
                    storyPlaybackMode = playbackMode)
            }
        }
    }
}
