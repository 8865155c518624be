/*
 * A horizontal strip of season views that keeps one child centred. It fades each child by its
 * distance from the view's midpoint and draws a title in the top padding, which stays fixed on
 * screen. Horizontal drags past the touch slop are intercepted and passed to a GestureDetector.
 * Drags scroll the content directly, while flings and releases snap a child to the midpoint
 * through an OverScroller stepped in computeScroll. A tap either reports the season index to a
 * listener or expands that season to fill the view, and touch handling stays off until
 * onSeasonClosed. The playing season and episode are remembered, so the matching child is marked
 * and centred on the next pre-draw.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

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
import android.support.annotation.NonNull;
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
import com.valvalio.fxnow.data.PopularitySeason;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.ui.BaseActivity;
import com.valvalio.fxnow.ui.FontManager;
import com.valvalio.fxnow.util.AnalyticsUtils;

import java.util.List;

import javax.inject.Inject;

public class HeartbeatLayout extends LinearLayout implements GestureDetector.OnGestureListener, HeartbeatSeasonView.OnSeasonClosedListener, FirstItemScrolledListener {

    /**
     * Lowest alpha a child can get: it applies once the child's centre is one full child width or
     * more from the midpoint.
     */
    private static final float MIN_ALPHA = 0.5f;

    /**
     * Milliseconds used both for the expand animation and for the scroll that runs with it, and
     * again for the scroll back in onSeasonClosed.
     */
    public static final int EXPANSION_DURATION = 300;

    public interface OnSeasonTappedListener {
        void onSeasonTapped(int index);
    }

    @Inject
    FontManager mFontManager;

    private GestureDetector mGestureDetector;
    private OverScroller mScroller;
    private EpisodeDetailPopup mEpisodeDetail;

    // horizontal position at which the content starts to scroll
    private int mContentLeft;

    // horizontal position at which the content stops scrolling
    private int mContentRight;

    // midpoint of view to check for "snap" position
    private int mMidpoint;

    private int mVerticalSpacing;

    /**
     * Index of the expanded child, or -1 when none is expanded. While it is 0 or more,
     * onInterceptTouchEvent and the gesture detector are bypassed, and setPendingScrollTo adds no
     * pre-draw listener.
     */
    private int mExpandedSeason = -1;

    /**
     * Down position recorded in onInterceptTouchEvent, with -1 meaning unset. onScroll uses it
     * once, so the distance moved before interception still scrolls the content.
     */
    float mInitialX = -1f;
    float mInitialY = -1f;
    private float mTouchSlop;

    private OnSeasonTappedListener mOnSeasonTappedListener;
    private HeartbeatEpisodeDetailView.OnThumbnailTappedListener mThumbnailTappedListener;

    /**
     * Read from styled attribute index 3 and passed to each HeartbeatSeasonView this layout
     * creates.
     */
    private boolean mForcePopup;

    private String mTitle;
    private StaticLayout mTitleLayout;
    private TextPaint mTitlePaint;

    /**
     * Season number and episode last given to setCurrentlyPlaying; -1 until then.
     */
    private int mSeasonPlaying   = -1;
    private int mEpisodePlaying  = -1;
    /**
     * Child index to centre on the next pre-draw, or -1 for none; one-shot listeners read and
     * clear it.
     */
    private int mPendingScrollToPosition = -1;

    /**
     * Set when children were created with the default height before this view had a size;
     * onMeasure then resizes them once and clears it.
     */
    private boolean mShouldResizeChildren = false;


    public HeartbeatLayout(Context context) {
        super(context);
        init(context, null);
    }

    public HeartbeatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeartbeatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Injection has to come first, because mFontManager is read a few lines below.
        FXNowApplication.getInstance().getFxComponent().injectHeartbeatLayout(this);

        setOrientation(HORIZONTAL);
        // Makes the framework call getChildStaticTransformation for each child, which is where the
        // distance-based fade is applied.
        setStaticTransformationsEnabled(true);
        // Children may draw outside this view and into its padding, which an expanded child needs
        // once it is translated up over the title area.
        setClipChildren(false);
        setClipToPadding(false);
        mGestureDetector = new GestureDetector(context, this);
        // With long press off, a finger held still still ends as a tap or a scroll.
        mGestureDetector.setIsLongpressEnabled(false);

        mScroller = new OverScroller(context, new AccelerateDecelerateInterpolator());

        mEpisodeDetail = new EpisodeDetailPopup(context);

        Resources res = getResources();
        mTouchSlop = res.getDimension(R.dimen.heartbeat_touch_slop);

        mTitle = res.getString(R.string.heartbeat_title);
        mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setTextSize(res.getDimension(R.dimen.heartbeat_title_size));
        mTitlePaint.setColor(res.getColor(R.color.heartbeat_title_color));

        Typeface typeface = mFontManager.getTypeface(res.getString(R.string.typeface_name_futura_extra_black));
        if (typeface != null) {
            mTitlePaint.setTypeface(typeface);
        }

        // An unbounded width is used here only so the title's height is known for the padding;
        // onSizeChanged rebuilds the layout at the real width.
        mTitleLayout = new StaticLayout(mTitle, mTitlePaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);

        // Attributes are read by index: 0 is extra top padding, 1 is bottom padding, 2 is the gap
        // under the title, and 3 is the popup flag.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HeartbeatLayout);
        mVerticalSpacing = array.getDimensionPixelOffset(2, 0);
        float paddingTop = array.getDimensionPixelOffset(0, 0);
        float paddingBottom = array.getDimensionPixelOffset(1, 0);
        mForcePopup = array.getBoolean(3, false);
        array.recycle();

        // pad paddingTop by height of the title
        setPadding(0, (int) (mTitleLayout.getHeight() + paddingTop + mVerticalSpacing), 0, (int) paddingBottom);
    }

    /**
     * Existing children are reused by position and new ones are appended. Children beyond the
     * list's size are left in place, and a null list does nothing. The matching playing season is
     * marked and scheduled to be centred.
     */
    public void setPopularitySeasons(List<PopularitySeason> popularitySeasons) {
        if (popularitySeasons != null) {
            Resources res = getResources();

            // For example, a height of 400 with top padding 100 and bottom padding 20 gives 280.
            // Before layout, getHeight is 0, so the result is 0 or less.
            int height = getCollapsedSeasonHeight();
            if (height <= 0) {
                // layout isn't done yet, so use a default height and resize the children on measure
                height = res.getDimensionPixelSize(R.dimen.heartbeat_height_default);
                mShouldResizeChildren = true;
            }

            for (int i = 0; i < popularitySeasons.size(); i++) {
                PopularitySeason season = popularitySeasons.get(i);

                // These params apply only when a new view is added; reused children keep the
                // params they already have.
                LayoutParams lp = new LayoutParams(res.getDimensionPixelSize(R.dimen.heartbeat_width), height);
                HeartbeatSeasonView savedView;
                if (i < getChildCount()) {
                    savedView = (HeartbeatSeasonView) getChildAt(i);
                } else {
                    savedView = new HeartbeatSeasonView(getContext(), mForcePopup);
                    addView(savedView, lp);
                }

                savedView.setPopularitySeason(season);
                savedView.setOnCloseListener(this);
                savedView.setOnThumbnailTappedListener(mThumbnailTappedListener);

                if (season.getNumber() == mSeasonPlaying) {
                    savedView.setPlayingEpisode(mEpisodePlaying);
                    setPendingScrollTo(i);
                }
            }
        }
    }

    public void setOnSeasonTappedListener(OnSeasonTappedListener onSeasonTappedListener) {
        mOnSeasonTappedListener = onSeasonTappedListener;
    }

    /**
     * Height left for a collapsed season between the top padding (title plus gaps) and the bottom
     * padding.
     */
    public int getCollapsedSeasonHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Does nothing when both the season and the episode are unchanged. Otherwise, each child with
     * a season is given the episode if its season matches, or -1 if not. The last matching child
     * becomes the pending scroll target.
     */
    public void setCurrentlyPlaying(Video bean) {

        int seasonNumber = bean.getSeasonNumber();
        int episode = bean.getEpisode();

        if (mSeasonPlaying != seasonNumber || mEpisodePlaying != episode) {

            mSeasonPlaying = seasonNumber;
            mEpisodePlaying = episode;

            for (int i = 0; i < getChildCount(); i++) {
                HeartbeatSeasonView seasonView = (HeartbeatSeasonView) getChildAt(i);
                PopularitySeason season = seasonView.getPopularitySeason();
                if (season != null) {
                    boolean isPlayingSeason = season.getNumber() == mSeasonPlaying;
                    seasonView.setPlayingEpisode(isPlayingSeason ? mEpisodePlaying : -1);

                    if (isPlayingSeason) {
                        setPendingScrollTo(i);
                    }
                }
            }
        }
    }

    /**
     * Each call with nothing expanded adds a one-shot pre-draw listener that centres the child at
     * the stored index with animation. If several calls come before a draw, the first listener to
     * run uses and clears the shared index, and the others find -1. While a season is expanded,
     * the index is only stored.
     */
    public void setPendingScrollTo(final int position) {
        mPendingScrollToPosition = position;

        if (mExpandedSeason < 0) {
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
                    return true;
                }
            });
        }
    }


    public void setOnThumbnailTappedListener(HeartbeatEpisodeDetailView.OnThumbnailTappedListener listener) {
        mThumbnailTappedListener = listener;
        mEpisodeDetail.setOnThumbnailTappedListener(listener);
        for (int i = 0; i < getChildCount(); i++) {
            ((HeartbeatSeasonView) getChildAt(i)).setOnThumbnailTappedListener(mThumbnailTappedListener);
        }
    }

    /**
     * Collapsing ends in onSeasonClosed, which clears mExpandedSeason; this method does not clear
     * it itself.
     */
    public void collapseSeasons(boolean animate) {
        if (mExpandedSeason >= 0) {
            HeartbeatSeasonView view = (HeartbeatSeasonView) getChildAt(mExpandedSeason);
            if (view != null) {
                view.collapse(animate);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt at the view's width so the title is centred across the view and can wrap.
        mTitleLayout = new StaticLayout(mTitle, mTitlePaint, w, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }

        // Both bounds are still 0 only before the first layout with children, so the first child
        // is centred once without animation.
        boolean needsSnap = mContentLeft == 0 && mContentRight == 0;

        mMidpoint = getWidth() / 2;

        View first = getChildAt(0);
        View last = getChildAt(getChildCount() - 1);
        // Scroll bounds are the scrollX values that put the first or last child's centre on the
        // midpoint. For example, with width 1000 (midpoint 500) and a first child at left 0 with
        // width 200, mContentLeft is 100-500 = -400. At scrollX -400, that child's on-screen
        // centre is 100+400 = 500.
        mContentLeft = (first.getLeft() + first.getWidth() / 2) - mMidpoint;
        mContentRight = (last.getRight() - last.getWidth() / 2) - mMidpoint;

        if (needsSnap) {
            snapToChild(getChildAt(0), false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec is used as given. Unspecified or AT_MOST specs are capped at the default
        // season height plus padding and then forced to exactly that size.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.heartbeat_height_default) +
                getPaddingTop() + getPaddingBottom();
        int height;
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                height = maxHeight;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(heightSize, maxHeight);
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }

        if (mShouldResizeChildren) {
            // Children get the height left inside the padding, matching getCollapsedSeasonHeight
            // for the height chosen here.
            int childHeight = height - getPaddingTop() - getPaddingBottom();
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams layoutParams = (LayoutParams) getChildAt(i).getLayoutParams();
                layoutParams.height = childHeight;
            }
            mShouldResizeChildren = false;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // Adding scrollX cancels the content scroll, so the title does not move with the children.
        // The y offset puts the title back above the gap and the title height that init added to
        // the top padding.
        canvas.translate(getScrollX(), getPaddingTop() - mTitleLayout.getHeight() - mVerticalSpacing);
        mTitleLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current x with y fixed at 0. postInvalidate requests
        // another frame until the scroller finishes.
        if (!mScroller.isFinished()) {
            mScroller.computeScrollOffset();
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (!(child instanceof HeartbeatSeasonView)) {
            return false;
        }

        int childMidpoint = getChildMidpoint(child);
        // For example, with midpoint 500, a child centred at 350 and width 200, the ratio is
        // 150/200 = 0.75. Alpha is then 1 - 0.5 * 0.75 = 0.625. The ratio is capped at 1, so alpha
        // never drops below MIN_ALPHA.
        float alphaRatio = Math.min((float) Math.abs(mMidpoint - childMidpoint) / child.getWidth(), 1f);
        float alpha = 1f - ((1f - MIN_ALPHA) * alphaRatio);
        ((HeartbeatSeasonView) child).setColorAlpha(alpha);
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // With hardware acceleration, each child is invalidated so it redraws and its fade is
        // recomputed for the new scroll position.
        if (isHardwareAccelerated()) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).invalidate();
            }
        }
        // Every scroll, including scrollBy and scroller steps, passes through clamp, which keeps x
        // within mContentLeft to mContentRight.
        super.scrollTo(clamp(x), y);
    }

    private int clamp(int currentX) {
        return Math.min(Math.max(mContentLeft, currentX), mContentRight);
    }

    /**
     * Returns the child's centre in on-screen x, which is its layout position minus the current
     * scroll.
     */
    private int getChildMidpoint(View child) {
        return child.getLeft() + child.getWidth() / 2 - getScrollX();
    }

    /**
     * Returns the child whose centre is nearest the midpoint; on a tie the lower index wins.
     * Returns -1 when there are no children.
     */
    private int getClosestChildIndex() {
        int closestIndex = -1;
        int closestOffset = Integer.MAX_VALUE;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int offset = Math.abs(getChildMidpoint(child) - mMidpoint);
            if (offset < closestOffset) {
                closestOffset = offset;
                closestIndex = i;
            }
        }

        return closestIndex;
    }

    /**
     * A negative velocity (finger moving left) picks the nearest child centred right of the
     * midpoint, and a positive one picks the nearest on the left. A child exactly on the midpoint
     * is never picked, and -1 means there is none in that direction.
     */
    private int getChildIndexForFling(float velocityX) {
        int closestIndex = -1;
        int closestOffset = Integer.MAX_VALUE;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int offset = getChildMidpoint(child) - mMidpoint;
            if ((offset > 0 && velocityX < 0) || (offset < 0 && velocityX > 0)) {
                // this child is in the direction of our fling but is it the next closest?
                offset = Math.abs(offset);
                if (offset < closestOffset) {
                    closestOffset = offset;
                    closestIndex = i;
                }
            }
        }

        return closestIndex;
    }

    private int getTappedChildIndex(MotionEvent e) {
        Rect tempRect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(tempRect);
            // Hit rects are in content coordinates, so they are shifted by the scroll to match the
            // event's on-screen coordinates; the first match wins.
            tempRect.offset(-getScrollX(), 0);
            if (tempRect.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Any running scroll is stopped first so the delta is measured from where the content is now.
     * The animated path uses the scroller's default duration, and the instant path still goes
     * through clamp.
     */
    private void snapToChild(View child, boolean animate) {
        mScroller.abortAnimation();
        int childMidpoint = getChildMidpoint(child);
        int delta = childMidpoint - mMidpoint;

        if (animate) {
            mScroller.startScroll(getScrollX(), 0, delta, 0);
            invalidate();
        } else {
            scrollBy(delta, 0);
        }
    }

    @Override
    public void onSeasonClosed(HeartbeatSeasonView seasonView) {
        mExpandedSeason = -1;

        seasonView.setEpisodeDetail(null);

        //fade the title back in
        ObjectAnimator titleAlpha = ObjectAnimator.ofInt(this, "titleAlpha", 255);
        titleAlpha.setDuration(150);
        titleAlpha.setStartDelay(300);
        titleAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        titleAlpha.start();

        // This scrolls back by half of the view's width minus a collapsed season's width. For
        // example, width 1000 and season width 200 give a delta of -400.
        int delta = -(getWidth() - getResources().getDimensionPixelSize(R.dimen.heartbeat_width)) / 2;
        mScroller.startScroll(getScrollX(), 0, delta, 0, EXPANSION_DURATION);
        invalidate();
    }

    @Override
    public boolean shouldAnimateSelf() {
        return true;
    }

    //used for title alpha animation
    public void setTitleAlpha(int alpha) {
        // This is the setter behind the "titleAlpha" animator. invalidate is needed because the
        // title is drawn in dispatchDraw, not by a child.
        mTitlePaint.setAlpha(alpha);
        invalidate();
    }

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

    @Override
    public void onFirstVisibleViewChanged(int firstVisibleItem) {

    }

    @Override
    public void onScrollStateChanged(int scrollState) {

    }

    /**
     * getChildAt returns null for index -1, so nothing happens when there are no children.
     */
    private void updatePopupLocation() {
        int closestChild = getClosestChildIndex();
        HeartbeatSeasonView seasonView = (HeartbeatSeasonView) getChildAt(closestChild);
        if (seasonView != null) {
            seasonView.updatePopup();
        }
    }

    public void dismissPopup() {
        mEpisodeDetail.dismiss();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mInitialX = mInitialY = -1f;
                // On release, the child nearest the midpoint is snapped to first. The gesture
                // detector then sees the same event in the return statement, so an onFling that
                // finds a target replaces this snap with its own.
                int index = getClosestChildIndex();
                if (index >= 0) {
                    snapToChild(getChildAt(index), true);
                }
                // This ends the claim on the parent's touch stream made in onScroll.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // While a season is expanded, events are not passed to the detector and false is returned.
        return mExpandedSeason < 0 && mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a child is expanded, every touch goes to the children.
        if(mExpandedSeason >= 0) {
            //bail if something is expanded
            return false;
        }

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                // The down is passed to the detector here because, if a later move is intercepted,
                // onTouchEvent only receives events after it, and the detector would otherwise
                // miss the down.
                mGestureDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(ev.getX() - mInitialX);
                // Only horizontal movement beyond the slop starts interception; vertical movement
                // alone never does.
                return xDiff > mTouchSlop;
            case MotionEvent.ACTION_UP:
                //we need to actually consume this event for the gesture detector to work properly
                mGestureDetector.onTouchEvent(ev);
                // Intercepting the up means the child under the finger receives a cancel instead,
                // and the tap is handled by onSingleTapUp here.
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // This stops any snap or fling in progress so the content holds under the finger.
        // Returning true lets the detector report the later tap, scroll or fling.
        mScroller.abortAnimation();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        return;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int index = getTappedChildIndex(e);
        if (index >= 0) {
            if (mOnSeasonTappedListener != null) {
                mOnSeasonTappedListener.onSeasonTapped(index);
            } else {
                // expand season
                mExpandedSeason = index;
                final HeartbeatSeasonView tapped = (HeartbeatSeasonView) getChildAt(index);
                // The context must be a BaseActivity, or this cast throws.
                AnalyticsUtils.trackLink((BaseActivity) getContext(), "season " + String.valueOf(tapped.getPopularitySeason().getNumber()), "heartbeat");
                mEpisodeDetail.setAnchorView(tapped);
                tapped.setEpisodeDetail(mEpisodeDetail);

                //grow the tapped season to the size of this view and move it up to the top
                final int translateBy = -tapped.getTop();

                // These properties resolve to setWidth and setHeight int setters on the tapped
                // HeartbeatSeasonView, so it grows to this view's full size.
                PropertyValuesHolder widthHolder = PropertyValuesHolder.ofInt("width", getWidth());
                PropertyValuesHolder heightHolder = PropertyValuesHolder.ofInt("height", getHeight());

                // Translating by minus the child's top moves its top edge up to this view's top,
                // over the title.
                PropertyValuesHolder translation = PropertyValuesHolder.ofFloat(TRANSLATION_Y, translateBy);

                ObjectAnimator translateAnimator = ObjectAnimator.ofPropertyValuesHolder(tapped, widthHolder, heightHolder, translation);

                translateAnimator.setDuration(EXPANSION_DURATION);

                translateAnimator.addListener(new AbsAnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                        mScroller.abortAnimation();
                        //get our current scroll start
                        final int start = getScrollX();

                        //find the new "end"
                        //(this will move the selected view into view and also keep its relative position on the screen)
                        final int childMidpoint = (tapped.getLeft() + getWidth() / 2) - getScrollX();
                        // For example, with width 1000 (midpoint 500), tapped.left 600 and scrollX
                        // 400, childMidpoint is 600+500-400 = 700 and delta is 200. The scroll
                        // ends at 600, equal to tapped.left, so the expanded child starts at the
                        // view's left edge.
                        final int delta = childMidpoint - mMidpoint;

                        //scroll in step with the expansion
                        mScroller.startScroll(start, 0, delta, 0, EXPANSION_DURATION);
                        invalidate();
                    }
                });

                // Fades the title out over 150 ms by setting the paint's alpha directly; the fade
                // back in goes through setTitleAlpha.
                ObjectAnimator titleAnimator = ObjectAnimator.ofInt(mTitlePaint, "alpha", 0);
                titleAnimator.setDuration(150);

                final TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
                AnimatorSet animatorSet = new AnimatorSet();
                // An AnimatorSet's interpolator applies to each animation it plays.
                animatorSet.setInterpolator(interpolator);

                // This lets the season view add its own animations to the set before it starts.
                tapped.setupExpandAnimation(animatorSet, EXPANSION_DURATION, interpolator, true);
                animatorSet.playTogether(translateAnimator, titleAnimator);
                animatorSet.start();
            }
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Stops the parent from taking the gesture once this view is scrolling.
        getParent().requestDisallowInterceptTouchEvent(true);
        // The first scroll after interception covers the whole distance from the recorded down.
        // For example, a down at x=300 and a current x of 260 scroll by 40. After that, the
        // detector's step distanceX is used.
        if (mInitialX >= 0f) {
            scrollBy((int) (mInitialX - e2.getX()), 0);
            mInitialX = mInitialY = -1f;
        } else {
            scrollBy((int) distanceX, 0);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        return;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // When no child lies in the fling's direction, false is returned and the snap to the
        // nearest child from onTouchEvent stands.
        int index = getChildIndexForFling(velocityX);
        if (index >= 0) {
            snapToChild(getChildAt(index), true);
            return true;
        } else {
            return false;
        }
    }
}
