/*
 * A vertical RadioGroup of season buttons that lets the user pick a season by tapping a button or
 * by dragging along the strip. setSeasonData clears the children and builds the max season number
 * and a map of present seasons, then inflates buttons (present seasons tagged with their number,
 * gaps as untagged dots) and checks the current selection. During a drag, onInterceptTouchEvent
 * takes the gesture from the buttons once it passes the touch slop, and onTouchEvent maps each
 * move to the nearest tagged button. The listener hears scroll start and end, and hears a
 * selection only when it changes. On tablets in portrait, onMeasure makes the children square and
 * evenly spaced, and onDraw paints the selection circle and runs the OverScroller that translates
 * every child to keep the selection in view.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.OverScroller;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.AbsSeason;
import com.valvalio.fxnow.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpisodeQuickNavView extends RadioGroup implements View.OnClickListener
{
    // Constants
    private static final String TAG = EpisodeQuickNavView.class.getSimpleName();
    /**
     * Returned by getClosestValidSeason when no child carries a tag; being below 1, it fails
     * isValidSeasonNumber, so the selection is left alone.
     */
    private static final int DEFAULT_SEASON_NUMBER = -1;


    // Drawing variables
    private Paint mSelectedPaint;

    private int mTotalSeasonHeight;

    /**
     * Side of each square child and half of it; hit testing and the circle drawing use these to
     * find a child's centre.
     */
    private int mChildSize;
    private int mHalfChildSize;

    private int mVerticalChildSpacing;


    // Layout/Scrolling position variables
    private int mInitialDownPosition;
    /**
     * Latest Y of the finger during a drag, which the dragged circle follows.
     */
    private int mCurrentYPosition;
    private int mScaledTouchSlop;

    private OverScroller mOverScroller;

    /**
     * True between passing the touch slop and the end of the gesture; it switches onDraw between
     * the dragged circle and the selected circle, and it makes updateSelectedSeasonPosition ignore
     * outside updates.
     */
    private boolean mIsScrolling;

    private float mContainerMidpointX;


    // Season-specific data
    private List<? extends AbsSeason> mSeasons;
    /**
     * Highest season number in the data; in tablet portrait it is also the number of children,
     * since each number from 1 up to it gets a button or a dot.
     */
    private int mMaxSeasonNumber;

    /**
     * Starts at 1 and is kept across setSeasonData calls, so a new data set reselects the same
     * number when it exists.
     */
    private int mSelectedSeason;

    /**
     * Holds every season number present in the data; numbers missing from it are gaps shown as
     * untagged dots.
     */
    private Map<Integer, Boolean> mValidSeasonMap;


    // Miscellaneous layout variables
    private LayoutInflater mInflater;

    /**
     * Read once at construction, so the layout mode does not follow later configuration changes of
     * this instance.
     */
    private boolean mIsTablet;
    private boolean mIsPortrait;


    // Event-related variables
    private OnSeasonSelectedListener mOnSeasonSelectedListener;


    // Constructor and initialization
    public EpisodeQuickNavView(Context context)
    {
        super(context);

        init();
    }


    public EpisodeQuickNavView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }


    private void init()
    {
        mMaxSeasonNumber = 0;
        mSelectedSeason = 1;

        mIsScrolling = false;

        // Vertical linear layout
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Set the necessary padding
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.quick_nav_padding_horizontal);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.quick_nav_padding_vertical);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        mInflater = LayoutInflater.from(getContext());

        mIsTablet = UiUtils.isTablet(getContext());
        mIsPortrait = UiUtils.isPortrait(getContext());

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mValidSeasonMap = new HashMap<>();

        // ViewGroups skip onDraw by default; without this call neither the selection circle nor
        // the scroll animation would run.
        setWillNotDraw(false);

        int selectedColor = getResources().getColor(R.color.episode_quick_nav_selected_color);
        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setColor(selectedColor);
        mSelectedPaint.setStyle(Paint.Style.FILL);

        mOverScroller = new OverScroller(getContext(), new AccelerateInterpolator());

        // Only the tablet portrait layout gets the background, the square sizing and the circle
        // drawing.
        if(mIsTablet && mIsPortrait)
        {
            setBackgroundResource(R.drawable.quick_nav_background);
        }
    }


    // Logic to handle onTouch/onScroll/onClick/etc. events
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch(ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                mInitialDownPosition = (int)ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                int y = (int)ev.getY();
                int yDiff = Math.abs(mInitialDownPosition - y);

                // A vertical move past the slop turns into a drag, and returning true sends the
                // rest of the gesture to onTouchEvent instead of the buttons, so a drag started on
                // a button does not click it.
                if(yDiff > mScaledTouchSlop)
                {
                    mIsScrolling = true;

                    if(mOnSeasonSelectedListener != null)
                    {
                        mOnSeasonSelectedListener.onSeasonScrollStart();
                    }

                    return true;
                }
                else
                {
                    mIsScrolling = false;
                }
                break;

            // Reset scroll if the user finishes touching or the gesture is cancelled
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsScrolling = false;
                break;
        }

        return false;
    }


    /**
     * Also starts a drag by itself when the touch lands on no button, because nothing intercepts
     * it then. Each move while dragging selects the nearest tagged button, and the release selects
     * once more at the final point.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event)
    {
        boolean eventHasBeenHandled = true;

        switch(event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                mInitialDownPosition = (int)event.getY();
                // Returning true on ACTION_DOWN keeps the move and up events coming to this view.
                return eventHasBeenHandled;

            case MotionEvent.ACTION_MOVE:
                mCurrentYPosition = (int)event.getY();
                int yDiff = Math.abs(mCurrentYPosition - mInitialDownPosition);

                if(!mIsScrolling && yDiff > mScaledTouchSlop)
                {
                    mIsScrolling = true;

                    if(mOnSeasonSelectedListener != null)
                    {
                        mOnSeasonSelectedListener.onSeasonScrollStart();
                    }
                }

                if(mIsScrolling)
                {
                    int validSeason = getClosestValidSeason(event);
                    updateSelectedSeasonPositionInternal(validSeason);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if(mOnSeasonSelectedListener != null)
                {
                    mOnSeasonSelectedListener.onSeasonScrollEnd();
                }

                if(mIsScrolling)
                {
                    int validSeason = getClosestValidSeason(event);
                    updateSelectedSeasonPositionInternal(validSeason);
                }
                mIsScrolling = false;
                break;
        }

        // The result of the switch is discarded; what the RadioGroup's own handling returns is
        // what gets reported.
        eventHasBeenHandled = super.onTouchEvent(event);

        return eventHasBeenHandled;
    }


    /**
     * Compares squared distances from the touch to each tagged child's centre (its left or Y plus
     * half the child size), so no square root is needed. For example, a touch at (50, 300) with
     * centres at Y 262 and 367 picks the first (38² = 1444 against 67² = 4489 when X matches).
     * Untagged dot children are skipped.
     */
    private int getClosestValidSeason(MotionEvent event)
    {
        int validSeason = DEFAULT_SEASON_NUMBER;
        int childCount = getChildCount();

        if(childCount == 0)
        {
            return validSeason;
        }

        int touchX = (int)event.getX();
        int touchY = (int)event.getY();

        double minDistance = 999999;
        for(int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);

            Object tag = child.getTag();
            if(tag == null)
            {
                continue;
            }

            int childX = mHalfChildSize + child.getLeft();
            int childY = mHalfChildSize + (int)child.getY();

            int deltaX = touchX - childX;
            int deltaY = touchY - childY;

            int touchBubbleDist = (deltaX * deltaX) + (deltaY * deltaY);
            if(touchBubbleDist < minDistance)
            {
                minDistance = touchBubbleDist;
                validSeason = (int)tag;
            }
        }

        return validSeason;
    }


    /**
     * Out-of-range numbers, including -1, are dropped. The change test runs before checkSeason
     * because checkSeason overwrites mSelectedSeason, so the listener fires only when the number
     * really changes.
     */
    private void updateSelectedSeasonPositionInternal(int seasonNumber)
    {
        if(!isValidSeasonNumber(seasonNumber))
        {
            return;
        }

        boolean notify = mSelectedSeason != seasonNumber;

        checkSeason(seasonNumber);
        invalidate();

        if(notify && mOnSeasonSelectedListener != null)
        {
            mOnSeasonSelectedListener.onSeasonSelected(mSelectedSeason);
        }
    }


    /**
     * Moves the strip only when the selected button sits in the top or bottom quarter. For a
     * height of 800, the bounds are 200 and 600.
     */
    private void scrollSeasons(int newSnappedY)
    {
        if(!isValidSeasonNumber(mSelectedSeason))
        {
            return;
        }

        // While a scroll is running, new requests are ignored, because restarting from the old
        // start Y mid-animation would put the children out of place.
        if(!mOverScroller.isFinished())
        {
            // Do nothing.  This doesn't continually update the scrolling calculations because then the start y can get
            // out of sync.
        }
        else
        {
            int snappedYPosition = newSnappedY;
            int startScrollY;
            int dY;

            int topBoundary = (int)(getHeight() / 4f);
            int bottomBoundary = topBoundary * 3;

            // All children share the same translation in onDraw, so the last season's translation
            // stands for the whole strip's scroll.
            View lastValidSeasonChild = getChildAt(mMaxSeasonNumber - 1);
            int initialScrollY = (int)lastValidSeasonChild.getTranslationY();

            // A button near the top while the strip is shifted brings the strip back to
            // translation 0.
            if(snappedYPosition < topBoundary && initialScrollY != 0)
            {
                startScrollY = initialScrollY;
                dY = -startScrollY;

                mOverScroller.startScroll(0, startScrollY, 0, dY);
            }
            else if(snappedYPosition > bottomBoundary && initialScrollY == 0)
            {
                startScrollY = initialScrollY;
                // Shifts the strip up just far enough to bring the last button's bottom inside the
                // padded area. For example, bottom 1200, height 800 and padding 20 give 420, so
                // the scroll is -420.
                dY = lastValidSeasonChild.getBottom() - getHeight() + getPaddingBottom();
                dY -= Math.abs(startScrollY);

                // negative because we're moving the ViewGroup up
                dY = -dY;

                mOverScroller.startScroll(0, startScrollY, 0, dY);
            }

            invalidate();
        }
    }


    private boolean isValidSeasonNumber(int seasonNumber)
    {
        return seasonNumber >= 1 && seasonNumber <= mMaxSeasonNumber;
    }


    /**
     * Walks the children from the end and checks the first tagged button whose number is at or
     * below the request. With seasons {1, 2, 3, 5} and a request for 4, button 3 is checked while
     * mSelectedSeason stays 4.
     */
    private void checkSeason(int seasonNumber)
    {
        if(!isValidSeasonNumber(seasonNumber))
        {
            return;
        }

        mSelectedSeason = seasonNumber;

        for(int i = getChildCount(); i >= 0; i--)
        {
            RadioButton radioButton = (RadioButton)getChildAt(i);

            if(radioButton != null)
            {
                Object childTag = radioButton.getTag();
                if(childTag != null)
                {
                    int radioSeasonNumber = (int)childTag;

                    // Let the <= handle the case where some seasons might be missing (in case this has to fall back to
                    // the next logical season button.
                    if(radioSeasonNumber <= mSelectedSeason)
                    {
                        radioButton.setChecked(true);

                        if(mIsTablet && mIsPortrait)
                        {
                            scrollSeasons((int) radioButton.getY());
                        }
                        return;
                    }
                }
            }
        }
    }


    /**
     * Entry point for selection driven from outside; it does nothing during a drag so that it
     * cannot fight the finger.
     */
    public void updateSelectedSeasonPosition(int seasonNumber)
    {
        if(mIsScrolling)
        {
            return;
        }

        updateSelectedSeasonPositionInternal(seasonNumber);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mContainerMidpointX = getMeasuredWidth() / 2f;

        // In tablet portrait, each child is a square as wide as the content area plus the spacing,
        // and measureChildren sends every child through the measureChild override below.
        if(mIsTablet && mIsPortrait)
        {
            // Determine the spacing between all of the children.
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

            mVerticalChildSpacing = getVerticalChildSpacing(width, height);
            mChildSize = width + mVerticalChildSpacing;
            mHalfChildSize = mChildSize / 2;

            mTotalSeasonHeight = mChildSize * mMaxSeasonNumber;

            measureChildren(0, 0);
        }
        else
        {
            mVerticalChildSpacing = 0;
            mTotalSeasonHeight = getMeasuredHeight();

            int childCount = getChildCount();
            if(childCount > 0)
            {
                View firstChild = getChildAt(0);
                // Uses the width from the last layout pass, so it stays 0 until the first child
                // has been laid out.
                mChildSize = firstChild.getWidth();

                mHalfChildSize = mChildSize / 2;
            }
        }
    }


    /**
     * Fits as many children of the given height as the container holds and shares the leftover
     * among them. For example, child 100 and container 950 give 9 children with 50 left, so the
     * spacing is (int)(50 / 9) = 5.
     */
    private int getVerticalChildSpacing(int maxChildHeight, int containerHeight)
    {
        int spacing = 0;

        if(maxChildHeight == 0)
        {
            return spacing;
        }

        int numChild = containerHeight / maxChildHeight;
        int childHeightSum = numChild * maxChildHeight;
        float totalExtraSpacingFloat = containerHeight - childHeightSum;

        if(numChild != 0)
        {
            spacing = (int)(totalExtraSpacingFloat / (float)numChild);
        }

        return spacing;
    }

    /**
     * Measures every child as an exact square of mChildSize on both axes and sets the spacing as
     * its bottom margin, ignoring the parent specs.
     */
    @Override
    protected void measureChild(@NonNull View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec)
    {
        LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
        childLayoutParams.bottomMargin = mVerticalChildSpacing;

        int childWidthSpec = MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY);
        child.measure(childWidthSpec, childWidthSpec);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(mIsTablet && mIsPortrait)
        {
            if(mIsScrolling)
            {
                drawDraggedCircle(canvas);
            }
            else
            {
                drawSelectedCircle(canvas);
            }

            // Each frame advances the scroller, applies its current Y as the translation of all
            // children and invalidates again until the scroll finishes.
            if(!mOverScroller.isFinished())
            {
                mOverScroller.computeScrollOffset();

                int childCount = getChildCount();
                for(int i = 0; i < childCount; i++)
                {
                    getChildAt(i).setTranslationY(mOverScroller.getCurrY());
                }

                invalidate();
            }
        }
    }


    // Draw Methods
    private void drawSelectedCircle(Canvas canvas)
    {
        if(!isValidSeasonNumber(mSelectedSeason))
        {
            return;
        }

        // Child index matches season number minus one, because in tablet portrait every number
        // from 1 to the maximum has a child.
        int childIndex = mSelectedSeason - 1;
        View childView = getChildAt(childIndex);

        float centerY = childView.getY() + mHalfChildSize;
        // The radius is half the content width.
        int xRadius = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;

        canvas.drawCircle(mContainerMidpointX, centerY, xRadius, mSelectedPaint);
    }


    private void drawDraggedCircle(Canvas canvas)
    {
        int snappedYPosition = getClampedDragPosition();

        // Adjust for top padding
        snappedYPosition += getPaddingTop();

        int xRadius = (getWidth() - getPaddingLeft() - getPaddingRight())/ 2;

        canvas.drawCircle(mContainerMidpointX, snappedYPosition, xRadius, mSelectedPaint);
    }


    /**
     * Keeps the dragged circle's centre inside the view. For example, with height 800, half size
     * 52 and bottom padding 20, a Y of 10 becomes 52 and a Y of 790 becomes 728.
     */
    private int getClampedDragPosition()
    {
        int childYPosition = mCurrentYPosition;

        // Make sure the circle doesn't fly past the top
        if(childYPosition < mHalfChildSize)
        {
            childYPosition = mHalfChildSize;
        }

        // Make sure the circle doesn't fly past the bottom
        if(childYPosition > getHeight() - mHalfChildSize)
        {
            childYPosition = getHeight() - mHalfChildSize - getPaddingBottom();
        }

        return childYPosition;
    }


    // Dynamic Data Methods
    public void setSeasonData(List<? extends AbsSeason> seasons)
    {
        mSeasons = seasons;

        reset();

        if(mSeasons != null)
        {
            updateUi();
        }
    }


    /**
     * Clears children and season data, but keeps mSelectedSeason.
     */
    private void reset()
    {
        removeAllViews();
        mValidSeasonMap.clear();

        mMaxSeasonNumber = 0;
    }


    /**
     * The order matters: addSeasonButtons loops from 1 to the maximum and reads the map, and
     * checkSeason needs the buttons to exist.
     */
    private void updateUi()
    {
        updateMaxSeasonNumber();
        updateValidSeasonMap();

        addSeasonButtons();
        checkSeason(mSelectedSeason);
    }


    private void updateMaxSeasonNumber()
    {
        for(AbsSeason season : mSeasons)
        {
            int seasonNumber = season.getSeasonNumber();
            if(seasonNumber > mMaxSeasonNumber)
            {
                mMaxSeasonNumber = seasonNumber;
            }
        }
    }


    private void updateValidSeasonMap()
    {
        for(AbsSeason season : mSeasons)
        {
            mValidSeasonMap.put(season.getSeasonNumber(), true);
        }
    }


    private void addSeasonButtons()
    {
        // Add all seasons
        for(int i = 1; i <= mMaxSeasonNumber; i++)
        {
            Boolean valid = mValidSeasonMap.get(i);
            boolean isValid = valid != null ? valid : false;

            if(isValid)
            {
                addValidSeasonButton(i);
            }
            else
            {
                addEmptySeasonButton();
            }
        }
    }


    /**
     * Tablet portrait labels every season. Tablet or portrait alone shows odd numbers and a dot
     * for even ones. Otherwise only 1 and multiples of 5 get numbers, numbers ending in 2 or 7 get
     * dots, and the rest get no child. Tags and the click listener go only on buttons that are
     * added.
     */
    private void addValidSeasonButton(int seasonNumber)
    {
        SimpsonsRadioButton radioButton;

        if(mIsTablet && mIsPortrait)
        {
            radioButton = inflateButton();
            radioButton.setText(String.valueOf(seasonNumber));

        }
        else if(mIsTablet || mIsPortrait)
        {
            radioButton = inflateButton();
            if(seasonNumber % 2 == 0)
            {
                radioButton.setText("\u2022");
            }
            else
            {
                radioButton.setText(String.valueOf(seasonNumber));
            }
        }
        else
        {
            if(seasonNumber == 1 || seasonNumber % 5 == 0)
            {
                radioButton = inflateButton();
                radioButton.setText(String.valueOf(seasonNumber));
            }
            else if(seasonNumber % 5 == 2)
            {
                radioButton = inflateButton();
                radioButton.setText("\u2022");
            }
            else
            {
                return;
            }
        }

        radioButton.setOnClickListener(this);
        radioButton.setTag(seasonNumber);

        addView(radioButton);
    }


    private SimpsonsRadioButton inflateButton()
    {
        return (SimpsonsRadioButton)mInflater.inflate(R.layout.quick_nav_season_button, this, false);
    }

    /**
     * Has no tag or click listener, so hit testing, checkSeason and onClick all ignore it; it only
     * fills the slot of a missing season.
     */
    private void addEmptySeasonButton()
    {
        SimpsonsRadioButton radioButton = inflateButton();

        radioButton.setText("\u2022");
        addView(radioButton);
    }


    // Event listeners
    public void setOnSeasonSelectedListener(OnSeasonSelectedListener onSeasonSelectedListener)
    {
        mOnSeasonSelectedListener = onSeasonSelectedListener;
    }


    /**
     * Tapping a tagged button selects its season directly; the tag holds the season number as an
     * Integer.
     */
    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag();
        if(tag == null)
        {
            return;
        }

        int seasonNumber = (int)tag;

        updateSelectedSeasonPositionInternal(seasonNumber);
    }


    /**
     * onSeasonScrollStart and onSeasonScrollEnd bracket a gesture, and onSeasonSelected gets the
     * new season number on each change.
     */
    public interface OnSeasonSelectedListener
    {
        void onSeasonScrollStart();
        void onSeasonScrollEnd();

        void onSeasonSelected(int season);
    }
}
