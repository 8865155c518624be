/*
 * One callback per navigation destination: home, episodes, clips, commentary, popular, rarities
 * and playlists.
 */
package com.valvalio.fxnow.interfaces;

public interface OnNavigationSelectedListener {
    void onHomeClicked();
    void onEpisodesClicked();
    void onClipsClicked();
    void onCommentaryClicked();
    void onPopularClicked();
    void onRaritiesClicked();
    void onPlaylistsClicked();
}
