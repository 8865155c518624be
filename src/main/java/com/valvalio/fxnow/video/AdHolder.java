/*
 * Drives ad breaks through the FreeWheel ad context and reports progress to an AdCallbacks
 * listener. loadAds reads the preroll and midroll slots, setupAdQueue queues those near the given
 * time and starts the countdown and event listeners, and playAdQueue plays them one at a time
 * until the queue is empty and playMainVideo hands control back. The slot-ended listener re-enters
 * playAdQueue, so each finished slot pulls the next one. setAdCallbacks must come before loadAds,
 * and loadAds before setupAdQueue and playAdQueue, since each uses fields the earlier call sets.
 */
package com.valvalio.fxnow.video;

import android.os.Handler;
import android.os.Looper;

import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.util.Lumberjack;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * This class manages the freewheel API and outward calls to the AdCallbacks
 */
public class AdHolder implements IEventListener {
    public interface AdCallbacks {
        void updateTime(double remainingTime);
        void loadFinished();
        void adFinished();

        void impressionStart(HashMap<String, Object> params, int podPosition, int positionInPod, boolean isClickable);
        void impressionEnd(HashMap<String, Object> params, int podPosition, int positionInPod, int adDuration);
    }

    private static final String TAG = AdHolder.class.getSimpleName();
    private static final int ONE_SECOND = 1000; // in ms
    private static final int TIME_TOLERANCE = 15;

    private ArrayList<ISlot> mPrerollSlots;
    private ArrayList<ISlot> mMidrollSlots;
    private ArrayDeque<ISlot> mCurrentSlots;
    private ISlot mCurrentSlot;
    private double mRemainingTime;
    private AdCallbacks mCallbacks;
    private FreeWheelConnection mFreeWheelConnection;
    private boolean mTimerCanceled;

    /**
     * Reported with impression events: setupAdQueue sets podPosition to 0 for a preroll match or
     * list index plus one for a midroll match, and positionInPod counts ads within the playing
     * slot from 1.
     */
    private int podPosition = 0;
    private int positionInPod = 1;

    public void setAdCallbacks(AdCallbacks adCallbacks) {
        this.mCallbacks = adCallbacks;
    }

    public void loadAds(FreeWheelConnection fwConnection) {
        this.mFreeWheelConnection = fwConnection;

        mPrerollSlots = mFreeWheelConnection.getAdContext().getSlotsByTimePositionClass(mFreeWheelConnection.getAdConstants().TIME_POSITION_CLASS_PREROLL());
        mMidrollSlots = mFreeWheelConnection.getAdContext().getSlotsByTimePositionClass(mFreeWheelConnection.getAdConstants().TIME_POSITION_CLASS_MIDROLL());

        mCallbacks.loadFinished();
    }

    public void setupAdQueue(int currentTime) {
        ArrayDeque<ISlot> currentSlots = new ArrayDeque<>();

        // Add slots and set podPositions
        for (ISlot slot : mPrerollSlots) {
            if (checkSlot(slot, currentTime)) {
                // push adds at the head of the deque, so with several matches the last one pushed
                // is popped first, and podPosition keeps the value of the last match.
                currentSlots.push(slot);
                podPosition = 0;
            }
        }

        for (int i = 0; i < mMidrollSlots.size(); i++) {
            ISlot slot = mMidrollSlots.get(i);
            if (checkSlot(slot, currentTime)) {
                currentSlots.push(slot);
                // Midroll pods are numbered from 1 in list order, so the third midroll slot in the
                // list gives podPosition 3.
                podPosition = i + 1;
            }
        }

        // Final setup
        mCurrentSlots = currentSlots;
        // No slot is playing yet, so updateTime counts only queued slots until playSlot sets this.
        mCurrentSlot = null;

        // Attach listeners
        attachFreewheelListeners();
    }


