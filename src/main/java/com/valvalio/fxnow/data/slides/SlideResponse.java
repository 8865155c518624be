/*
 * Gson model of a slides reply: a list of slides, each with a slug, header and subheader, with the
 * JSON "_id" and "show_id" keys mapped to camel-case fields.
 */
package com.valvalio.fxnow.data.slides;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlideResponse {

    public List<Slide> slides;

    public static class Slide {

        public String slug;
        public String header;
        public String subheader;

        @SerializedName(value = "_id")
        public String id;

        @SerializedName(value = "show_id")
        public String showId;

    }
}
