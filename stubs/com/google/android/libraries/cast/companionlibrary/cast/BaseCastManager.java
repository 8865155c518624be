// Stand-in for the Cast companion library's BaseCastManager (not served here): the services check before casting; here the Cast services are this stand-in, so always there.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.app.Activity;

public abstract class BaseCastManager {
    public static final int DISCONNECT_REASON_OTHER = 0;
    public static final int DISCONNECT_REASON_CONNECTIVITY = 1;
    public static final int DISCONNECT_REASON_APP_NOT_RUNNING = 2;
    public static final int DISCONNECT_REASON_EXPLICIT = 3;

    public static boolean checkGooglePlayServices(Activity activity) {
        return true;
    }
}
