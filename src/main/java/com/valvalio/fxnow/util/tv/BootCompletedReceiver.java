/*
 * On boot, and only on a TV that isn't Fire, drops the stored list of shown home-screen
 * recommendations and asks RecommendationService to schedule a feed update after INITIAL_DELAY_MS.
 * The cleared key lives in the same "fxnow_tv" preferences file that RecommendationManager edits.
 */
package com.valvalio.fxnow.util.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;

/**
 * Broadcast Receiver waiting for BOOT_COMPLETED broadcast to schedule the feed update.
 * This broadcast is sent after the initial device boot while power on.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    /**
     * 10000, handed unchanged to RecommendationService.scheduleRecommendationUpdate as the delay
     * before the first update.
     */
    private static final long INITIAL_DELAY_MS = 10000;
    private static final String TAG = "TVRecommendations";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!UiUtils.isTV(context) || UiUtils.isFire()) {
            return;
        }
        Lumberjack.d(TAG, "onReceive");
        // The action is matched by suffix, so any action ending in the boot-completed string
        // qualifies. Clearing comes first so the stale entry is gone before the update is
        // scheduled.
        if (intent.getAction().endsWith(Intent.ACTION_BOOT_COMPLETED)) {
            clearCurrentRecommendations(context);
            scheduleRecommendationUpdate(context);
        }
    }

    private void clearCurrentRecommendations(Context context) {
        Lumberjack.d(TAG, "Clearing current (last time device was on) home screen recommendations.");
        context.getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE).edit().remove("current_notifications").apply();
    }

    private void scheduleRecommendationUpdate(Context context) {
        RecommendationService.scheduleRecommendationUpdate(context, INITIAL_DELAY_MS);
    }
}
