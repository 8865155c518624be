package com.valvalio.fxnow.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.Button;
import com.valvalio.fxnow.widget.FXTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds the ad surface, the countdown timer and the ad button. Touches on the visible
 * button are moved to the center of the ad and passed on to the children.
 */
public class AdContainer extends FrameLayout {
    /**
     * Touches inside the cached button bounds are moved to the ad's center before the children see
     * them.
     */
    private static final String TAG = AdContainer.class.getSimpleName();

    private float mButtonStartX;
    private float mButtonEndX;
    private float mButtonStartY;
    private float mButtonEndY;
    private FXTextView mTimer;
    private Button mButton;
    private FrameLayout mAdView;
    private float mAdCenterY;
    private float mAdCenterX;

    public AdContainer(Context context) {
        super(context);
        init(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.ad_container, this, true);
        mTimer = (FXTextView) v.findViewById(R.id.ad_timer);
        mButton = (Button) v.findViewById(R.id.ad_button);
        mAdView = (FrameLayout) v.findViewById(R.id.ad_surface);

        if (UiUtils.isTV(context) || UiUtils.isPortrait(context)) {
            v.findViewById(R.id.ad_info).setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These values are cached after layout, when positions and sizes are final, so
        // onInterceptTouchEvent can compare against them. Before the first layout they are all 0.
        mButtonStartX = mButton.getX();
        mButtonStartY = mButton.getY();
        mButtonEndX = mButtonStartX + mButton.getWidth();
        mButtonEndY = mButtonStartY + mButton.getHeight();
        mAdCenterX = getWidth() / 2;
        mAdCenterY = getHeight() / 2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = true;
        float x = ev.getX();
        float y = ev.getY();
        // The bounds are inclusive, so a touch exactly on the button's edge counts as inside. A
        // visible button lets the relocated touch through to the children. When the button is
        // INVISIBLE, or the touch is outside it, the event is intercepted.
        if (!(x < mButtonStartX || x > mButtonEndX || y < mButtonStartY || y > mButtonEndY)) {
            ev.setLocation(mAdCenterX, mAdCenterY);
            if (mButton.getVisibility() != INVISIBLE) {
                intercept = false;
            }
        }

        return intercept;
    }

    public FrameLayout getAdFrame() {
        return mAdView;
    }

    public void hideButton() {
        mButton.setVisibility(INVISIBLE);
    }

    public void showButton() {
        mButton.setVisibility(VISIBLE);
    }

    public void updateTimeText(double remainingSeconds) {
        // A negative value returns early and leaves the previous text on screen.
        if (remainingSeconds < 0) {
            return; // Shouldn't happen, but let's avoid the crash if it does
        }

        Date timerDate = new Date();
        // The seconds become epoch milliseconds and are formatted as minutes and seconds. For
        // example, 125 seconds gives 125000 ms.
        timerDate.setTime((int) (1000 * remainingSeconds)); // milliseconds

        SimpleDateFormat timerFormatter;
        // Two-digit minutes only from ten minutes on
        if (remainingSeconds >= 600) {
            timerFormatter = new SimpleDateFormat("mm:ss");
        } else {
            timerFormatter = new SimpleDateFormat("m:ss");
        }
        timerFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        String formattedTime = timerFormatter.format(timerDate);
        mTimer.setText(formattedTime);
    }
}
