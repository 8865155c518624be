/*
 * Gson mapping of one tune-in item from the home feed: networks, image url, air date and time as
 * strings, headlines, a link and an optional featured weight.
 */
package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// Single Show Content

public class TuneInDTO {

    @SerializedName("network")
    public List<String> networks;

    @SerializedName("image")
    public String imageUrl;

    @SerializedName("airdate")
    public String airDate;

    @SerializedName("air_time")
    public String airTime;

    public String headline;

    @SerializedName("sub_headline")
    public String subHeadline;

    public String link;

    @SerializedName("featured_weight")
    public Integer featuredWeight;
}
