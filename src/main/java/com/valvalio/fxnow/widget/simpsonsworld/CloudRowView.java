/*
 * Drives an endless, staggered stream of cloud images that drift from the right of the screen
 * until they are off its left edge, inside a FrameLayout. Calling animateCloud starts the chain.
 * It reuses an idle cloud from the scrap queue, or adds a new ImageView and waits for a layout
 * pass. startCloud then animates the cloud and posts mNextCloud with a random delay, and
 * mNextCloud calls animateCloud again. Finished clouds are hidden and queued for reuse. Timing
 * values live in statics shared by every row, and the pending callback is removed on detach and
 * re-posted on attach once clouds have started.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.util.UiUtils;

import java.util.ArrayDeque;
import java.util.Random;

public class CloudRowView extends FrameLayout {

    private static final String TAG = CloudRowView.class.getSimpleName();

    /**
     * Base crossing times in milliseconds, before the constructor scales them down on narrow
     * screens.
     */
    private static final int CLOUD_MAX_DURATION = 90000;
    private static final int CLOUD_MIN_DURATION = 30000;

    /**
     * These statics are shared by every row. A value of -1 or null means "not computed yet", so
     * they are set from the first instance's context and reused afterwards, except sScreenWidth,
     * which is refreshed before each cloud starts.
     */
    private static DecelerateInterpolator sDurationInterpolater;
    private static LinearInterpolator sLinearInterpolator;
    private static Random sRandom;
    /**
     * Share of a cloud's duration used to space out the next cloud: 0.75 on tablets and 0.5
     * otherwise. See getNextCloudDelay.
     */
    private static float sMinPercentForNewCloud = -1f;
    private static float sScreenWidth = -1f;
    private static int sCloudMinDuration = -1;
    private static int sCloudMaxDuration = -1;

    @DrawableRes
    private int mCloudResId;

    /**
     * Fraction of the screen width at which the first cloud starts, read from the layout
     * attribute. startCloud resets it to 1, so later clouds start at the right edge.
     */
    private float mInitialFraction = 1f;

    private Handler mHandler;
    private ArrayDeque<ImageView> mScrap;

    /**
     * Set once a cloud has started, so that onAttachedToWindow resumes the chain only for rows
     * that were already running.
     */
    private boolean mCloudsStarted;

    private final Runnable mNextCloud = new Runnable() {
        @Override
        public void run() {
            // Skips the cloud while detached. Nothing re-posts the callback until
            // onAttachedToWindow, so the chain pauses here.
            if (getWindowToken() != null) {
                animateCloud();
            }
        }
    };

    public CloudRowView(Context context) {
        this(context, null);
    }

    public CloudRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ButterKnife.inject(this);

        if (sRandom == null) {
            sRandom = new Random();
        }
        if (sDurationInterpolater == null) {
            sDurationInterpolater = new DecelerateInterpolator(2.5f);
        }
        if (sLinearInterpolator == null) {
            sLinearInterpolator = new LinearInterpolator();
        }

        if (sScreenWidth < 0) {
            sScreenWidth = UiUtils.getDeviceWidth(context);
        }

        if (sMinPercentForNewCloud < 0) {
            sMinPercentForNewCloud = UiUtils.isTablet(context) ? 0.75f : 0.5f;
        }

        if (sCloudMinDuration < 0 || sCloudMaxDuration < 0) {
            // Some math to try and make sure clouds cross the screen at a similar speed on different
            // sized devices.
            float handsetWidth = 360f * getResources().getDisplayMetrics().density;
            // The scale is capped at 1, so only screens narrower than 360dp get shorter times. For
            // example, a 640 px screen at density 2 gives handsetWidth 720 and scale 0.889, so
            // durations run from 26667 to 80000 ms. Wider screens keep 30000 to 90000 ms.
            float scale = Math.min(1f, sScreenWidth / handsetWidth);
            sCloudMinDuration = Math.round(CLOUD_MIN_DURATION * scale);
            sCloudMaxDuration = Math.round(CLOUD_MAX_DURATION * scale);
        }

        mHandler = new Handler(Looper.getMainLooper());
        mScrap = new ArrayDeque<>();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CloudRowView);
        // Index 0 is the cloud drawable, with -1 when absent. Index 1 is the starting fraction,
        // which defaults to 1 (the right edge).
        mCloudResId = a.getResourceId(0, -1);
        mInitialFraction = a.getFloat(1, 1f);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCloudsStarted) {
            // Removing before posting keeps a single pending callback, so re-attaching cannot
            // start a second chain in parallel.
            mHandler.removeCallbacks(mNextCloud);
            mHandler.post(mNextCloud);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the pending next cloud so that no callback fires while the view is detached.
        mHandler.removeCallbacks(mNextCloud);
        super.onDetachedFromWindow();
    }

    public void animateCloud() {
        // Try to reuse
        if (!mScrap.isEmpty()) {
            // pop takes from the head of the queue, while finished clouds are added at the tail,
            // so the cloud that has been idle longest is reused first.
            startCloud(mScrap.pop());
        } else {
            // No cloud found to reuse, create a new one
            final Context context = getContext();
            final ImageView cloud = new ImageView(context);
            // mutate gives each cloud its own drawable state instead of sharing it with other
            // clouds loaded from the same resource.
            cloud.setImageDrawable(ContextCompat.getDrawable(context, mCloudResId).mutate());
            cloud.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cloud.setAdjustViewBounds(true);

            addView(cloud, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

            // Starting waits for a layout pass so that cloud.getWidth() is measured. Otherwise the
            // end translation would be 0, and the cloud would stop at the left edge instead of
            // leaving the screen.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Clean up this hook as soon as possible
                    UiUtils.removeOnGobalLayoutListener(getViewTreeObserver(), this);
                    startCloud(cloud);
                }
            });
        }
    }

    private void startCloud(final ImageView cloud) {
        float fraction = mInitialFraction;
        mInitialFraction = 1;
        mCloudsStarted = true;
        sScreenWidth = UiUtils.getDeviceWidth(getContext());
        // Starting position is the entire width times the fraction
        int start = Math.round(sScreenWidth * fraction);
        // Cloud duration scales with the fraction
        int duration = getDuration();
        // Example: fraction 0.5 with a 60000 ms duration starts the cloud mid-screen with 30000 ms
        // to go, which keeps roughly the speed of a full crossing.
        int adjustedDuration = Math.round(duration * fraction);

        cloud.setVisibility(VISIBLE);
        cloud.setTranslationX(start); // Move cloud to starting position
        // The animation ends at minus the cloud's width, so the cloud is fully off screen before
        // the end listener hides it and queues it for reuse.
        cloud.animate()
                .translationX(-cloud.getWidth()) // Animate to off-screen left
                .setDuration(adjustedDuration)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AbsAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cloud.setVisibility(INVISIBLE);
                        mScrap.add(cloud); // Allow cloud to be "recycled"
                    }
                })
                .start();

        // Set the "next cloud" handler delay
        int delay = getNextCloudDelay(fraction, duration);
        // Each cloud schedules the next, so the chain continues while the view is attached once
        // animateCloud is first called.
        mHandler.postDelayed(mNextCloud, delay);
    }

    /**
     * Picks a duration between the scaled bounds. The 2.5 decelerate curve maps a random r to
     * 1-(1-r)^5, so draws lean long; for example, r = 0.5 gives about 97% of the range.
     */
    private int getDuration() {
        return getRandomIntBetween(sCloudMinDuration, sCloudMaxDuration, sDurationInterpolater);
    }

    /**
     * Delay until the next cloud, drawn uniformly. On a phone (threshold 0.5), fraction 1 with
     * duration 60000 gives 30000 to 60000 ms. A first cloud at fraction 0.3 gives 0 to 18000 ms,
     * because 0.3 is below the threshold and the lower bound would otherwise be negative.
     */
    private int getNextCloudDelay(float initialFraction, int duration) {
        int delay;
        int max = Math.round(duration * initialFraction);
        if (initialFraction < sMinPercentForNewCloud) {
            delay = getRandomIntBetween(0, max, sLinearInterpolator);
        } else {
            int min = Math.round(duration * (initialFraction - sMinPercentForNewCloud));
            delay = getRandomIntBetween(min, max, sLinearInterpolator);
        }

        return delay;
    }

    /**
     * Maps a random float in [0, 1) through the interpolator onto [min, max]. With the linear
     * interpolator the result is uniform.
     */
    private int getRandomIntBetween(int min, int max, Interpolator interpolator) {
        float scale = interpolator.getInterpolation(sRandom.nextFloat());
        return Math.round(scale * (max - min)) + min;
    }
}
