/*
 * A dimmed overlay that points at a cast button and fades away on the first touch or when the
 * dismiss button is pressed. setupForCastIcon sizes and places the callout over the button, makes
 * the overlay fully transparent and fades it in after the next layout pass. removeCling fades the
 * overlay to transparent and then sets it GONE. The callout's touch listener sees a touch before
 * the overlay's own listener does, and the two share the mCalloutTouched flag.
 */
package com.valvalio.fxnow.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.util.UiUtils;

/**
 * Shows a cling guidance dialog that displays above the rest of the screen
 */
public class ClingView extends RelativeLayout {

    /**
     * Only ever set to true, by the callout's touch listener, so it stays true for the life of the
     * view.
     */
    private boolean mCalloutTouched;

    @InjectView(R.id.callout_container)
    FrameLayout mCalloutContainer;

    public ClingView(Context context) {
        this(context, null);
    }

    public ClingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_cling_overlay, this);
        ButterKnife.inject(this);
        setBackgroundResource(R.color.black_overlay);
        setWillNotDraw(false);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press anywhere on the overlay starts the fade-out. If the press began in the
                // callout, the callout's listener has already set the flag, so false is returned
                // and the touch is not consumed here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    removeCling();
                    return !mCalloutTouched;
                }
                return false;
            }
        });
        mCalloutContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCalloutTouched = true;
                return false;
            }
        });
    }

    @OnClick(R.id.dissmiss_button)
    public void onOkClicked() {
        removeCling();
    }

    public void removeCling() {
        animate()
                .alpha(0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .setListener(new AbsAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Positions the callout over the cast button and fades the cling in once it is laid out.
     *
     * @param rootView   View the cling is shown over
     * @param castButton Cast button the callout is placed on
     */
    public void setupForCastIcon(View rootView, View castButton) {
        int[] location = new int[2];
        castButton.getLocationInWindow(location);

        // Example: button at window (600, 80) and 96 px wide, root at window y 80 and 720 px wide.
        // Then x = 696, rightMargin = 720 - 696 = 24 and topMargin = 80 - 80 = 0, so the callout
        // takes the button's 96 x 96 area.
        int x = location[0] + castButton.getWidth();
        int y = location[1];

        rootView.getLocationInWindow(location);
        int offsetTop = location[1];

        LayoutParams params = (LayoutParams) mCalloutContainer.getLayoutParams();
        params.rightMargin = rootView.getWidth() - x;
        params.topMargin = y - offsetTop;
        params.width = castButton.getWidth();
        params.height = castButton.getHeight();

        mCalloutContainer.setLayoutParams(params);
        // Starting transparent hides the callout until the new margins are laid out. The layout
        // listener removes itself on its first call, so the fade-in runs once.
        setAlpha(0);
        mCalloutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UiUtils.removeOnGobalLayoutListener(mCalloutContainer.getViewTreeObserver(), this);
                show();
            }
        });
    }

    private void show() {
        animate()
                .alpha(1f)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(300);
    }
}
