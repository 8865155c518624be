// Stand-in for the APM agent's foreground tracker: counts started activities and logs when the app enters or leaves the foreground.
package com.newrelic.agent.android.background;

import android.util.Log;

public final class ApplicationStateMonitor {
    private static final String TAG = "APM";
    private static ApplicationStateMonitor sInstance;

    private int mStarted;

    private ApplicationStateMonitor() {
    }

    public static synchronized ApplicationStateMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new ApplicationStateMonitor();
        }
        return sInstance;
    }

    public synchronized void activityStarted() {
        if (mStarted++ == 0) {
            Log.d(TAG, "application foregrounded");
        }
    }

    public synchronized void activityStopped() {
        if (mStarted > 0 && --mStarted == 0) {
            Log.d(TAG, "application backgrounded");
        }
    }
}