    /**
     * Remaining time is the full duration of every queued slot plus what is left of the playing
     * one: two queued 30-second slots and a current 15-second slot at playhead 5 give 30 + 30 + 10
     * = 70.
     */
    private void updateTime() {
        double remainingTime = 0;
        for (ISlot slot : mCurrentSlots) {
            remainingTime += slot.getTotalDuration();
        }
        if (mCurrentSlot != null) {
            remainingTime += (mCurrentSlot.getTotalDuration() - mCurrentSlot.getPlayheadTime());
        }
        
        mRemainingTime = remainingTime;
        mCallbacks.updateTime(mRemainingTime);

        // Runnable
        Handler handler = new Handler(Looper.getMainLooper());
        // Schedules the next tick on the main thread one second later; the chain stops only when
        // mCountDownRunnable finds mTimerCanceled set by detachFreewheelListeners.
        handler.postDelayed(mCountDownRunnable, ONE_SECOND);
    }

    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
        if (!mTimerCanceled) {
            updateTime();
        }
        }
    };

    private void attachFreewheelListeners() {
        // The cancel flag is cleared before updateTime so the new countdown chain keeps
        // rescheduling itself.
        mTimerCanceled = false;
        updateTime();

        IAdContext adContext = mFreeWheelConnection.getAdContext();
        adContext.addEventListener(mFreeWheelConnection.getAdConstants().EVENT_SLOT_ENDED(), mOnSlotEndedEventListener);
        adContext.addEventListener(mFreeWheelConnection.getAdConstants().EVENT_AD_IMPRESSION(), this);
        adContext.addEventListener(mFreeWheelConnection.getAdConstants().EVENT_AD_IMPRESSION_END(), this);
    }

    private void detachFreewheelListeners() {
        // Setting the flag makes the next scheduled countdown tick return without posting another.
        mTimerCanceled = true;

        IAdContext adContext = mFreeWheelConnection.getAdContext();

        adContext.removeEventListener(mFreeWheelConnection.getAdConstants().EVENT_AD_IMPRESSION(), this);
        adContext.removeEventListener(mFreeWheelConnection.getAdConstants().EVENT_AD_IMPRESSION_END(), this);
        adContext.removeEventListener(mFreeWheelConnection.getAdConstants().EVENT_SLOT_ENDED(), mOnSlotEndedEventListener);
    }

    private boolean checkSlot(ISlot slot, int currentTime) {
        // True when currentTime lies in (timePosition − 15, timePosition + 15]: for a slot at 300,
        // times 286 through 315 match, while 285 and 316 do not.
        return !(slot.getTimePosition() + TIME_TOLERANCE < currentTime || slot.getTimePosition() - TIME_TOLERANCE >= currentTime);
    }

    /**
     * Resets positionInPod for the new slot. A slot with no ad instances is not played;
     * playMainVideo is called directly, which detaches listeners and reports adFinished even if
     * slots remain queued.
     */
    public void playSlot(ISlot slot) {
        mCurrentSlot = slot;
        positionInPod = 1;
        ArrayList<IAdInstance> ads = slot.getAdInstances();

        Lumberjack.v(TAG, "Playing slot " + slot.getCustomId());
        if (ads.size() > 0) {
            slot.play();
        } else {
            Lumberjack.d(TAG, "No ad instances in slot " + slot.getCustomId());
            playMainVideo();
        }
    }

    /**
     * Pops the next slot or, once the queue is empty, ends the break; the slot-ended listener
     * calls this after each slot completes.
     */
    public void playAdQueue() {
        if (mCurrentSlots.isEmpty()) {
            playMainVideo();
        } else {
            ISlot nextSlot = mCurrentSlots.pop();
            playSlot(nextSlot);
        }
    }

    public void playMainVideo() {
        Lumberjack.d(TAG, "Starting main video");
        detachFreewheelListeners();
        mCallbacks.adFinished();
    }

    /**
     * Does nothing if no slot has started. Detaching also stops the countdown, and resumeAdPlayer
     * restarts it through attachFreewheelListeners.
     */
    public void pauseAdPlayer() {
        if (mCurrentSlot != null) {
            detachFreewheelListeners();
            mCurrentSlot.pause();
        }
    }

    public void resumeAdPlayer() {
        if (mCurrentSlot != null) {
            attachFreewheelListeners();
            mCurrentSlot.resume();
        }
    }

    public boolean hasPreroll() {
        return (mPrerollSlots != null && mPrerollSlots.size() > 0);
    }

    /**
     * Handles both impression-start and impression-end events. The slot is found by its custom id
     * and the ad by its id; the ad id must be in the event data, since unboxing a null Integer
     * throws. Nothing is reported if no ad in the slot has that id.
     */
    @Override
    public void run(IEvent e) {
        String customID = (String) e.getData().get(mFreeWheelConnection.getAdConstants().INFO_KEY_CUSTOM_ID());
        ISlot slot = mFreeWheelConnection.getAdContext().getSlotByCustomId(customID);
        int adId = (Integer) e.getData().get(mFreeWheelConnection.getAdConstants().INFO_KEY_AD_ID());

        IAdInstance ad = null;
        for (IAdInstance item : slot.getAdInstances()) {
            if (item.getAdId() == adId) {
                ad = item;
                break;
            }
        }

        for (IAdInstance aAd : slot.getAdInstances()) {
            if (aAd.getAdId() == adId) ad = aAd;
        }

        if (ad != null) {
            double duration = ad.getDuration();
            SimpleDateFormat timerFormatter = new SimpleDateFormat("HH:mm:ss");
            timerFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The cast truncates the duration before scaling, so 45.7 seconds becomes 45000 ms and
            // formats as 00:00:45 in UTC.
            Date timerDate = new Date((int) duration * 1000);
            String prettyDuration = timerFormatter.format(timerDate);

            HashMap<String, Object> data = e.getData();
            data.put("_fw_advertiser_name", ad.getParameter("_fw_advertiser_name"));
            data.put("_fw_campaign_name", ad.getParameter("_fw_campaign_name"));
            // The creative name carries the formatted duration after a pipe, as in name|00:00:45.
            data.put("_fw_creative_name", ad.getParameter("_fw_creative_name") + "|" + prettyDuration);
            data.put("_fw_ad_unit_name", ad.getParameter("_fw_ad_unit_name"));
            data.put("_fw_asset_thumbnail_url", ad.getParameter("_fw_asset_thumbnail_url"));

            if (e.getType().equals(mFreeWheelConnection.getAdConstants().EVENT_AD_IMPRESSION())) {
                ArrayList<String> clickURLs = ad.getEventCallbackURLs(mFreeWheelConnection.getAdConstants().EVENT_AD_CLICK(),
                                                                      mFreeWheelConnection.getAdConstants().EVENT_TYPE_CLICK());
                // An ad counts as clickable when it has at least one click callback URL.
                boolean isClickable = (clickURLs != null && clickURLs.size() > 0);
                mCallbacks.impressionStart(data, podPosition, positionInPod, isClickable);

            } else if (e.getType().equals(mFreeWheelConnection.getAdConstants().EVENT_AD_IMPRESSION_END())) {
                mCallbacks.impressionEnd(data, podPosition, positionInPod, (int) ad.getActiveCreativeRendition().getDuration());
                // Advances after each ad end so the next impression in the same slot reports the
                // following position.
                positionInPod += 1;
            }
        }
    }

    /**
     * Fires when a slot completes and moves on to the next queued slot or to the main video.
     */
    private IEventListener mOnSlotEndedEventListener = new IEventListener() {
        @Override
        public void run(IEvent e) {
            String id = (String) e.getData().get(mFreeWheelConnection.getAdConstants().INFO_KEY_CUSTOM_ID());
            Lumberjack.d(TAG, "Completed playing slot: " + id);
            playAdQueue();
        }
    };
}
