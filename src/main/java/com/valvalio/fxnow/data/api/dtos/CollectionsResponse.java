/*
 * Gson shape of the collections response: each collection has ids, text, popularity, type, a
 * rarities flag, images and its videos.
 */
package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CollectionsResponse {
    public ArrayList<CollectionDTO> collections;

    public class CollectionDTO {
        public String show_id;
        @SerializedName("_id") public String id;
        public String title;
        public String subtitle;
        public Integer popularity;
        public String type;
        public Boolean rarities;
        public ArrayList<CollectionVideoDTO> videos;

        public VideoImagesDTO images;
    }

    /**
     * Extends VideoDTO with a title read from the same video object.
     */
    public class CollectionVideoDTO extends VideoDTO {
        public String title;
    }
}
