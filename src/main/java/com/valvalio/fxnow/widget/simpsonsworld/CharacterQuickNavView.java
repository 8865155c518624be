/*
 * Shows a strip of letter views: setLetters inflates one text view per letter, updatePosition
 * moves the highlight, and a touch anywhere on the strip maps to a letter index that is reported
 * through QuickNavListener. Text size is recomputed in onLayout from the strip height and the
 * letter count. The highlighted index and the last reported touch index are kept apart, so
 * updatePosition never changes which touches count as repeats, and a repeated touch on the same
 * letter is reported only once.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.fxnow.R;

import java.util.List;

public class CharacterQuickNavView extends LinearLayout {

    private static final float DEFAULT_TEXT_HEIGHT_PERCENTAGE = 0.7f;
    /**
     * Means no position; it is returned when there are no letters and fails
     * updateSelectedPosition's range check.
     */
    private static final int DEFAULT_POSITION = -1;

    private TextView mHighlightedView;
    /**
     * Starts at 0, so the first letter is highlighted when setLetters first runs.
     */
    private int mHighlightedPosition;

    /**
     * Last index sent to the listener, used to drop repeated touches on the same letter.
     */
    private int mScrollTarget = DEFAULT_POSITION;

    private float mMaxTextSize;
    private float mDefaultTextSize;
    private float mHeight;

    private int mCount;

    private float mPercentage;

    private DisplayMetrics mMetrics;

    private QuickNavListener mListener;

    public interface QuickNavListener {
        void onLetterClicked(int position);
    }

    public CharacterQuickNavView(Context context) {
        this(context, null);
    }

    public CharacterQuickNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterQuickNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBaselineAligned(false);

        // The density is used in onLayout to turn the pixel height into dp.
        mMetrics = getContext().getResources().getDisplayMetrics();
    }

    public void setListener(QuickNavListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds every child. Inflating with attach set to true returns the parent, so the new child
     * is read back with getChildAt(i), which matches because removeAllViews emptied the layout
     * first. The stored highlight index is applied again; if it is past the new letter count,
     * mHighlightedView keeps pointing at a removed view.
     */
    public void setLetters(List<String> letters) {
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < letters.size(); i++) {
            inflater.inflate(R.layout.quick_nav_element, this, true);
            TextView v = (TextView) getChildAt(i);
            v.setText(letters.get(i));

            if (i == mHighlightedPosition) {
                highlightView(v);
            }
        }
    }

    private void highlightView(TextView v) {
        mHighlightedView = v;
        mHighlightedView.setBackgroundResource(R.drawable.character_quick_nav_button);
        mHighlightedView.setTextColor(ContextCompat.getColor(getContext(), R.color.simpsons_black));
    }

    public void updatePosition(int position) {
        // Ignores the current index and out-of-range values; otherwise it resets the old view to a
        // transparent background and white text before highlighting the new one.
        if (position != mHighlightedPosition && position >= 0 && position < getChildCount()) {
            if (mHighlightedView != null) {
                mHighlightedView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
                mHighlightedView.setTextColor(ContextCompat.getColor(getContext(), R.color.simpsons_white));
            }

            mHighlightedPosition = position;
            highlightView((TextView) getChildAt(position));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recomputed when bounds change or the letter count differs. The pixel height divided by
        // density gives dp, which is split evenly per letter and scaled by 0.7; for example 1040px
        // at density 2 is 520, and 26 letters give 20 each and a text size of 14.
        // setTextSize(float) takes sp, so the dp figure is used as sp.
        if (changed || mCount != getChildCount()) {
            mCount = getChildCount();

            if (mCount > 0) {
                mHeight = (bottom - top) / mMetrics.density;
                mMaxTextSize = mHeight / mCount;
                mDefaultTextSize = mMaxTextSize * DEFAULT_TEXT_HEIGHT_PERCENTAGE;

                for (int i = 0; i < mCount; i++) {
                    ((TextView) getChildAt(i)).setTextSize(mDefaultTextSize);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning true consumes the gesture, so every down, move and up is mapped to a letter
        // while the finger drags.
        super.onTouchEvent(event);

        updateSelectedPosition(getClosestPosition(event));
        return true;
    }

    private int getClosestPosition(MotionEvent event) {
        int position;

        int count = getChildCount();
        if (count == 0) {
            position = DEFAULT_POSITION;
        } else {
            // Maps Y by fraction of height: y=150 on a 520px strip with 26 letters gives 0.288 ×
            // 26 = 7.5, truncated to 7. Below the strip the index reaches count or more and is
            // dropped later; slightly above the top truncates toward zero to 0.
            mPercentage = event.getY() / getHeight();
            position = (int) (mPercentage * count);
        }

        return position;
    }

    private void updateSelectedPosition(int position) {
        // Reports only in-range indices that differ from the last one reported.
        if (mListener != null && mScrollTarget != position
                && position >= 0 && position < getChildCount()) {
            mScrollTarget = position;

            mListener.onLetterClicked(position);
        }
    }
}
