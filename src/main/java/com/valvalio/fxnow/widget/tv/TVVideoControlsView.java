/*
 * Provides on-screen playback controls for a TV player. It inflates its layout, binds the child
 * views, and turns remote keys and button callbacks into calls on a PlayerControlListener. The
 * player pushes state back in through the VideoPlayerControls methods. Seek callbacks from
 * TVControlButtonsLayout move the seek bar and time label locally and notify the listener only
 * when a seek starts and ends, with mIsSeeking recording whether one is in progress. Captions and
 * aspect ratio are two-state toggles whose state lives in a boolean field and is mirrored in the
 * button text. The listener setters must run before their callbacks fire, since the callbacks use
 * the listeners without null checks.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.fx.AspectRatioFragment;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.SmilParser;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.video.VideoPlayerLayout;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.List;

public class TVVideoControlsView extends FrameLayout implements VideoPlayerLayout.VideoPlayerControls, TVControlButtonsLayout.ControlCallback
{

    private static final String TAG = TVVideoControlsView.class.getSimpleName();
    /**
     * Receives every playback command from this view and stays null until setPlayerControlListener
     * is called.
     */
    private VideoPlayerLayout.PlayerControlListener mControlListener;

    @InjectView(R.id.control_buttons) TVControlButtonsLayout mControlButtons;
    @InjectView(R.id.video_title) FXTextView mTitle;
    @InjectView(R.id.video_episode_info) FXTextView mEpisodeInfo;
    @InjectView(R.id.time_stamp_text) FXTextView mTimeStamp;
    @InjectView(R.id.seekBar) SeekBar mSeekbar;
    @InjectView(R.id.seekbar_commercials) RelativeLayout mSeekbarCommercials;
    @InjectView(R.id.cc_button) FXTextView mCCButton;
    @InjectView(R.id.aspect_ratio_button) FXTextView mAspectRatioButton;
    @InjectView(R.id.next_video_view) NextVideoView mNextVideoView;

    private boolean mIsCCEnabled = false;
    private boolean mIsSeeking = false;
    /**
     * Starts true, so the first aspect-ratio click calls playFourThree.
     */
    private boolean mIsPlayingHd = true;

    public TVVideoControlsView(Context context)
    {
        this(context, null);
    }

    public TVVideoControlsView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TVVideoControlsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children to this view, which must
        // happen before inject so each required view exists.
        LayoutInflater.from(context).inflate(R.layout.tv_video_controls, this);
        ButterKnife.inject(this);

        // FOCUS_BEFORE_DESCENDANTS lets this container take focus before its children are offered
        // it.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        // From here on, play, pause, seek and stop actions on the buttons call back into this
        // view.
        mControlButtons.setControlCallbacks(this);
    }

    private AspectRatioFragment.OnAspectRatioChangedListener mAspectRatioListener;
    public void setAspectRatioListener(AspectRatioFragment.OnAspectRatioChangedListener listener)
    {
        mAspectRatioListener = listener;
    }

    @Override
    public void setPlayerControlListener(VideoPlayerLayout.PlayerControlListener listener)
    {
        mControlListener = listener;
    }

    private NextVideoView.OnNextVideoListener mOnNextVideoListener;
    public void setOnNextVideoListener(NextVideoView.OnNextVideoListener listener)
    {
        mOnNextVideoListener = listener;
        // The listener is stored here but only used by NextVideoView, which gets it directly.
        mNextVideoView.setOnNextVideoListener(mOnNextVideoListener);
    }

    // The captions key toggles closed captioning through the CC button
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event)
    {
        // Only key release triggers the toggle, so one press toggles once. The event still goes to
        // super, so normal dispatch continues either way.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_CAPTIONS:
                    // Focus moves onto the CC button before the click, so the user sees which
                    // control changed.
                    mCCButton.requestFocus();
                    mCCButton.performClick();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    ////////////////////////////////////////////////////////////////
    // Control Callbacks
    @Override
    public void resume() {
        mControlListener.onPlayVideo();
    }

    @Override
    public void pause() {
        mControlListener.onPauseVideo();
    }

    @Override
    public void startSeeking() {
        // The flag is set before notifying, so onPlayPause can cancel a seek that has started.
        mIsSeeking = true;
        mControlListener.onStartTrackingTouch(mSeekbar);
    }

    @Override
    public void previewSeekTo(int position)
    {
        // A preview keeps the current maximum and moves only the bar and time label, without
        // telling the listener. The 0 passed as percentage is unused by updateTimeStamp.
        int duration = mSeekbar.getMax();
        updateSeekBarValues(position, duration);
        updateTimeStamp(position, duration, 0);
    }

    @Override
    public void endSeeking() {
        mIsSeeking = false;
        mControlListener.onStopTrackingTouch(mSeekbar);
    }

    @Override
    public void stop() {
        mControlListener.onCloseVideo();
    }
    ////////////////////////////////////////////////////////////////



    @Override
    public void updateShowDetails(Video video)
    {
        if(video != null)
        {
            // Movies and videos without a show use the video's own name as title and clear the
            // episode line.
            if (video.isMovie() || video.getShow() == null) {
                mTitle.setText(video.getName());
                mEpisodeInfo.setText(null);
            }
            else {
                Show show = video.getShow();
                mTitle.setText(show.getTitle());
                // This one showcode uses a format taking season, episode, name. Every other show
                // passes episode first, then season.
                if ("the-simpsons".equals(show.getShowcode())) {
                    mEpisodeInfo.setText(getContext().getString(R.string.tv_video_control_simpsons_episode_info, video.getSeasonNumber(), video.getEpisode(), video.getName()));
                }
                else {
                    mEpisodeInfo.setText(getContext().getString(R.string.tv_video_control_fx_episode_info, video.getEpisode(), video.getSeasonNumber(), video.getName()));
                }
            }
        }
    }

    @Override
    public void updatePlayPauseState(boolean isPlaying) {
        mControlButtons.updatePlayPauseState(isPlaying);
    }

    @Override
    public void updateSeekBar(int duration, int position)
    {
        // The argument order flips here: updateSeekBar takes (duration, position), but
        // updateSeekBarValues takes (position, duration).
        mControlButtons.setSeekPosition(position, duration);
        updateSeekBarValues(position, duration);
    }

    private void updateSeekBarValues(int position, int duration)
    {
        // The max is set before progress, because SeekBar clamps progress to the current max and
        // an older, smaller max would cut it.
        mSeekbar.setMax(duration);
        mSeekbar.setProgress(position);
    }

    @Override
    public void updateTimeStamp(int position, int duration, int percentage)
    {
        // percentage plays no part in the text.
        String timeString = secondsToTime(position, duration);
        mTimeStamp.setText(timeString);
    }

    @Override
    public void loadCommercialMarkers(List<SmilChapter> commercials)
    {
        // Old markers are removed first, so reloading chapters does not stack markers.
        mSeekbarCommercials.removeAllViews();
        // 2dp in pixels, used as every marker's height and as the width of plain break ticks.
        float colorMarkerWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        final boolean c3 = SmilParser.containsC3Ads(commercials);

        for (SmilChapter commercial : commercials) {
            // With C3 ads only the C3 chapters are marked, otherwise every chapter but the first
            final boolean isChapterC3Ad = c3 && commercial.video.isC3Ad();
            // With C3 ads present, only chapters whose video is a C3 ad are drawn. Without them,
            // every chapter but the one at index 0 is drawn.
            final boolean skipAd = !isChapterC3Ad && (c3 || commercials.indexOf(commercial) == 0);
            if (!skipAd) {
                // The "ms" suffix is stripped and the integer is divided by 1000 before
                // conversion, so "1800000ms" gives 1800 and "1500ms" gives 1.
                float duration = Integer.parseInt(commercial.video.duration.replace("ms", "")) / 1000;

                // For example, a clipBegin of "00:15:00" is 900 seconds; over 1800 that gives 0.5,
                // so the marker sits halfway along the container.
                float clipBeginPercent  = getClipTimeSeconds(commercial.video.clipBegin) / duration;

                RelativeLayout.LayoutParams adsLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE, so the marker is centred vertically in the strip.
                adsLp.addRule(RelativeLayout.CENTER_VERTICAL,-1);

                // Before the container has been laid out, getWidth returns 0, which makes every
                // margin and C3 width 0.
                int width = mSeekbarCommercials.getWidth();
                adsLp.leftMargin = (int) (width * clipBeginPercent);

                View v = new View(getContext());
                adsLp.height = (int) colorMarkerWidthPx;
                // A C3 chapter becomes a bar from clipBegin to clipEnd. Any other chapter becomes
                // a fixed 2dp tick at its start.
                if (isChapterC3Ad) {
                    float clipEndPercent = getClipTimeSeconds(commercial.video.clipEnd) / duration;
                    adsLp.width = (int) ((clipEndPercent - clipBeginPercent) * width);
                    v.setBackgroundResource(R.color.white_overlay);
                } else {
                    adsLp.width = (int) colorMarkerWidthPx;
                    v.setBackgroundResource(R.drawable.scrubber_commercial_break);
                }
                v.setLayoutParams(adsLp);
                mSeekbarCommercials.addView(v);

            }
        }
    }

    public void onPlayPause(boolean isPlaying) {
        //cancel seek
        if (mIsSeeking) {
            mControlButtons.endSeek();
        }

        updatePlayPauseState(isPlaying);
    }


    /**
     * Converts "h:m:s", "m:s" or a bare number into seconds; for example, "01:02:03" gives 3723
     * and "02:03" gives 123. Each part must be a plain integer, otherwise Integer.parseInt throws
     * NumberFormatException.
     */
    private float getClipTimeSeconds(String time){
        String[] tempString = time.split(":");
        float clipTimeSeconds;
        if (tempString.length ==3){
            int hours= Integer.parseInt(tempString[0]);
            int minutes= Integer.parseInt(tempString[1]);
            int seconds= Integer.parseInt(tempString[2]);

            clipTimeSeconds = (hours * 3600) + (minutes * 60) + seconds;

        }else if (tempString.length ==2){
            int minutes= Integer.parseInt(tempString[0]);
            int seconds= Integer.parseInt(tempString[1]);

            clipTimeSeconds = (minutes * 60) + seconds;

        }else {
            clipTimeSeconds = Integer.parseInt(tempString[0]);
        }
        return clipTimeSeconds;
    }

    @OnClick(R.id.cc_button)
    public void onCCButtonClicked() {
        // The listener is told first, then the stored flag and label are flipped to match.
        if (mIsCCEnabled) {
            mControlListener.onDisableClosedCaptioning();
            setCaptionsEnabled(false);
        }
        else {
            mControlListener.onEnableClosedCaptioning();
            setCaptionsEnabled(true);
        }
    }

    @Override
    public void setCaptionsEnabled(boolean enabled) {
        mIsCCEnabled = enabled;
        // Both the manual toggle and the player's own state changes route through here, so the
        // label always follows mIsCCEnabled.
        mCCButton.setText(enabled ? R.string.tv_cc_on : R.string.tv_cc_off);
    }

    @Override
    public View getRootControlsView() {
        return this;
    }

    /**
     * Treats both values as whole seconds and builds "position | duration". The hour format is
     * chosen by duration alone. Duration 3725 with position 65 gives "00:01:05 | 01:02:05".
     * Duration 600 with position 75 gives "01:15 | 10:00".
     */
    private String secondsToTime(int position, int duration) {

        String time;

        //hours, minutes, seconds
        int h = duration / 3600;
        int tempMinutes = duration % 3600;
        int m = tempMinutes / 60;
        int s = tempMinutes % 60;

        //hours, minutes, seconds
        int ph = position / 3600;
        tempMinutes = position % 3600;
        int pm = tempMinutes / 60;
        int ps = tempMinutes % 60;

        //the formatting here
        if (h > 0) {
            //00:00:00 | 00:00:00 format
            time = (ph >= 10 ? "" : "0") + ph;
            time += (":" + (pm >= 10 ? "" : "0") + pm);
            time += (":" + (ps >= 10 ? "" : "0") + ps);
            time += (" | ");
            time += (h >= 10 ? "" : "0") + h;
            time += (":" + (m >= 10 ? "" : "0") + m);
            time += (":" + (s >= 10 ? "" : "0") + s);
        } else {
            //00:00 | 00:00 format
            time = (pm >= 10 ? "" : "0") + pm;
            time += (":" + (ps >= 10 ? "" : "0") + ps);
            time += (" | ");
            time += (m >= 10 ? "" : "0") + m;
            time += (":" + (s >= 10 ? "" : "0") + s);
        }

        return time;
    }

    @OnClick(R.id.aspect_ratio_button)
    public void onAspectRatioClicked(View view)
    {
        // While 16:9 is playing, a click switches to 4:3, and the reverse. The flag is then
        // flipped so the label shows the ratio now in use.
        if (mIsPlayingHd) {
            mAspectRatioListener.playFourThree();
        }
        else {
            mAspectRatioListener.playSixteenNine();
        }
        setIsPlayingHd(!mIsPlayingHd);
    }

    public void showAspectRatioButton() {
        mAspectRatioButton.setVisibility(VISIBLE);
    }

    public void hideAspectRatioButton() {
        mAspectRatioButton.setVisibility(GONE);
    }

    public void setIsPlayingHd(boolean isPlayingHd)
    {
        mIsPlayingHd = isPlayingHd;
        mAspectRatioButton.setText(mIsPlayingHd ? "16:9" : "4:3");
    }

    public void setNextVideo(Video nextVideo)
    {
        mNextVideoView.setVideo(nextVideo);
    }

    public boolean isNextVideoViewShown()
    {
        // isShown is true only when this view and all its ancestors are visible, not merely when
        // its own visibility is VISIBLE.
        return mNextVideoView.isShown();
    }

    public void showNextVideoView()
    {
        mNextVideoView.setVisibility(VISIBLE);
        // Focus waits for the next global layout, after the newly visible view is laid out. The
        // listener removes itself on its first call, so it runs once per show.
        mNextVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UiUtils.removeOnGobalLayoutListener(mNextVideoView.getViewTreeObserver(), this);
                mNextVideoView.requestFocus();
            }
        });
    }

    public void hideNextVideoView()
    {
        mNextVideoView.setVisibility(GONE);
        // Focus returns to play/pause, so it does not stay on the view that was just hidden.
        focusPlayPauseButton();
    }

    public void setNextVideoViewCountdown(int countdown)
    {
        mNextVideoView.setCountdown(countdown);
    }

    public void focusPlayPauseButton() {
        mControlButtons.focusPlayPauseButton();
    }

    @Override
    public void clearFocus() {
        // This and the focus overrides below only log and delegate to super, returning its results
        // unchanged.
        Lumberjack.d(TAG, "clearFocus:");
        super.clearFocus();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Lumberjack.d(TAG, "onFocusChanged:\n" + gainFocus + " | " + direction + "\n" + previouslyFocusedRect);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public View findFocus() {
        View view = super.findFocus();
        Lumberjack.d(TAG, "findFocus:\n" + view);
        return view;
    }

    @Override
    public View focusSearch(int direction) {
        View view = super.focusSearch(direction);
        Lumberjack.d(TAG, "focusSearch:\n" + direction + " | " + view);
        return view;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean value = super.requestFocus(direction, previouslyFocusedRect);
        Lumberjack.d(TAG, "requestFocus:\n" + direction + " | " + value + "\n" + previouslyFocusedRect);
        return value;
    }
}
