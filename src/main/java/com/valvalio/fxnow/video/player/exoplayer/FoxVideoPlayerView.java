/*
 * Playback view that forwards start, pause, seek and volume requests to mController and mExoPlayer
 * and turns player callbacks into IPlayerListener events. Prerolls are requested from an
 * IAdCoordinator on the first READY state seen with a coordinator set. Ad and up-next positions
 * are armed on the video renderer, whose trigger callbacks are posted to the main thread. The
 * up-next trigger shrinks and lifts mVideoFrame to make room for a listener panel, and seeking
 * back before that window restores it.
 */
package com.valvalio.fxnow.video.player.exoplayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.video.player.interfaces.IPlayerListener;
import com.valvalio.fxnow.video.player.interfaces.ShowUpNextResult;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;
import java.util.List;

public class FoxVideoPlayerView extends AnalyticsVideoPlayer {

	private static final String TAG = FoxVideoPlayerView.class.getSimpleName();

	private IPlayerListener mPlayerListener;
	private IAdCoordinator mAdCoordinator;

	/**
	 * True after a load error until a later load completes; onPlayerError uses it to report a
	 * network error instead of a generic one.
	 */
	private boolean mHavingLoadErrors;
	/**
	 * Seconds before the end at which up-next is shown; seek uses the same window to decide when
	 * to hide it.
	 */
	private static final int UP_NEXT_DURATION = 30;

	public interface IAdCoordinator {
		void onVideoRendererReady();
		void onReadyForPrerolls();
		void onAdEvent();
	}

	/**
	 * Reports position and buffered position, then reposts itself every 1000 ms until mExoPlayer
	 * is null or stopUpdatingControls removes it. A player listener must be set before it runs.
	 */
	private Runnable mUpdateControlsRunnable = new Runnable() {
		public void run() {
			if (mExoPlayer != null) {
				mPlayerListener.onUpdateProgress(mExoPlayer.getCurrentPosition(), mExoPlayer.getBufferedPosition());
				mHandler.postDelayed(mUpdateControlsRunnable, 1000);
			}
		}
	};

	/**
	 * Bound to the main looper, so progress updates and the posted ad and up-next work run on the
	 * main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public static final String PREF_CAPTIONS_ENABLED = "CAPTIONS";
	private static final int THREE_SECONDS = 3000;
	private static final int ONE_SECOND = 1000;
	/**
	 * Cleared after the first onReadyForPrerolls, so later READY states do not ask again.
	 */
	private boolean mShouldTryPrerolls = true;

	public FoxVideoPlayerView(Context context) {
		this(context, null);
	}

