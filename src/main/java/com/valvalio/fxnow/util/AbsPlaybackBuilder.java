/*
 * Starts playback from an Intent that a subclass builds, but only after two gates that can divert
 * the flow. build first calls the checkContinueWatching hook and then checkAuth. checkAuth hands
 * off to the subclass's checkPreviewPass when there is no current user, or when a preview-pass
 * user hasn't chosen to skip it. If neither gate stops it, build removes any blur overlay and
 * starts the activity. The setter returns this so calls can be chained before build.
 */
package com.valvalio.fxnow.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.tv.BaseTVContentActivity;

public abstract class AbsPlaybackBuilder {
    protected View blurredView;
    protected Context context;
    protected boolean requiresAuth = true;
    protected boolean skipPreviewPassActivity;

    public AbsPlaybackBuilder setSkipPreviewPassActivity(boolean skipPreviewPassActivity) {
        this.skipPreviewPassActivity = skipPreviewPassActivity;
        return this;
    }

    /**
     * Hook for subclasses to take over the flow; returning true makes build stop before any Intent
     * is constructed.
     */
    protected boolean checkContinueWatching() {
        return false;
    }

    public void build() {
        if (!checkContinueWatching() && !checkAuth()) {
            // When blurredView is set, context must be a BaseTVContentActivity or these unchecked
            // casts throw ClassCastException.
            if (this.blurredView != null) {
                ((BaseTVContentActivity) this.context).hideContentOverBlur(this.blurredView);
                ((BaseTVContentActivity) this.context).unblur();
            }
            Intent constructIntent = constructIntent();
            User user = FXNowApplication.getInstance().getCurrentUser();
            if (!UiUtils.isTV(this.context) || user == null || !user.onPreviewPass()) {
                this.context.startActivity(constructIntent);
            } else {
                // Preview pass users on TV are started for a result
                ((BaseTVContentActivity) this.context).startActivityForResult(constructIntent, 34);
            }
        }
    }

    /**
     * Returns true once it has passed control to checkPreviewPass, which stops build; false lets
     * playback start, and is always the result when requiresAuth is false.
     */
    private boolean checkAuth() {
        if (!this.requiresAuth) {
            return false;
        }
        User user = FXNowApplication.getInstance().getCurrentUser();
        if (user == null || (user.onPreviewPass() && !this.skipPreviewPassActivity)) {
            checkPreviewPass();
            return true;
        }
        return false;
    }

    protected abstract void checkPreviewPass();

    protected abstract Intent constructIntent();
}
