/*
 * Shows a countdown for a user on a preview pass and sends the player to sign-in once the pass
 * expires. The constructor inflates the subclass layout, binds the timer text and reads the
 * current user's expiration once; the view starts hidden. resumeTimer shows the view and starts a
 * main-thread tick that repeats every second. pauseTimer hides the view and makes any pending tick
 * do nothing, and setRequiresAuth(false) turns the timer off for good.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.video.AbsPlayerActivity;
import com.valvalio.fxnow.widget.FXTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class AbsPreviewPassView extends RelativeLayout {

    @InjectView(R.id.timer_text)
    FXTextView mTimerText;

    private Handler mHandler;

    private Date mDate;
    private SimpleDateFormat mDateFormat;

    /**
     * Expiration in epoch milliseconds; -1 means no countdown, and resumeTimer only starts when
     * this is positive.
     */
    private long mExpirationMillis;

    /**
     * Checked by each tick; pauseTimer sets it so a tick already queued stops without
     * rescheduling.
     */
    private boolean mCanceled;

    public AbsPreviewPassView(Context context) {
        this(context, null, 0);
    }

    public AbsPreviewPassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPreviewPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);

        // The layout must be attached before ButterKnife.inject so that timer_text can be found.
        inflater.inflate(getLayoutId(), this, true);

        ButterKnife.inject(this);

        mHandler = new Handler(Looper.getMainLooper());

        User user = FXNowApplication.getInstance().getCurrentUser();

        if (user != null && user.onPreviewPass()) {
            mDate = new Date();
            mDateFormat = new SimpleDateFormat("mm:ss");
            // The formatted value is a duration, so it must not be shifted by the local time zone
            mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The user value is in seconds; the long literal keeps the product from overflowing
            // int, e.g. 90 s becomes 90000 ms.
            mExpirationMillis = user.getExpirationTime() * 1000L;
        } else {
            mExpirationMillis = -1;
        }

        setVisibility(GONE);
    }

    public void setRequiresAuth(boolean requiresAuth) {
        if (!requiresAuth) {
            mExpirationMillis = -1;
            pauseTimer();
        }
    }

    public void resumeTimer()
    {
        mCanceled = false;

        if (mExpirationMillis > 0) {
            // Removing first keeps repeated resume calls from running two tick chains at once.
            mHandler.removeCallbacks(mTimerUpdate);
            mHandler.post(mTimerUpdate);
            setVisibility(View.VISIBLE);
        }
    }

    public void pauseTimer() {
        mCanceled = true;
        setVisibility(View.GONE);
    }

    private Runnable mTimerUpdate = new Runnable() {
        @Override
        public void run() {

            if (!mCanceled) {

                // Once now reaches the expiration, the chain stops and sign-in starts instead of
                // showing a zero time.
                if (mExpirationMillis <= Calendar.getInstance().getTimeInMillis()) {
                    startSignIn(true);
                } else {
                    mTimerText.setText(formatTime(mExpirationMillis - Calendar.getInstance().getTimeInMillis()));
                    mHandler.postDelayed(mTimerUpdate, 1000);
                }
            }
        }
    };

    protected abstract int getLayoutId();

    /**
     * Formats a remaining duration as minutes and seconds, e.g. 90000 ms gives 01:30; hours are
     * dropped, so 3725000 ms gives 02:05.
     */
    private String formatTime(long msMillis) {
        mDate.setTime(msMillis);
        return mDateFormat.format(mDate);
    }

    /**
     * Does nothing when the view's context is not an AbsPlayerActivity.
     */
    protected void startSignIn(boolean previewShowPass) {
        if (getContext() instanceof AbsPlayerActivity) {
            ((AbsPlayerActivity) getContext()).startSignIn(previewShowPass);
        }
    }
}
