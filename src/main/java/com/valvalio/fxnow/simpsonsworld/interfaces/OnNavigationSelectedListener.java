package com.valvalio.fxnow.simpsonsworld.interfaces;

/**
 * One callback for each navigation choice: home, popular, episodes, playlists, rarities or clips.
 */
public interface OnNavigationSelectedListener {
	public void onHomeClicked();
	public void onPopularClicked();
    public void onEpisodesClicked();
    public void onPlaylistsClicked();
    public void onRaritiesClicked();
    public void onClipsClicked();
}
