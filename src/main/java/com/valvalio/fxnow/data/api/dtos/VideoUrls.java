package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Retrofit DTO Object.
 */
public class VideoUrls {

    /**
     * 16x9 video urls by language.
     */
    @SerializedName("16x9")
    public HashMap<String, LanguageUrls> sixteenNine;

    /**
     * 4x3 video urls by language.
     */
    @SerializedName("4x3")
    public HashMap<String, LanguageUrls> fourThree;

    /**
     * Video urls for one language.
     */
    public static class LanguageUrls {


        /**
         * The commentary fields are null when the video has no commentary track.
         */
        public String freewheelId;

        public String freewheelId_commentary;

        /**
         * URL for the video clip for a respective format.
         */
        public String video_url;

        /**
         * URL for the commentary video
         */
        public String video_url_commentary;

    }

}
