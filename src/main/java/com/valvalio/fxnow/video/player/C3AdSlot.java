/*
 * Holds a start and end time in whole seconds, fixed at construction.
 */
package com.valvalio.fxnow.video.player;

public class C3AdSlot {
	private int mStartTime;
	private int mEndTime;

	public C3AdSlot(int start, int end) {
		mStartTime = start;
		mEndTime = end;
	}

	public int getStartTimeSeconds() {
		return mStartTime;
	}

	public int getEndTimeSeconds() {
		return mEndTime;
	}
}
