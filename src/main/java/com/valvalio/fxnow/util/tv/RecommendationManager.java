/*
 * Keeps the TV home-screen recommendation lists as string sets in the "fxnow_tv" preferences file,
 * under "completed", "next" and "continue_watching", and asks RecommendationService to refresh
 * after changes. Entries are pipe-separated strings whose field count marks their kind. An up-next
 * episode has four fields and a related movie has one. removeContinueWatching matches three fields
 * for an episode and two for a movie. Each editing helper works on a mutable copy from
 * loadPreference, and onPlaybackComplete writes the copies back through one editor.
 */
package com.valvalio.fxnow.util.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

public class RecommendationManager {

    private static final String TAG = "TVRecommendations";

    /**
     * Returns a new HashSet holding the stored items, or an empty one when the key is missing.
     * Callers can then add and remove without changing the set SharedPreferences handed out.
     */
    public static Set<String> loadPreference(SharedPreferences prefs, String prefKey) {
        Set<String> items = prefs.getStringSet(prefKey, null);
        Set<String> fuckingChangeableHashset = new HashSet<>();
        if (items != null) {
            fuckingChangeableHashset.addAll(items);
        }
        return fuckingChangeableHashset;
    }

    public static void clearUserRecommendations(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE);
        // This removes every key in the file, not only the recommendation sets. The refresh below
        // runs only on a TV that isn't Fire.
        prefs.edit().clear().apply();

        if (UiUtils.isTV(context) && !UiUtils.isFire()) {
            // Refresh home screen content
            Intent recommendationIntent = new Intent(context, RecommendationService.class);
            recommendationIntent.setAction("com.valvalio.fxnow.HOME_SCREEN_RECOMMENDATIONS_ACTION");
            context.startService(recommendationIntent);
        }
    }

    public static void onPlaybackComplete(Context context, Video caughtUp, Video jumpedTo) {
        Lumberjack.d(TAG, "onPlaybackComplete");

        // Nothing is recorded without a context and a finished video, or on a non-TV or Fire
        // device.
        if (context == null || caughtUp == null || !UiUtils.isTV(context) || UiUtils.isFire()) {
            return;
        }

        // Update sharedprefs
        SharedPreferences prefs = context.getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE);

        // Only sets loaded here are written back, so untouched keys keep their stored value.
        // "next" is loaded at most once and shared by the episode and movie steps, so both changes
        // are saved.
        Set<String> next = null;
        Set<String> continueWatching = null;
        // Adding a UID that is already present leaves a single entry, since this is a set.
        Set<String> completed = loadPreference(prefs, "completed");

        // save completed progress
        completed.add(caughtUp.getUID());

        // add next episode if applicable
        if (caughtUp.isEpisode()) {
            next = loadPreference(prefs, "next");
            addNextEpisode(next, caughtUp);
        }

        // add related movie if applicable
        if (jumpedTo != null && jumpedTo.isMovie()) {
            if (next == null) {
                next = loadPreference(prefs, "next");
            }
            addRelatedMovie(next, jumpedTo);
        }

        // remove continue watching entry
        if (caughtUp.isEpisode() || caughtUp.isMovie()) {
            continueWatching = loadPreference(prefs, "continue_watching");
            removeContinueWatching(continueWatching, caughtUp);
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (next != null) {
            editor.putStringSet("next", next);
        }
        if (continueWatching != null) {
            editor.putStringSet("continue_watching", continueWatching);
        }

        editor.putStringSet("completed", completed);
        editor.apply();

        // Refresh home screen content
        Intent recommendationIntent = new Intent(context, RecommendationService.class);
        // The service is started only after apply(), so it reads the updated sets from the same
        // preferences.
        recommendationIntent.setAction("com.valvalio.fxnow.HOME_SCREEN_RECOMMENDATIONS_ACTION");
        context.startService(recommendationIntent);
    }


    // Adds the "up next" entry (show|season|episode|timestamp) for the current episode's show
    public static void addNextEpisode(Set<String> next, Video current) {
        // there can only be 1 next episode for a show per user, so remove any reference to any episode for the same show
        removeNext(next, current);

        // each entry carries the time it was added
        next.add(String.format("%s|%s|%s|%s", current.getShowId(), current.getSeasonNumber(), current.getEpisode(), System.currentTimeMillis() + ""));
    }

    /**
     * Removes the first one-field entry it meets, which is a previous related movie, then adds the
     * new movie's UID, so repeated calls keep one movie entry. Set order is unspecified, so when
     * several such entries exist, which one is removed is not fixed.
     */
    public static void addRelatedMovie(Set<String> next, Video jumpedTo) {
        Iterator<String> nextIt = next.iterator();
        while (nextIt.hasNext()) {
            String entry = nextIt.next();
            String[] values = entry.split(Pattern.quote("|"));
            if (values.length == 1) {
                nextIt.remove();
                break;
            }
        }

        next.add(jumpedTo.getUID());
    }

    /**
     * Deletes every four-field entry whose first field equals the video's show id, e.g.
     * "s1|2|5|<time>" for show "s1". Entries with any other field count are kept.
     */
    public static void removeNext(Set<String> next, Video current) {
        // there can only be 1 next episode for a show per user, so remove any reference to any episode for the same show
        Iterator<String> nextIt = next.iterator();
        while (nextIt.hasNext()) {
            String prevNext = nextIt.next();
            String[] values = prevNext.split(Pattern.quote("|"));
            if (values.length != 4) {
                continue;
            }
            if (values[0].equals(current.getShowId())) {
                nextIt.remove();
            }
        }
    }

    /**
     * Same as the three-argument form with no entry excluded.
     */
    public static boolean removeContinueWatching(Set<String> continueWatching, Video jumpedTo) {
        return removeContinueWatching(continueWatching, jumpedTo, null);

    }

    /**
     * For an episode, removes every three-field entry whose middle field is the show id. For a
     * movie, removes the first two-field entry whose first field is the UID, then stops. An entry
     * equal to additionalChecker is skipped and kept. Returns true if anything was removed; a
     * video that is neither an episode nor a movie removes nothing.
     */
    public static boolean removeContinueWatching(Set<String> continueWatching, Video jumpedTo, String additionalChecker) {
        Iterator<String> continueWatchingIt = continueWatching.iterator();
        boolean removedAtLeastOne = false;
        boolean isEpisode = jumpedTo.isEpisode();
        boolean isMovie = jumpedTo.isMovie();
        while (continueWatchingIt.hasNext()) {
            String prevContinue = continueWatchingIt.next();
            if (additionalChecker != null && prevContinue.equals(additionalChecker)) {
                continue;
            }
            String[] values = prevContinue.split(Pattern.quote("|"));
            if (isEpisode && values.length == 3) {
                if (values[1].equals(jumpedTo.getShowId())) {
                    continueWatchingIt.remove();
                    removedAtLeastOne = true;
                }
            } else if (isMovie && values.length == 2) {
                if (values[0].equals(jumpedTo.getUID())) {
                    continueWatchingIt.remove();
                    removedAtLeastOne = true;
                    break;
                }
            }
        }

        return removedAtLeastOne;
    }
}
