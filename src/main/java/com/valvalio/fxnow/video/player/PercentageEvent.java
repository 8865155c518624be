/*
 * Pairs a playback time in whole seconds with an analytics video event, plus a flag that starts
 * false and records whether the event was sent.
 */
package com.valvalio.fxnow.video.player;

import com.valvalio.fxnow.video.player.interfaces.IAnalyticsListener;

public class PercentageEvent {
	private int mTimeSeconds;
	private IAnalyticsListener.VideoEvent mEvent;
	private boolean mAlreadySent;
	
	public PercentageEvent(int timeSeconds, IAnalyticsListener.VideoEvent event) {
		mTimeSeconds = timeSeconds;
		mEvent = event;
		mAlreadySent = false;
	}
	
	public int getTimeSeconds() {
		return mTimeSeconds;
	}
	
	public IAnalyticsListener.VideoEvent getAnalyticsVideoEvent() {
		return mEvent;
	}
	
	public boolean isAlreadySent() {
		return mAlreadySent;
	}
	
	/**
	 * The flag can be set back to false as well as to true.
	 */
	public void setAlreadySent(boolean alreadySent) {
		this.mAlreadySent = alreadySent;
	}
}
