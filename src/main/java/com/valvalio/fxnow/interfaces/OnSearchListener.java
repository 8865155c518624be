/*
 * Search callbacks for a submitted query, a chosen video id flagged by its origin, or a chosen
 * collection id.
 */
package com.valvalio.fxnow.interfaces;

public interface OnSearchListener {
    void onSearch(String query);

    void onVideoSelected(String id, boolean fromVideoResults);

    void onPlaylistSelected(String collectionId);
}
