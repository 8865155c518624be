/*
 * Gson target for one video, used by the feed, related, video and collection payloads. Most
 * numeric fields are boxed, so an absent key leaves them null instead of 0.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import com.valvalio.fxnow.simpsonsworld.data.annotations.Ignore;

import java.util.List;

public class VideoDTO {
    public String description;
    public String freewheelId;
    /**
     * expirationDate and availableDate are Integers, so their JSON values must fit in 32 bits for
     * Gson to parse them.
     */
    public Integer expirationDate;
    public String dialogue;
    public Integer availableDate;
    public Integer featuredWeight;
    public Integer playCountDay;
    /**
     * Playable URLs grouped by aspect ratio; see VideoUrls.
     */
    public VideoUrls video_urls;
    public List<ThumbnailDTO> thumbnails;
    public Integer season;
    public Integer duration;
    public String network;
    public String guid;
    public Integer playCountYear;
    public String type;
    @Ignore public List<String> guestStars;
    public Boolean fullEpisode;
    public String airDate;
    public String slug;
    public String episode;
    public String mpxId;
    public String name;
    public List<RatingsDTO> ratings;
    public String img_url;
    public List<String> win8VideoRow;
    public String _id;
    public String android_video_url;
    public String longDescription;
    public String genre;
    public String cast_crew;
    public Integer playCount30;
    public String show_id;


    public static class RatingsDTO {
        public String rating;
    }

}
