// Stand-in for the Cast companion library's IMiniController (not served here): what VideoCastManager updates on a registered mini controller.
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.cast.MediaQueueItem;

public interface IMiniController {
    void setIcon(Bitmap bm);

    void setIcon(Uri uri);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setStreamType(int streamType);

    void setProgress(int progress, int duration);

    void setProgressVisibility(boolean visible);

    void setPlaybackStatus(int state, int idleReason);

    void setUpcomingVisibility(boolean visible);

    void setUpcomingItem(MediaQueueItem nextItem);

    void setCurrentVisibility(boolean visible);

    void setVisibility(int visibility);

    boolean isVisible();

    void setOnMiniControllerChangedListener(MiniController.OnMiniControllerChangedListener listener);
}
