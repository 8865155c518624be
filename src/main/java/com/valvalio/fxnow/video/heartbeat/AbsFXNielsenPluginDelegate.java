package com.valvalio.fxnow.video.heartbeat;

import com.adobe.primetime.va.plugins.nielsen.AdobeNielsenPluginDelegate;
import com.valvalio.fxnow.video.player.AdEventInfo;

/**
 * Base class for the Nielsen plugin delegate
 */
public abstract class AbsFXNielsenPluginDelegate extends AdobeNielsenPluginDelegate {
    /**
     * Receives null when ad info should be cleared; each implementation decides what it keeps.
     */
    protected abstract void setAdInfo(AdEventInfo info);
}
