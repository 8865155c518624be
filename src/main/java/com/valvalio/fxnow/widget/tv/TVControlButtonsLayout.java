package com.valvalio.fxnow.widget.tv;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.FXTextView;

/**
 * Custom layout for the control button panel underneath TV video playback
 */
public class TVControlButtonsLayout extends LinearLayout implements View.OnFocusChangeListener {

    private static final String TAG = TVControlButtonsLayout.class.getSimpleName();

    // Max factor allowed for super duper fast speed
    public static final int MAX_FACTOR = 4;
    // Position adjustment in ms
    public static final int SEEK_INCR = 15;
    // Base speed in ms for 1x speed
    public static final long BASE_SEEK_DELAY = (long) (1000d / 15d); // 15 frames per second

    @InjectView(R.id.play_pause_button)
    ImageView mPlayPause;
    @InjectView(R.id.fast_forward_button)
    FXTextView mFastForwardButton;
    @InjectView(R.id.fast_rewind_button)
    FXTextView mFastRewindButton;

    private ControlCallback mCallbacks;
    /**
     * True only while dispatchKeyEvent moves focus to a seek button, so onFocusChange does not
     * treat that move as leaving seek mode.
     */
    private boolean mIsExplicitlyChangingFocus = false;

    /**
     * Null until a seek starts. endSeek leaves it set; only resuming in updatePlayPauseState
     * clears it.
     */
    private FXTextView mSeekingView;
    private SeekRunnable mSeekRunnable;
    private Handler mHandler;

    private int mPosition = 0;
    /**
     * Upper clamp for seeking. While it is 0, a forward seek stops on its first tick.
     */
    private int mMaxPosition = 0;
    private boolean mPaused = false;

    public TVControlButtonsLayout(Context context) {
        this(context, null);
    }

    public TVControlButtonsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVControlButtonsLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // The layout must be inflated into this view before inject binds the fields; the listeners
        // set below use those fields.
        LayoutInflater.from(context).inflate(R.layout.tv_widget_control_buttons, this);
        ButterKnife.inject(this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Lets children draw past this layout's bounds without being cut off.
        setClipChildren(false);
        setClipToPadding(false);
        // Bound to the main looper, so seek ticks run on the UI thread whichever thread builds the
        // view.
        mHandler = new Handler(Looper.getMainLooper());
        mSeekRunnable = new SeekRunnable();

        // Prevent this block from gaining focus itself, only its children
        setFocusable(false);
        setFocusableInTouchMode(false);

        // Set up animations
        Resources resources = getResources();
        mFastForwardButton.setOnFocusChangeListener(new ZoomingOnFocusChangeListener(mFastForwardButton, resources, this));
        mFastRewindButton.setOnFocusChangeListener(new ZoomingOnFocusChangeListener(mFastRewindButton, resources, this));
    }

    /**
     * Interface for implementing callbacks for button events
     *
     */
    public interface ControlCallback {

        public void pause();

        public void resume();

        public void stop();

        public void startSeeking();

        public void endSeeking();

        public void previewSeekTo(int position);
    }

    public void setControlCallbacks(ControlCallback controlCallback) {
        mCallbacks = controlCallback;
    }

    /**
     * For displaying some metadata regarding the content. This is helpful in the seek mode for
     * displaying the overall seek position at current seek speed without having to know about the
     * specific player being used.
     *
     * @param position The position that the content is currently in
     * @param duration The total duration of the content being played
     */
    public void setSeekPosition(int position, int duration) {
        mPosition = position;
        mMaxPosition = duration;
    }

    /**
     * Updates the icon for the play/pause UI element and notifies the callback handler
     *
     * @param isPaused the new state; <b>true</b> pauses playback, <b>false</b> resumes it
     */
    public void updatePlayPauseState(boolean isPaused) {
        // Only a change acts, so repeated calls with the same value never re-send pause or resume.
        if (mPaused != isPaused) {
            mPaused = isPaused;

            // ** Important, update the UI first while "mPaused" has the right value
            mPlayPause.setImageResource(mPaused ? R.drawable.tv_btn_play : R.drawable.tv_btn_pause);
            if (mCallbacks != null) {
                if (mPaused) {
                    // Here true means paused: the play icon shows and pause() is sent.
                    mCallbacks.pause();
                } else {
                    // If in the middle of fast forwarding/rewinding, reset back to normal speed
                    if (mSeekingView != null) {
                        // The callback's seek mode ends before resume(). The view reference is
                        // dropped so the next seek picks its button again.
                        mCallbacks.endSeeking();
                        endSeek();
                        mSeekingView = null;
                    }
                    mCallbacks.resume();
                }
            }
        }
    }

    public void focusPlayPauseButton() {
        mPlayPause.requestFocus();
    }

    @OnClick(R.id.play_pause_button)
    public void onPlayPauseClicked() {
        updatePlayPauseState(!mPaused);
    }

    @OnClick( {R.id.fast_forward_button, R.id.fast_rewind_button })
    public void onSeekButtonPressed(View v) {
        // Both seek buttons share this handler; the clicked view's id picks the direction.
        boolean isFF = v.getId() == R.id.fast_forward_button;
        stepSeek(isFF);
    }

