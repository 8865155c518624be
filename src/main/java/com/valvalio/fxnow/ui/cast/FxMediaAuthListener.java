package com.valvalio.fxnow.ui.cast;

import com.valvalio.fxnow.data.Video;
import com.google.android.libraries.cast.companionlibrary.cast.player.MediaAuthListener;

/**
 * {@link MediaAuthListener} that is also notified when the episode analytics have been resolved.
 */
public interface FxMediaAuthListener extends MediaAuthListener {

    /**
     * Called when the episode analytics have been resolved
     * @param video {@link Video} object that contains the analytics metadata
     */
    void onAnalyticsResult(Video video);
}
