package com.valvalio.fxnow.simpsonsworld.interfaces;

import com.valvalio.fxnow.simpsonsworld.data.Collection;

import java.util.List;

/**
 * Callback that receives the Collection list produced by a completed playlist query.
 */
public interface DataPlaylistSearchListener {
	public void onQueryComplete(List<Collection> result);
}
