/*
 * Pairs one collection id with one video id. The no-argument constructor leaves both ids null
 * until the setters fill them, while the two-argument constructor sets both at once; neither value
 * is checked.
 */
package com.valvalio.fxnow.data;

/**
 * Plain link row pairing a collection id with a video guid.
 */
public class CollectionVideo {

    private String collectionId;
    private String videoId;

    public CollectionVideo() {
    }

    public CollectionVideo(String collectionId, String videoId) {
        this.collectionId = collectionId;
        this.videoId = videoId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

}
