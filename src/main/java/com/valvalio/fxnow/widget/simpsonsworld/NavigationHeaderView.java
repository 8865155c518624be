/*
 * Runs a top header with a donut button, an optional overlay image and a cast route button,
 * switching between a full header and a small floating donut. setShouldFloat drives the switch.
 * Floating hides the overlay and cast button and fades the donut in. Leaving it fades out first,
 * then restores alpha, the last requested translation, the stored overlay visibility and the cast
 * button's visibility. While floating, onScrollStateChanged fades and disables the donut after a
 * quiet spell and brings it back on scrolling, and setupCastButton and onCastPause attach and
 * detach a consumer that tracks cast availability.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.cast.LoggingVideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

public class NavigationHeaderView extends FrameLayout {
    public final static String TAG = NavigationHeaderView.class.getSimpleName();

    /**
     * Milliseconds between the list going idle and the floating donut starting to fade.
     */
    private final static int DONUT_FADE_DELAY = 3000;

    @InjectView(R.id.navigation_donut)
    ImageView mDonut;

    @InjectView(R.id.overlay_simpsons_on_fxx)
    @Optional
    ImageView mSimpsonsOverlay;

    @InjectView(R.id.media_route_button)
    MediaRouteButton mCastButton;

    /**
     * Bound to the main looper, so the delayed fade runs on the UI thread.
     */
    private Handler mHander;
    /**
     * Last visibility requested for the overlay. It is kept apart from the view because floating
     * forces the view to GONE and the full header restores this value.
     */
    private int mSimpsonsOverlayVisibility = GONE;
    /**
     * Last translation requested, recorded even while floating or transitioning, when it is not
     * applied, so setFullHeaderVisibility can reapply it.
     */
    private float mTranslationY;
    private boolean mIsFloating;
    /**
     * Non-null only while the fade toward the full header runs. setTranslationY and the cast
     * callback hold back while it is set.
     */
    private ViewPropertyAnimator mHideFloatingDonutAnimator;
    private FadeOutRunnable mPendingFadeOutRunnable;

    public NavigationHeaderView(Context context) {
        this(context, null);
    }

    public NavigationHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Given a root and no attach flag, inflate attaches the layout's views to this view.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_header, this);
        ButterKnife.inject(this, this);

        mHander = new Handler(Looper.getMainLooper());
    }

    public void setDisplayDonutAsUpEnabled(boolean up) {
        mDonut.setImageResource(up ? R.drawable.ic_donut_back : R.drawable.ic_donut);
    }

    public boolean isDonutVisible() {
        return mDonut.getVisibility() == View.VISIBLE;
    }

    public void setDonutVisibility(int visibility) {
        mDonut.setVisibility(visibility);
    }

    /**
     * Without an overlay in the layout the request is dropped and the stored value stays as it
     * was.
     */
    public void setSimpsonsOverlayVisibility(int visibility) {
        if (mSimpsonsOverlay != null) {
            mSimpsonsOverlayVisibility = visibility;
            mSimpsonsOverlay.setVisibility(visibility);
        }
    }

    /**
     * Applies the translation directly only in full mode with no transition running. A translation
     * of 0 during the fade-out ends the fade at once: the animator is cancelled and the full
     * header restored, which applies the recorded 0.
     */
    @Override
    public void setTranslationY(float translationY) {
        mTranslationY = translationY;
        if (!mIsFloating && mHideFloatingDonutAnimator == null) {
            super.setTranslationY(translationY);
        }

        if (mHideFloatingDonutAnimator != null && translationY == 0) {
            mHideFloatingDonutAnimator.cancel();
            mHideFloatingDonutAnimator = null;

            setFullHeaderVisibility();
        }
    }

    /**
     * Calls that repeat the current mode do nothing, so animations are not restarted. Leaving
     * floating mode also cancels any pending donut fade.
     */
    public void setShouldFloat(boolean shouldFloat) {
        if (shouldFloat != mIsFloating) {
            mIsFloating = shouldFloat;
            if (mIsFloating) {
                showFloatingDonut();
            } else {
                showFullHeader();
                cancelFadeOutRunnable();
            }
        }
    }

    private void showFloatingDonut() {
        super.setTranslationY(0); // Never need to translate when showing the small donut
        if (mSimpsonsOverlay != null) {
            mSimpsonsOverlay.setVisibility(GONE);
        }
        mCastButton.setVisibility(GONE);
        // The donut is re-enabled in case an earlier fade disabled it. The header then starts
        // transparent and fades in over 300 ms.
        mDonut.setEnabled(true);
        setAlpha(0f);
        animate().alpha(1f).setDuration(300);
    }

    /**
     * Animate from the floating donut back to the normal, full-size header
     */
    private void showFullHeader() {
        // Should only be called when actually floating
        mHideFloatingDonutAnimator = animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Cleared before restoring, so later setTranslationY and cast callbacks apply
                // directly again.
                mHideFloatingDonutAnimator = null;
                setFullHeaderVisibility();
            }
        });
    }

    /**
     * Visibilities can get changed by onCastAvailabilityChanged, so we can't always depend on the
     * logic in the various setters.
     */
    private void setFullHeaderVisibility() {
        // Alpha is reset because the transition left it at 0. Cast visibility is queried from
        // MediaRouter again, since cast callbacks were ignored while not in full mode.
        setAlpha(1f);
        super.setTranslationY(mTranslationY);
        if (mSimpsonsOverlay != null) {
            mSimpsonsOverlay.setVisibility(mSimpsonsOverlayVisibility);
        }
        mCastButton.setVisibility(getCastVisibility() ? View.VISIBLE : View.GONE);
        mDonut.setEnabled(true);
    }

    public void onScrollStateChanged(int scrollState) {
        if (mIsFloating) {
            // Idle schedules a fade after DONUT_FADE_DELAY. Any other state cancels it and stops a
            // running fade, and a donut fading or faded out is re-enabled and shown again.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The runnable is remembered so that a later non-idle state, or leaving floating
                // mode, can cancel it.
                mPendingFadeOutRunnable = new FadeOutRunnable();
                mHander.postDelayed(mPendingFadeOutRunnable, DONUT_FADE_DELAY);
            } else {
                cancelFadeOutRunnable();
                if (getAlpha() < 1) {
                    animate().cancel();
                    mDonut.setEnabled(true);
                    animate().alpha(1).getDuration();
                }
            }
        }
    }

    private void cancelFadeOutRunnable() {
        if (mPendingFadeOutRunnable != null) {
            // The flag makes the runnable a no-op even once it has left the queue, and
            // removeCallbacks drops it while it is still queued.
            mPendingFadeOutRunnable.cancelled = true;
            mHander.removeCallbacks(mPendingFadeOutRunnable);
            mPendingFadeOutRunnable = null;
        }
    }

    /**
     * Fades the whole header to transparent over 300 ms, then disables the donut so the invisible
     * donut stops responding to clicks.
     */
    private class FadeOutRunnable implements Runnable {
        public boolean cancelled = false;

        @Override
        public void run() {
            if (!cancelled) {
                animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mDonut.setEnabled(false);
                    }
                });
            }
        }
    }

    /**
     * Updates the cast button only in full mode with no transition running; otherwise
     * setFullHeaderVisibility reads availability again when the full header returns. It hides the
     * button with INVISIBLE, which keeps its space, while the other paths use GONE.
     */
    private VideoCastConsumerImpl mCastConsumer = new LoggingVideoCastConsumerImpl(false) {

        @Override
        public void onCastAvailabilityChanged(boolean castPresent) {
            super.onCastAvailabilityChanged(castPresent);
            if (!mIsFloating && mHideFloatingDonutAnimator == null) {
                mCastButton.setVisibility(castPresent ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    /**
     * Registers the button and the availability consumer with the cast manager, then sets the
     * initial visibility from current route availability. onCastPause later removes only the
     * consumer.
     */
    public void setupCastButton(VideoCastManager castManager) {
        castManager.addMediaRouterButton(mCastButton);
        castManager.addVideoCastConsumer(mCastConsumer);
        mCastButton.setVisibility(getCastVisibility() ? View.VISIBLE : View.GONE);
    }

    private boolean getCastVisibility() {
        MediaRouter mr = MediaRouter.getInstance(getContext());
        // True when some route matching the button's selector is available, not counting the
        // default route.
        return mr.isRouteAvailable(mCastButton.getRouteSelector(), MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
    }

    public void onCastPause(VideoCastManager castManager) {
        castManager.removeVideoCastConsumer(mCastConsumer);
    }
}
