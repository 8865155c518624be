// Stand-in for the audience-measurement library's app tag: keeps its settings and logs when the app enters or leaves the foreground.
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

public final class comScore {
    static final String TAG = "Measurement";

    private static Context sContext;
    private static String sCustomerC2;
    private static boolean sSecretSet;
    private static int sForeground;

    private comScore() {
    }

    public static void setAppContext(Context context) {
        sContext = context;
    }

    public static void setCustomerC2(String c2) {
        sCustomerC2 = c2;
        Log.d(TAG, "customer c2 " + c2);
    }

    public static void setPublisherSecret(String secret) {
        sSecretSet = secret != null && !secret.isEmpty();
    }

    public static synchronized void onEnterForeground() {
        if (sForeground++ == 0) {
            Log.d(TAG, "foreground (c2 " + sCustomerC2 + ", secret " + (sSecretSet ? "set" : "missing")
                    + ", context " + (sContext != null) + ")");
        }
    }

    public static synchronized void onExitForeground() {
        if (sForeground > 0 && --sForeground == 0) {
            Log.d(TAG, "background");
        }
    }
}
