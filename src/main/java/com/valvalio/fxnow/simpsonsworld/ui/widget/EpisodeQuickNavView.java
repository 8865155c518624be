/*
 * A vertical radio group of season buttons that the user can tap or drag through to pick a season.
 * setSeasonData builds one child per season number from 1 to the highest present: real seasons get
 * a tagged button and missing numbers get an untagged dot. That makes child index = season − 1.
 * Touch handling starts a drag once movement passes the touch slop and snaps the selection to the
 * nearest tagged child. Listeners are told about drag start, drag end and selection changes. On
 * tablets it also sizes the children as squares, draws a filled circle behind the selection or
 * under the finger, and slides all children with an OverScroller so the selection stays visible.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.interfaces.AbsSeason;
import com.valvalio.fxnow.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpisodeQuickNavView extends RadioGroup implements View.OnClickListener {

    private final static String TAG = EpisodeQuickNavView.class.getSimpleName();

    private static final int DEFAULT_SEASON_NUMBER = -1;

    /**
     * Receives drag start and end, and a season number whenever the selection changes through this
     * view.
     */
    public interface OnSeasonSelectedListener {
        public void onSeasonSelected(int seasonNumber);
        public void onSeasonScrollStart();
        public void onSeasonScrollEnd();
    }

    private int mMaxSeasonNumber = 0;

    private OnSeasonSelectedListener mOnSeasonSelectedListener;

    /**
     * Season numbers are 1-based. The value survives setSeasonData, so a previous selection is
     * re-applied if it falls within the new range.
     */
    private int mSelectedSeason = 1;

    private LayoutInflater mInflater;

    private List<? extends AbsSeason> mSeasons;

    private Paint mSelectedPaint;

    private int mVerticalChildSpacing;

    /**
     * On tablets this is the square side of each child including the vertical spacing. On phones
     * it is the first child's width.
     */
    private int mChildSize;

    private int mHalfChildSize;

    private float mContainerMidpointX;

    /**
     * Marks which season numbers have data. Numbers in 1..mMaxSeasonNumber that are absent from
     * the map get placeholder dots.
     */
    private Map<Integer, Boolean> mValidSeasonMap;

    private OverScroller mOverScroller;

    private int mTotalSeasonHeight;

    private boolean mIsTablet;

    private int mCurrentYPosition;

    private int mInitialDownPosition;

    private int mScaledTouchSlop;

    private boolean mIsScrolling = false;

    public EpisodeQuickNavView(Context context) {
        super(context);
        init();
    }

    public EpisodeQuickNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.quick_nav_padding_horizontal);
        int paddingVertical = getResources().getDimensionPixelSize(R.dimen.quick_nav_padding_vertical);
        setPadding(padding, paddingVertical, padding, paddingVertical);

        mInflater = LayoutInflater.from(getContext());
        mIsTablet = UiUtils.isTablet(getContext());
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mValidSeasonMap = new HashMap<>();
        setWillNotDraw(false);

        int color = getResources().getColor(R.color.episode_quick_nav_selected_color);
        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setColor(color);
        mSelectedPaint.setStyle(Paint.Style.FILL);

        mOverScroller = new OverScroller(getContext(), new AccelerateInterpolator());

        if (mIsTablet) {
            setBackgroundResource(R.drawable.quick_nav_background);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownPosition = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int yPos = (int) ev.getY();
                int yDelta = Math.abs(mInitialDownPosition - yPos);

                if (yDelta > mScaledTouchSlop) {
                    mIsScrolling = true;

                    if (mOnSeasonSelectedListener != null) {
                        mOnSeasonSelectedListener.onSeasonScrollStart();
                    }

                    return true;
                }

                mIsScrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsScrolling = false;
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownPosition = (int) event.getY();
                // Returning true on down keeps the following move and up events coming to this
                // view when no child takes them.
                return true;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Scroll end is announced on every up, cancel or outside event that reaches here,
                // even when no drag happened.
                if (mOnSeasonSelectedListener != null) {
                    mOnSeasonSelectedListener.onSeasonScrollEnd();
                }

                // A drag ends by snapping to the tagged child nearest the release point.
                if (mIsScrolling) {
                    int closestSeason = getClosestValidSeason(event);
                    updateSelectedSeasonPositionInternal(closestSeason);
                }

                mIsScrolling = false;

                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentYPosition = (int) event.getY();
                int delta = Math.abs(mCurrentYPosition - mInitialDownPosition);

                // This covers a drag that starts on empty space, where no child received the down
                // event and interception did not apply.
                if (!mIsScrolling && delta > mScaledTouchSlop) {
                    mIsScrolling = true;

                    if (mOnSeasonSelectedListener != null) {
                        mOnSeasonSelectedListener.onSeasonScrollStart();
                    }
                }

                if (mIsScrolling) {
                    int closestSeason = getClosestValidSeason(event);
                    updateSelectedSeasonPositionInternal(closestSeason);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Finds the tagged child whose centre is nearest the touch point, comparing squared distances
     * so no square root is needed. Each centre is its left or y position plus half the child size;
     * y includes any scroll translation. Untagged placeholder dots are skipped. The result is −1
     * when there are no children, which later fails isValidSeasonNumber and is ignored.
     */
    private int getClosestValidSeason(MotionEvent event) {
        int closestSeason;
        int numChildren = getChildCount();
        if (numChildren == 0) {
            closestSeason = DEFAULT_SEASON_NUMBER;
        } else {
            int xPosition = (int) event.getX();
            int yPosition = (int) event.getY();

            double currentMinDistance = 999999;
            closestSeason = DEFAULT_SEASON_NUMBER;
            for (int i = 0; i < numChildren; i++) {
                View child = getChildAt(i);
                Object tag = child.getTag();
                if (tag != null) {
                    int childX = mHalfChildSize + child.getLeft();
                    int childY = mHalfChildSize + (int) child.getY();

                    int deltaX = xPosition - childX;
                    int deltaY = yPosition - childY;

                    int distance = deltaX * deltaX + deltaY * deltaY;

                    if (distance < currentMinDistance) {
                        closestSeason = (Integer) tag;
                        currentMinDistance = distance;
                    }
                }
            }
        }

        return closestSeason;
    }

    /**
     * Selects the season and redraws. The listener is notified only when the number actually
     * changed, so repeated moves over the same button are silent. Only the 1..max range is
     * checked, not the valid-season map.
     */
    private void updateSelectedSeasonPositionInternal(int newSeason) {
        if (isValidSeasonNumber(newSeason)) {
            boolean isNewSeason = mSelectedSeason != newSeason;
            checkSeason(newSeason);
            invalidate();

            if (isNewSeason && mOnSeasonSelectedListener != null) {
                mOnSeasonSelectedListener.onSeasonSelected(mSelectedSeason);
            }
        }
        //Else, ignore
    }

    /**
     * Used on tablets after a selection. The height is split into quarters. A selection in the top
     * quarter while children are shifted animates them back to zero translation. A selection in
     * the bottom quarter while unshifted animates them up far enough to bring the last button's
     * bottom to the bottom padding edge. For example, height 800 gives bounds 200 and 600; with
     * the last bottom at 1500 and bottom padding 20, the shift is 1500 − 800 + 20 = 720. Nothing
     * starts while a previous animation is still running.
     */
    private void scrollSeasons(int currentYPosition) {
        if (!isValidSeasonNumber(mSelectedSeason) || !mOverScroller.isFinished()) {
            //Return early
            return;
        }

        //TOP / BOTTOM BOX
        int heightSection = (int) (getHeight() / 4F);
        int topMax = heightSection;
        int bottomMin = heightSection * 3;
        int lastIndex = mMaxSeasonNumber - 1;
        View lastSeasonButton = getChildAt(lastIndex);
        //Using translation so that we can derive the basic clamping
        int curTranslation = (int) lastSeasonButton.getTranslationY();

        if (currentYPosition < topMax && curTranslation != 0) {
            //We're scrolling up and need to scroll back to 0
            mOverScroller.startScroll(0, curTranslation, 0, -curTranslation);
        } else if (currentYPosition > bottomMin && curTranslation == 0) {
            //We're scrolling down and need to scroll to bottom
            //The total distance to bottom minus translation = (max possible scroll)
            //Note that if the size is equal this to this will always be 0
            //That shouldn't get here anyway because it means we're not big enough to scroll
            int bottomMax = lastSeasonButton.getBottom() - getHeight() + getPaddingBottom();
            int curYTranslation = bottomMax - Math.abs(curTranslation);
            mOverScroller.startScroll(0, curTranslation, 0, -curYTranslation);
        }

        invalidate();
    }

    private boolean isValidSeasonNumber(int newSeason) {
        return newSeason >= 1 && newSeason <= mMaxSeasonNumber;
    }

    /**
     * Relies on one child per season number in order, placeholders included, so index = season − 1
     * maps to the right button. The button's y includes the current translation.
     */
    private void checkSeason(int newSeasonNumber) {
        if (isValidSeasonNumber(newSeasonNumber)) {
            mSelectedSeason = newSeasonNumber;
            //0-indexed array, so offset by -1 (e.g. season number 2 is at index 1)
            int layoutPosition = mSelectedSeason - 1;
            RadioButton button = (RadioButton) getChildAt(layoutPosition);
            button.setChecked(true);

            if (mIsTablet) {
                scrollSeasons((int) button.getY());
            }
        }
    }

    /**
     * Public entry for outside callers. It is ignored while the user drags, so outside updates
     * cannot fight the finger.
     */
    public void updateSelectedSeasonPosition(int newSeason) {
        if (!mIsScrolling) {
            updateSelectedSeasonPositionInternal(newSeason);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The horizontal centre is used as the x of every drawn circle.
        mContainerMidpointX = getMeasuredWidth() / 2F;

        if (mIsTablet) {
            int usableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int usableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // The usable width is passed as the child size, so the spacing spreads the leftover
            // height over as many squares as fit. Example: width 100 and height 450 give 4 items,
            // 50 px free and a gap of 12, so the child size is 112 and half is 56.
            mVerticalChildSpacing = getVerticalChildSpacing(usableWidth, usableHeight);
            mChildSize = usableWidth + mVerticalChildSpacing;
            mHalfChildSize = mChildSize / 2;

            //Calculate the total space each should take up and multiply by our max count
            //There will be some additional space below the final element, but that's okay right now
            mTotalSeasonHeight = (mChildSize) * mMaxSeasonNumber;

            // measureChildren routes each visible child through the measureChild override below,
            // which applies the square size and the spacing.
            measureChildren(0, 0);
        } else {
            mVerticalChildSpacing = 0;
            mTotalSeasonHeight = getMeasuredHeight();

            int numChildren = getChildCount();
            if (numChildren > 0) {
                View childView = getChildAt(0);
                // getWidth is the width from the previous layout pass, not a freshly measured
                // value.
                mChildSize = childView.getWidth();
                mHalfChildSize = mChildSize / 2;
            }
        }
    }

    /**
     * Returns the leftover space divided evenly among the items that fit, truncated. It returns 0
     * when the child size is 0 or no item fits.
     */
    private int getVerticalChildSpacing(int childSize, int availableSpace) {
        int gap = 0;

        if (childSize != 0) {
            int numItems = availableSpace / childSize;
            int totalItemSize = numItems * childSize;
            int freeSpace = availableSpace - totalItemSize;

            if (numItems != 0) {
                gap = (int) (freeSpace / (float) numItems);
            }
        }

        return gap;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // The spacing is applied as a bottom margin, and the child is measured as an exact square
        // of mChildSize in both directions, whatever the parent specs are.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        layoutParams.bottomMargin = mVerticalChildSpacing;

        int measureSpec = MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY);
        child.measure(measureSpec, measureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIsTablet) {
            if (mIsScrolling) {
                drawDraggedCircle(canvas);
            } else {
                drawSelectedCircle(canvas);
            }

            // Advances the scroll animation one step per frame, applies the same offset to all
            // children, and invalidates to get the next frame until the scroller finishes.
            if (!mOverScroller.isFinished()) {
                mOverScroller.computeScrollOffset();

                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setTranslationY(mOverScroller.getCurrY());
                }

                invalidate();
            }
        }
    }

    private void drawSelectedCircle(Canvas canvas) {
        if (isValidSeasonNumber(mSelectedSeason)) {
            //0-indexed array, so offset by -1 (e.g. season number 2 is at index 1)
            int layoutPosition = mSelectedSeason - 1;
            View child = getChildAt(layoutPosition);
            float childY = child.getY() + mHalfChildSize;
            // The radius is half the usable width, so the circle spans the column between the
            // paddings.
            int radius = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            canvas.drawCircle(mContainerMidpointX, childY, radius, mSelectedPaint);
        }
    }

    private void drawDraggedCircle(Canvas canvas) {
        int positionToDraw = getClampedDragPosition();

        //We want this centered against the actual y
        //So offset by padding
        positionToDraw += getPaddingTop();

        int radius = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        canvas.drawCircle(mContainerMidpointX, positionToDraw, radius, mSelectedPaint);
    }

    /**
     * Keeps the drag circle inside the view: a y above half a child size is raised to it. A y
     * below height − half is set to height − half − bottom padding. Example with height 800, half
     * 56 and padding 20: 790 becomes 724. The caller then adds the top padding.
     */
    private int getClampedDragPosition() {
        int yPosition = mCurrentYPosition;
        if (yPosition < mHalfChildSize) {
            //Clamp for top
            yPosition = mHalfChildSize;
        }

        if (yPosition > getHeight() - mHalfChildSize) {
            //Clamp for bottom
            yPosition = getHeight() - mHalfChildSize - getPaddingBottom();
        }

        return yPosition;
    }

    /**
     * Passing null just clears all buttons and sets the maximum season number to 0.
     */
    public void setSeasonData(List<? extends AbsSeason> seasons) {
        mSeasons = seasons;

        reset();

        if (mSeasons != null) {
            updateUi();
        }
    }

    private void reset() {
        removeAllViews();
        mValidSeasonMap.clear();
        mMaxSeasonNumber = 0;
    }

    private void updateUi() {
        updateMaxSeasonNumber();
        updateValidSeasonMap();
        addSeasonButtons();
        checkSeason(mSelectedSeason);
    }

    private void updateMaxSeasonNumber() {
        // Only the largest number counts, so seasons {1, 3} give a maximum of 3 and three
        // children, with a dot for season 2.
        for (AbsSeason season : mSeasons) {
            int seasonNumber = season.getSeasonNumber();
            if (seasonNumber > mMaxSeasonNumber) {
                mMaxSeasonNumber = seasonNumber;
            }
        }
    }

    private void updateValidSeasonMap() {
        for (AbsSeason season : mSeasons) {
            mValidSeasonMap.put(season.getSeasonNumber(), true);
        }
    }

    private void addSeasonButtons() {
        for (int i = 1; i <= mMaxSeasonNumber; i++) {
            Boolean isValidSeason = mValidSeasonMap.get(i);
            if (isValidSeason == null) {
                isValidSeason = false;
            }

            if (isValidSeason) {
                addValidSeasonButton(i);
            } else {
                addEmptySeasonButton();
            }
        }
    }

    private void addValidSeasonButton(int seasonNumber) {
        SimpsonsRadioButton seasonButton =
                (SimpsonsRadioButton) mInflater.inflate(R.layout.quick_nav_season_button, this, false);
        // On phones even seasons show a dot instead of a number but remain tagged and clickable.
        if (!mIsTablet && seasonNumber % 2 == 0) {
            seasonButton.setText("\u2022");
        } else {
            seasonButton.setText(String.valueOf(seasonNumber));
        }
        seasonButton.setOnClickListener(this);
        // The tag holds the boxed season number that onClick and getClosestValidSeason cast back
        // to int.
        seasonButton.setTag(seasonNumber);
        addView(seasonButton);
    }

    /**
     * Placeholders have no tag and no click listener, so taps and drags never select them. They
     * still occupy their index so child positions line up with season numbers.
     */
    private void addEmptySeasonButton() {
        SimpsonsRadioButton seasonButton = (SimpsonsRadioButton) mInflater.inflate(R.layout.quick_nav_season_button,
                this, false);
        seasonButton.setText("\u2022");
        addView(seasonButton);
    }

    public void setOnSeasonSelectedListener(OnSeasonSelectedListener listener) {
        mOnSeasonSelectedListener = listener;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();

        if (tag != null) {
            int seasonNumber = (Integer) tag;
            updateSelectedSeasonPositionInternal(seasonNumber);
        }
    }
}
