/*
 * Gson target for the home feed: a list of homepage blocks, each holding featured videos, tune-in
 * entries and feed content cards. SerializedName maps the JSON snake_case keys onto the camelCase
 * fields.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeFeedResponse {
    @SerializedName("homepage")
    public List<HomePage> homePageItems;

    public static class HomePage {
        @SerializedName("featured")
        public List<VideoDTO> featuredItems;
        @SerializedName("tune_in")
        public List<TuneInDTO> tuneInItems;
        @SerializedName("feed_content")
        public List<FeedContent> feedContentItems;
    }

    public static class FeedContent {
        public String description;
        @SerializedName("url")
        public String link;
        public String image;
        @SerializedName("new_tab")
        public boolean newTab;
        public String type;
        /**
         * A primitive int, so an absent key reads as 0 rather than null.
         */
        @SerializedName("featured_weight")
        public int featuredWeight;
        public String headline;
        @SerializedName("cta")
        public String callToAction;
        @SerializedName("sub_headline")
        public String subHeadline;
    }
}
