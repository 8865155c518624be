package com.evtetec.id.android.guestcontroller;

import android.content.Context;

/**
 * The Guest Controller client, with the part its requests call: the API key kept for this app.
 */
public class GuestController {

    static final String PREFS_NAME = "did_guest_controller";
    static final String API_KEY = "api_key";

    /**
     * Receives the API key, or null when none is kept.
     */
    public interface ApiKeyCallback {
        void onApiKey(String apiKey);
    }

    private final Context context;

    public GuestController(Context context) {
        this.context = context;
    }

    public void getApiKey(ApiKeyCallback callback) {
        callback.onApiKey(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(API_KEY, null));
    }
}
