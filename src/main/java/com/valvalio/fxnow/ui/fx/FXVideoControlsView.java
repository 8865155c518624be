/*
 * Implements the video player's on-screen controls: it inflates a layout holding a play/pause
 * button, seek bar, timestamp, commercial-marker strip and item details, plus a toolbar menu for
 * fullscreen and closed captions. User input (button clicks, menu clicks, seek bar drags) updates
 * local state and is then forwarded to mPlayerControlListener, which setPlayerControlListener
 * assigns. The player pushes state back the other way through updatePlayPauseState, updateSeekBar,
 * updateTimeStamp, updateShowDetails and loadCommercialMarkers. The listener must be set before
 * any user input reaches these handlers, because they call it without a null check.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.video.VideoPlayerLayout;
import com.valvalio.fxnow.widget.BaseVideoControlsView;

import java.util.List;

public class FXVideoControlsView extends BaseVideoControlsView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoPlayerLayout.VideoPlayerControls,
        Toolbar.OnMenuItemClickListener {

    // Views
    private ImageView mPlayPause;
    /**
     * Seek bar progress and max are treated as seconds when they are formatted by secondsToTime.
     */
    private SeekBar mSeekbar;
    private TextView mTimeStamp;
    /**
     * Container that holds one small marker view per commercial break, positioned horizontally by
     * left margin.
     */
    private RelativeLayout mSeekbarCommercials;
    private RelativeLayout mItemDetails;

    // State
    private boolean mPaused = false;
    /**
     * Starts false and is kept in step with the closed caption menu icon by setCaptionsEnabled.
     */
    private boolean mCaptionsEnabled;

    /**
     * All three constructors run the same init, so the view is usable whether it is built in code
     * or inflated from XML.
     */
    public FXVideoControlsView(final Context context) {
        super(context);
        init(context);
    }

    public FXVideoControlsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FXVideoControlsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // Inflates the children directly into this view; the toolbar setup and every findViewById
        // lookup below depend on them already existing.
        LayoutInflater.from(context).inflate(R.layout.fx_video_controls, this);
        setupToolbar(R.menu.video_player);
        mPlayPause = (ImageView) findViewById(R.id.playPauseButton);
        mSeekbar = (SeekBar) findViewById(R.id.seekBar);
        mTimeStamp = (TextView) findViewById(R.id.timestamp);
        mSeekbarCommercials = (RelativeLayout) findViewById(R.id.seekbar_commercials);
        mItemDetails = (RelativeLayout) findViewById(R.id.itemDetails);

        // Add our listeners
        mPlayPause.setOnClickListener(this);
        mSeekbar.setOnSeekBarChangeListener(this);
        // Applies the current orientation once at creation, since onConfigurationChanged only
        // fires on later changes.
        updateConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateConfiguration(newConfig);
    }

    /**
     * Chooses the action from mPaused, which updatePlayPauseState keeps current, so external pause
     * or play updates are respected.
     */
    private void toggleVideoPlayback() {
        // If we're paused, resume playback
        if (mPaused) {
            playVideo();
        } else {
            pauseVideo();
        }
    }

    private void playVideo() {
        // Update state and notify our listener
        updatePlayPauseState(false);
        mPlayerControlListener.onPlayVideo();
    }

    private void pauseVideo() {
        // Update state and notify our listener
        updatePlayPauseState(true);
        mPlayerControlListener.onPauseVideo();

    }

    private void toggleClosedCaptioning() {
        // Flips the flag, notifies the listener, then calls setCaptionsEnabled with the same value
        // just to refresh the menu icon.
        mCaptionsEnabled = !mCaptionsEnabled;
        if (mCaptionsEnabled) {
            mPlayerControlListener.onEnableClosedCaptioning();
        } else {
            mPlayerControlListener.onDisableClosedCaptioning();
        }

        // Update closed captioning menu item
        setCaptionsEnabled(mCaptionsEnabled);
    }

    @Override
    public void setCaptionsEnabled(boolean enabled) {
        mCaptionsEnabled = enabled;
        int icon = mCaptionsEnabled ? R.drawable.ic_cc_active : R.drawable.ic_cc;
        mToolbar.getMenu().findItem(R.id.closed_caption_item).setIcon(icon);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true only for the fullscreen and closed caption items; any other item is
        // reported as not handled.
        boolean isConsumed = true;
        if (menuItem.getItemId() == R.id.fullscreen_item) {
            mPlayerControlListener.onToggleFullScreen();
        } else if (menuItem.getItemId() == R.id.closed_caption_item) {
            toggleClosedCaptioning();
        } else {
            isConsumed = false;
        }

        return isConsumed;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.playPauseButton:
                toggleVideoPlayback();
                break;
        }
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Only user drags refresh the timestamp here; programmatic progress set through
        // updateSeekBar relies on updateTimeStamp instead. The listener receives every change
        // either way.
        if (fromUser) {
            mTimeStamp.setText(secondsToTime(seekBar.getProgress(), seekBar.getMax()));
        }
        mPlayerControlListener.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        mPlayerControlListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        mPlayerControlListener.onStopTrackingTouch(seekBar);
    }

    @Override
    public View getRootControlsView() {
        return this;
    }

    @Override
    public void setPlayerControlListener(VideoPlayerLayout.PlayerControlListener playerControlListener) {
        mPlayerControlListener = playerControlListener;
    }

    @Override
    public void updateShowDetails(final Video video) {
        // Update Show Details
        TextView txtShow = (TextView) findViewById(R.id.show);
        TextView txtEpisode = (TextView) findViewById(R.id.episode);
        ImageView imgNetwork = (ImageView) findViewById(R.id.network);

        // Update the Show Name
        String show = video.getHeader();
        // The header is shown upper-cased and must not be null.
        txtShow.setText(show.toUpperCase());

        // Update the Episode Name and Details
        StringBuilder detail = new StringBuilder();

        // The episode title, if present, comes first in the detail text.
        if (!TextUtils.isEmpty(video.getName())) {
            detail.append(getContext().getString(R.string.featured_episode_title, video.getName()));
        }

        // Season and episode are added only for non-movies where both numbers are present and
        // positive; note that the format arguments are passed episode first, then season.
        if (!video.isMovie() && video.getEpisode() != null && video.getEpisode() > 0
                && video.getSeasonNumber() != null && video.getSeasonNumber() > 0) {
            detail.append(getContext().getString(R.string.featured_season_episode, video.getEpisode(), video.getSeasonNumber()));
        }

        String episode = detail.toString().trim();
        // When neither part was added, the trimmed text is empty and the episode line is hidden
        // rather than left blank.
        if (episode.length() == 0) {
            txtEpisode.setVisibility(View.GONE);
        } else {
            txtEpisode.setVisibility(View.VISIBLE);
        }
        txtEpisode.setText(episode);

        // Set the Network Image
        String network = video.getNetwork();
        // The network name is matched case-insensitively; an unmatched name leaves whatever image
        // was already set.
        switch (network.toLowerCase()) {
            case "fx":
                imgNetwork.setImageResource(R.drawable.logo_fx_medium);
                break;
            case "fxx":
                imgNetwork.setImageResource(R.drawable.logo_fxx_medium);
                break;
            case "fxm":
                imgNetwork.setImageResource(R.drawable.logo_fxm_medium);
                break;
        }
    }

    @Override
    public void updatePlayPauseState(final boolean isPaused) {
        // Does nothing when the state is unchanged, so repeated calls with the same value don't
        // reset the image.
        if (mPaused != isPaused) {
            mPaused = isPaused;
            mPlayPause.setImageResource(mPaused ? R.drawable.ic_play : R.drawable.ic_pause);
        }
    }

    @Override
    public void updateSeekBar(final int max, final int progress) {
        // Max is set before progress so the new progress isn't clamped to the old maximum.
        mSeekbar.setMax(max);
        mSeekbar.setProgress(progress);
    }

    @Override
    public void updateTimeStamp(final int progress, final int max, final int bandwidth) {
        mTimeStamp.setText(secondsToTime(progress, max));
    }

    @Override
    public void loadCommercialMarkers(List<SmilChapter> chapters) {
        // Remove any previously added views
        mSeekbarCommercials.removeAllViews();
        // Each marker is a square 2 dp across, converted to pixels for the current screen density.
        float indicatorWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());

        for (SmilChapter chapter : chapters) {
            // Skip the first chapter
            if (chapters.indexOf(chapter) == 0) continue;
            // The "ms" suffix is removed and integer division truncates to whole seconds, for
            // example "1500ms" gives 1.
            float duration = Integer.parseInt(chapter.video.duration.replace("ms", "")) / 1000;
            // clipBegin is read as h:m:s, m:s or plain seconds depending on how many
            // colon-separated parts it has.
            String tempString[] = chapter.video.clipBegin.split(":");
            float percentage;
            if (tempString.length == 3) {
                int hours = Integer.parseInt(tempString[0]);
                int mins = Integer.parseInt(tempString[1]);
                int secs = Integer.parseInt(tempString[2]);

                // For example "00:12:30" gives 750 seconds; with a duration of 3000 seconds the
                // marker sits at 0.25 of the strip.
                float totalTimeSeconds = (hours * 3600) + (mins * 60) + secs;
                percentage = totalTimeSeconds / duration;
            } else if (tempString.length == 2) {
                int mins = Integer.parseInt(tempString[0]);
                int secs = Integer.parseInt(tempString[1]);

                float totalTimeSeconds = (mins * 60) + secs;
                percentage = totalTimeSeconds / duration;
            } else {
                float totalTimeSeconds = Integer.parseInt(tempString[0]);
                percentage = totalTimeSeconds / duration;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            // The offset uses the strip's current width, so markers are only placed correctly once
            // the strip has been laid out.
            layoutParams.leftMargin = (int) (percentage * mSeekbarCommercials.getWidth());
            layoutParams.width = (int) indicatorWidth;
            layoutParams.height = (int) indicatorWidth;

            View commercialBreakIndicator = new View(getContext());
            commercialBreakIndicator.setBackgroundResource(R.drawable.scrubber_commercial_break);
            commercialBreakIndicator.setLayoutParams(layoutParams);

            mSeekbarCommercials.addView(commercialBreakIndicator);
        }
    }

    public void updateConfiguration(Configuration configuration) {
        // Only phones switch the item details with orientation (shown in landscape, hidden in
        // portrait); on tablets their visibility is never changed here.
        boolean tablet = getResources().getBoolean(R.bool.tablet);
        if (!tablet) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mItemDetails.setVisibility(VISIBLE);
            } else {
                mItemDetails.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds "current / total" with zero-padded fields, for example current 75 and total 600 give
     * "01:15 / 10:00".
     */
    public String secondsToTime(final int current, final int total) {
        String text;

        int totalHour = total / 3600;
        int totalMin = (total % 3600) / 60;
        int totalSec = (total % 3600) % 60;

        int currentHour = current / 3600;
        int currentMin = (current % 3600) / 60;
        int currentSec = (current % 3600) % 60;

        // Hours are shown for both values only when the total is at least one hour: current 75 and
        // total 3725 give "00:01:15 / 01:02:05". Below an hour, any hours in current are dropped
        // from the text.
        if (totalHour > 0) {
            text = (currentHour < 10 ? "0" : "") + currentHour;
            text += ":" + (currentMin < 10 ? "0" : "") + currentMin;
            text += ":" + (currentSec < 10 ? "0" : "") + currentSec;

            text += " / ";

            text += (totalHour < 10 ? "0" : "") + totalHour;
            text += ":" + (totalMin < 10 ? "0" : "") + totalMin;
            text += ":" + (totalSec < 10 ? "0" : "") + totalSec;
        } else {
            text = (currentMin < 10 ? "0" : "") + currentMin;
            text += ":" + (currentSec < 10 ? "0" : "") + currentSec;

            text += " / ";

            text += (totalMin < 10 ? "0" : "") + totalMin;
            text += ":" + (totalSec < 10 ? "0" : "") + totalSec;
        }

        return text;
    }
}
