/*
 * Plain holder that pairs a video guid with its long description text, with no logic beyond
 * getters and setters; the one-argument constructor leaves the description null until
 * setLongDescription is called.
 */
package com.valvalio.fxnow.simpsonsworld.data;

/**
 * Long description attached to a video GUID.
 */
public class LongDescription {

    private String videoGuid;
    private String longDescription;

    public LongDescription() {
    }

    public LongDescription(String videoGuid) {
        this.videoGuid = videoGuid;
    }

    public LongDescription(String videoGuid, String longDescription) {
        this.videoGuid = videoGuid;
        this.longDescription = longDescription;
    }

    public String getVideoGuid() {
        return videoGuid;
    }

    public void setVideoGuid(String videoGuid) {
        this.videoGuid = videoGuid;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

}
