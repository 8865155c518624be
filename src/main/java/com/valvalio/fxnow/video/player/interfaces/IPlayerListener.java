package com.valvalio.fxnow.video.player.interfaces;

import android.animation.Animator;
import android.support.annotation.Nullable;

import java.util.List;

public interface IPlayerListener {
    public void onStartBuffering();

    public void onEndBuffering();

    public void onUpdateProgress(long positionMillis, long durationMillis);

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
     * isLastAd tells the listener whether the ad break ends with this ad.
     */
    public void onAdInstanceCompleted(boolean isLastAd);

    /**
     * isFirst marks the opening ad of a break. isLive marks an ad in a live stream.
     */
    public void onAdInstanceStarted(boolean isFirst, boolean isLive);

    public void onPausePlayer();

    public void onResumePlayer();
}
