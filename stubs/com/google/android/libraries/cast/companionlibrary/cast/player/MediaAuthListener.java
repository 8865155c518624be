// Stand-in for the Cast companion library's MediaAuthListener (not served here): told the result of a media authorization.
package com.google.android.libraries.cast.companionlibrary.cast.player;

import com.google.android.gms.cast.MediaInfo;

import org.json.JSONObject;

public interface MediaAuthListener {
    void onAuthResult(MediaAuthStatus status, MediaInfo info, String message, int startPoint, JSONObject customData);
}