    /**
     * Moves the seek speed one step. The speed is updated before mSeekingView is reassigned, so
     * reaching factor 0 clears the label on the previously active button. The button follows the
     * factor's sign; at 0 the previous button stays chosen.
     */
    private void stepSeek(boolean isFF) {
        updateSeekSpeed(isFF);
        int factor = mSeekRunnable.getFactor();
        if (factor < 0) {
            mSeekingView = mFastRewindButton;
        } else if (factor > 0) {
            mSeekingView = mFastForwardButton;
        }
        updateSeekButtonImage(factor);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only ACTION_UP acts, so one press moves the speed one step and key-down repeats are
        // ignored.
        boolean keyPressed = event.getAction() == KeyEvent.ACTION_UP;
        boolean isFF = keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;

        if (keyPressed) {
            // If stop is pressed in the middle of video playback,
            // the overall UI needs to be closed.
            // This button listener lives really deep in the view tree, but needs to travel
            // all the way back up to the top of the base class to do its thing
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                mCallbacks.stop();
            }

            if (isFF || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                Lumberjack.d(TAG, (isFF ? "FF" : "RW") + " key pressed");
                stepSeek(isFF);
                // Play/pause gets focus only if no seek button was ever chosen.
                if (mSeekingView != null) {
                    mIsExplicitlyChangingFocus = true;
                    mSeekingView.requestFocus();
                    mIsExplicitlyChangingFocus = false;
                } else {
                    mPlayPause.requestFocus();
                }
            }
        }

        // Always forwarded to super so children still receive the key.
        return super.dispatchKeyEvent(event);
    }

    private void updateSeekSpeed(boolean isFF) {
        int oldFactor = mSeekRunnable.getFactor();
        // Each call moves the factor by one, e.g. FF while at -2 gives -1.
        int newFactor = oldFactor + (isFF ? 1 : -1);
        // The factor stays within -4..4, and presses past the limit are ignored. Steps are always
        // 1, so reversing direction passes through 0, which stops the ticks.
        if (newFactor >= -MAX_FACTOR && newFactor <= MAX_FACTOR) {
            mSeekRunnable.setFactor(newFactor);
            if (newFactor == 0) {
                endSeek();
            } else if (oldFactor == 0) {
                if (mCallbacks != null) {
                    // Must pause dual-role button, so give priority to seeking button
                    if (!mPaused) {
                        // Pausing goes through updatePlayPauseState so the icon and pause() stay
                        // in step.
                        updatePlayPauseState(true);
                    }
                    mCallbacks.startSeeking();
                }
                // Posted even when no callbacks are set.
                mHandler.post(mSeekRunnable);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A seek button losing focus ends the seek, unless dispatchKeyEvent moved the focus
        // itself.
        if (!hasFocus && mSeekRunnable.getFactor() != 0 && !mIsExplicitlyChangingFocus &&
                (v == mFastForwardButton || v == mFastRewindButton)   ) {
            endSeek();
        }
    }

    public void endSeek() {
        // This resets the label, icon and factor and removes any pending tick. It does not send
        // endSeeking().
        if (mSeekingView != null) {
            mSeekingView.setText(null);
        }
        updateSeekButtonImage(0);
        mSeekRunnable.setFactor(0);
        mHandler.removeCallbacks(mSeekRunnable);
    }

    /**
     * Sets the image and speed label of the active seek button
     * @param factor
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateSeekButtonImage(int factor) {
        // Relative compound drawables need API 17, hence the TargetApi.
        if (mSeekingView != null) {
            boolean isFF = mSeekingView == mFastForwardButton;
            int imageId = isFF ? R.drawable.tv_btn_ff : R.drawable.tv_btn_rewind;
            if (factor != 0) {
                // While seeking the icon is hidden and only the speed label shows.
                imageId = 0;
            }
            if (isFF) {
                // The FF icon sits on the start edge and rewind on the end edge. These edges swap
                // in right-to-left layouts.
                mSeekingView.setCompoundDrawablesRelativeWithIntrinsicBounds(imageId, 0, 0, 0);
            } else {
                mSeekingView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, imageId, 0);
            }
            // The label shows 2^|factor|: factor 1 shows "2X", factor -4 shows "16X".
            mSeekingView.setText(factor == 0 ? null : String.format("%dX", (int) Math.pow(2, Math.abs(factor))));
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean tookFocus = super.requestFocus(direction, previouslyFocusedRect);
        Lumberjack.d(TAG, "requestFocus:\n" + direction + " | " + tookFocus + "\n" + previouslyFocusedRect);
        // Reports success even when super declined, since this layout itself is not focusable.
        return true;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        Lumberjack.d(TAG, "onRequestFocusInDescendants: " + direction + " | " + previouslyFocusedRect);
        // Returning false means a request on this layout is not handed to a child. Buttons get
        // focus through their own requestFocus calls.
        return false;
    }

    /**
     * A handler task that simulates an increase in play speed without actually
     * changing playback speed or sound level.
     */
    private class SeekRunnable implements Runnable {

        private int mFactor = 0;

        @Override
        public void run() {
            // A tick still queued after the factor returns to 0 does nothing and does not repost.
            if (mFactor != 0) {
                // The step per tick grows as 1, 2, 4, 8 with the factor,
                // shown to the user as 2x, 4x, 8x, 16x speed
                mPosition += (Math.pow(2, Math.abs(mFactor) - 1) * (mFactor < 0 ? -1 : 1));

                // Past either end the position clamps, the edge is previewed once and seeking
                // stops. E.g. at 2 with factor -3 (step 4), it lands at 0.
                if (mPosition < 0 || mPosition > mMaxPosition) {
                    mPosition = mPosition < 0 ? 0 : mMaxPosition;
                    if (mCallbacks != null) {
                        mCallbacks.previewSeekTo(mPosition);
                    }
                    endSeek();
                } else {
                    if (mCallbacks != null) {
                        mCallbacks.previewSeekTo(mPosition);
                    }
                    // Ticks come about 66 ms apart (1000/15 truncated), so factor 4 moves 8 per
                    // tick, about 120 per second.
                    mHandler.postDelayed(this, BASE_SEEK_DELAY);
                }

            }
        }

        public int getFactor() {
            return mFactor;
        }

        public void setFactor(int factor) {
            mFactor = factor;
        }
    }

}
