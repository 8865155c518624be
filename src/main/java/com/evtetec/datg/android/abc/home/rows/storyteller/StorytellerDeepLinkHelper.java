/*
 * Holds two pieces of restore state: a swipe-up page id and a from-row flag. Setters write them,
 * getters read them, and clearRestoreData resets them to null and false, their initial values.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Dagger keeps one instance per component here, so a value set by one injected user is visible to
 * every other user of that component.
 */
@Singleton
public final class StorytellerDeepLinkHelper {
    private String inAppSwipeUpPageId;

    public final void setFromRow(boolean isFromRow) {
        this.isFromRow = isFromRow;
    }

    public final void setInAppSwipeUpPageId(String inAppSwipeUpPageId) {
        this.inAppSwipeUpPageId = inAppSwipeUpPageId;
    }

    public final void clearRestoreData() {
        this.inAppSwipeUpPageId = null;
        this.isFromRow = false;
    }

    private boolean isFromRow;

    public final String getInAppSwipeUpPageId() {
        return this.inAppSwipeUpPageId;
    }

    public final boolean isFromRow() {
        return this.isFromRow;
    }

    @Inject
    public StorytellerDeepLinkHelper() {
        super();
    }
}
