/*
 * Gson mapping of the home feed JSON: a top-level "homepage" array whose entries each hold
 * featured videos, mixed feed cards and tune-in items, with snake_case JSON keys bound to
 * camelCase fields through @SerializedName.
 */
package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeFeedResponse {

    @SerializedName("homepage")
    public List<HomePage> homePageItems;

    public static class HomePage {

        // Featured Videos
        @SerializedName("featured")
        public List<VideoDTO> featuredItems;

        @SerializedName("feed_content")
        public List<FeedContent> feedContentItems;

        @SerializedName("tune_in")
        public List<TuneInDTO> tuneInItems;
    }

    public static class FeedContent {
        public String type;
        public String headline;
        public String description;
        public String image;

        @SerializedName("cta")
        public String callToAction;

        @SerializedName("url")
        public String link;

        @SerializedName("sub_headline")
        public String subHeadline;

        /**
         * These two fields are primitives, so a missing "new_tab" reads as false and a missing
         * "featured_weight" reads as 0.
         */
        @SerializedName("new_tab")
        public boolean newTab;

        @SerializedName("featured_weight")
        public int featuredWeight;
    }
}
