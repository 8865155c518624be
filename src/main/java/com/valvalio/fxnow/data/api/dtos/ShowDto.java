package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * Data transfer object class for the Gson library.
 *
 */

public class ShowDto {

    /**
     * Unique id of the show.
     */
    @SerializedName("_id")
    public String id;

    /**
     * Show code.
     */
    public String showcode;

    /**
     * Network names.
     */
    public List<String> network;

    /**
     * Name of video content
     */
    public String name;

    /**
     * URL-ready version of name without spaces, &, ?, etc. (dash separated)
     */
    public String slug;

    /**
     * Number of playable clips within the show
     */
    public int playable_clips;

    /**
     * Number of playable episodes within the show
     */
    public int playable_episodes;

    /**
     * Tune-in text of the show.
     */
    public String tunein_text;

    /**
     * If a show is featured - this is the reason why (optional value).
     */
    public String featured_reason;

    /**
     * If a show is featured, this node sets an order for these shows
     * (optional value).
     */
    public String featured_weight;

    /**
     * Availability message of the show.
     */
    public String availability_message;

    /**
     * Show level meta tag description
     */
    public String meta_description;

    /**
     * Indicating whether the show is original.
     */
    public Boolean original;

    /**
     * Genre of content.
     */
    public String genre;

    /**
     * Object containing image urls.
     */
    public ShowImagesDTO images;

}
