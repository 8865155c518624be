/*
 * Builds the on-screen video controls and turns user input into calls on two listeners. The
 * controls are play/pause, captions, a seek bar with break markers, a timestamp, an episode title,
 * an aspect-ratio switch, and share and options buttons. The constructor inflates the layout,
 * binds the views, restores the caption flag and aspect-ratio choice from "VIDEO_PREFS", and
 * registers itself for play/pause, caption and seek events. Playback actions go to the inherited
 * mPlayerControlListener, and share, options and aspect-ratio clicks go to
 * mOptionsSelectedListener. The player pushes state back through updatePlayPauseState,
 * updateSeekBar, updateTimeStamp, setCaptionsEnabled and loadCommercialMarkers.
 */
package com.valvalio.fxnow.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.MediaRouteButton;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.widget.BaseVideoControlsView;

import java.util.List;

/**
 * Controls specific to the Simpsons World app.
 */
public class SimpsonsVideoControlsView extends BaseVideoControlsView
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        VideoPlayerLayout.VideoPlayerControls {

    @InjectView(R.id.play_pause_button)
    ImageView mPlayPause;

    @InjectView(R.id.episode_name)
    TextView mEpisodeNameTextView;

    @InjectView(R.id.timestamp)
    TextView mTimeStamp;

    @InjectView(R.id.closed_caption_button)
    ImageView mClosedCaptionButton;

    @InjectView(R.id.seekbar_commercials)
    RelativeLayout mSeekbarCommercials;

    @InjectView(R.id.seekBar)
    SeekBar mSeekbar;

    @InjectView(R.id.options_toggle)
    ImageView mOptionsToggle;

    @InjectView(R.id.aspect_ratio_switch)
    AspectRatioSwitchView mAspectRatioSwitch;

    @InjectView(R.id.media_route_button)
    MediaRouteButton mCastButton;

    /**
     * Receives share, options and aspect-ratio clicks. It has to be set before any of those
     * buttons is pressed, because the handlers call it without a check.
     */
    private OnOptionsSelectedListener mOptionsSelectedListener;
    /**
     * Starts false, so a first updatePlayPauseState(false) changes nothing; the icon is only
     * reloaded on a real change.
     */
    private boolean mPaused = false;
    private boolean mCaptionsEnabled;

    public SimpsonsVideoControlsView(Context context) {
        this(context, null);
    }

    public SimpsonsVideoControlsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpsonsVideoControlsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.simpsons_video_controls, this, true);
        // Binding must follow inflation, because the injector looks the views up among this view's
        // children and also attaches the share, options and aspect-ratio click handlers.
        ButterKnife.inject(this, this);

        setupToolbar(R.menu.simpsons_video_player);

        SharedPreferences preferences = context.getSharedPreferences("VIDEO_PREFS", 0);
        mCaptionsEnabled = preferences.getBoolean("CAPTIONS", false);
        updateClosedCaptionIcon();

        // A missing saved value counts as true and leaves the switch as inflated; only a stored
        // false flips it once.
        if (!preferences.getBoolean("com.valvalio.fxnow.saved_aspect_ratio", true)) {
            mAspectRatioSwitch.flipSwitch();
        }
        // Play/pause and caption clicks go through this class's own onClick, unlike the handlers
        // bound by injection above.
        mPlayPause.setOnClickListener(this);
        mClosedCaptionButton.setOnClickListener(this);
        mSeekbar.setOnSeekBarChangeListener(this);

    }

    @Override
    public void setPlayerControlListener(VideoPlayerLayout.PlayerControlListener playerControlListener) {
        mPlayerControlListener = playerControlListener;
    }

    public void setOptionsSelectedListener(OnOptionsSelectedListener optionsSelectedListener) {
        mOptionsSelectedListener = optionsSelectedListener;
    }

    public MediaRouteButton getCastButton() {
        return mCastButton;
    }

    @Override
    public View getRootControlsView() {
        return this;
    }

    /**
     * Builds one styled line from the season/episode text in gray and the trimmed, upper-cased
     * name in white. For example, season 3, episode 7 and name " pilot " give "S3 / E7 PILOT" for
     * an episode. For a non-episode the name comes first, and a clip's season text gains a leading
     * ", " and the clip prefix string.
     */
    @Override
    public void updateShowDetails(Video video) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString seriesName;
        String seasonFormatString;
        if (video.isClip()) {
            seasonFormatString = ", " + getResources().getString(R.string.loading_clip_episode_prefix) + " S%d / E%d";
        } else {
            seasonFormatString = "S%d / E%d";
        }

        seriesName = new SpannableString(String.format(seasonFormatString, video.getSeasonNumber(), video.getEpisode()));
        seriesName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.simpsons_background_gray)),
                0, seriesName.length(), 0);

        SpannableString episodeName;
        episodeName = new SpannableString(video.getName().trim().toUpperCase());
        episodeName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.simpsons_white)),
                0, episodeName.length(), 0);

        if (video.isEpisode()) {
            builder.append(seriesName);
            builder.append(" ");
            builder.append(episodeName);
        } else {
            builder.append(episodeName);
            builder.append(" ");
            builder.append(seriesName);
        }

        if (builder.length() == 0) {
            mEpisodeNameTextView.setVisibility(View.GONE);
        }

        mEpisodeNameTextView.setText(builder);
    }

    @Override
    public void updatePlayPauseState(boolean isPaused) {
        // Swaps the icon only when the state really changes, so repeated calls with the same value
        // do no work.
        if (mPaused != isPaused) {
            mPaused = isPaused;
            mPlayPause.setImageResource(mPaused ? R.drawable.ic_play_simpsons : R.drawable.ic_pause_simpsons);
        }
    }

    @OnClick(R.id.share_button)
    public void onShareClicked() {
        mOptionsSelectedListener.onShareVideo();
    }

    @OnClick(R.id.options_toggle)
    public void onOptionsToggleClicked() {
        mOptionsSelectedListener.onToggleOptionsView();
    }

    /**
     * The listener is told first, then the switch's checked look is synced to whatever getState()
     * now reports.
     */
    @OnClick(R.id.aspect_ratio_switch)
    public void onAspectRatioSwitchClicked() {
        mOptionsSelectedListener.onToggleAspectRatio();
        mAspectRatioSwitch.setChecked(mAspectRatioSwitch.getState());
    }

    /**
     * Returning false leaves every toolbar menu item click unhandled here.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    /**
     * Handles only the play/pause and caption buttons registered in the constructor; any other id
     * falls through with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_pause_button:
                toggleVideoPlayback();
                break;
            case R.id.closed_caption_button:
                toggleClosedCaptioning();
                break;
        }
    }

    /**
     * The options toggle's visibility is set only when it differs, and the inherited toolbar is
     * shown or hidden along with it.
     */
    public void setOptionsEnabled(boolean enabled) {
        int newVis = enabled ? View.VISIBLE : View.GONE;
        if (mOptionsToggle.getVisibility() != newVis) {
            mOptionsToggle.setVisibility(newVis);
        }

        if (enabled) {
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    public boolean getOptionsEnabled() {
        return mOptionsToggle.getVisibility() == VISIBLE;
    }

    /**
     * Decides from mPaused rather than asking the player, so it relies on updatePlayPauseState
     * being kept in step with playback.
     */
    private void toggleVideoPlayback() {
        if (mPaused) {
            playVideo();
        } else {
            pauseVideo();
        }
    }

    private void playVideo() {
        updatePlayPauseState(false);
        mPlayerControlListener.onPlayVideo();
    }

    private void pauseVideo() {
        updatePlayPauseState(true);
        mPlayerControlListener.onPauseVideo();
    }

    /**
     * Flips the flag, tells the player to turn captions on or off, then redraws the icon. The new
     * value is not written back to preferences here.
     */
    private void toggleClosedCaptioning() {
        mCaptionsEnabled = !mCaptionsEnabled;
        if (mCaptionsEnabled) {
            mPlayerControlListener.onEnableClosedCaptioning();
        } else {
            mPlayerControlListener.onDisableClosedCaptioning();
        }
        updateClosedCaptionIcon();
    }

    /**
     * Unlike toggleClosedCaptioning, this updates only the flag and icon and does not notify the
     * player listener.
     */
    @Override
    public void setCaptionsEnabled(boolean enabled) {
        mCaptionsEnabled = enabled;
        updateClosedCaptionIcon();
    }

    private void updateClosedCaptionIcon() {
        int i = mCaptionsEnabled ? R.drawable.ic_cc : R.drawable.ic_cc_simpsons;
        mClosedCaptionButton.setImageResource(i);
    }

    /**
     * Looks the switch up by id each time rather than using the bound field, then requests a
     * redraw once it is visible.
     */
    public void showAspectRatioSwitch() {
        View v = findViewById(R.id.aspect_ratio_switch);
        v.setVisibility(View.VISIBLE);
        v.invalidate();
    }

    public void hideAspectRatioSwitch() {
        View v = findViewById(R.id.aspect_ratio_switch);
        v.setVisibility(View.GONE);
    }

    /**
     * Replaces all markers with one 2dp dot for each chapter except the one at index 0. Each dot
     * sits at the fraction of the container width given by the chapter's clipBegin over its video
     * duration. Passing null only clears the markers.
     */
    @Override
    public void loadCommercialMarkers(List<SmilChapter> chapters) {
        mSeekbarCommercials.removeAllViews();

        if (chapters != null) {
            float diameter = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

            for (SmilChapter chapter : chapters) {
                if (chapters.indexOf(chapter) != 0) {
                    // Duration is an integer millisecond string such as "1320000ms". The division
                    // by 1000 is integer division, giving whole seconds (1320) before the value
                    // becomes a float. A non-numeric value throws NumberFormatException.
                    float duration = Integer.parseInt(chapter.video.duration.replace("ms", "")) / 1000;

                    float chapterTime;
                    // clipBegin may be h:m:s, m:s or bare seconds; for example, "00:05:30" gives
                    // 0*3600 + 5*60 + 30 = 330 seconds.
                    String[] tempString = chapter.video.clipBegin.split(":");
                    if (tempString.length == 3) {
                        int hours = Integer.parseInt(tempString[0]);
                        int minutes = Integer.parseInt(tempString[1]);
                        int seconds = Integer.parseInt(tempString[2]);
                        chapterTime = hours * 3600 + minutes * 60 + seconds;
                    } else if (tempString.length == 2) {
                        int minutes = Integer.parseInt(tempString[0]);
                        int seconds = Integer.parseInt(tempString[1]);
                        chapterTime = minutes * 60 + seconds;
                    } else {
                        chapterTime = Integer.parseInt(tempString[0]);
                    }

                    // With the numbers above, 330 / 1320 = 0.25, so a 400px-wide container puts
                    // the dot's left edge at 100px.
                    float chapterPercent = chapterTime / duration;

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    // The width is read at call time, so markers loaded before the container has
                    // been laid out all get a zero margin.
                    params.leftMargin = (int)(mSeekbarCommercials.getWidth() * chapterPercent);
                    params.width = (int)diameter;
                    params.height = (int)diameter;

                    View commercial = new View(getContext());
                    commercial.setBackgroundResource(R.drawable.scrubber_commercial_break);
                    commercial.setLayoutParams(params);

                    mSeekbarCommercials.addView(commercial);
                }
            }
        }
    }

    @Override
    public void updateSeekBar(int max, int current) {
        // Max is set before progress because SeekBar clamps progress to the current max; the
        // reverse order could cut a new position short.
        mSeekbar.setMax(max);
        mSeekbar.setProgress(current);
    }

    @Override
    public void updateTimeStamp(int currentPosition, int maxDuration, int bandwidth) {
        mTimeStamp.setText(secondsToTime(currentPosition, maxDuration));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags refresh the timestamp here, but every change, from the user or not, is
        // still forwarded to the player listener.
        if (fromUser) {
            mTimeStamp.setText(secondsToTime(seekBar.getProgress(), seekBar.getMax()));
        }

        mPlayerControlListener.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mPlayerControlListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mPlayerControlListener.onStopTrackingTouch(seekBar);
    }

    /**
     * Formats two second counts as "current / total" with two-digit fields, switching both to
     * h:m:s once the total reaches an hour. For example, current 75 and duration 3725 give
     * "00:01:15 / 01:02:05", while duration 600 gives "01:15 / 10:00". The two halves get separate
     * text appearances.
     */
    public CharSequence secondsToTime(int current, int duration) {
        int durationHours = duration / 3600;
        int durationRemainder = duration % 3600;
        int durationMinutes = durationRemainder / 60;
        int durationSeconds = durationRemainder % 60;
        int currentHours = current / 3600;
        int currentRemainder = current % 3600;
        int currentMinutes = currentRemainder / 60;
        int currentSeconds = currentRemainder % 60;

        StringBuilder currentTime = new StringBuilder();
        StringBuilder totalTime = new StringBuilder();

        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (durationHours > 0) {
            currentTime.append(currentHours < 10 ? "0" : "").append(currentHours);
            currentTime.append(":").append(currentMinutes < 10 ? "0" : "").append(currentMinutes);
            currentTime.append(":").append(currentSeconds < 10 ? "0" : "").append(currentSeconds);
            totalTime.append(" / ");
            totalTime.append(durationHours < 10 ? "0" : "").append(durationHours);
            totalTime.append(":").append(durationMinutes < 10 ? "0" : "").append(durationMinutes);
            totalTime.append(":").append(durationSeconds < 10 ? "0" : "").append(durationSeconds);
        } else {
            currentTime.append(currentMinutes < 10 ? "0" : "").append(currentMinutes);
            currentTime.append(":").append(currentSeconds < 10 ? "0" : "").append(currentSeconds);
            totalTime.append(" / ");
            totalTime.append(durationMinutes < 10 ? "0" : "").append(durationMinutes);
            totalTime.append(":").append(durationSeconds < 10 ? "0" : "").append(durationSeconds);
        }

        builder.append(createTimeSpan(currentTime.toString(), R.style.VideoControls_CurrentTime));
        builder.append(createTimeSpan(totalTime.toString(), R.style.VideoControls_TotalTime));

        return builder;
    }

    private SpannableString createTimeSpan(String time, int style) {
        SpannableString userNameString = new SpannableString(time);
        userNameString.setSpan(new TextAppearanceSpan(getContext(), style),
                0, userNameString.length(), 0);
        return userNameString;
    }

    /**
     * Ensures getState() is true, flipping only when needed, so repeated calls do nothing;
     * switchToSixteenNine does the same for false.
     */
    public void switchToFourThree() {
        if (!mAspectRatioSwitch.getState()) {
            mAspectRatioSwitch.flipSwitch();
        }
    }

    public void switchToSixteenNine() {
        if (mAspectRatioSwitch.getState()) {
            mAspectRatioSwitch.flipSwitch();
        }
    }

    /**
     * Implemented by the owner of these controls to act on share, options-toggle and aspect-ratio
     * clicks.
     */
    public interface OnOptionsSelectedListener {
        void onShareVideo();
        void onToggleAspectRatio();
        void onToggleOptionsView();
    }
}
