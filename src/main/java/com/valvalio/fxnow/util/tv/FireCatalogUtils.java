/*
 * Works with the Fire TV launcher's catalog integration. It broadcasts whether a user is signed
 * in, together with the entry activity to start for play or sign-in. It also recognises and parses
 * the launcher's deep-link data, which is a fixed episode or movie prefix followed by a GUID.
 * Everything is static and reads app state through FXNowApplication.getInstance(), so it can run
 * from a receiver with no activity.
 */
package com.valvalio.fxnow.util.tv;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.Lumberjack;

//class of Utilities for Amazon FireTV-specific needs
public class FireCatalogUtils {

    private static final String PARTNER_ID = "FXNEV_FXN";
    private static final String RELEASE_PACKAGE = "com.amazon.tv.launcher";
    private static final String TEST_PACKAGE = "com.amazon.tv.integrationtestonly";
    private static final String INTENT_DATA_EPISODE_PREFIX = "FX_Firetv_Episode_";
    private static final String INTENT_DATA_MOVIE_PREFIX = "FX_Firetv_Movie_";

    public static void broadcastStatusForCDF() {
        FXNowApplication app = FXNowApplication.getInstance();
        // Signed in means a current user exists with a non-empty user id; a user object with an
        // empty id counts as signed out.
        boolean signedIn = false;
        if (app.getCurrentUser() != null && !TextUtils.isEmpty(app.getCurrentUser().getUserId())) {
            signedIn = true;
        }
        Intent intent = new Intent();
        // setPackage limits delivery of the status broadcast to the launcher package.
        intent.setPackage(RELEASE_PACKAGE);
        intent.setAction("com.amazon.device.CAPABILITIES");
        // Only one set of extras is sent: PLAY_* when signed in, SIGNIN_* otherwise. Both point at
        // EntryActivity and start it in a new task.
        if (signedIn) {
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_ACTION", Intent.ACTION_VIEW);
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_PACKAGE", app.getPackageName());
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_CLASS", "com.valvalio.fxnow.ui.fx.EntryActivity");
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_FLAGS", Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_ACTION", Intent.ACTION_VIEW);
            intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_PACKAGE", app.getPackageName());
            intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS", "com.valvalio.fxnow.ui.fx.EntryActivity");
            intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_FLAGS", Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("amazon.intent.extra.PARTNER_ID", PARTNER_ID);
        intent.putExtra("amazon.intent.extra.DISPLAY_NAME", app.getResources().getString(R.string.app_name));
        app.sendBroadcast(intent);
    }

    /**
     * True only for a non-null intent whose data URI string starts with the episode or movie
     * prefix. A null intent, null or empty data, and any other prefix all give false.
     */
    public static boolean intentIsFromAmazon(Intent intent) {
        boolean amazonInteractionIntent = false;

        if (intent != null) {
            Uri intentData = intent.getData();
            if (intentData != null && !TextUtils.isEmpty(intentData.toString())) {
                String data = intentData.toString();
                if (data.startsWith(INTENT_DATA_EPISODE_PREFIX) || data.startsWith(INTENT_DATA_MOVIE_PREFIX)) {
                    amazonInteractionIntent = true;
                }
            }
        }

        return amazonInteractionIntent;
    }

    /**
     * Returns the text after the matching prefix, e.g. "FX_Firetv_Movie_abc123" gives "abc123",
     * and the bare prefix gives "". Empty data or an unknown prefix gives null, so callers must
     * check for it.
     */
    public static String getGuidFromFireLink(@NonNull Uri fireLink) {
        String returnValue = null;

        String data = fireLink.toString();
        if (TextUtils.isEmpty(data)) {
            Lumberjack.d("FireIntent", "getGuidFromFireLink: data is null");
        } else if (data.startsWith(INTENT_DATA_EPISODE_PREFIX)) {
            returnValue = data.substring(INTENT_DATA_EPISODE_PREFIX.length());
            Lumberjack.d("FireIntent", String.format("getGuidFromFireLink: isEpisode, returning %s from %s", returnValue, data));
        } else if (data.startsWith(INTENT_DATA_MOVIE_PREFIX)) {
            returnValue = data.substring(INTENT_DATA_MOVIE_PREFIX.length());
            Lumberjack.d("FireIntent", String.format("getGuidFromFireLink: isMovie, returning %s from %s", returnValue, data));
        } else {
            Lumberjack.d("FireIntent", "getGuidFromFireLink: data has unexpected prefix: " + data);
        }

        return returnValue;
    }
}
