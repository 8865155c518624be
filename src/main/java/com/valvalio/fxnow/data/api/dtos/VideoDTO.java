/*
 * Maps one video record by field name against the JSON keys: identifiers, season and episode
 * numbers, text, auth and play-count data, nested video urls, ratings and images. Boxed types such
 * as Integer and Boolean let a missing key stay null instead of defaulting to 0 or false.
 */
package com.valvalio.fxnow.data.api.dtos;

import com.valvalio.fxnow.data.annotations.Ignore;

import java.util.List;

public class VideoDTO {

    /**
     * Unique ID
     */
    public String _id;

    /**
     * Season information for episodes
     */
    public Integer season;

    /**
     * Episode information for episodes
     */
    public Integer episode;

    public Integer featuredWeight;

    public Boolean fullEpisode;

    public String name;

    public String description;

    public String longDescription;

    /**
     * Type of video. Examples:
     * episode, movie, or clip.
     */
    public String type;

    /**
     * Slug URL
     */
    public String slug;

    public String guid;

    public String uID;

    public String trailerGUID;

    public String img_url;

    public String airDate;

    public List<String> win8VideoRow;

    public Boolean requiresAuth;

    public Integer expirationDate;

    public VideoUrls video_urls;

    public Integer playCountDay;

    public Integer playCountYear;

    public Integer playCount30;

    public List<RatingsDTO> ratings;

    /**
     * Nested type for one entry of the ratings list, holding its rating text.
     */
    public static class RatingsDTO {
        public String rating;
    }

    public VideoImagesDTO images;

    // Duration in seconds
    public Integer duration;

    public String cast_crew;

    public String network;

    public String genre;

    public String year_released;

    @Ignore
    public List<String> guestStars;

    public String chaptersStructure;

    public String show_id;

    public String showcode;

    public Integer availableDate;

}