	public FoxVideoPlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FoxVideoPlayerView(Context context, AttributeSet attrs,
							  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setPlayerListener(IPlayerListener listener) {
		mPlayerListener = listener;
	}

	public void setAdCoordinator(IAdCoordinator coordinator) {
		mAdCoordinator = coordinator;
	}

	public void allowShowControls(boolean allow){
		if(mPlayerListener != null) {
			mPlayerListener.onAllowShowControls(allow);
		}
	}

	public boolean isPlaying(){
		return mController != null && mController.isPlaying();
	}

	/**
	 * Always notifies the player listener, which must be set whenever mController is; the base
	 * resume runs only when updateAnalytics is true.
	 */
	public void resumePlayback(boolean updateAnalytics) {
		if (mController != null) {
			mController.start();
			mPlayerListener.onResumePlayer();
			if(updateAnalytics) {
				super.resumePlayback();
			}
		}
	}

	/**
	 * emitEvent controls the listener notification and fromUser controls the base pause, so a
	 * pause with fromUser false skips the base pause.
	 */
	public void pause(boolean fromUser, boolean emitEvent) {
		if (mController != null) {
			mController.pause();
			if(emitEvent) {
				mPlayerListener.onPausePlayer();
			}
			if(fromUser) {
				super.pause();
			}

		}
	}

	public void pause(boolean fromUser) {
		pause(fromUser, true);
	}

	@Override
	public void seek(int progress, int max) {
		if (mController != null && mExoPlayer != null) {
			super.seek(progress, max);
			// Maps the fraction progress/max onto the duration. For example, 50/100 of 600,000 ms
			// gives 300,000. The result is clamped to 3 s before the end, so 100/100 gives
			// 597,000.
			int milliSeconds = (int) (mExoPlayer.getDuration() * ((float) progress / (float) max));
			if (milliSeconds >= mExoPlayer.getDuration() - THREE_SECONDS) {
				milliSeconds = (int) (mExoPlayer.getDuration() - THREE_SECONDS);
			}
			// Compared in whole seconds: with a duration of 600,000 ms, a seek to 300,000 gives
			// 300 < 570 and hides up-next, while a seek to 580,000 gives 580 and leaves it shown.
			if(milliSeconds/ONE_SECOND < (mExoPlayer.getDuration()/ONE_SECOND - UP_NEXT_DURATION)) {
				final List<Animator> animators = mPlayerListener.onHideUpNext();
				if (animators != null) {
					// The returned list is extended on the view's handler with animations that
					// return mVideoFrame to translation 0 and scale 1, undoing onShowUpNext.
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							animators.add(ObjectAnimator.ofFloat(mVideoFrame, View.TRANSLATION_Y, mVideoFrame.getTranslationY(), 0f));
							animators.add(ObjectAnimator.ofFloat(mVideoFrame, View.SCALE_Y, mVideoFrame.getScaleY(), 1f));
							animators.add(ObjectAnimator.ofFloat(mVideoFrame, View.SCALE_X, mVideoFrame.getScaleX(), 1f));

							AnimatorSet animatorSet = new AnimatorSet();
							animatorSet.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
							animatorSet.playTogether(animators);
							animatorSet.start();
						}
					});
				}
			}
			mController.seekTo(milliSeconds);
		}
	}

	public void seekTo(int milliseconds){
		if (mController != null) {
			mController.seekTo(milliseconds);
		}
	}

	public void toggleAudio() {
		if (mMuted) {
			setVolume(1f);
		} else {
			setVolume(0f);
		}
		mMuted = !mMuted;
	}

	public boolean isMuted() {
		return mMuted;
	}

	public void setVolume(Float volume) {
		if (mExoPlayer != null) {
			mExoPlayer.sendMessage(mAudioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, volume);
		}
	}

	public int getPositionMillis() {
		return (mExoPlayer == null) ? (int) mInitialPositionMillis : (int) mExoPlayer.getCurrentPosition();
	}

	public int getDurationMillis() {
		return (mExoPlayer == null) ? 0 : (int) mExoPlayer.getDuration();
	}

	public void startUpdatingControls() {
		mHandler.post(mUpdateControlsRunnable);
	}

	public void stopUpdatingControls() {
		mHandler.removeCallbacks(mUpdateControlsRunnable);
	}

	/*ExoPlayer Callbacks*/

	@Override
	public void onVideoError(boolean authError) {
		super.onVideoError(authError);
		if (mPlayerListener != null) {
			if (authError) {
				mPlayerListener.onAuthError();
			} else {
				mPlayerListener.onError();
			}
		}
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		Lumberjack.d("exoplayer.listener", "onPlayerStateChanged");
		// With no player listener nothing is forwarded, not even to the base class.
		if (mPlayerListener != null) {
			super.onPlayerStateChanged(playWhenReady, playbackState);

			switch (playbackState) {
				case ExoPlayer.STATE_BUFFERING:
					mPlayerListener.onStartBuffering();
					break;
				case ExoPlayer.STATE_READY:
					mPlayerListener.onEndBuffering();
					// Resume is reported only when the controller says it is playing and the
					// player has committed the play-when-ready change.
					if (mController.isPlaying() && mExoPlayer.isPlayWhenReadyCommitted()) {
						mPlayerListener.onResumePlayer();
					}
					if (mAdCoordinator != null && mShouldTryPrerolls) {
						mAdCoordinator.onReadyForPrerolls();
						mShouldTryPrerolls = false;
					}
					// Re-armed on every READY with a known duration at duration minus 30 s. For
					// example, 600,000 ms gives 570. For a duration under 30 s the value is
					// negative, so it fires on the next output buffer.
					if (mExoPlayer.getDuration() != ExoPlayer.UNKNOWN_TIME) {
						mVideoRenderer.setShowUpNext(mExoPlayer.getDuration() / 1000 - UP_NEXT_DURATION);
					}
					break;
				case ExoPlayer.STATE_ENDED:
					mPlayerListener.onCompleted();
					break;
			}

		}
	}

	/**
	 * The target is in seconds and is compared with the position truncated to whole seconds. At
	 * 125,000 ms a target of 120 fires the ad at once, while at exactly 120,000 ms it is armed and
	 * the renderer fires once 120 s is passed. An ad coordinator is required.
	 */
	public void setNextAdEvent(int seconds){
		if(mVideoRenderer!=null){
			if(getPositionMillis()/ONE_SECOND > seconds){
				mAdCoordinator.onAdEvent();
			}else{
				mVideoRenderer.setNextAdEvent(seconds);
			}
		}
	}

	/**
	 * Called from the renderer during output buffer processing; during a seek the ad is deferred
	 * through mShouldStartAd, and otherwise the coordinator is called on the main thread.
	 */
	@Override
	public void onAdEvent() {
		if (mExoPlayer != null) {
			if (mSeeking) {
				mShouldStartAd = true;
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mAdCoordinator.onAdEvent();
					}
				});
			}
		}
	}

	/**
	 * The listener is asked for the panel on the main thread, and the frame animation is then
	 * posted again to the view's handler.
	 */
	@Override
	public void onShowUpNext() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
		final ShowUpNextResult result = mPlayerListener.onShowUpNext();
		if (result != null) {
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					int padding = result.getBottomPadding();
					List<Animator> animators = result.getAnimators();

					int videoHeight = getMeasuredHeight();
					int videoWidth = getMeasuredWidth();

					// Height beyond a 16:9 box of the view's width; padding is an int, so each
					// subtraction from it truncates toward zero.
					float space = videoHeight - ((9f/16f) * videoWidth);
					padding -= space;

					// Example: a 1920 by 1080 view has space 0, and padding 300 gives remaining
					// 780 and a scale of about 0.722. The shrunk frame loses 150 at the top and
					// 150 at the bottom, so padding becomes 150 and lifting by 150 puts its bottom
					// 300 above the original.
					float remainingSpace = videoHeight - padding + space;
					float scale = remainingSpace / videoHeight;

					float scaledHeight = videoHeight * scale;
					float scaledDiff = videoHeight - scaledHeight;
					float scaledDisplacement = (scaledDiff) / 2f;

					padding -= scaledDisplacement;

					// The frame moves up only while padding stays positive and shrinks only when
					// scale is below 1; the listener's animators play together with these.
					if(padding > 0) {
						animators.add(ObjectAnimator.ofFloat(mVideoFrame, View.TRANSLATION_Y, mVideoFrame.getTranslationY(), -padding));
					}

					if(scale < 1.0f) {
						animators.add(ObjectAnimator.ofFloat(mVideoFrame, View.SCALE_Y, mVideoFrame.getScaleY(), scale));
						animators.add(ObjectAnimator.ofFloat(mVideoFrame, View.SCALE_X, mVideoFrame.getScaleX(), scale));
					}

					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
					animatorSet.playTogether(animators);
					animatorSet.start();
				}
			});
		}
			}
		});
	}

	@Override
	public void onSuccess(@NonNull TrackRenderer[] renderers) {
		super.onSuccess(renderers);
		if (mAdCoordinator != null) {
			mAdCoordinator.onVideoRendererReady();
		}
	}

	@Override
	public void onLoadError(int sourceId, IOException e) {
		super.onLoadError(sourceId, e);
		mHavingLoadErrors = true;
	}

	@Override
	public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
		super.onLoadCompleted(sourceId, bytesLoaded, type, trigger, format, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs);
		mHavingLoadErrors = false;
	}

	/**
	 * A load error not yet followed by a completed load turns the failure into a network error.
	 * super.onVideoError is called directly, so this class's override and its second onError call
	 * are skipped.
	 */
	@Override
	public void onPlayerError(ExoPlaybackException e) {
		super.onPlayerError(e);
		if (mHavingLoadErrors) {
			super.onNetworkError();
			mPlayerListener.onNetworkError();
		} else {
			super.onVideoError(false);
			mPlayerListener.onError();
		}
	}
}
