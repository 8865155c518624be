/*
 * Gson target for one show, with _id mapped to id; network is a list, playable_episodes reads as 0
 * when absent, and featured_weight is kept as a String.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowDto {
    @SerializedName("_id") public String id;
    public List<String> network;
    public String showcode;
    public String name;
    public String genre;
    public int playable_episodes;
    public String slug;
    public String tunein_text;
    public String availability_message;
    public String featured_reason;
    public String featured_weight;
}
