/*
 * Callbacks for expanding search results: one for a list of playlists, and one for a list of
 * videos that also takes two int arguments.
 */
package com.valvalio.fxnow.interfaces;

import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;

import java.util.List;

public interface OnSearchExpandListener {
    void onExpandPlaylists(List<Collection> playlists);

    void onExpandVideos(int action, List<Video> videos, int actionBundle);
}
