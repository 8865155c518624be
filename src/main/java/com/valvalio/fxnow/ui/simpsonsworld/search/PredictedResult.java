package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.text.Html;

/**
 * Object to hold predicted search results
 */
public class PredictedResult {
    private boolean mRequiresAuth;
    private String mGuid;
    private String mTitle;
    private String mType;

    public PredictedResult(String guid, String title, String type, boolean requiresAuth) {
        mGuid = guid;
        // The title is stored as plain text, with HTML tags removed and entities resolved, e.g.
        // "&amp;" becomes "&".
        mTitle = Html.fromHtml(title).toString();
        mType = type;
        mRequiresAuth = requiresAuth;
    }

    public String getGuid() {
        return mGuid;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    public boolean getRequiresAuth() {
        return mRequiresAuth;
    }
}
