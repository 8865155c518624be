// Stand-in for the play-services cast MediaInfo (not served here): what is sent to the receiver to load (content id, stream type, duration, metadata, custom data, tracks).
package com.google.android.gms.cast;

import org.json.JSONObject;

import java.util.List;

public final class MediaInfo {
    public static final int STREAM_TYPE_INVALID = -1;
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String mContentId;
    private int mStreamType = STREAM_TYPE_INVALID;
    private String mContentType;
    private long mStreamDuration = -1;
    private MediaMetadata mMetadata;
    private JSONObject mCustomData;
    private List<MediaTrack> mMediaTracks;
    private TextTrackStyle mTextTrackStyle;

    MediaInfo(String contentId) {
        if (contentId == null) {
            throw new IllegalArgumentException("contentId cannot be null");
        }
        mContentId = contentId;
    }

    public String getContentId() {
        return mContentId;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public String getContentType() {
        return mContentType;
    }

    /** Duration in milliseconds, -1 when unknown. */
    public long getStreamDuration() {
        return mStreamDuration;
    }

    public MediaMetadata getMetadata() {
        return mMetadata;
    }

    public JSONObject getCustomData() {
        return mCustomData;
    }

    public List<MediaTrack> getMediaTracks() {
        return mMediaTracks;
    }

    public TextTrackStyle getTextTrackStyle() {
        return mTextTrackStyle;
    }

    public static class Builder {
        private final MediaInfo mInfo;

        public Builder(String contentId) {
            mInfo = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            mInfo.mStreamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mInfo.mContentType = contentType;
            return this;
        }

        public Builder setStreamDuration(long duration) {
            mInfo.mStreamDuration = duration;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mInfo.mMetadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            mInfo.mCustomData = customData;
            return this;
        }

        public Builder setMediaTracks(List<MediaTrack> mediaTracks) {
            mInfo.mMediaTracks = mediaTracks;
            return this;
        }

        public Builder setTextTrackStyle(TextTrackStyle textTrackStyle) {
            mInfo.mTextTrackStyle = textTrackStyle;
            return this;
        }

        /**
         * No check is made here, whereas the play-services builder throws IllegalArgumentException
         * when the content type or stream type is missing.
         */
        public MediaInfo build() {
            return mInfo;
        }
    }
}
