/*
 * Decides between refreshing episode and clip data for all seasons through EpisodeRefreshService,
 * and fetching only the season after the stored one through EpisodeProducer. The IntPreference
 * holds the highest known season number and is read on both paths. Per-season expiration times
 * live in the refresh_data_expiration preferences, under keys from
 * EpisodeRefreshService.getExpirationKey. The full refresh is chosen only when some season has
 * expired and the active network is Wi-Fi, Ethernet, WiMAX or VPN.
 */
package com.valvalio.fxnow.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvalio.fxnow.data.EpisodeRefreshService;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.inkapplications.preferences.IntPreference;

import dagger.Lazy;

public class EpisodeRefreshUtils {
    private static final String TAG = EpisodeRefreshUtils.class.getName();

    /**
     * Any false from shouldUpdateAllData, whether no season expired or the connection type didn't
     * qualify, falls through to fetching the next season.
     */
    public static void updateVideoData(Context context, IntPreference intPreference,
            Lazy<EpisodeProducer> episodeProducerLazy) {
        if (shouldUpdateAllData(context, intPreference)) {
            updateAllSeasonData(context);
        } else {
            updateNextSeason(intPreference, episodeProducerLazy);
        }
    }

    /**
     * Walks seasons 1 to maxSeason and stops at the first season whose clip or episode time has
     * passed; with maxSeason 0 the loop never runs and the result is false.
     */
    private static boolean shouldUpdateAllData(Context context, IntPreference intPreference) {
        boolean shouldUpdate = false;
        long currentTimeMillis = System.currentTimeMillis();
        int maxSeason = intPreference.get();
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("refresh_data_expiration",
                        Context.MODE_PRIVATE);
        int season = 1;
        while (season <= maxSeason) {
            String clipKey = EpisodeRefreshService.getExpirationKey(EpisodeRefreshService.REQUEST_CLIP, season);
            String episodeKey = EpisodeRefreshService.getExpirationKey(EpisodeRefreshService.REQUEST_EPISODE, season);
            // Missing keys are seeded with the current time; since currentTimeMillis > itself is
            // false, a newly seen season doesn't count as expired on this call.
            if (!sharedPreferences.contains(clipKey)) {
                sharedPreferences.edit().putLong(clipKey, currentTimeMillis).apply();
            }
            if (!sharedPreferences.contains(episodeKey)) {
                sharedPreferences.edit().putLong(episodeKey, currentTimeMillis).apply();
            }
            // An expired season triggers a full refresh, but only on an unmetered connection
            if (currentTimeMillis > sharedPreferences.getLong(clipKey, 0) || currentTimeMillis >
                    sharedPreferences.getLong(episodeKey, 0)) {
                // The first expired season settles the result, so later seasons are never examined
                // even when the network check fails.
                shouldUpdate =  hasWifi(context);
                return shouldUpdate;
            } else {
                season++;
            }
        }

        return shouldUpdate;
    }

    /**
     * True only when the active network is of type Wi-Fi, Ethernet, WiMAX or VPN and is both
     * available and connected; no active network gives false.
     */
    private static boolean hasWifi(Context context) {
        boolean connected = true;
        NetworkInfo activeNetworkInfo =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (!(activeNetworkInfo != null && (activeNetworkInfo.getType() ==
                ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() ==
                ConnectivityManager.TYPE_ETHERNET
                || activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX || activeNetworkInfo
                .getType() ==
                ConnectivityManager.TYPE_VPN))) {
            connected = false;
        } else if (!activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
            connected = false;
        }
        return connected;
    }

    private static void updateAllSeasonData(Context context) {
        Lumberjack.d(TAG, "Updating all season data.");
        context.startService(new Intent(context, EpisodeRefreshService.class));
    }

    /**
     * A null preference makes this a no-op; with stored season 3 it requests episodes and clips
     * for season 4, passing null as the second argument to each.
     */
    private static void updateNextSeason(IntPreference intPreference,
            Lazy<EpisodeProducer> episodeProducerLazy) {
        if (intPreference != null) {
            int nextSeason = intPreference.get() + 1;
            episodeProducerLazy.get().produceEpisodesForSeason(nextSeason, null);
            episodeProducerLazy.get().produceClipsForSeason(nextSeason, null);
        }
    }
}
