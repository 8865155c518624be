package com.valvalio.fxnow.video.player.interfaces;

import android.animation.Animator;
import android.support.annotation.Nullable;

import java.util.List;

public interface IPlayerListener {
    public void onStartBuffering();

    public void onEndBuffering();

    public void onUpdateProgress(long positionMillis, long bufferedMillis);

    public void onError();

    public void onAuthError();

    public void onNetworkError();

    public void onAdStarted();

    public void onAdFinished();

    public void onCompleted();

    public void onAllowShowControls(boolean shouldShow);

    /**
     * A null result means Up Next is not shown.
     */
    @Nullable
    public ShowUpNextResult onShowUpNext();

    public List<Animator> onHideUpNext();

    public void onAdBreaksCreated(List<Integer> cuePoints);

    /**
     * isC3Ad marks an ad that is part of the content stream (C3).
     */
    public void onAdInstanceCompleted(boolean isC3Ad);

    /**
     * isPreRoll marks a pre-roll ad. isC3Ad marks an ad that is part of the content stream (C3).
     */
    public void onAdInstanceStarted(boolean isPreRoll, boolean isC3Ad);

    public void onPausePlayer();

    public void onResumePlayer();
}
