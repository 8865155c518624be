/*
 * Parcelable value holding a video URL, its starting position, a FreeWheel id, a load start time
 * in milliseconds and a zoom-to-fit flag, so it can be passed between Android components.
 * writeToParcel writes the fields in one fixed order and the private Parcel constructor reads them
 * back in that same order.
 */
package com.valvalio.fxnow.video.player;

import android.os.Parcel;
import android.os.Parcelable;

public class IVideo implements Parcelable {

	private String mVideoUrl;
	private int mInitialPosition;
	private String mFreeWheelId;
	private long mLoadStartMillis;
	private boolean mZoomToFit;
	
	public IVideo(String videoUrl, int initialPosition, String freeWheelId, long loadStartMillis, boolean zoomToFit) {
		mVideoUrl = videoUrl;
		mInitialPosition = initialPosition;
		mFreeWheelId = freeWheelId;
		mLoadStartMillis = loadStartMillis;
		mZoomToFit = zoomToFit;
	}
	
	public String getUrl() {
		return mVideoUrl;
	}
	
	public int getInitialPosition() {
		return mInitialPosition;
	}
	
	public String getFreeWheelId() {
		return mFreeWheelId;
	}
	
	public long getLoadStartMillis() {
		return mLoadStartMillis;
	}
	
	public boolean shouldZoomToFit() {
		return mZoomToFit;
	}
	
    @Override
    public int describeContents() {
        // Returns 0 because the fields hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVideoUrl);
        dest.writeInt(mInitialPosition);
        dest.writeString(mFreeWheelId);
        dest.writeLong(mLoadStartMillis);
        // Parcel has no boolean writer here, so the flag is stored as 1 or 0 and read back as true
        // only for 1.
        dest.writeInt(mZoomToFit ? 1 : 0);
    }

    public static final Parcelable.Creator<IVideo> CREATOR = new Parcelable.Creator<IVideo>() {
        public IVideo createFromParcel(Parcel in) {
            return new IVideo(in);
        }

        public IVideo[] newArray(int size) {
            return new IVideo[size];
        }
    };

    /**
     * Reads must stay in the exact order of writeToParcel; reordering either side would load
     * values into the wrong fields.
     */
    private IVideo(Parcel in) {
        mVideoUrl = in.readString();
        mInitialPosition = in.readInt();
        mFreeWheelId = in.readString();
        mLoadStartMillis = in.readLong();
        mZoomToFit = in.readInt() == 1;
    }
}
