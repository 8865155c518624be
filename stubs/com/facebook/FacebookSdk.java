// Stand-in for the social SDK's initialisation: records that it ran and logs it.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static boolean sInitialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (!sInitialized) {
            sInitialized = true;
            Log.d("SocialSdk", "initialized for " + context.getPackageName());
        }
    }
}
