package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.FontManager;

import javax.inject.Inject;

/**
 * Provides themed edit-text whose font will initially match what is specified in XML.
 * <br><br>
 * Can also be configured to provide a way to make a button out of the right-hand drawable
 * set via the drawableRight attribute. To do this attach a
 * {@link RightDrawableTouchListener} (must override
 * {@link RightDrawableTouchListener#onDrawableClicked()}).
 */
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
        // In the layout editor preview the view skips injection and keeps its default font.
        if (!isInEditMode()) {
            FXNowApplication.getInstance().getFxComponent().injectSimpsonsEditText(this);

            // This reads the FXTextView styleable, not one of its own, and takes index 0 as the
            // typeface name. An empty value falls back to the default typeface name.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FXTextView);
            String typefaceName = typedArray.getString(0);
            typedArray.recycle();

            if (TextUtils.isEmpty(typefaceName)) {
                typefaceName = getResources().getString(R.string.typeface_name_default);
            }

            setTypeface(mFontManager.getTypeface(typefaceName));
        }
    }

    /**
     * Given a TextView, makes its compound right-hand drawable act as a button within that view.
     */
    public static abstract class RightDrawableTouchListener implements OnTouchListener {

        private static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
        private static final int[] STATE_DEFAULT = new int[]{};

        private static final int RIGHT_DRAWABLE_INDEX = 2; // order: left, top, right, bottom

        private View mView;
        private Drawable mDrawable;
        private Rect mDrawableBounds;
        private @ColorInt int mPressedColor;
        private int mTouchSlop;

        private boolean mIsTouchingDrawable;

        public RightDrawableTouchListener(TextView textView, @ColorInt int pressedColor) {
            Drawable[] drawables = textView.getCompoundDrawables();
            // Only the right compound drawable is tracked, captured once here. If none is set,
            // mDrawable stays null and onTouch never consumes events.
            if (drawables.length == 4) {
                mDrawable = drawables[RIGHT_DRAWABLE_INDEX];
            }

            mView = textView;
            mPressedColor = pressedColor;
            mDrawableBounds = new Rect();

            mTouchSlop = textView.getResources().getDimensionPixelOffset(R.dimen.right_drawable_touch_slop);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;

            if (mDrawable != null) {
                int action = event.getAction();

                // A press starts only when ACTION_DOWN lands on the drawable, slop included.
                // Moving off it ends the press and hands events back to the text view. ACTION_UP
                // while still pressed counts as a click.
                if (action == MotionEvent.ACTION_DOWN && isInDrawableBounds(event)) {
                    mIsTouchingDrawable = true;
                    consumed = true;
                } else if (mIsTouchingDrawable && action == MotionEvent.ACTION_MOVE && !isInDrawableBounds(event)) {
                    mIsTouchingDrawable = false;
                    consumed = false;
                } else if (mIsTouchingDrawable && action == MotionEvent.ACTION_UP) {
                    onDrawableClicked();
                    consumed = true;
                }

                // Every UP or CANCEL ends the press, so the next gesture starts fresh.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mIsTouchingDrawable = false;
                }

                // The drawable's state follows the press, so a state-list drawable can show its
                // pressed look.
                if (mIsTouchingDrawable) {
                    mDrawable.setState(STATE_PRESSED);
                } else {
                    mDrawable.setState(STATE_DEFAULT);
                }
            }

            return consumed;
        }

        private boolean isInDrawableBounds(MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();

            mDrawable.copyBounds(mDrawableBounds);
            adjustBoundsForViewAndSlop(mDrawableBounds);

            return mDrawableBounds.contains(x, y);
        }

        private void adjustBoundsForViewAndSlop(@NonNull Rect rect) {
            final int paddingRight = mView.getPaddingRight();
            final int paddingTop = mView.getPaddingTop();
            final int paddingBottom = mView.getPaddingBottom();
            final int drawableWidth = rect.width();
            final int drawableHeight = rect.height();

            // The drawable's bounds are shifted to the view's right edge, inside the padding. For
            // a 600 px view, 20 px padding and a 48 px drawable, dx is 532, so bounds 0..48 become
            // 532..580; a slop of 10 widens that to 522..590. Vertically the bounds are centred
            // between the top and bottom padding, as the text view draws the drawable.
            int dx = mView.getWidth() - paddingRight - drawableWidth;
            int dy = paddingTop + (mView.getHeight() - paddingTop - paddingBottom - drawableHeight) / 2;
            rect.offset(dx, dy);

            rect.left -= mTouchSlop;
            rect.top -= mTouchSlop;
            rect.right += mTouchSlop;
            rect.bottom += mTouchSlop;
        }

        /**
         * Called on ACTION_UP when the touch began on the drawable and never moved off it.
         */
        public abstract void onDrawableClicked();

    }

}
