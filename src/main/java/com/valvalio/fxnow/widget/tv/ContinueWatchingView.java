/*
 * Full-screen choice between resuming a video and starting it over, built through getViewForVideo
 * with the playback details it needs. A click on either button starts playback through
 * VodPlaybackBuilder, using the stored guid, collection and HD flag. It then asks the hosting
 * BaseTVContentActivity to remove this view and its blur. Focus requests land on the resume
 * button, and D-pad events passed to handleKeyEvent move focus between the two buttons when the
 * key is released.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.KeyEventListener;
import com.valvalio.fxnow.ui.tv.BaseTVContentActivity;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.VodPlaybackBuilder;

public class ContinueWatchingView extends LinearLayout implements View.OnClickListener, KeyEventListener {
    private static final String TAG = ContinueWatchingView.class.getSimpleName();

    @InjectView(R.id.tv_resume_button)
    TVTextView mResumeButton;
    @InjectView(R.id.tv_start_over_button)
    TVTextView mStartOverButton;

    private String mVideoGuid;
    private String mCollectionId;
    private int mCollectionStartPosition;
    private boolean mPlayHd;

    /**
     * The only way to create the view, since the constructor is private. collectionId may be null,
     * and the match-parent params make the view fill the parent it is added to.
     */
    public static ContinueWatchingView getViewForVideo(Context c,
                                                       String videoGuid,
                                                       @Nullable String collectionId,
                                                       int collectionStartPosition,
                                                       boolean playHd) {
        ContinueWatchingView cwView = new ContinueWatchingView(c);
        cwView.setVideoPlaybackInfo(videoGuid, collectionId, collectionStartPosition, playHd);
        cwView.setLayoutParams(getMatchParentLayoutParams());
        return cwView;
    }

    private static ViewGroup.LayoutParams getMatchParentLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * There is no (Context, AttributeSet) constructor, so this view cannot be inflated from XML.
     */
    private ContinueWatchingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tv_widget_continue_watching, this);

        ButterKnife.inject(this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Children get the first chance at focus; the container takes focus only if none of them
        // does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public void setVideoPlaybackInfo(String videoGuid,
                                     @Nullable String collectionId,
                                     int collectionStartPosition,
                                     boolean playHd) {
        mVideoGuid = videoGuid;
        mCollectionId = collectionId;
        mCollectionStartPosition = collectionStartPosition;
        mPlayHd = playHd;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        Lumberjack.d(TAG, "requestFocus");
        // Ignores the direction and rect, so every focus request on this view goes to the resume
        // button, and its result is returned.
        return mResumeButton.requestFocus();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Lumberjack.d(TAG, "onFocusChanged | " + gainFocus);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        Lumberjack.d(TAG, "requestChildFocus | " + child + " | " + focused);
        super.requestChildFocus(child, focused);
    }

    @Override
    @OnClick({ R.id.tv_resume_button, R.id.tv_start_over_button })
    public void onClick(View v) {
        // Only the start-over button starts from the beginning; any other clicked view resumes.
        boolean startFromBeginning = (v == mStartOverButton);

        // The collection id and position are passed even when the id is null, and inFourThree
        // receives the inverse of mPlayHd.
        VodPlaybackBuilder.playVideo(getContext(), mVideoGuid)
                .fromCollection(mCollectionId, mCollectionStartPosition)
                .inFourThree(!mPlayHd)
                .fromTheBeginning(startFromBeginning)
                .build();

        // The cast requires the view's Context to be a BaseTVContentActivity, otherwise it throws
        // ClassCastException. The activity then hides this view, removes the blur and is notified,
        // in that order.
        BaseTVContentActivity tvContentActivity = (BaseTVContentActivity)getContext();
        tvContentActivity.hideContentOverBlur(this);
        tvContentActivity.unblur();
        tvContentActivity.onBlurredContentHidden();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Every D-pad key is reported as handled, including ACTION_DOWN and up or down, which do
        // nothing. For example, DPAD_UP returns true with no change, while ENTER returns false.
        boolean handled = true;

        int keyCode = event.getKeyCode();

        if (isKeyCodeDirectional(keyCode)) {
            int action = event.getAction();
            switch (action) {
                case KeyEvent.ACTION_DOWN:
                    break;

                case KeyEvent.ACTION_UP:
                    // Focus moves only on release, and only right from resume or left from
                    // start-over; other directional combinations are consumed with no effect.
                    if (mResumeButton.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Going right from resume button
                        mStartOverButton.requestFocus();
                    } else if (mStartOverButton.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Going left from start over button
                        mResumeButton.requestFocus();
                    }
                    break;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    private boolean isKeyCodeDirectional(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
