// Stand-in for the ratings-measurement SDK: validates the app info it is given, keeps the user's opt-out choice and logs calls.
package com.nielsen.app.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSdk {
    private static final String TAG = "RatingsSdk";
    private static final String PREFS = "ratings_sdk_stub";
    private static final String KEY_OPT_OUT = "opted_out";
    /** Links on the opt-out page; the page's choice arrives in userOptOut as one of these. */
    private static final String OPT_OUT_LINK = "ratingssdk://optout";
    private static final String OPT_IN_LINK = "ratingssdk://optin";

    private final SharedPreferences mPrefs;
    private final IAppNotifier mNotifier;
    private final boolean mValid;
    private boolean mDisabled;

    public AppSdk(Context context, String appInfo, IAppNotifier notifier) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mNotifier = notifier;
        mValid = hasAppId(appInfo);
        Log.d(TAG, (mValid ? "configured with " : "invalid app info: ") + appInfo);
    }

    private static boolean hasAppId(String appInfo) {
        if (appInfo == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(appInfo);
            return json.optString("appId", "").length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean isValid() {
        return mValid;
    }

    /** A page of the stand-in's own that offers the two choices; its links come back through userOptOut. */
    public String userOptOutURLString() {
        if (!mValid || mDisabled) {
            return null;
        }
        boolean optedOut = mPrefs.getBoolean(KEY_OPT_OUT, false);
        String html = "<html><body><h3>Ratings measurement</h3><p>You are currently "
                + (optedOut ? "opted out" : "opted in") + ".</p>"
                + "<p><a href='" + OPT_OUT_LINK + "'>Opt out</a></p>"
                + "<p><a href='" + OPT_IN_LINK + "'>Opt in</a></p></body></html>";
        return "data:text/html," + Uri.encode(html);
    }

    /** Takes the link the opt-out page navigated to; false when it is neither choice. */
    public boolean userOptOut(String choice) {
        boolean optOut = OPT_OUT_LINK.equals(choice);
        if (!optOut && !OPT_IN_LINK.equals(choice)) {
            return false;
        }
        mPrefs.edit().putBoolean(KEY_OPT_OUT, optOut).apply();
        Log.d(TAG, optOut ? "user opted out" : "user opted in");
        if (mNotifier != null) {
            mNotifier.onAppSdkEvent(System.currentTimeMillis(), optOut ? 1 : 0, choice);
        }
        return true;
    }

    public void appDisableApi(boolean disabled) {
        mDisabled = disabled;
        Log.d(TAG, disabled ? "measurement disabled" : "measurement enabled");
    }
}
