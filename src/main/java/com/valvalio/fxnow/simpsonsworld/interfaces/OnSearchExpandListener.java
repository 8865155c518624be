package com.valvalio.fxnow.simpsonsworld.interfaces;

import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Video;

import java.util.List;

/**
 * Callbacks for expanding search results: a list of videos labelled by an int title, or a list of
 * playlist collections.
 */
public interface OnSearchExpandListener {
	public void onExpandVideos(int title, List<Video> videos);

    public void onExpandPlaylists(List<Collection> playlists);
}
