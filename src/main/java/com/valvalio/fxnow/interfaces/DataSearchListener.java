/*
 * Receives the list of videos found once a search query finishes.
 */
package com.valvalio.fxnow.interfaces;

import com.valvalio.fxnow.data.Video;

import java.util.List;

public interface DataSearchListener {

    void onQueryComplete(List<Video> videos);

}
