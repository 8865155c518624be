/*
 * Gson target for one schedule entry; the numeric fields are boxed Integers, so a key absent from
 * the JSON leaves them null instead of 0.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import com.google.gson.annotations.SerializedName;

public class ScheduleDTO {
    @SerializedName("_id") public String id;
    public String network;
    public Integer season;
    public String airing;
    public Integer duration;
    public String description;
    public String type;
    public Integer episode_number;
    public String name;
    public String premiere_type;
    public String final_title;
}
