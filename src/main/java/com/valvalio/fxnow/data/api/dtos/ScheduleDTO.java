package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * Only _id is renamed; every other field must match its JSON key exactly, so renaming a field
 * stops it being filled.
 */
public class ScheduleDTO {

    /**
     * Unique id of the schedule entry.
     */
    @SerializedName("_id")
    public String id;

    /**
     * type is the type of asset.
     * Can be "promo", "Episode", "time_slot", "title_change"
     */
    public String type;

    /**
     * Length in seconds of the asset.
     */
    public Integer duration;

    /**
     * airing_dt is the time this asset with specified asset will air.
     * This is a string formatted as follows: YYYY-MM-DD HH:MM:SS and expressed in the timezone presented as the tz node
     * Ex: "2013-10-13 00:00:00"
     */
    public String airing_dt;

    /**
     * Date and time this asset with specified asset will cease to air.
     * Same format as airing_dt node
     */
    public String ending_dt;

    /**
     * Only used in the context of type "episode"
     * Name of the episode
     */
    public String name;

    /**
     * Only used in the context of type "episode"
     * Season to which this episode belongs
     */
    public Integer season;

    /**
     * Only used in the context of type "episode"
     * Episode number in the season to which this episode belongs
     */
    public Integer episode_number;

    /**
     * Only used in the context of type "episode"
     * Content rating of the episode
     */
    public String content_rating;

    /**
     * Only used in the context of type "episode"
     * Description of the episode
     */
    public String description;

    /**
     * premiere_type is a tag denoting the episode significance, if any. Values include:
     * “season-premiere”, “season-finale”, “series-premiere”, “series-finale”, “season-marathon”, “series-marathon”
     */
    public String premiere_type;

    /**
     * Only used in the context of type "promo"
     * Genre of the promo
     */
    public String genre;

    /**
     * Only used in the context of type "time_slot"
     * Text description inside a timeslot
     */
    public String final_title;

    /**
     * tz is the timezone for the airing host of this asset with specified asset.
     * This is in the format “PST” for US based airings Ex. “PST“, “EST”, “CET”, “JST”, etc
     */
    public String tz;

    /**
     * A single string here, unlike the list of networks on shows.
     */
    public String network;

    /**
     * Null when the entry has no images object.
     */
    public ScheduleImageDTO images;

}
