/*
 * Plain holder pairing a video guid with its dialogue text; the constructors let either field stay
 * null, and both are read and replaced through getters and setters.
 */
package com.valvalio.fxnow.data;

public class Dialogue {
    private String videoGuid;
    private String dialogue;

    public Dialogue() {}

    public Dialogue(String videoGuid) {
        this.videoGuid = videoGuid;
    }

    public Dialogue(String videoGuid, String dialogue) {
        this.videoGuid = videoGuid;
        this.dialogue = dialogue;
    }

    public String getVideoGuid() {
        return videoGuid;
    }

    public void setVideoGuid(String videoGuid) {
        this.videoGuid = videoGuid;
    }

    public String getDialogue() {
        return dialogue;
    }

    public void setDialogue(String dialogue) {
        this.dialogue = dialogue;
    }
}
