/*
 * Extends the MediaCodec video renderer with three one-shot position triggers. They are set in
 * seconds and checked against the playback position each time an output buffer is processed. When
 * a trigger's position is passed, it is cleared and the matching EventListener callback runs, and
 * only then does the buffer go on to the base renderer.
 */
package com.valvalio.fxnow.video.player.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;

import java.nio.ByteBuffer;

public class FoxMediaCodecVideoTrackRenderer extends MediaCodecVideoTrackRenderer {

	private static final int SECONDS_TO_MICROSECONDS_MULTIPLIER = 1000000;

	/**
	 * Trigger positions in microseconds. A value of 0 means disarmed, so a trigger at second 0
	 * cannot be set, while any other value, negative included, is armed.
	 */
	private long mNextAnalyticsEvent = 0;
	private long mNextAdEvent = 0;
	private long mShowUpNext = 0;

	public interface EventListener extends MediaCodecVideoTrackRenderer.EventListener {
		void onAnalyticsEvent();
		void onAdEvent();
		void onShowUpNext();
	}

	private FoxMediaCodecVideoTrackRenderer.EventListener mEventListener;

	public FoxMediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector, int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify) {
		super(context, source, mediaCodecSelector, videoScalingMode, allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFrameCountToNotify);
		mEventListener = eventListener;
	}

	/**
	 * Converts seconds to microseconds, so 570 s becomes 570,000,000.
	 */
	public void setNextAnalyticsEvent(long seconds) {
		mNextAnalyticsEvent = seconds * SECONDS_TO_MICROSECONDS_MULTIPLIER;
	}

	public void setNextAdEvent(long seconds) {
		mNextAdEvent = seconds * SECONDS_TO_MICROSECONDS_MULTIPLIER;
	}

	public void setShowUpNext(long seconds) {
		mShowUpNext = seconds * SECONDS_TO_MICROSECONDS_MULTIPLIER;
	}

	@Override
	protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs,
										  MediaCodec codec, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo,
										  int bufferIndex, boolean shouldSkip) {

		// The analytics trigger fires once the position reaches its value, while the ad and
		// up-next triggers below need the position to pass it strictly. Clearing each trigger
		// before its callback keeps it from firing again on later buffers.
		if (mNextAnalyticsEvent != 0 && positionUs >= mNextAnalyticsEvent) {
			mNextAnalyticsEvent = 0;
			mEventListener.onAnalyticsEvent();
		}

		if (mNextAdEvent != 0 && positionUs > mNextAdEvent) {
			mNextAdEvent = 0;
			mEventListener.onAdEvent();
		}

		if(mShowUpNext != 0 && positionUs > mShowUpNext) {
			mShowUpNext = 0;
			mEventListener.onShowUpNext();
		}

		return super.processOutputBuffer(positionUs, elapsedRealtimeUs, codec, buffer, bufferInfo, bufferIndex, shouldSkip);
	}
}
