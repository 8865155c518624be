/*
 * Gson model for cast custom data read back from the receiver side. Metadata mirrors the baseClip
 * object written by CastUtils.getMetadataInfo, with annotations mapping its JSON keys. Details
 * pairs a current and a previous Metadata, which sit alongside a type string.
 */
package com.valvalio.fxnow.util.cast;

import com.valvalio.fxnow.util.SmilChapter;
import com.google.gson.annotations.SerializedName;

public class LatestMetadataData {
    public String type;
    public Details details;

    public static class Metadata {
        public String guid;
        @SerializedName("id")
        public String showId;
        @SerializedName("contentCustomData")
        public CustomData customData;
    }

    public static class CustomData {
        @SerializedName("movie")
        public boolean isMovie;
        public int season;
        public int episode;
        @SerializedName("live")
        public boolean isLive;
        @SerializedName("fullEpisode")
        public boolean isFullEpisode;
        @SerializedName("airdate")
        public String airDateString;
        public String collectionId;
        @SerializedName("smilType")
        public String smilTypeString;

        /**
         * smilTypeString is null when the smilType key was absent, and it is passed to
         * fromCastMetadataString as is.
         */
        public SmilChapter.SmilType getSmilType() {
            return SmilChapter.SmilType.fromCastMetadataString(smilTypeString);
        }
    }

    public static class Details {
        @SerializedName("currMetadata")
        public Metadata currentMetadata;
        @SerializedName("prevMetadata")
        public Metadata previousMetadata;
    }
}
