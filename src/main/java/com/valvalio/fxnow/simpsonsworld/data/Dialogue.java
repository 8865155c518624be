package com.valvalio.fxnow.simpsonsworld.data;

/**
 * Model object holding the dialogue text of a video.
 */
public class Dialogue {
    /**
     * Ties the text to a video by guid. DatabaseManager indexes a video with no Dialogue as empty
     * dialogue text.
     */
    private String videoGuid;
    private String dialogue;

    public Dialogue() {
    }

    public Dialogue(String videoGuid) {
        this.videoGuid = videoGuid;
    }

    public Dialogue(String videoGuid, String dialogue) {
        this.videoGuid = videoGuid;
        this.dialogue = dialogue;
    }

    /**
     * Returns the unique guid of the video to which this dialogue applies.
     * @return The guid of the video.
     */
    public String getVideoGuid() {
        return videoGuid;
    }

    public void setVideoGuid(String videoGuid) {
        this.videoGuid = videoGuid;
    }

    /**
     * Null after the no-argument or one-argument constructor; DatabaseManager then binds SQL NULL.
     */
    public String getDialogue() {
        return dialogue;
    }

    public void setDialogue(String dialogue) {
        this.dialogue = dialogue;
    }
}
