/*
 * Gson target for one tune-in entry, mapping snake_case JSON keys to camelCase fields; network
 * arrives as a list, and featuredWeight is boxed, so it is null when absent.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuneInDTO {
    public String headline;
    public String link;
    @SerializedName("image") public String imageUrl;
    @SerializedName("airdate") public String airDate;
    @SerializedName("network") public List<String> networks;
    @SerializedName("sub_headline") public String subHeadline;
    @SerializedName("featured_weight") public Integer featuredWeight;
    @SerializedName("air_time") public String airTime;
}
