/*
 * Relays player lifecycle, format and error callbacks to an optional IConvivaListener, and each
 * callback does nothing while no listener is set. Audio and video bitrates are cached per source
 * so that every format change reports their combined total. Each error callback maps to a fixed
 * message and flag pair for onPlayerError. The @CallSuper marks ask overriding subclasses to call
 * these methods so the listener keeps receiving events.
 */
package com.valvalio.fxnow.video.player.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;

import com.valvalio.fxnow.video.player.interfaces.IConvivaListener;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;

public abstract class ConvivaVideoPlayer extends AbsVideoPlayer {
	private static final String TAG = ConvivaVideoPlayer.class.getSimpleName();

	/**
	 * Set by setConvivaListener; events that arrive while it is null are dropped, not queued.
	 */
	private IConvivaListener mListener;

	/**
	 * Last bitrate per source, starting at 0, kept so that a change on one source is reported
	 * together with the other source's latest value.
	 */
	private int mVideoBitrate;
	private int mAudioBitrate;

	public ConvivaVideoPlayer(Context context) {
		super(context);
	}

	public ConvivaVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConvivaVideoPlayer(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setConvivaListener(IConvivaListener listener){
		mListener = listener;
	}

	/**
	 * Tells the listener before the base class releases the player.
	 */
	@Override
	@CallSuper
	public void releasePlayer() {
		if(mListener != null){
			mListener.onReleasePlayer();
		}
		super.releasePlayer();
	}

	/**
	 * Only notifies the listener and does not start or stop the player itself; pause below works
	 * the same way.
	 */
	@CallSuper
	public void resumePlayback(){
		if(mListener != null){
			mListener.onResumePlayer();
		}
	}

	@CallSuper
	protected void pause(){
		if(mListener != null){
			mListener.onPausePlayer();
		}
	}

	@Override
	@CallSuper
	public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs) {
		if(mListener != null) {
			// source 0 is video, source 1 is audio
			if (sourceId == 0) {
				mVideoBitrate = format.bitrate;
			} else if (sourceId == 1) {
				mAudioBitrate = format.bitrate;
			}

			// The total is divided by 1000 with integer division: video 2,000,000 plus audio
			// 128,000 reports 2128, and until an audio format arrives its part counts as 0.
			mListener.onBitrateChanged((mAudioBitrate + mVideoBitrate) / 1000);
		}
	}

	@Override
	@CallSuper
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		if(mListener != null){
			mListener.onStateChanged(playWhenReady, playbackState, mExoPlayer.getDuration());
		}
	}

	@Override
	@CallSuper
	public void onPlayerError(ExoPlaybackException e) {
		if(mListener != null){
			mListener.onPlayerError("Player Error", true, true);
		}
	}

	@Override
	@CallSuper
	public void onVideoError(boolean authError) {
		if(mListener != null){
			// Auth errors are not reported to this listener.
			if(!authError) {
				mListener.onPlayerError("Render Initialization Error", true, true);
			}
		}
	}

	@Override
	@CallSuper
	public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
		if(mListener != null){
			mListener.onPlayerError("Decoder Initialization Error", true, false);
		}
	}

	@Override
	@CallSuper
	public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
		if(mListener != null){
			mListener.onPlayerError("Audio Track Initialization Error", false, false);
		}
	}

	@Override
	@CallSuper
	public void onAudioTrackWriteError(AudioTrack.WriteException e) {
		if(mListener != null){
			mListener.onPlayerError("Audio Track Write Error", false, false);
		}
	}

	@Override
	@CallSuper
	public void onCryptoError(MediaCodec.CryptoException e) {
		if(mListener != null){
			mListener.onPlayerError("Crypto Error", true, false);
		}
	}

	@Override
	@CallSuper
	public void onLoadError(int sourceId, IOException e) {
		if(mListener != null){
			mListener.onPlayerError("Load Error", true, true);
		}
	}
}
