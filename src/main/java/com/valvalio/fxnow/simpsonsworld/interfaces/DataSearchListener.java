package com.valvalio.fxnow.simpsonsworld.interfaces;

import com.valvalio.fxnow.simpsonsworld.data.Video;

import java.util.List;

/**
 * Callback that receives the Video list produced by a completed search query.
 */
public interface DataSearchListener {
	public void onQueryComplete(List<Video> result);
}
