// Stand-in for the play-services cast MediaQueueItem (not served here): one queued media item.
package com.google.android.gms.cast;

public class MediaQueueItem {
    private final MediaInfo mMedia;

    public MediaQueueItem(MediaInfo media) {
        mMedia = media;
    }

    public MediaInfo getMedia() {
        return mMedia;
    }
}
