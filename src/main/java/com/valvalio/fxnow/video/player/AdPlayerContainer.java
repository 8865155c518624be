/*
 * Runs FreeWheel video ads over the content player. initFreeWheel fetches the advertising id,
 * builds the ad context and sends the request; on success the preroll slots are queued and
 * preloaded, and the midroll slot times go to the FreeWheelListener. Each break is played by
 * draining mAdQueue first in first out, with SDK events driving the next slot, the analytics calls
 * and the on-screen countdown. When the queue empties or an ad error arrives, the listeners are
 * detached, the SDK is told content is playing and onAdsFinished is called. Touch and key handling
 * hold input while ads show, letting only taps on the visible click button through.
 */
package com.valvalio.fxnow.video.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.video.player.interfaces.IAnalyticsListener;
import com.valvalio.fxnow.video.player.interfaces.IConvivaListener;
import com.valvalio.fxnow.video.player.interfaces.IPlayerListener;
import com.valvalio.fxnow.widget.Button;
import com.valvalio.fxnow.widget.FXTextView;
import com.newrelic.agent.android.NewRelic;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class AdPlayerContainer extends FrameLayout {

	/*********************************************************************************************
	 * Static Members
	 ********************************************************************************************/
	private static final String TAG = AdPlayerContainer.class.getSimpleName();
	private static final int ONE_SECOND = 1000; // milliseconds

	/*********************************************************************************************
	 * FreeWheel SDK Members
	 ********************************************************************************************/
	private IAdContext mAdContext;
	private IConstants mAdConstants;
	
	private FrameLayout mAdView;
	/**
	 * Midroll slots, set by initializeAdSlots once the request succeeds. startAd indexes into this
	 * list, so it must not run before then.
	 */
	private List<ISlot> mSlots;
	/**
	 * Used only through addLast and pollFirst, so slots play in the order they were queued.
	 */
	private ArrayDeque<ISlot> mAdQueue;
	
	/**
	 * The slot last handed to playSlot. updateTime reads its remaining time, and the error
	 * listener stops it.
	 */
	private ISlot mCurrentSlot;
	private String mFreeWheelId;
	/**
	 * True while the preroll break runs; startAd sets it false. It is passed to analytics and to
	 * mConvivaListener.
	 */
	private boolean mIsPreRolls;
	/**
	 * True between attachFreeWheelListeners and detachFreeWheelListeners. The countdown runnable
	 * only keeps ticking while it is set.
	 */
	private boolean mIsPlaying;
	/**
	 * Set by the first playMainVideo. After that, startAdQueue reports the content as paused
	 * before ads play.
	 */
	private boolean mHasStartedPlaying;
	private boolean mShouldSkipPrerolls;
	
	/*********************************************************************************************
	 * Analytics Members
	 ********************************************************************************************/
	private int mBreakPosition;
	/**
	 * Reset to 0 for each slot and incremented at each impression end, so the third ad in a slot
	 * reports 2.
	 */
	private int mAdInBreakPosition;
	private IAnalyticsListener mAnalyticsListener;
	private IConvivaListener mConvivaListener;
	private IPlayerListener mPlayerListener;
	
	/*********************************************************************************************
	 * Display Members
	 ********************************************************************************************/
	private FXTextView mTimer;
	private Button mButton;
	private FreeWheelListener mFreeWheelListener;
	
	/**
	 * Button bounds and container centre in this container's coordinates, cached by onLayout for
	 * the touch test in onInterceptTouchEvent.
	 */
	private float mButtonStartX;
	private float mButtonStartY;
	private float mButtonEndX;
	private float mButtonEndY;

	private float mAdCenterX;
	private float mAdCenterY;
	
	/*********************************************************************************************
	 * FreeWheel Listeners
	 ********************************************************************************************/
	private IEventListener mAdRequestListener = new IEventListener() {
		@Override
		public void run(IEvent e) {
			// Boolean.valueOf on this string is true only for "true", ignoring case; any other
			// text counts as failure.
			String eSuccess = e.getData().get(mAdConstants.INFO_KEY_SUCCESS()).toString();

			Lumberjack.d(TAG, "eSuccess : " + eSuccess + ", eType = " + e.getType() + ", EVENT_COMPLETE : " + mAdConstants.EVENT_REQUEST_COMPLETE());
			if (mAdConstants != null) {
				// On success the prerolls are queued before the midroll map is built, so
				// onPrerollsLoaded reaches the listener before onAdSlots. Any other outcome starts
				// content without ads and records the error message and id.
				if (mAdConstants.EVENT_REQUEST_COMPLETE().equals(e.getType()) && Boolean.valueOf(eSuccess)) {
					// Start Prerolls! Set up prerolls and then unlock video player :}
					startPrerolls();
					initializeAdSlots();
				} else {
					// Start player without ads
					mFreeWheelListener.onPrerollsLoaded();
					// Track error
					HashMap<String, Object> params = new HashMap<>();
					params.put("Error Message", e.getData().get("message"));
					params.put("FreeWheel Id", mFreeWheelId);
					NewRelic.recordEvent("FreeWheel Error", params);
				}
			}
		}
	};

	/**
	 * Each ended slot pulls the next one from the queue. The chain ends in playMainVideo once the
	 * queue is empty.
	 */
	private IEventListener mSlotEndedListener = new IEventListener() {

		@Override
		public void run(IEvent e) {
			continueAdQueue();
		}
	};

	/**
	 * Registered for both impression and impression-end events, and tells them apart by event
	 * type.
	 */
	private IEventListener mImpressionEventListener = new IEventListener() {
		@Override
		public void run(IEvent e) {
			AdEventInfo adInfo = buildAdInfo(e);
			
			if (mAdConstants.EVENT_AD_IMPRESSION().equals(e.getType())) {
				mAnalyticsListener.trackAdEvent(IAnalyticsListener.AdEvent.START, adInfo);
				mPlayerListener.onAdInstanceStarted(mIsPreRolls, false);
				
				// The click button is shown only when the ad has click detection on and a click
				// URL. Its visibility also decides whether onInterceptTouchEvent lets taps
				// through.
				if(checkForUrl(getCurrentAdInstance(e))) {
					mButton.setVisibility(View.VISIBLE);
				} else {
					mButton.setVisibility(View.INVISIBLE);
				}
			} else if (mAdConstants.EVENT_AD_IMPRESSION_END().equals(e.getType())) {
				mAnalyticsListener.trackAdEvent(IAnalyticsListener.AdEvent.COMPLETE, adInfo);
				mPlayerListener.onAdInstanceCompleted(false);
				mAdInBreakPosition++;
			}
		}
	};

	/**
	 * Stops the playing slot and drops every queued slot, so the rest of the break is skipped and
	 * content resumes at once.
	 */
	private IEventListener mErrorListener = new IEventListener() {

		@Override
		public void run(IEvent e) {
			if (mCurrentSlot != null) {
				mCurrentSlot.stop();
			}
			mAdQueue.clear();
			playMainVideo();
		}
	};

	/**
	 * updateTime posts this runnable again each time it runs, giving a one-second loop. The loop
	 * ends on the first tick after mIsPlaying turns false.
	 */
	private Runnable mCountDownRunnable = new Runnable(){
		@Override
		public void run() {
			if (mIsPlaying) {
				updateTime();
			}
		}
	};

	/*********************************************************************************************
	 * Enums
	 ********************************************************************************************/
	public enum VideoState {
		PLAYING,
		PAUSED,
		STOPPED,
		COMPLETED
	}
	
	/**
	 * Each value maps one to one to an SDK activity state in updateActivityState.
	 */
	public enum ActivityState {
		RESUME,
		START,
		PAUSE,
		STOP
	}

	/*********************************************************************************************
	 * Constructors
	 ********************************************************************************************/
	public AdPlayerContainer(Context context) {
		this(context, null);
	}

	public AdPlayerContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdPlayerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// With attachToRoot true, inflate returns this container, so the lookups below search the
		// inflated children.
		View view = LayoutInflater.from(context).inflate(R.layout.ad_container, this, true);

		mTimer = (FXTextView) view.findViewById(R.id.ad_timer);
		mButton = (Button) view.findViewById(R.id.ad_button);
		mAdView = (FrameLayout) view.findViewById(R.id.ad_view);

		// Hide info box for TV builds
		if (UiUtils.isTV(context)) {
			view.findViewById(R.id.ad_info).setVisibility(View.GONE);
		}
		
		// Created once per container rather than per request, so slots queued for one break stay
		// until polled, or until an ad error clears them.
		mAdQueue = new ArrayDeque<>();
		mHasStartedPlaying = false;
	}

	/*********************************************************************************************
	 * Set listeners for various events
	 ********************************************************************************************/
	public void setAnalyticsListener(IAnalyticsListener listener) {
		mAnalyticsListener = listener;
	}

	public void setPlayerListener(IPlayerListener listener) {
		mPlayerListener = listener;
	}

	public void setConvivaListener(IConvivaListener listener) {
		mConvivaListener = listener;
	}

	public void setShouldSkipPrerolls(boolean skip) {
		mShouldSkipPrerolls = skip;
	}
	
	/*********************************************************************************************
	 * FreeWheel SDK Logic
	 ********************************************************************************************/
	public void initFreeWheel(final Activity activity, final String freeWheelId, final FreeWheelListener listener) {
		mFreeWheelId = freeWheelId;
		mFreeWheelListener = listener;

		AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(activity, new OnAdvertisingId() {
			@Override
			public void onAdvertisingId(String advertisingId) {
				FreeWheelConnection freeWheel = FreeWheelConnection.newInstance(getContext().getApplicationContext(), advertisingId);
				mAdContext = freeWheel.getAdContext();
				mAdConstants = freeWheel.getAdConstants();
				// The completion listener is added before the request is sent, so the
				// request-complete event reaches mAdRequestListener.
				mAdContext.addEventListener(mAdConstants.EVENT_REQUEST_COMPLETE(), mAdRequestListener);

				String networkId = (UiUtils.isTV(getContext())) ? "app.fxnow/androidtv" : "fxn_videos_droid";
				freeWheel.videoAdRequest(activity, networkId, freeWheelId);
				// Hands mAdView to the SDK as the surface it draws ads into.
				mAdContext.registerVideoDisplayBase(mAdView);
			}
		});
	}

	private void startPrerolls() {
		// When skipping, nothing is queued and both callbacks fire back to back, so content can
		// start with no preroll break.
		if (mShouldSkipPrerolls) {
			mFreeWheelListener.onPrerollsLoaded();
			mFreeWheelListener.onAdsFinished();
		} else {
			mIsPreRolls = true;
			mBreakPosition = 0;
	
			List<ISlot> prerollSlots = mAdContext.getSlotsByTimePositionClass(mAdConstants.TIME_POSITION_CLASS_PREROLL());
			for (ISlot slot : prerollSlots) {
				// Queued in list order, so the list plays in order. For [A, B], A plays first.
				mAdQueue.addLast(slot);
				slot.preload();
			}
	
			mFreeWheelListener.onPrerollsLoaded();
		}
	}

	/**
	 * Builds a map from each midroll slot's time, truncated to whole seconds, to true, keeping
	 * only slots with at least one ad. For example, a slot at 600.7 s with two ads gives key 600,
	 * and an empty slot is left out.
	 */
	private void initializeAdSlots() {
		mSlots = mAdContext.getSlotsByTimePositionClass(mAdConstants.TIME_POSITION_CLASS_MIDROLL());
		SparseBooleanArray truthArray = new SparseBooleanArray();
		for (ISlot slot : mSlots) {
			List<IAdInstance> ads = slot.getAdInstances();
			if (ads != null && ads.size() > 0) {
				truthArray.put((int)slot.getTimePosition(), true);
			}
		}
		mFreeWheelListener.onAdSlots(truthArray);
	}

	/**
	 * position must equal the slot time truncated to whole seconds. When several slots match, all are queued and the
	 * last index wins. When none match, the queue may be empty and content resumes at once.
	 */
	public void startAd(int position) {
		for (int i = 0; i < mSlots.size(); i++) {
			ISlot slot = mSlots.get(i);
			if (position == (int) slot.getTimePosition()) {
				mAdQueue.addLast(slot);
				mBreakPosition = i;
			}
		}

		// Clearing the preroll flag here makes later analytics and ad-start calls report midrolls.
		mIsPreRolls = false;
		startAdQueue();
	}
	
	/**
	 * Shared entry point for any break. It attaches the event listeners, adjusts the layout,
	 * pauses content if it has already played, then plays the first queued slot or goes straight
	 * back to content.
	 */
	public void startAdQueue() {
		mBreakPosition--;
		
		attachFreeWheelListeners();
		
		// Turned on for the break on all devices except Fire devices, and turned off again in
		// playMainVideo.
		if(!UiUtils.isFire()) {
			setFitsSystemWindows(true);
		}

		if(mHasStartedPlaying) {
			Lumberjack.d(TAG, "AdPlayerContainer\tstartAdQueue ");
			updateVideoState(VideoState.PAUSED);
		}
		
		continueAdQueue();
	}
	
	/**
	 * Called from startAdQueue, the slot-ended listener and playSlot's empty-pod path. Each call
	 * either plays one slot or ends the break.
	 */
	private void continueAdQueue() {
		if (mAdQueue.isEmpty()) {
			playMainVideo();
		} else {
			// First in first out (FIFO) queue, poll first preroll -> play -> stop -> poll second preroll ...
			mBreakPosition++;
			ISlot slot = mAdQueue.pollFirst();
			playSlot(slot);
		}
	}
	
	private void playSlot(ISlot slot) {
		mCurrentSlot = slot;
		// A new slot restarts the in-slot counter.
		mAdInBreakPosition = 0;

		// Shows the remaining time at once and starts the one-second countdown loop.
		updateTime();

		List<IAdInstance> ads = slot.getAdInstances();

		if (mConvivaListener != null) {
			mConvivaListener.onAdStart(mIsPreRolls);
		}
		
		// An empty pod is never played, so no slot-ended event comes from it. The queue is
		// advanced here directly instead.
		if (ads.isEmpty()) {
			mAnalyticsListener.trackAdEvent(IAnalyticsListener.AdEvent.EMPTY_POD, null);
			continueAdQueue();
		} else {
			slot.play();
		}
	}
	
	private void playMainVideo() {
		// Detaching first clears mIsPlaying, which stops the countdown loop before content
		// resumes.
		detachFreeWheelListeners();

		if (mConvivaListener != null) {
			mConvivaListener.onAdEnd();
		}
		
		if(!UiUtils.isFire()) {
			setFitsSystemWindows(false);
		}

		mFreeWheelListener.onAdsFinished();
		
		Lumberjack.d(TAG, "AdPlayerContainer\tplayMainVideo ");
		updateVideoState(VideoState.PLAYING);
		mHasStartedPlaying = true;
	}
	
	private void attachFreeWheelListeners() {
		mIsPlaying = true;

		mAdContext.addEventListener(mAdConstants.EVENT_AD_IMPRESSION(), mImpressionEventListener);
		mAdContext.addEventListener(mAdConstants.EVENT_AD_IMPRESSION_END(), mImpressionEventListener);
		mAdContext.addEventListener(mAdConstants.EVENT_SLOT_ENDED(), mSlotEndedListener);
		mAdContext.addEventListener(mAdConstants.EVENT_ERROR(), mErrorListener);
	}
	
	public void detachFreeWheelListeners() {
		mIsPlaying = false;

		mAdContext.removeEventListener(mAdConstants.EVENT_AD_IMPRESSION(), mImpressionEventListener);
		mAdContext.removeEventListener(mAdConstants.EVENT_AD_IMPRESSION_END(), mImpressionEventListener);
		mAdContext.removeEventListener(mAdConstants.EVENT_SLOT_ENDED(), mSlotEndedListener);
		mAdContext.removeEventListener(mAdConstants.EVENT_ERROR(), mErrorListener);
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	public void updateActivityState(ActivityState state) {
		if (mAdContext != null && mAdConstants != null) {
			switch (state) {
				case RESUME:
					Lumberjack.d(TAG, "Update Activity State RESUME");
					mAdContext.setActivityState(mAdConstants.ACTIVITY_STATE_RESUME());
					break;
				case START:
					Lumberjack.d(TAG, "Update Activity State START");
					// On START, mConvivaListener is told ads have restarted only if a break is
					// still playing.
					if(mConvivaListener != null && mIsPlaying) {
						mConvivaListener.onAdStart(mIsPreRolls);
					}
					mAdContext.setActivityState(mAdConstants.ACTIVITY_STATE_START());
					break;
				case PAUSE:
					Lumberjack.d(TAG, "Update Activity State PAUSE");
					mAdContext.setActivityState(mAdConstants.ACTIVITY_STATE_PAUSE());
					break;
				case STOP:
					Lumberjack.d(TAG, "Update Activity State STOP");
					mAdContext.setActivityState(mAdConstants.ACTIVITY_STATE_STOP());
					break;
			}
		}
	}

	/**
	 * Has no null guard, so mAdContext must already have been set by initFreeWheel's callback.
	 */
	public void updateVideoState(VideoState videoState) {
		switch (videoState) {
			case PLAYING:
				Lumberjack.d(TAG, "Update Video State PLAYING");
				mAdContext.setVideoState(mAdConstants.VIDEO_STATE_PLAYING());
				break;
			case PAUSED:
				Lumberjack.d(TAG, "Update Video State PAUSED");
				mAdContext.setVideoState(mAdConstants.VIDEO_STATE_PAUSED());
				break;
			case STOPPED:
				Lumberjack.d(TAG, "Update Video State STOPPED");
				mAdContext.setVideoState(mAdConstants.VIDEO_STATE_STOPPED());
				break;
			case COMPLETED:
				Lumberjack.d(TAG, "Update Video State COMPLETED");
				mAdContext.setVideoState(mAdConstants.VIDEO_STATE_COMPLETED());
				break;
		}
	}

	/*********************************************************************************************
	 * Get Ad information
	 ********************************************************************************************/
	private AdEventInfo buildAdInfo(IEvent e) {
		IAdInstance instance = getCurrentAdInstance(e);
		
		String id = String.valueOf(instance.getAdId());
		String name = (String)instance.getParameter("_fw_creative_name");
		double durationSeconds = instance.getDuration();
		String advertiser = (String)instance.getParameter("_fw_advertiser_name");
		
		return new AdEventInfo(id, name, durationSeconds, advertiser, mIsPreRolls, mBreakPosition, mAdInBreakPosition);
	}
	
	/**
	 * Finds the slot by the custom id in the event data, then returns the ad whose id matches the
	 * event's ad id, or null when none does.
	 */
	public IAdInstance getCurrentAdInstance(IEvent e) {
		String customId = (String) e.getData().get(mAdConstants.INFO_KEY_CUSTOM_ID());
		ISlot slot = mAdContext.getSlotByCustomId(customId);
		Integer adId = (Integer) e.getData().get(mAdConstants.INFO_KEY_AD_ID());
		for (IAdInstance instance : slot.getAdInstances()) {
			if (instance.getAdId() == adId) {
				return instance;
			}
		}
		return null;
	}
	
	public boolean checkForUrl(IAdInstance instance) {
		boolean isClickable = false;
		if (instance != null) {
			Object clickDetectionValue = instance.getParameter("renderer.video.clickDetection");
			// A missing parameter counts as enabled. Only a value equal to the String "false"
			// disables detection; any other value, including "true", leaves it on.
			boolean clickDetection = (clickDetectionValue != null) ? !"false".equals(clickDetectionValue) : true;
			if (clickDetection) {
				List<String> urls = instance.getEventCallbackURLs(mAdConstants.EVENT_AD_CLICK(), mAdConstants.EVENT_TYPE_CLICK());
				if(urls != null && urls.size() > 0) {
					isClickable = true;
				}
			}
		}
		return isClickable; 
	}

	/*********************************************************************************************
	 * Ad Timer
	 ********************************************************************************************/
	private void updateTime() {
		double durationSeconds = 0;
		for (ISlot slot : mAdQueue) {
			durationSeconds += slot.getTotalDuration();
		}
		if(mCurrentSlot != null) {
			durationSeconds += mCurrentSlot.getTotalDuration() - mCurrentSlot.getPlayheadTime();
		}
		
		updateTimeText(durationSeconds);
		
		// Each call posts the runnable again, which keeps the countdown loop going.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(mCountDownRunnable, ONE_SECOND);
	}

	/**
	 * Formats seconds as minutes and seconds from a Date at that offset from the epoch. For
	 * example, 85 s becomes 85000 ms and shows "1:25", while 600 s switches to two-digit minutes,
	 * "10:00". Negative values leave the text unchanged.
	 */
	public void updateTimeText(double timeSeconds) {
		if (timeSeconds < 0) {
			return;
		}
		
		Date date= new Date();
		int totalMillis = (int)(timeSeconds * 1000);
		date.setTime(totalMillis);
		String pattern = (timeSeconds >= 600) ? "mm:ss" : "m:ss";
		SimpleDateFormat sdf= new SimpleDateFormat(pattern);
		// The date holds a duration, so it must not be shifted by the local time zone
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String textTime = sdf.format(date);
		mTimer.setText(textTime);
	}

	/*********************************************************************************************
	 * Transparent Click Handler
	 ********************************************************************************************/
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mButtonStartX = mButton.getX();
		mButtonStartY = mButton.getY();
		mButtonEndX = mButtonStartX + mButton.getWidth();
		mButtonEndY = mButtonStartY + mButton.getHeight();

		mAdCenterX = getWidth() / 2;
		mAdCenterY = getHeight() / 2;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		boolean shouldConsume = true;

		if (x >= mButtonStartX 
				&& x <= mButtonEndX
				&& y >= mButtonStartY
				&& y <= mButtonEndY) {
			ev.setLocation(mAdCenterX, mAdCenterY);
			shouldConsume = (mButton.getVisibility() == View.INVISIBLE);
		}

		return shouldConsume;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatch = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && UiUtils.isTV(getContext())) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				Toast.makeText(getContext(), getContext().getString(R.string.tv_playing_ads), Toast.LENGTH_SHORT).show();
			}
		} else {
			dispatch = super.dispatchKeyEvent(event);
		}
		return dispatch;
	}
	
	/**
	 * On a successful request, onPrerollsLoaded fires, then onAdSlots. onAdsFinished fires when a
	 * break's queue drains, after an ad error, or at once when prerolls are skipped.
	 */
	public interface FreeWheelListener {
		void onAdsFinished();
		void onPrerollsLoaded();
		void onAdSlots(SparseBooleanArray truthArray);
	}
}
