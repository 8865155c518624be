package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Season;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.simpsonsworld.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.simpsonsworld.ui.FontManager;
import com.valvalio.fxnow.ui.BaseActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * HeartbeatLayout is a horizontal {@link android.widget.LinearLayout} subclass containing a
 * collection of {@link HeartbeatSeasonView} elements.  It can expand any one of its Views to fill
 * the screen, or collapse that View back to the original position in the HeartbeatLayout.  In
 * addition to the Transformations applied to its Views, HeartbeatLayout handles scrolling and
 * snapping mechanics for the Views, as well as drawing a title above them.
 *
 * @see com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatSeasonView
 * @see GestureDetector
 * @see android.widget.OverScroller
 */
public class HeartbeatLayout extends LinearLayout
        implements GestureDetector.OnGestureListener, HeartbeatSeasonView.OnSeasonClosedListener,
        FirstItemScrolledListener {

    /**
     * The duration of the expansion animation used to show Episode details.
     */
    public static final int EXPANSION_DURATION = 300;
    /**
     * Lowest alpha a child gets, reached once its center is one full child width or more from the
     * view's center.
     */
    private final static float MIN_ALPHA = 0.5f;
    /**
     * Scroll-x bounds that center the first and last child. They are computed in onLayout, and
     * both being zero is read there as "not yet laid out".
     */
    private int mContentLeft;
    private int mContentRight;
    /**
     * Index of the expanded child, or -1 when none is expanded. While it is 0 or more, gestures
     * are not fed to the detector, nothing is intercepted and no pending snap is scheduled.
     */
    private int mExpandedSeason = -1;
    /**
     * Half the view width, set in onLayout. Child midpoints are compared against it in view
     * coordinates.
     */
    private int mMidpoint;
    private String mTitle;
    private StaticLayout mTitleLayout;
    private TextPaint mTitlePaint;
    private GestureDetector mGestureDetector;
    private OverScroller mScroller;
    private EpisodeDetailPopup mEpisodeDetail;
    private HeartbeatEpisodeDetailView.OnThumbnailTappedListener mThumbnailTappedListener;
    private int mVerticalSpacing;
    private float mTouchSlop;

    /**
     * Package-private so the injector in this package can assign it. init() injects before reading
     * it.
     */
    @Inject
    FontManager mFontManager;

    // Initial touch position of the current gesture, or -1 when none is pending
    float mInitialX = -1;
    float mInitialY = -1;

    // Stashes the Season/Episode currently playing for scroll position adjusting
    private int mSeasonPlaying = -1;
    private int mEpisodePlaying = -1;

    // Child position to snap to on the next pre-draw
    private int mPendingScrollToPosition = -1;

    /**
     * Set when setSeasons ran before any height was known. onMeasure then rewrites every child's
     * height once and clears it.
     */
    private boolean mShouldResizeChildren = false;

    /**
     * Constructs a new HeartbeatLayout.
     *
     * @param context context used for resource access as well as gesture and scroller
     *                initialization
     */
    public HeartbeatLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Constructs a new HeartbeatLayout.
     *
     * @param context context used for resource access as well as gesture and scroller
     *                initialization
     * @param attrs   AttributeSet for custom attribute access
     */
    public HeartbeatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Constructs a new HeartbeatLayout.
     *
     * @param context  context used for resource access as well as gesture and scroller
     *                 initialization
     * @param attrs    AttributeSet for custom attribute access
     * @param defStyle the default style attribute
     */
    public HeartbeatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Must come first: the font lookup below dereferences mFontManager.
        FXNowApplication.getInstance().inject(this);

        setOrientation(LinearLayout.HORIZONTAL);
        // Without this, getChildStaticTransformation is not called and the per-child alpha is
        // never applied.
        setStaticTransformationsEnabled(true);

        // Allow children to draw outside of our bounds.
        setClipChildren(false);
        setClipToPadding(false);

        // Initialize the gesture detector to handle click/fling/scroll events
        mGestureDetector = new GestureDetector(context, this);
        // Disable long clicks because we don't use 'em.
        mGestureDetector.setIsLongpressEnabled(false);

        // Initialize the scroller we'll use to accelerate/decelerate scroll positions.
        mScroller = new OverScroller(context, new AccelerateDecelerateInterpolator());

        mEpisodeDetail = new EpisodeDetailPopup(context);

        final Resources res = getResources();

        mTouchSlop = res.getDimension(R.dimen.hearthbeat_touch_slop);

        // Create the title text
        mTitle = res.getString(R.string.heartbeat_title);
        mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setTextSize(res.getDimension(R.dimen.heartbeat_title_size));
        int titleColor = res.getColor(R.color.heartbeat_title_color);
        mTitlePaint.setColor(titleColor);
        // A null typeface leaves the paint's default typeface in place.
        Typeface typeface = mFontManager.getTypeface(
                res.getString(R.string.typeface_name_futura_extra_black));
        if (typeface != null) {
            mTitlePaint.setTypeface(typeface);
        }
        // An unbounded width keeps the title on one line. This layout only measures the height
        // reserved in the top padding. onSizeChanged replaces it with one that is as wide as the
        // view.
        mTitleLayout = new StaticLayout(mTitle,
                mTitlePaint,
                Integer.MAX_VALUE,
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                0.0f,
                true);

        // Styleable indices 0, 1 and 2 are read as top padding, bottom padding and vertical
        // spacing. Each defaults to 0 when absent.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeartbeatLayout);
        mVerticalSpacing =
                a.getDimensionPixelOffset(2, 0);
        final float paddingTop =
                a.getDimensionPixelOffset(0, 0);
        final float paddingBottom =
                a.getDimensionPixelOffset(1, 0);
        a.recycle();

        // The top padding reserves the title band. For example, a 40 px title, 16 px padding and 8
        // px spacing give 64 px, and children start below it.
        final int titleHeight =
                (int)(mTitleLayout.getHeight() + paddingTop + mVerticalSpacing);
        setPadding(0, titleHeight, 0, (int)paddingBottom);
    }

    /**
     * Given a List of {@link com.valvalio.fxnow.simpsonsworld.data.Season}s, we populate a
     * {@link com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatSeasonView} for each item, which
     * is responsible for laying out/managing its child Views.
     *
     * @param seasons the content data to populate the child Views with
     */
    public void setSeasons(List<Season> seasons) {

        // A null list changes nothing.
        if (seasons != null) {
            final Resources res = getResources();

            // First check to see if we've got a height for the child layouts.  If so, use that,
            // otherwise grab the default and set the child heights in onMeasure (using the
            // mShouldResizeChildren flag)
            int seasonHeight = getCollapsedSeasonHeight();
            // The height is 0 or negative before the first layout, so the default height is used
            // and fixed later in onMeasure.
            if (seasonHeight <= 0) {
                seasonHeight = res.getDimensionPixelSize(R.dimen.heartbeat_height_default);
                mShouldResizeChildren = true;
            }

            for (int i = 0; i < seasons.size(); i++) {
                final Season season = seasons.get(i);
                // These params are only used for newly added views. Reused children keep their
                // current params.
                final LayoutParams layoutParams =
                        new LayoutParams(res.getDimensionPixelSize(R.dimen.heartbeat_width),
                                seasonHeight);

                HeartbeatSeasonView seasonView;

                // We could have reused views, so we'll either grab them in order (view 0 is season
                // 0, etc) or create them as needed
                if (i < getChildCount()) {
                    seasonView = (HeartbeatSeasonView)getChildAt(i);
                }
                else {
                    seasonView = new HeartbeatSeasonView(getContext());
                    addView(seasonView, layoutParams);
                }

                seasonView.setSeason(season);
                seasonView.setOnCloseListener(this);
                seasonView.setOnThumbnailTappedListener(mThumbnailTappedListener);

                // mSeasonPlaying may have been stored by an earlier setCurrentlyPlaying, before
                // these seasons existed.
                if (season.getNumber() == mSeasonPlaying) {
                    seasonView.setPlayingEpisode(mEpisodePlaying);

                    // Snap to the playing season on the next pre-draw.
                    setPendingScrollTo(i);
                }
            }
        }
    }

    /**
     * Returns the height of the clickable {@link
     * com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatSeasonView} region, this takes out the
     * paddingTop and paddingBottom determined in {@link #init(Context, android.util.AttributeSet)}
     *
     * @return The height of the clickable {@link
     * com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatSeasonView} region.
     */
    public int getCollapsedSeasonHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();

    }

    /**
     * Given a {@link com.valvalio.fxnow.simpsonsworld.data.Video}, marks its season and episode
     * as playing and scrolls to that season.
     *
     * @param bean the currently playing video
     */
    public void setCurrentlyPlaying(Video bean) {
        // Save the latest season/episode to auto-scroll to
        mSeasonPlaying = bean.getSeasonNumber();
        mEpisodePlaying = bean.getEpisode();

        // Loop through the children in the heartbeat and see if we can match the season.  If so,
        // set the episode and the scroll position; otherwise clear the playing episode.
        for (int i = 0; i < getChildCount(); i++) {
            HeartbeatSeasonView seasonView = (HeartbeatSeasonView)getChildAt(i);
            final Season season = seasonView.getSeason();
            if (season != null) {
                final boolean seasonMatches = season.getNumber() == mSeasonPlaying;

                seasonView.setPlayingEpisode(seasonMatches ? mEpisodePlaying : -1);

                if (seasonMatches) {
                    setPendingScrollTo(i);
                }
            }
        }
    }

    /**
     * Stores the position to scroll to and, if no season is expanded, snaps to that child when the
     * view is next preparing to draw.
     */
    private void setPendingScrollTo(final int position) {
        // The index is stored even while a season is expanded, but no snap is scheduled then.
        mPendingScrollToPosition = position;

        if (mExpandedSeason < 0) {
            // Every call adds its own one-shot listener. The first to run consumes the position
            // and resets it to -1, so later ones do nothing.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    if (mPendingScrollToPosition >= 0) {
                        final View child = getChildAt(mPendingScrollToPosition);
                        mPendingScrollToPosition = -1;
                        if (child != null) {
                            snapToChild(child, true);
                        }
                    }

                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    /**
     * Defines the callback that gets invoked when a user clicks on an Episode thumbnail.
     *
     * @param listener The listener defining the callback.
     */
    public void setOnThumbnailTappedListener(final HeartbeatEpisodeDetailView.OnThumbnailTappedListener listener) {
        // Kept so that views created later in setSeasons get the same listener.
        mThumbnailTappedListener = listener;
        mEpisodeDetail.setOnThumbnailTappedListener(mThumbnailTappedListener);

        for (int i = 0; i < getChildCount(); i++) {
            HeartbeatSeasonView seasonView = (HeartbeatSeasonView)getChildAt(i);
            seasonView.setOnThumbnailTappedListener(mThumbnailTappedListener);
        }
    }

    /**
     * Collapses the currently expanded season, if any.
     *
     * @param animate if the closing of the seasons should be animated
     */
    public void collapseSeasons(final boolean animate) {
        if (mExpandedSeason >= 0) {
            HeartbeatSeasonView expandedView = (HeartbeatSeasonView)getChildAt(mExpandedSeason);
            if (expandedView != null) {
                expandedView.collapse(animate);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt at the real width so ALIGN_CENTER centers across the view. The top padding
        // computed in init is not recomputed here.
        mTitleLayout = new StaticLayout(mTitle,
                mTitlePaint,
                w,
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                0.0f,
                false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) return;

        final boolean firstLayout = mContentLeft == 0 && mContentRight == 0;

        mMidpoint = getWidth() / 2;

        final View firstChild = getChildAt(0);
        final View lastChild = getChildAt(getChildCount() - 1);

        // Content left and right are the scroll bounds that center the first and last child
        mContentLeft = (firstChild.getLeft() + (firstChild.getWidth() / 2)) - mMidpoint;
        mContentRight = (lastChild.getRight() - (lastChild.getWidth() / 2)) - mMidpoint;

        // Only center the first child if this is the initial layout.
        if (firstLayout) {
            snapToChild(getChildAt(0), false);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Mode and size come from the height spec, so they bound the height chosen below.
        final int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(heightMeasureSpec);

        // Default child height plus the title band and bottom padding.
        int desiredHeight =
                getResources().getDimensionPixelSize(R.dimen.heartbeat_height_default) +
                        getPaddingTop() +
                        getPaddingBottom();

        int height;
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                height = desiredHeight;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(widthSize, desiredHeight);
                break;
            case MeasureSpec.EXACTLY:
            default:
                // With an exact height, super measures as given and the pending child resize is
                // not applied in this pass.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }

        if (mShouldResizeChildren) {
            final int childHeight = (height - getPaddingTop() - getPaddingBottom());
            final int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                final LayoutParams layoutParams =
                        (LayoutParams)getChildAt(i).getLayoutParams();
                layoutParams.height = childHeight;
            }

            mShouldResizeChildren = false;
        }

        // The chosen height is passed on as EXACTLY so LinearLayout uses it as-is.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the title sits on top of them.
        super.dispatchDraw(canvas);

        canvas.save();
        // Translating by scrollX keeps the title fixed while the content scrolls. The y offset
        // places the title's top paddingTop - titleHeight - spacing from the top.
        canvas.translate(getScrollX(), getPaddingTop() - mTitleLayout.getHeight() - mVerticalSpacing);
        mTitleLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void computeScroll() {
        // postInvalidate leads to another computeScroll on the next frame, until the scroller
        // finishes.
        if (!mScroller.isFinished()) {
            mScroller.computeScrollOffset();
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Overridden View method which allows us to apply arbitrary Transformations to child Views.
     * We gradually change the alpha values of the child Views as we scroll them in and out of the
     * center of the viewing area.
     *
     * @param child The child View to compute the Transformation for.
     * @param t     A Transformation that can be applied to the View's Canvas during onDraw()
     * @return always true in order to process the parameters passed in
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Example: a child 300 wide whose center is 150 px from the view's center gives 0.5, so
        // alpha is 1 - 0.5 * 0.5 = 0.75. At 300 px or more it stays at 0.5.
        final int childMidpoint = getChildMidpoint(child);

        // Clamp the alpha from [MIN_ALPHA, 1], this prevents the weirdness of cut-off Views
        float alpha = Math.min(Math.abs(mMidpoint - childMidpoint) / (float)child.getWidth(), 1);
        alpha = 1 - (alpha * (1 - MIN_ALPHA));

        t.setAlpha(alpha);
        return true;
    }

    /**
     * Overridden to force invalidation of the child Views if the parent view is hardware
     * accelerated.
     *
     * @param x x location to scroll to
     * @param y y location to scroll to
     */
    @Override
    public void scrollTo(int x, int y) {
        // Invalidating every child makes the static transformation, and so the alpha, recompute
        // for the new scroll position.
        if (isHardwareAccelerated()) {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).invalidate();
            }
        }

        // Clamp the value to the content left and right to avoid going off the screen.
        x = clamp(x);

        super.scrollTo(x, y);
    }

    /**
     * Given a desired view scroll position, we return the closest value within {@code mContentLeft}
     * and {@code mContentRight} to avoid scrolling too far.
     *
     * @param position the desired scroll position
     * @return the closest value to position, within the bounds of {@code mContentLeft} and {@code
     * mContentRight}
     */
    private int clamp(int position) {
        // With a single child both bounds are equal, so the scroll position is fixed.
        return Math.min(Math.max(mContentLeft, position), mContentRight);
    }

    /**
     * Given a child View, returns its horizontal center relative to the current scroll position.
     *
     * @param child the child View to locate the relative center point for
     * @return the horizontal midpoint of the desired {@code child}
     */
    private int getChildMidpoint(View child) {
        // Subtracting scrollX gives view coordinates, the same space as mMidpoint.
        return child.getLeft() + ((int)child.getWidth() / 2) - getScrollX();
    }

    /**
     * For a given scroll position, this evaluates the child Views and returns the index of the
     * View whose midpoint is closest to the midpoint of the HeartbeatLayout.
     *
     * @return the index of the child View whose midpoint is closest to the horizontal center of
     * the HeartbeatLayout, or -1 if there are no children
     */
    private int getClosestChildIndex() {
        // The strict comparison keeps the lower index on ties.
        int bestDistance = Integer.MAX_VALUE;
        int bestIndex = -1;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final int distance = Math.abs(getChildMidpoint(child) - mMidpoint);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
            }
        }
        return bestIndex;
    }

    // Returns the closest child lying in the fling direction, or -1 if there is none
    private int getChildIndexForFling(float velocityX) {
        int bestDistance = Integer.MAX_VALUE;
        int bestIndex = -1;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final int distance = getChildMidpoint(child) - mMidpoint;

            // Negative velocity selects children right of center, positive velocity those left of
            // it. A centered child or zero velocity matches nothing.
            if ((distance > 0 && velocityX < 0) || (distance < 0 && velocityX > 0)) {
                final int absDistance = Math.abs(distance);

                if (absDistance < bestDistance) {
                    bestDistance = absDistance;
                    bestIndex = i;
                }
            }
        }

        return bestIndex;
    }

    /**
     * Given a {@link android.view.MotionEvent} that we've detected as a HeartbeatLayout tap, we loop
     * through our view collection to see if we can find one that contains the event location within
     * its bounding area.
     *
     * @param event the MotionEvent containing the screen coordinates where we receieved a tap
     * @return the index of the View within our collection of Views, or -1 if not is found
     */
    private int getTappedChildIndex(MotionEvent event) {
        // Hit rects are in content coordinates. They are shifted by -scrollX to match the event's
        // view coordinates. The first match wins.
        Rect hitRect = new Rect();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.getHitRect(hitRect);
            hitRect.offset(-getScrollX(), 0);
            if (hitRect.contains((int)event.getX(), (int)event.getY())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Given a View child and a boolean indicating if we'd like to animate to that position, we
     * either set our position immediately, or use our OverScroller to perform the animation.
     *
     * @param child    the View we'd like to take center screen
     * @param animated if the snapping should be animated
     */
    private void snapToChild(View child, boolean animated) {
        // Aborting first makes a new scroll start from the current position.
        mScroller.abortAnimation();

        int distanceFromCenter = getChildMidpoint(child) - mMidpoint;

        if (animated) {
            // This uses the scroller's default duration. scrollTo clamps every step to the content
            // bounds.
            mScroller.startScroll(getScrollX(), 0, distanceFromCenter, 0);
            invalidate();
        }
        else {
            scrollBy(distanceFromCenter, 0);
        }
    }

    /**
     * HeartbeatSeasonView notifies the parent HeartbeatLayout when a season should be closed.
     *
     * @param seasonView the HeartbeatSeasonView being closed
     */
    @Override
    public void onSeasonClosed(final HeartbeatSeasonView seasonView) {
        // Cleared first so touch handling and intercepting resume.
        mExpandedSeason = -1;

        seasonView.setEpisodeDetail(null);

        // Animated through setTitleAlpha by property name. The title fades back in over half the
        // expansion time, after a full expansion time of delay.
        final ObjectAnimator titleAlpha = ObjectAnimator.ofInt(this, "titleAlpha", 255);
        titleAlpha.setDuration(EXPANSION_DURATION / 2);
        titleAlpha.setStartDelay(EXPANSION_DURATION);
        titleAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        titleAlpha.start();

        // On seasonClosed, we need to adjust the parent's scroll position back to what it was
        // before the season expanded.
        final int scrollAdjustment =
                -(getWidth() -
                        getResources().getDimensionPixelSize(R.dimen.heartbeat_width)) / 2;

        mScroller.startScroll(getScrollX(), 0, scrollAdjustment, 0, EXPANSION_DURATION);
        invalidate();
    }

    /**
     * As part of the season expand/collapse animation, we adjust the title alpha from fully 255 in
     * the default position to 0 when we're in full bleed mode.
     *
     * NOTE:  This method is used by reflection and setter when animating this property.
     * DO NOT REMOVE!
     *
     * @param alpha the int value of the alpha to apply [0, 255]
     */
    public void setTitleAlpha(final int alpha) {
        // Invalidating is needed because the paint's alpha only shows on the next draw.
        mTitlePaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * As part of the season expand/collapse animation, we adjust the title alpha from fully 255 in
     * the default position to 0 when we're in full bleed mode.
     *
     * NOTE:  This method is used by reflection and setter when animating this property.
     * DO NOT REMOVE!
     *
     * @return the text paint alpha
     */
    public int getTitleAlpha() {
        return mTitlePaint.getAlpha();
    }

    @Override
    public void scrolledBy(int scroll) {
        updatePopupLocation();
    }

    @Override
    public void resetScroll() {
        updatePopupLocation();
    }

    /**
     * Given that we've just had a scroll event, we scan for the current visible child to make sure
     * that the popup lies in its proper position above the thumbnail being shown.
     */
    private void updatePopupLocation() {
        // Returns -1 with no children. getChildAt then returns null, which the check below
        // handles.
        final int i = getClosestChildIndex();

        HeartbeatSeasonView child = (HeartbeatSeasonView)getChildAt(i);

        if (child != null) {
            child.updatePopup();
        }
    }

    /**
     * Dismisses the episode detail popup.
     */
    public void dismissPopup() {
        mEpisodeDetail.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;

        switch (event.getActionMasked()) {
            // The UP snap runs before the detector sees UP. A fling that finds a target then
            // replaces this snap with its own.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mInitialY = -1;
                mInitialX = -1;

                int closestChildIndex = getClosestChildIndex();

                if (closestChildIndex >= 0) {
                    final View child = getChildAt(closestChildIndex);
                    snapToChild(child, true);
                }

                // Releases the lock taken in onScroll.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        if (mExpandedSeason < 0) {
            result = mGestureDetector.onTouchEvent(event);
        }

        return result;
    }

    /**
     * Implementation which intercepts touch events *only* while no season is currently expanded.
     * This allows the event to be sent down the view hierarchy if a season is taking up the full
     * screen.
     *
     * @param ev MotionEvent to intercept
     * @return true if the Gesture should be intercepted for scrolling/flinging, false otherwise
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (mExpandedSeason < 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // After intercepting, onTouchEvent never receives this DOWN, so it is fed to
                    // the detector here to start scroll and fling detection.
                    mInitialX = ev.getX();
                    mInitialY = ev.getY();
                    mGestureDetector.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only horizontal travel counts toward stealing the gesture.
                    float dX = Math.abs(ev.getX() - mInitialX);
                    result = dX > mTouchSlop;
                    break;
                case MotionEvent.ACTION_UP:
                    mGestureDetector.onTouchEvent(ev);
                    // Intercepting UP sends the child a cancel, so taps are handled by
                    // onSingleTapUp rather than the child.
                    result = true;
                    break;
            }
        }
        return result;
    }

    /*********************************************************************************************
    ** GestureDetector.OnGestureListener callback implementations
    *********************************************************************************************/

    /**
     * Implementation used to abort any animation running in the {@link #mScroller}
     *
     * @param event the MotionEvent which started the gesture
     */
    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true keeps the detector reporting the rest of the gesture.
        mScroller.abortAnimation();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        int index = getTappedChildIndex(event);
        if (index >= 0) {
            // Set before animating so touches are left to the expanded child.
            mExpandedSeason = index;

            final HeartbeatSeasonView tapped = (HeartbeatSeasonView)getChildAt(index);

            // Requires the context to be a BaseActivity.
            AnalyticsUtils.trackLink((BaseActivity)getContext(), "season " +
                            String.valueOf(((HeartbeatSeasonView)tapped).getSeason().getNumber()),
                    "heartbeat");

            mEpisodeDetail.setAnchorView(tapped);
            tapped.setEpisodeDetail(mEpisodeDetail);

            // Grows the child to this view's full size. Shifting it up by its top also covers the
            // title band.
            final PropertyValuesHolder width =
                    PropertyValuesHolder.ofInt("width", getWidth());
            final PropertyValuesHolder height =
                    PropertyValuesHolder.ofInt("height", getHeight());
            final PropertyValuesHolder translationY =
                    PropertyValuesHolder.ofFloat(TRANSLATION_Y, -tapped.getTop());
            final ObjectAnimator expand =
                    ObjectAnimator.ofPropertyValuesHolder(tapped, width, height, translationY);
            expand.setDuration(EXPANSION_DURATION);
            expand.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // deltaX reduces to tapped.getLeft() - scrollX, which scrolls the child's left
                    // edge to the view's left. Example: left 900 and scrollX 510 give 390.
                    mScroller.abortAnimation();
                    final int startX = getScrollX();
                    final int newMidpoint =
                            tapped.getLeft() + (getWidth() / 2) -
                                    getScrollX();
                    final int deltaX = newMidpoint - mMidpoint;
                    mScroller.startScroll(startX, 0, deltaX, 0, EXPANSION_DURATION);
                    invalidate();
                }
            });

            // Fades the title out over half the expansion time by animating the paint's alpha
            // directly.
            final ObjectAnimator titleAlpha =
                    ObjectAnimator.ofInt(mTitlePaint, "alpha", 0);
            titleAlpha.setDuration(EXPANSION_DURATION / 2);
            final TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(interpolator);
            // The child adds its own animators to the set first. The set's interpolator applies to
            // all of them.
            tapped.setupExpandAnimation(animatorSet, EXPANSION_DURATION, interpolator, true);
            animatorSet.playTogether(expand, titleAlpha);
            animatorSet.start();
        }
        // Returns true even when no child was hit.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Keeps ancestors from taking the gesture once horizontal scrolling starts. It is released
        // on UP or CANCEL.
        getParent().requestDisallowInterceptTouchEvent(true);

        // The first scroll after DOWN applies the whole distance from the DOWN point, including
        // the slop travelled before interception. Later scrolls use the incremental distance.
        if (mInitialX >= 0) {
            scrollBy((int)(mInitialX - e2.getX()), 0);

            mInitialY = -1;
            mInitialX = -1;
        }
        else {
            scrollBy((int)distanceX, 0);
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = true;

        int index = getChildIndexForFling(velocityX);

        if (index >= 0) {
            snapToChild(getChildAt(index), true);
        }
        else {
            // Returning false still leaves the UP snap to the closest child in effect.
            result = false;
        }

        return result;
    }
}
