package com.valvalio.fxnow.video.loading;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.SmilChapter;

import java.util.List;

/**
 * The callback used by a loading task to communicate its status with the
 * hosting activity
 */
public interface LoadingTaskCallback {

    /**
     * Called when the task successfully fetches the video and can pass it back
     *
     * @param video The video object that was fetched
     */
    @MainThread
    void onVideoReady(Video video);

    /**
     * Called when an error is encountered at any point in the flow
     *
     * @param message Error to be displayed to the user
     */
    @MainThread
    void onLoadingError(String message);

    /**
     * Called when the mvpd requires a pin to continue
     */
    @MainThread
    void onPinRequest();

    /**
     * Called when an episode  belongs to multiple shows, and the user has to choose
     * one
     */
    @MainThread
    void onNewEpisode(String episodeGuid);

    /**
     * Called when the task is done loading the player info
     */
    @MainThread
    void onLoadingComplete(int startPosition, SmilChapter.SmilType smilType, List<SmilChapter> chapters);

    /**
     * Runs on the main thread. The character, the collection and collectionGuids may each be null,
     * so receivers must check them.
     */
    @MainThread
    void onPlaylistReady(List<String> playlist, @Nullable com.valvalio.fxnow.data.Character character, @Nullable Collection collection, @Nullable List<String> collectionGuids);

    /**
     * Runs on the main thread, once the following video in the playlist has been fetched.
     */
    @MainThread
    void onNextVideoLoaded(Video video);
}
