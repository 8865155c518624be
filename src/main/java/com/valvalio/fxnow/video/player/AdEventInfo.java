/*
 * Immutable record describing one ad as reported to analytics. AdPlayerContainer.buildAdInfo fills
 * it from the current ad instance and the container's break counters at the moment of an
 * impression event.
 */
package com.valvalio.fxnow.video.player;

public class AdEventInfo {
	private String mId;
	private String mName;
	private String mAdvertiser;
	private double mDurationSeconds;
	private int mAdPositionInBreak;
	private int mAdBreakPosition;
	private boolean mPrerolls;
	
	/**
	 * The parameter order differs from the field order: duration comes before advertiser, and
	 * break position before position in break. Callers must pass arguments in this order.
	 */
	public AdEventInfo(String id, String name, double durationSeconds, String advertiser, boolean prerolls, int breakPosition, int positionInBreak) {
		mDurationSeconds = durationSeconds;
		mAdBreakPosition = breakPosition;
		mAdPositionInBreak = positionInBreak;
		mId = id;
		mName = name;
		mAdvertiser = advertiser;
		mPrerolls = prerolls;
	}
	
	public double getDurationSeconds() {
		return mDurationSeconds;
	}
	
	public int getAdBreakPosition() {
		return mAdBreakPosition;
	}
	
	public int getAdPositionInBreak() {
		return mAdPositionInBreak;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}
	
	public String getAdvertiser() {
		return mAdvertiser;
	}
	
	public boolean isPrerolls() {
		return mPrerolls;
	}
}
