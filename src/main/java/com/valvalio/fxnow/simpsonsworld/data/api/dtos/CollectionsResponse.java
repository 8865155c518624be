/*
 * Gson target for a collections payload; CollectionsProducer reads its collections list, each
 * collection's id and videos, and each video's guid and title, and carries the other fields as
 * plain data.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CollectionsResponse {
    public ArrayList<Collection> collections;

    public class Collection {
        @SerializedName("_id")
        public String id;
        public String title;
        @SerializedName("episode_summary")
        public String episodeSummary;
        public String eyebrow;
        @SerializedName("hero_image")
        public String heroImage;
        @SerializedName("hero_image_id")
        public String heroImageId;
        public String subtitle;
        public ArrayList<Video> videos;
        public ArrayList<ThumbnailDTO> thumbnails;
        public String rating;
        public String airdate;
        public String updated;
        public String enddate;
        public String type;
        public boolean rarities;
        @SerializedName("show_id") public String showId;
    }

    /**
     * Extends VideoDTO, so besides these episode fields it also receives every VideoDTO field
     * present in the same JSON object, such as guid.
     */
    public class Video extends VideoDTO {
        public String rating;
        public String airdate;
        public String image;
        public String title;
        @SerializedName("episode_number") public Integer episodeNumber;
        @SerializedName("season_number") public Integer seasonNumber;
    }
}
