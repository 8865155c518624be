// Stand-in for the Cast companion library's TracksPreferenceManager (not served here): the caption style to send, taken from the system caption settings.
package com.google.android.libraries.cast.companionlibrary.cast.tracks;

import android.content.Context;

import com.google.android.gms.cast.TextTrackStyle;

public class TracksPreferenceManager {
    private final Context mContext;

    public TracksPreferenceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public TextTrackStyle getTextTrackStyle() {
        return TextTrackStyle.fromSystemSettings(mContext);
    }
}
