package com.valvalio.fxnow.data;

/**
 * Plain link row pairing a guest star id with a video guid (table "video_gueststar").
 */
public class VideoGuestStarRelation {

    private Long guestStarId;
    private String videoId;

    public VideoGuestStarRelation() {
    }

    public VideoGuestStarRelation(Long guestStarId, String videoId) {
        this.guestStarId = guestStarId;
        this.videoId = videoId;
    }

    public Long getGuestStarId() {
        return guestStarId;
    }

    public void setGuestStarId(Long guestStarId) {
        this.guestStarId = guestStarId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

}
