/*
 * Base for live-stream control views that tracks which schedule entry is airing on the selected
 * channel and on the FX, FXX and FXM lists, and shows its progress. The current time is shifted
 * back by mBufferingDuration, which is the total time the buffering indicator was seen visible
 * across updateProgress calls. This lets lookups follow the delayed stream rather than the wall
 * clock. Each list keeps a cached current entry that is looked up again only once it has ended,
 * and for the selected channel this also fires ScheduleListener.onScheduleItemCompleted.
 * updateControlsView refreshes progress first and then the subclass's channel display.
 */
package com.valvalio.fxnow.video.controls;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Schedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class AbsLiveVideoControlsView extends BaseVideoControlsView {

    public interface ScheduleListener {
        public void onScheduleItemCompleted();
    }

    @InjectView(R.id.controls_holder) ViewGroup mControlsHolder;
    /**
     * Total milliseconds spent buffering, summed by updateProgress; it only grows and is
     * subtracted from the clock before every schedule lookup.
     */
    protected long mBufferingDuration;
    /**
     * Clock time of the last updateProgress call seen while buffering, or 0 when not buffering, so
     * gaps outside buffering are not counted.
     */
    private long mLastBufferingTime;

    private List<Schedule> mSelectedScheduleList;
    private List<Schedule> mFXScheduleList;
    private List<Schedule> mFXXScheduleList;
    private List<Schedule> mFXMScheduleList;
    /**
     * Cached entry for the selected channel; null forces a fresh lookup on the next query.
     */
    private Schedule mCurrentScheduleItem;
    private Schedule mCurrentFXSchedule;
    private Schedule mCurrentFXXSchedule;
    private Schedule mCurrentFXMSchedule;

    private ScheduleListener mScheduleListener;

    public AbsLiveVideoControlsView(Context context, boolean isTV) {
        super(context, false, isTV);
    }

    public void setScheduleListener(ScheduleListener scheduleListener) {
        this.mScheduleListener = scheduleListener;
    }

    public void updateControlsView() {
        updateProgress();
        updateChannels();
    }

    /**
     * Stores the three channel lists as given, then sets the selected list, which also redraws the
     * controls.
     */
    public void setSchedules(List<Schedule> selectedChannelScheduleList, List<Schedule> fxScheduleList, List<Schedule> fxxScheduleList, List<Schedule> fxmScheduleList)
    {
        mFXScheduleList = fxScheduleList;
        mFXXScheduleList = fxxScheduleList;
        mFXMScheduleList = fxmScheduleList;
        setSelectedSchedule(selectedChannelScheduleList);
    }

    public void setSelectedSchedule(List<Schedule> selectedChannelScheduleList)
    {
        mSelectedScheduleList = selectedChannelScheduleList;
        // Clearing the cache makes the next lookup search the new list instead of keeping an entry
        // from the old one.
        mCurrentScheduleItem = null;
        updateControlsView();
    }

    private boolean validScheduleList(List<Schedule> scheduleList) {

        if ( scheduleList == null || scheduleList.size() <= 0)
        {
            return false;
        }
        return true;
    }

    protected abstract void updateChannels();

    public Schedule getCurrentlyPlayingSchedule(){
        Calendar cal = Calendar.getInstance();
        long currentMillis = cal.getTimeInMillis();
        // E.g. at 21:00:10 with 15 s of buffering the lookup uses 20:59:55 and still finds a show
        // ending at 21:00.
        currentMillis -= mBufferingDuration;
        return getCurrentlyPlayingSchedule(currentMillis);
    }

    private Schedule getCurrentlyPlayingSchedule(long currentMillis)
    {
        if (mCurrentScheduleItem == null) {
            mCurrentScheduleItem = getCurrentScheduleItem( mSelectedScheduleList, currentMillis);
        } else {
            // An entry is replaced only once its end is strictly before now; at exactly its end
            // time it is kept, though the lookup below would no longer match it.
            if(mCurrentScheduleItem.getEndTime().getTimeInMillis() < currentMillis)
            {
                mCurrentScheduleItem = getCurrentScheduleItem( mSelectedScheduleList,currentMillis);
                // The listener is called with no null check, so setScheduleListener must be called
                // before an entry can end; it fires even when no following entry is found, but not
                // on the first lookup.
                mScheduleListener.onScheduleItemCompleted();
            }
        }

        return mCurrentScheduleItem;
    }

    protected Schedule getCurrentFXSchedule(long currentMillis)
    {
        // Same caching as the selected channel without a listener call; a null result is looked up
        // again on every call.
        if (mCurrentFXSchedule == null || mCurrentFXSchedule.getEndTime().getTimeInMillis() < currentMillis) {
            mCurrentFXSchedule = getCurrentScheduleItem( mFXScheduleList, currentMillis);
        }

        return mCurrentFXSchedule;
    }

    protected Schedule getCurrentFXXSchedule(long currentMillis)
    {
        if (mCurrentFXXSchedule == null || mCurrentFXXSchedule.getEndTime().getTimeInMillis() < currentMillis) {
            mCurrentFXXSchedule = getCurrentScheduleItem( mFXXScheduleList,currentMillis);
        }

        return mCurrentFXXSchedule;
    }

    protected Schedule getCurrentFXMSchedule(long currentMillis)
    {
        if (mCurrentFXMSchedule == null || mCurrentFXMSchedule.getEndTime().getTimeInMillis() < currentMillis) {
            mCurrentFXMSchedule = getCurrentScheduleItem( mFXMScheduleList,currentMillis);
        }

        return mCurrentFXMSchedule;
    }

    private Schedule getCurrentScheduleItem(List<Schedule> scheduleItems, long currentTimeMillis){
        if (validScheduleList(scheduleItems))
        {
            for (Schedule item : scheduleItems) {
                // Start is inclusive and end exclusive, and the first match in list order wins;
                // e.g. an entry from 20:00 to 21:00 matches at 20:30 but not at 21:00.
                if(item.getStartTime().getTimeInMillis() <= currentTimeMillis && item.getEndTime().getTimeInMillis() > currentTimeMillis) {
                    return item;
                }
            }
        }

        return null;
    }

    @Override
    protected List<View> getViewsToTranslate() {
        return new ArrayList<>();
    }

    @Override
    protected List<View> getCenterViewsToTranslate() {
        return new ArrayList<>();
    }

    private void updateProgress() {
        Calendar cal = Calendar.getInstance();
        final long currentTimeMillis = cal.getTimeInMillis();
        // currentTimeMillis stays unshifted because buffering is measured in wall-clock time,
        // while currentMillis is the shifted time used for the schedule.
        long currentMillis = cal.getTimeInMillis() - mBufferingDuration;

        Schedule item = getCurrentlyPlayingSchedule(currentMillis);

        if (item != null) {
            // The entry's duration is multiplied by 60, so 30 becomes 1800 seconds.
            int durationInSeconds =  item.getDuration() * 60;
            setDurationTime(durationInSeconds);
            // Elapsed time only advances while not buffering; while buffering the display is left
            // alone unless no progress text is shown yet.
            if(mBufferingIndicator.getVisibility() != View.VISIBLE) {
                long elapsed = currentMillis - item.getStartTime().getTimeInMillis();
                updateProgress(elapsed, 0);
            } else {
                if(TextUtils.isEmpty(mProgressText.getText())) {
                    updateProgress(0, 0);
                }
            }

            mControlsHolder.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the controls but keeps their layout space.
            mControlsHolder.setVisibility(View.INVISIBLE);
        }

        if(mBufferingIndicator.getVisibility() == View.VISIBLE) {
            // The first call seen while buffering only records the time; later ones add the gap
            // since the previous call, e.g. calls at 1000 and 1500 ms add 500 ms.
            if(mLastBufferingTime > 0) {
                mBufferingDuration += currentTimeMillis - mLastBufferingTime;
            }
            mLastBufferingTime = currentTimeMillis;
        } else {
            mLastBufferingTime = 0;
        }
    }

    public double getPlayhead() {
        Calendar cal = Calendar.getInstance();
        long currentMillis = cal.getTimeInMillis() - mBufferingDuration;

        Schedule item = getCurrentlyPlayingSchedule(currentMillis);

        if(item != null) {
            // Long division by 1000 happens before widening to double, so fractions are dropped:
            // 90500 ms gives 90.0. This lookup shares the cache and can fire
            // onScheduleItemCompleted.
            return (currentMillis - item.getStartTime().getTimeInMillis()) / 1000;
        } else {
            return 0;
        }
    }
}
