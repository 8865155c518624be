/*
 * Plain holder pairing a video guid with that video's long description text, with no behaviour
 * beyond its constructors and accessors.
 */
package com.valvalio.fxnow.data;

public class LongDescription {

    private String videoGuid;
    private String longDescription;

    public LongDescription() {
    }

    /**
     * Leaves longDescription null until it is set.
     */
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
