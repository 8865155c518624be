/*
 * Receives the playlists, as Collection objects, once a playlist query finishes.
 */
package com.valvalio.fxnow.interfaces;

import com.valvalio.fxnow.data.Collection;

import java.util.List;

public interface DataPlaylistSearchListener {

    void onQueryComplete(List<Collection> playlists);

}
