package com.valvalio.fxnow.widget.featured;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.view.FXVerticalViewPager;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.FontManager;
import com.valvalio.fxnow.ui.fx.FeaturedActivity;
import com.valvalio.fxnow.ui.fx.MovieDetailActivity;
import com.valvalio.fxnow.ui.fx.ShowDetailsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.ColorUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.ExpandingTextView;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FeaturedDetailContainer extends FrameLayout implements
        ViewPager.OnPageChangeListener {
    private static final String TAG = FeaturedDetailContainer.class
            .getSimpleName();

    private static final float DETAIL_VIEW_HIDE_THRESHOLD = 0.1F;
    
    /**
     * Pause before fading in the detail text.
     */
    public static final int FADE_IN_WAIT_TIME = 100;

    /**
     * The duration of the fade in animation
     */
    public static final int FADE_IN_DURATION = 250;
    
    private static final String SERIES_DETAIL_TAP_ACTION = "series_detail_tap";
    private static final String SERIES_DETAIL_TAP_TOOL = "series detail";
    public static final String PLAY_EPISODE_MOVIE_ACTION = "play_episode_movie_tap";
    public static final String PLAY_EPISODE_MOVIE_TOOL = "play episode movie";

    /**
     * Sets the alpha only on views that are not fully transparent.
     */
    private static final ButterKnife.Setter<View, Float> ALPHA = new ButterKnife.Setter<View, Float>() {
        @Override
        public void set(View view, Float value, int index) {
            if (view.getAlpha() != 0F) {
                view.setAlpha(value);
            }
        }
    };

    private static final ButterKnife.Setter<View, Float> TRANS_Y = new ButterKnife.Setter<View, Float>() {
        @Override
        public void set(View view, Float value, int index) {
            view.setTranslationY(value);
            view.invalidate();
        }

    };

    @InjectView(R.id.featured_eyebrow) FXTextView mEyebrow;
    @InjectView(R.id.featured_detail) FXTextView mDetail;
    @InjectView(R.id.featured_current_title) ExpandingTextView mCurrentTitle;
    @InjectView(R.id.featured_button_container) LinearLayout mButtonContainer;
    @InjectView(R.id.featured_button_play_episode) ExpandingTextView mPlayButton;
    @InjectView(R.id.featured_button_divider) View mButtonDivider;
    @InjectView(R.id.featured_button_detail) ExpandingTextView mDetailButton;
    @InjectView(R.id.featured_button_show_detail) ExpandingTextView mShowDetailButton;
    @InjectView(R.id.featured_next_title) FXTextView mNextTitle;
    @InjectView(R.id.featured_previous_title) FXTextView mPreviousTitle;

    @InjectViews({R.id.featured_eyebrow, R.id.featured_detail, R.id.featured_button_container,
            R.id.featured_button_show_detail}) List<View> mDetailViews;
    @InjectViews({R.id.featured_current_title, R.id.featured_next_title,
            R.id.featured_previous_title}) List<View> mTitleViews;

    /**
     * The vertical pager that touch events are forwarded to
     */
    private FXVerticalViewPager mPager;

    /**
     * Runnable for showing the detail views
     */
    protected ShowDetailsRunnable mShowDetailsRunnable;

    /** Features shown by this container */
    protected List<Feature> mFeatures;
    /** The current feature index within the features list */
    protected int mFeaturePosition = -1;

    /** The index of the current pager view */
    protected int mCurrentPagerPosition = 0;

    /** The index of the previous pager view */
    protected int mPreviousPagerPosition = 0;

    /** Last down event x value */
    protected float mLastDownEventX;

    /** Last down event y value */
    protected float mLastDownEventY;

    /** Last down pointer id */
    protected int mLastDownPointerId = -1;

    /** Flag for if the ViewPager has intercepted the move event */
    protected boolean mPagerHasIntercepted;

    /** Flag for when we are passing events to the ViewPager */
    protected boolean mPassingToPager;

    /** Color of titles that are not the main item */
    private final int mPeekingTitleColor;
    /** Default color of titles */
    protected final int mDefaultTitleColor;

    /** Scroll range of detail text when transitioning to different pages */
    private final int mDetailTransY;
    /** Padding for the detail button */
    protected final int mDetailButtonPadding;
    /** Margin for the bottom of the detail button */
    protected final int mDetailButtonBottomMargin;
    /** Height of the peeking title */
    private final int mPeekingTitleHeight;
    /** Medium spacing */
    protected final int mSpacingMedium;
    /** Spacing below the current title */
    protected final int mSpacingSmall;

    /** Title translation from the current to the next position */
    private int mTransCurrentToNext;
    /** Title translation from the next to the current position */
    private int mTransNextToCurrent;

    /** Handler for the ShowDetailsRunnable */
    protected final Handler mHandler;
    /** Interpolater for color and alpha changes */
    protected final Interpolator mInterpolator;
    /** Interpolater for detail section alpha and translation changes */
    protected final Interpolator mDetailInterpolator;
    /** Minimum distance to start scrolling */
    protected final int mTouchSlop;

    @Inject FontManager mFontManager;

    public FeaturedDetailContainer(final Context context) {
        this(context, null);
    }

    public FeaturedDetailContainer(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeaturedDetailContainer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Injection runs before inflation, so mFontManager is set before any feature text is
        // built.
        FXNowApplication.getInstance().getFxComponent().injectFeaturedDetailContainer(this);

        Resources res = getResources();

        mPeekingTitleColor = res.getColor(R.color.grey);
        mDefaultTitleColor = res.getColor(R.color.white);
        mDetailTransY = res.getDimensionPixelSize(R.dimen.featured_detail_anim_distance);
        mDetailButtonPadding = res.getDimensionPixelOffset(R.dimen.featured_button_padding);
        mDetailButtonBottomMargin = res
                .getDimensionPixelOffset(R.dimen.featured_button_bottom_margin);
        mPeekingTitleHeight = res.getDimensionPixelOffset(R.dimen.featured_peeking_title_height);
        mSpacingMedium = res.getDimensionPixelOffset(R.dimen.featured_spacing_medium);
        mSpacingSmall = res.getDimensionPixelOffset(R.dimen.featured_spacing_small);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

        mHandler = new Handler();
        // A factor of 2 makes the color and alpha changes happen early in the scroll.
        mInterpolator = new DecelerateInterpolator(2F);
        mDetailInterpolator = new AccelerateDecelerateInterpolator();

        LayoutInflater.from(context).inflate(R.layout.featured_detail_container, this);
        // The view fields and click handlers exist only after this call, and every constructor
        // line below depends on them.
        ButterKnife.inject(this);

        // Translated titles and the previous title, which sits above the current one, have to draw
        // outside their usual bounds.
        setClipChildren(false);
        setClipToPadding(false);
        mCurrentTitle.setPivotXPercent(.25F);

        if (UiUtils.isLandscape(context)) {
            mNextTitle.setClickable(false);
        }
    }

    /**
     * Sets the features to use within this FrameLayout and sets up the views.
     * 
     * @param features
     *            List of features
     */
    public void setFeatures(List<Feature> features) {
        mFeatures = features;

        setupsViewsForFeature(0);
    }

    /**
     * Setup the ViewPager
     * 
     * @param pager
     *            VerticalViewPager to forward Touch Events to
     */
    public void setViewPager(final FXVerticalViewPager pager) {
        mPager = pager;
    }

    /**
     * Check if the pager has not been set yet.
     */
    protected boolean isPagerNull() {
        return mPager == null;
    }

    /**
     * Passes onInterceptTouchEvents to the pager to determine if it wants to
     * intercept the event.
     * 
     * @param ev
     *            Motion Event
     * @return True if VerticalViewPager wants to intercept the event
     */
    protected boolean pagerOnInterceptTouchEvent(MotionEvent ev) {
        return mPager.onInterceptTouchEvent(ev);
    }

    /**
     * Passes the onTouchEvent to the VerticalViewPager to handle.
     * 
     * @param motionEvent
     *            Motion Event
     * @return True if VerticalViewPager handled the event
     */
    protected boolean pagerOnTouchEvent(MotionEvent motionEvent) {
        return mPager.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result;
        if (isPagerNull()) {
            Lumberjack.d(TAG, "Pager is null, bail");
            result = super.onInterceptTouchEvent(event);
        } else if (mLastDownPointerId >= 0 && event.getPointerId(0) != mLastDownPointerId) {
            // Ignore any additional pointers that are not the main one from the
            // DOWN action
            Lumberjack.d(TAG, "Not the first pointer, return true to continue intercepting");
            result = true;
        } else {
            final int actionMask = event.getAction();
            if (actionMask == MotionEvent.ACTION_DOWN) {
                Lumberjack.d(TAG, "Stashing down action.");
                mLastDownPointerId = event.getPointerId(0);
                mLastDownEventX = event.getX();
                mLastDownEventY = event.getY();
            }

            if (actionMask == MotionEvent.ACTION_MOVE) {
                if (onInterceptMove(event)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
                // End of gesture: clear the down state so the next DOWN starts fresh. The pointer
                // id goes back to -1, which turns the pointer check above off.
                if (actionMask == MotionEvent.ACTION_CANCEL || actionMask == MotionEvent.ACTION_UP) {
                    Lumberjack.d(TAG, "Touch Event ended without being intercepted. ");
                    mLastDownEventX = 0F;
                    mLastDownEventY = 0F;
                    mLastDownPointerId = -1;
                    mPagerHasIntercepted = false;
                    mPassingToPager = false;
                }
            }

            // If this container does not take the event, FrameLayout still decides, so children
            // keep their normal click handling.
            if (!result) {
                Lumberjack.d(TAG, "onInterceptTouchEvent returned false");
                result = super.onInterceptTouchEvent(event);
            }
        }

        return result;
    }

    /**
     * Intercept the touch event from the children
     * 
     * @param event
     *            MotionEvent
     * @return true if handling this event
     */
    protected boolean onInterceptMove(final MotionEvent event) {
        boolean result = false;
        final float dY = event.getY() - mLastDownEventY;
        Lumberjack.d(
                TAG,
                String.format(
                        "Moving: dy = %.2f = %.2f - %.2f (mLastDownEventY=%.2f)",
                        dY, event.getY(0), mLastDownEventY, mLastDownEventY
                        ));

        // Only vertical travel counts, and it is measured against the paging touch slop.
        // Horizontal drift never starts a hand-off to the pager.
        if (Math.abs(dY) > mTouchSlop) {
            Lumberjack.d(TAG, String.format("\u00a0\u00a0\u00a0\u00a0dY > touchSlop (%d)", mTouchSlop));
            final float y = event.getY();

            // The move has passed the slop, so replay the gesture to the pager. First send a
            // synthetic DOWN at the stored down point, then a MOVE at the stored x and the current
            // y. The pager then sees one gesture that starts where the finger landed. The event is
            // changed in place, and it is this container's own event.
            event.setAction(MotionEvent.ACTION_DOWN);
            event.setLocation(mLastDownEventX, mLastDownEventY);
            mPagerHasIntercepted = pagerOnInterceptTouchEvent(event);
            Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0Passed DOWN to pager. mPagerHasIntercepted = " + mPagerHasIntercepted);

            event.setAction(MotionEvent.ACTION_MOVE);
            event.setLocation(mLastDownEventX, y);
            mPagerHasIntercepted = pagerOnInterceptTouchEvent(event);
            Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0Passed MOVE to pager. mPagerHasIntercepted = " + mPagerHasIntercepted);
            // From here on the container keeps the gesture, and onTouchEvent forwards every later
            // event to the pager until UP or CANCEL.
            mPassingToPager = true;
            result = true;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (!mPassingToPager) {
            result = super.onTouchEvent(event);
            Lumberjack.d(TAG, "onTouchEvent: mPassingToPager is false. returning " + result);
        } else {
            // Change the x to the original x value
            MotionEvent adjustedMotionEvent = getAdjustedMotionEvent(event);
            // Once the pager has intercepted, it gets the events through onTouchEvent. Until then
            // it is only asked, on each event, whether it wants to intercept.
            if (mPagerHasIntercepted) {
                Lumberjack.d(TAG, "onTouchEvent: Pager has intercepted, passing event to onTouch");
                pagerOnTouchEvent(adjustedMotionEvent);
            } else {
                mPagerHasIntercepted = pagerOnInterceptTouchEvent(adjustedMotionEvent);
                Lumberjack.d(TAG, "onTouchEvent: Pager has NOT intercepted. onIntercept returned" + mPagerHasIntercepted);
            }

            if (adjustedMotionEvent.getAction() == MotionEvent.ACTION_CANCEL
                    || adjustedMotionEvent.getAction() == MotionEvent.ACTION_UP) {
                Lumberjack.d(TAG, "Touch Event ended without being intercepted. ");
                mLastDownEventX = 0F;
                mLastDownEventY = 0F;
                mLastDownPointerId = -1;
                mPagerHasIntercepted = false;
                mPassingToPager = false;
            }
            Lumberjack.d(TAG, "onTouchEvent returned true");

            // Return true while forwarding, so the rest of the gesture keeps coming here and does
            // not go back to the children.
            result = true;
        }
        return result;
    }


    /**
     * Override if you need to do special logic on the event before passing it
     * to the view pager.
     * 
     * @param event Motion Event
     * @return the adjusted motion event, by default the same event with its x
     *         set to the last down x value
     */
    protected MotionEvent getAdjustedMotionEvent(final MotionEvent event) {
        // Pin x to the down x so that only vertical motion reaches the pager. This changes the
        // caller's event in place, not a copy.
        event.setLocation(mLastDownEventX, event.getY());
        return event;
    }

    @OnClick(R.id.featured_current_title)
    public void onFeaturedTitleClicked() {
        // Needs setFeatures with a non-empty list first. Until then mFeaturePosition is -1.
        openFeature(getContext(), mFeatures.get(mFeaturePosition));
    }

    @OnClick(R.id.featured_button_play_episode)
    public void onPlayButtonClicked() {
        startVideo(getContext(), mFeatures.get(mFeaturePosition).getVideo());
    }

    @OnClick({R.id.featured_button_detail, R.id.featured_button_show_detail})
    public void onDetailButtonClicked() {
        openFeature(getContext(), mFeatures.get(mFeaturePosition));
    }

    @OnClick(R.id.featured_next_title)
    public void onNextTitleClicked() {
        if (!isPagerNull()) {
            // In landscape the constructor makes this title unclickable.
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout from the bottom
        int childL = getPaddingLeft();
        int childB = b - t - getPaddingBottom();

        // Next Title
        int childT = childB - mPeekingTitleHeight;
        int childR = childL + mNextTitle.getMeasuredWidth();
        childB = childT + mNextTitle.getMeasuredHeight();
        final int nextTitleBottom = childB;

        mNextTitle.layout(childL, childT, childR, childB);

        // Detail Buttons
        childB = childT - mDetailButtonBottomMargin;
        childT = childB - mButtonContainer.getMeasuredHeight();
        childR = childL + mButtonContainer.getMeasuredWidth();
        mButtonContainer.layout(childL, childT, childR, childB);

        // Detail Text
        childB = childT;
        childT = childB - mDetail.getMeasuredHeight();
        childR = childL + mDetail.getMeasuredWidth();
        mDetail.layout(childL, childT, childR, childB);

        // Show Details Button, in the same vertical bounds as the detail text
        childR = childL + mShowDetailButton.getMeasuredWidth();
        // This shares the detail text's vertical bounds, so a show feature's button takes the
        // place of the empty detail text.
        mShowDetailButton.layout(childL, childT, childR, childB);

        // Current Title
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mCurrentTitle.getLayoutParams();
        childB = childT - mSpacingSmall - lp.bottomMargin;
        childT = childB - mCurrentTitle.getMeasuredHeight();
        childR = childL + mCurrentTitle.getMeasuredWidth();
        final int currentTitleBottom = childB;

        mCurrentTitle.layout(childL, childT, childR, childB);

        // Eyebrow
        childB = childT - lp.topMargin;
        childT = childB - mEyebrow.getMeasuredHeight();
        childR = childL + mEyebrow.getMeasuredWidth();
        mEyebrow.layout(childL, childT, childR, childB);

        // Previous Title
        mTransCurrentToNext = nextTitleBottom - currentTitleBottom + mCurrentTitle.getMeasuredHeight() - mNextTitle.getMeasuredHeight();
        // Moving up by this amount brings the next title's bottom onto the current title's bottom.
        // With the same numbers it is 300.
        mTransNextToCurrent = nextTitleBottom - currentTitleBottom;
        // The previous title sits one mTransCurrentToNext above the current title, so a downward
        // shift of that amount lands it in the current slot. With the numbers above its bottom is
        // 360.
        childB = currentTitleBottom - mTransCurrentToNext;
        childT = childB - mPreviousTitle.getMeasuredHeight();
        childR = childL + mPreviousTitle.getMeasuredWidth();
        mPreviousTitle.layout(childL, childT, childR, childB);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mFeatures == null || mFeatures.size() == 0) {
            return;
        }

        // The pager is scrolling from the current feature toward the next page, and the offset
        // rises from 0 toward 1. Positions wrap by the feature count.
        if (virtualPosition(position) == mFeaturePosition) {
            // Translating to the current position
            adjustDetailViews(positionOffset);
            translateTitlesBack(positionOffset);
        } else if (virtualPosition(position + 1) == mFeaturePosition) {
            // translating to the next position
            translateTitlesForward(positionOffset);
            adjustDetailViews(1 - positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Hold on to the values from the ViewPager
        mPreviousPagerPosition = mCurrentPagerPosition;
        mCurrentPagerPosition = position;

        setupsViewsForFeature(virtualPosition(position));
    }

    /**
     * Called by the ViewPager when the scroll state changes
     * 
     * @Note Once scrolling is idle, the hidden detail views fade in after a
     *       delay. Dragging reverses any running fade in and cancels the
     *       runnable; settling cancels the runnable.
     * 
     * @param state
     *            Scroll state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            cancelShowDetailsRunnable();

            // The eyebrow alpha stands in for all detail views. A fade-in is only scheduled when
            // the detail has been scrolled fully out of sight.
            if (mEyebrow.getAlpha() == 0F) {
                mShowDetailsRunnable = getNewShowDetailsRunnable();

                mHandler.postDelayed(mShowDetailsRunnable, FADE_IN_WAIT_TIME);
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Dragging during a fade-in sends it back toward transparent, so the detail does not
            // stay half visible under the finger.
            if (mShowDetailsRunnable != null && mShowDetailsRunnable.isAnimating()) {
                mShowDetailsRunnable.reverse();
            }
            cancelShowDetailsRunnable();
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            cancelShowDetailsRunnable();
        }
    }

    private void setupsViewsForFeature(final int featurePosition) {
        if (mFeatures == null || mFeatures.size() == 0) {
            return;
        }

        mFeaturePosition = featurePosition;
        Feature feature = mFeatures.get(mFeaturePosition);

        resetDefaultAlphaAndColors();

        // An end card has no title, eyebrow, detail or buttons, so all of them are blanked or
        // hidden.
        if (feature.isEndCard()) {
            mCurrentTitle.setText(null);
            mButtonContainer.setVisibility(View.INVISIBLE);
            mShowDetailButton.setVisibility(View.INVISIBLE);
            mEyebrow.setText(null);
            mDetail.setText(null);
        } else {
            mCurrentTitle.setText(feature.getTitle(getContext()));

            // Show features use only the show-detail button. The play and detail buttons are
            // hidden and made unclickable.
            if (feature.isShow()) {
                mButtonContainer.setVisibility(View.INVISIBLE);
                mPlayButton.setClickable(false);
                mDetailButton.setClickable(false);

                mShowDetailButton.setVisibility(View.VISIBLE);
                mShowDetailButton.setClickable(true);

                mEyebrow.setText(feature.getContentHeader());
                mDetail.setText(null);
            } else {
                mEyebrow.setText(feature.getContentHeader());

                mDetail.setText(feature.getDetailText(getContext(),
                        mFontManager));

                mButtonContainer.setVisibility(View.VISIBLE);
                mPlayButton.setClickable(true);
                mDetailButton.setClickable(true);

                mShowDetailButton.setVisibility(View.INVISIBLE);
                mShowDetailButton.setClickable(false);

                if (feature.getVideo().isMovieOrTrailer()) {
                    mPlayButton.setText(R.string.featured_play_movie);
                    mDetailButton.setText(R.string.featured_movie_detail);
                } else {
                    mPlayButton.setText(feature.getVideo().isClip() ? R.string.featured_play_clip : R.string.featured_play_episode);
                    mDetailButton.setText(R.string.featured_series_detail);
                }
            }
        }

        // Neighbours wrap around: the first feature's previous is the last one, and the last
        // feature's next is the first. With a single feature both show its own title.
        final Feature previousFeature = mFeatures.get(mFeaturePosition == 0 ? mFeatures.size() - 1 : mFeaturePosition - 1);
        mPreviousTitle.setText(previousFeature.getTitle(getContext()));
        feature = mFeatures.get(mFeaturePosition == mFeatures.size() - 1 ? 0 : mFeaturePosition + 1);
        mNextTitle.setText(feature.getTitle(getContext()));

        // New text changes measured sizes. onLayout recomputes the title positions and the
        // translation distances from those sizes.
        requestLayout();
    }

    /**
     * Resets the default alpha and colors to initial states
     */
    protected void resetDefaultAlphaAndColors() {
        // The previous title starts hidden. translateTitlesForward is what makes it visible.
        mPreviousTitle.setAlpha(0F);
        mCurrentTitle.setAlpha(1F);
        mCurrentTitle.setTextColor(mDefaultTitleColor);
        mNextTitle.setTextColor(mPeekingTitleColor);
        ButterKnife.apply(mTitleViews, TRANS_Y, 0F);
    }

    /**
     * Adjusts the alpha values of the detail views
     * 
     * @param offset
     *            Offset of the scroll between two positions
     */
    private void adjustDetailViews(final float offset) {
        final float detailHideThreshold = getDetailHideThreshold();
        // The views reach zero alpha once the offset reaches the threshold. With 0.1, an offset of
        // 0.05 gives 0.5 and 0.1 or more gives 0. The threshold must be above zero, because it is
        // a divisor.
        float alpha = 1 - Math.min(detailHideThreshold, offset) / detailHideThreshold;

        ButterKnife.apply(mDetailViews, ALPHA, alpha);
    }

    /**
     * Threshold value that determines how soon the detail views should fade
     * from a full alpha value
     *
     * @return float The offset value
     */
    protected float getDetailHideThreshold() {
        return DETAIL_VIEW_HIDE_THRESHOLD;
    }

    /**
     * Translate titles to their 'Current' position and interpolate in their
     * 'Next/Previous' color values
     * 
     * @param offset
     *            Offset of the scroll between two positions
     */
    protected void translateTitlesBack(final float offset) {
        // At offset 1 everything has moved up mTransNextToCurrent, so the next title sits where
        // the current one was.
        ButterKnife.apply(mTitleViews, TRANS_Y, -mTransNextToCurrent * offset);

        float interpolatedOffset = mInterpolator.getInterpolation(offset);

        mCurrentTitle.setAlpha(1 - interpolatedOffset);

        mNextTitle.setTextColor(ColorUtils.interpolateColors(interpolatedOffset,
                mPeekingTitleColor,
                mDefaultTitleColor));
    }

    /**
     * Translate titles to their 'Next/Previous position and interpolate in
     * their 'Current' color
     * 
     * @param offset
     *            Offset of the scroll between two positions
     */
    protected void translateTitlesForward(final float offset) {
        // At offset 0 everything is shifted down mTransCurrentToNext, which puts the previous
        // title in the current slot. At offset 1 there is no shift.
        ButterKnife.apply(mTitleViews, TRANS_Y, (mTransCurrentToNext * (1 - offset)));

        float interpolatedOffset = mInterpolator.getInterpolation(offset);
        mPreviousTitle.setAlpha(1 - interpolatedOffset);

        mCurrentTitle.setTextColor(ColorUtils.interpolateColors(1 - interpolatedOffset,
                mDefaultTitleColor,
                mPeekingTitleColor));
    }

    /**
     * Virtual position (Modulus of feature size)
     * 
     * @param position
     *            Raw pager position
     * @return Adjusted position
     */
    protected int virtualPosition(final int position) {
        return position % mFeatures.size();
    }

    /**
     * Opens the feature in a new detail view with series detail click action and series detail click tool
     * 
     * @param context Context from which to launch the detail view
     * @param feature current feature
     */
    public static void openFeature(final Context context, final Feature feature) {
        openFeature(context, feature, SERIES_DETAIL_TAP_ACTION, SERIES_DETAIL_TAP_TOOL);
    }

    /**
     * Performs two tasks.
     * 1. Tracks spotlight interaction data
     * 2. Opens the feature in a new detail view
     * 
     * @param context Context from which to launch the detail view
     * @param feature current feature
     * @param action Data collection event action
     * @param tool Data collection event tool
     */
    public static void openFeature(final Context context, final Feature feature, final String action, final String tool) {
        String linkName;
        if (feature.isSimpsons()) {
            linkName = "The Simpsons";
        } else if (feature.isShow()) {
            linkName = feature.getContentTitle();
        } else {
            linkName = feature.getVideo().getHeader();
        }
        // The context must be a FeaturedActivity, because the cast throws otherwise. The Simpsons
        // check comes before the show check, both here and when choosing the destination below.
        AnalyticsUtils.trackLink(((FeaturedActivity) context), linkName, "spotlight");
        AnalyticsUtils.trackEvent(action, tool, linkName);

        if (feature.isSimpsons()) {
            Intent intent = IntentUtils.getActivityIntent(context, SimpsonsActivity.class);
            context.startActivity(intent);
        } else if (feature.isShow()) {
            Intent intent = IntentUtils.getActivityIntent(context,
                    ShowDetailsActivity.class);
            intent.putExtra(ShowDetailsActivity.KEY_SHOW_ID,
                    feature.getShowId());
            context.startActivity(intent);
        } else if (feature.getVideo().isMovieOrTrailer()) {
            Video movie = feature.getVideo();
            Intent movieIntent = IntentUtils.getActivityIntent(context,
                    MovieDetailActivity.class);
            movieIntent.putExtra("MOVIE_ID", movie.getGuid());
            movieIntent.putExtra("should_produce_movies", true);
            context.startActivity(movieIntent);
        } else {
            Intent intent = IntentUtils
                    .getActivityIntent(context, ShowDetailsActivity.class);
            intent.putExtra(ShowDetailsActivity.KEY_SHOW_ID, feature.getVideo()
                    .getShowId());
            context.startActivity(intent);
        }
    }
    
    /**
     * Plays the given video. Sends spotlight interaction data.
     * 
     * @param context Context to start playback with
     * @param v Video object
     */
    private void startVideo(Context context, Video v) {
        final String linkName = v.getLinkName();
        // The context must be a FeaturedActivity, because the cast throws otherwise.
        AnalyticsUtils.trackLink(((FeaturedActivity) context),
                linkName + " play", "spotlight");
        AnalyticsUtils.trackEvent(PLAY_EPISODE_MOVIE_ACTION, PLAY_EPISODE_MOVIE_TOOL, linkName);
        VodPlaybackBuilder.playVideo(context, v.getGuid())
                .withUId(v.getUID())
                .requiresAuth(v.getRequiresAuth())
                .build();
    }

    /**
     * Gets the new ShowDetailsRunnable
     * 
     * @return ShowDetailsRunnable
     */
    protected ShowDetailsRunnable getNewShowDetailsRunnable() {
        return new ShowDetailsRunnable();
    }

    /**
     * Cancels any pending ShowDetailsRunnable
     */
    protected void cancelShowDetailsRunnable() {
        if (mShowDetailsRunnable != null) {
            mShowDetailsRunnable.cancel();
            mHandler.removeCallbacks(mShowDetailsRunnable);
            mShowDetailsRunnable = null;
        }
    }

    /**
     * Runnable for showing the detail items
     */
    protected class ShowDetailsRunnable implements Runnable {
        List<ObjectAnimator> mFadeIns;

        boolean cancelled;

        @Override
        public void run() {
            // cancel() only sets this flag, so a run that was already handed to the Handler does
            // nothing.
            if (!cancelled) {
                mFadeIns = new ArrayList<ObjectAnimator>(mDetailViews.size());

                // Equal positions count as scrolling down. The views then rise from below;
                // scrolling up drops them from above.
                final boolean userScrolledDown = mCurrentPagerPosition >= mPreviousPagerPosition;
                final int direction = userScrolledDown ? 1 : -1;

                for (int i = 0; i < mDetailViews.size(); i++) {
                    final View detailView = mDetailViews.get(i);
                    ObjectAnimator trans = getTransObjectAnimator(detailView, direction);
                    setupObjectAnimator(trans);

                    ObjectAnimator alpha = ObjectAnimator.ofFloat(detailView, View.ALPHA, 0F, 1F);
                    setupObjectAnimator(alpha);

                    // Only the fade animators are kept. reverse() and isAnimating() act on alpha
                    // alone, and the slides run to the end.
                    mFadeIns.add(alpha);

                    trans.start();
                    alpha.start();
                }
            }
        }

        protected ObjectAnimator getTransObjectAnimator(final View detailView, final int direction) {
            return ObjectAnimator.ofFloat(detailView, View.TRANSLATION_Y, mDetailTransY * direction, 0F);
        }

        /**
         * Setup an ObjectAnimator with interpolator and duration
         * 
         * @param animator
         *            ObjectAnimator to setup
         */
        private void setupObjectAnimator(final ObjectAnimator animator) {
            animator.setDuration(FADE_IN_DURATION).setInterpolator(mDetailInterpolator);
        }

        /**
         * Checks whether one of the detail view animations is running
         * 
         * @return True if an animation is running, else false
         */
        public boolean isAnimating() {
            if (mFadeIns != null && mFadeIns.size() > 0) {
                for (final ObjectAnimator fadeIn : mFadeIns) {
                    if (fadeIn.isRunning()) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Reverse all currently running ObjectAnimators
         * 
         * @return True if reversed, else false.
         */
        public boolean reverse() {
            // Cancel first so a pending run cannot start new animations after the reversal. This
            // returns false before run has executed.
            cancel();
            boolean result = false;
            if (mFadeIns != null && mFadeIns.size() > 0) {
                for (final ObjectAnimator fadeIn : mFadeIns) {
                    fadeIn.reverse();
                }
                result = true;
            }
            return result;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
