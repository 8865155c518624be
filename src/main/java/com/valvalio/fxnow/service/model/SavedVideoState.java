/*
 * Plain record of saved playback: when the video last played, the position reached and its length.
 */
package com.valvalio.fxnow.service.model;

public class SavedVideoState {
    public long lastPlayed;
    public int position;
    public int length;
}
