/*
 * Playable URLs under the 16x9 and 4x3 JSON keys, each a map from a string key to a video URL plus
 * a freewheel id.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class VideoUrls {
    @SerializedName("16x9")
    public HashMap<String,LanguageUrls> sixteenNine;
    @SerializedName("4x3")
    public HashMap<String,LanguageUrls> fourThree;

    public static class LanguageUrls {
        public int freewheelId;
        public String video_url;
    }
}
