/*
 * An EditText that takes its typeface from the injected FontManager, plus a reusable touch
 * listener that makes the right compound drawable of a text view a tap target. The constructor
 * injects and sets the font only outside the layout editor. The listener tracks a press that
 * begins inside the drawable's slop-widened bounds and shows it with the pressed drawable state.
 * It calls onDrawableClicked when the finger lifts without having left those bounds.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.ui.FontManager;

import javax.inject.Inject;

public class SimpsonsEditText extends EditText {

    @Inject
    FontManager mFontManager;

    public SimpsonsEditText(Context context) {
        this(context, null);
    }

    public SimpsonsEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpsonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Layout editor previews skip injection and the custom font and keep the platform
        // typeface.
        if (!isInEditMode()) {
            FXNowApplication.getInstance().inject(this);

            // This reads the SimpsonsTextView styleable, so both views share one font attribute.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpsonsTextView);
            String typefaceName = array.getString(0);
            array.recycle();

            if (TextUtils.isEmpty(typefaceName)) {
                typefaceName = getResources().getString(R.string.typeface_name_default);
            }

            setTypeface(mFontManager.getTypeface(typefaceName));
        }
    }

    /**
     * Subclasses supply onDrawableClicked. An instance must be the touch listener of the same view
     * passed to its constructor, because event coordinates are compared with bounds measured on
     * that view.
     */
    public static abstract class RightDrawableTouchListener implements OnTouchListener {

        /**
         * getCompoundDrawables orders its array left, top, right, bottom, so index 2 is the right
         * drawable.
         */
        private static final int RIGHT_DRAWABLE_INDEX = 2;
        private static final int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed };
        private static final int[] STATE_DEFAULT = new int[] { };

        /**
         * Set by a DOWN inside the drawable; cleared by a move out of it, an UP or a CANCEL.
         */
        private boolean mIsTouchingDrawable;
        private Drawable mDrawable;
        private View mView;
        private int mPressedColor;
        private Rect mDrawableBounds;
        private int mTouchSlop;

        /**
         * The drawable is captured once here. If there is no right drawable, mDrawable stays null
         * and onTouch never consumes events, and one set later is not picked up.
         */
        public RightDrawableTouchListener(TextView view, int pressedColor) {
            Drawable[] compoundDrawables = view.getCompoundDrawables();
            if (compoundDrawables != null && compoundDrawables.length == 4) {
                mDrawable = compoundDrawables[RIGHT_DRAWABLE_INDEX];
            }
            mView = view;
            mPressedColor = pressedColor;
            mDrawableBounds = new Rect();
            mTouchSlop = view.getResources().getDimensionPixelOffset(R.dimen.right_drawable_touch_slop);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;

            if (mDrawable != null) {
                final int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN && isInDrawableBounds(event)) {
                    mIsTouchingDrawable = true;
                    handled = true;
                }
                else if (mIsTouchingDrawable && action == MotionEvent.ACTION_MOVE && !isInDrawableBounds(event)) {
                    mIsTouchingDrawable = false;
                    handled = false;
                }
                else if (mIsTouchingDrawable && action == MotionEvent.ACTION_UP) {
                    onDrawableClicked();
                    handled = true;
                }

                // Runs after the click branch, which still needed the flag set, and clears it so
                // the next gesture starts fresh.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mIsTouchingDrawable = false;
                }

                // The drawable state is refreshed on every event and shows pressed only while a
                // press is live.
                if (mIsTouchingDrawable) {
                    mDrawable.setState(STATE_PRESSED);
                } else {
                    mDrawable.setState(STATE_DEFAULT);
                }
            }

            return handled;
        }

        private boolean isInDrawableBounds(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            mDrawable.copyBounds(mDrawableBounds);
            adjustBoundsForViewAndSlop(mDrawableBounds);
            return mDrawableBounds.contains(x, y);
        }

        private void adjustBoundsForViewAndSlop(Rect bounds) {
            // Moves the bounds so their right edge lines up with the inner right padding edge,
            // assuming the copied left is 0. Example: width 300, padding 16 and a drawable 24 wide
            // give 260..284. A slop of 8 widens that to 252..292. Vertically the bounds are
            // centred between the top and bottom padding, as the text view draws the drawable.
            bounds.offset(mView.getWidth() - mView.getPaddingRight() - bounds.width(),
                    mView.getPaddingTop() + (mView.getHeight() - mView.getPaddingTop()
                            - mView.getPaddingBottom() - bounds.height()) / 2);
            // Each side grows by the slop so near misses still hit; with a slop of 8, a 24-pixel
            // drawable accepts a 40-pixel square.
            bounds.left -= mTouchSlop;
            bounds.top -= mTouchSlop;
            bounds.right += mTouchSlop;
            bounds.bottom += mTouchSlop;
        }

        /**
         * Called from onTouch when an UP ends a press that stayed inside the bounds.
         */
        public abstract void onDrawableClicked();

    }

}
