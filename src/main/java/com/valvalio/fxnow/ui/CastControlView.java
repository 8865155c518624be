/*
 * Draws an overlay over the video while it plays on a cast device. The overlay holds the FX
 * controls, a "Casting on" device line and a buffering spinner. Play, pause, seek and close from
 * the controls arrive through PlayerControlListener and go to CastUtils with the current
 * FxVideoCastManager. Status comes back through an inner consumer registered on that manager.
 * Player-state updates toggle the spinner, and JSON data messages from the receiver update the
 * duration, state and position shown by the controls. setCastManager must run before setMediaInfo,
 * because both calls use the manager. Most IMiniController methods do nothing.
 */
package com.valvalio.fxnow.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.cast.CastUtils;
import com.valvalio.fxnow.util.cast.FxVideoCastManager;
import com.valvalio.fxnow.video.VideoPlayerLayout;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.widgets.IMiniController;
import com.google.sample.castcompanionlibrary.widgets.MiniController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main cast control view that covers the top of the video when playing to a
 * cast ready device.
 *
 */
public class CastControlView extends FrameLayout implements View.OnClickListener,
        VideoPlayerLayout.PlayerControlListener, IMiniController {

    private FXVideoControlsView mControlsView;
    private TextView mDeviceStatus;
    private FxVideoCastManager mCastManager;
    private ProgressBar mProgressBar;
    /**
     * True while the user drags the seek bar. Remote position updates then leave the thumb alone
     * until release, when the seek is sent.
     */
    private boolean mUserTracking = false;
    /**
     * A single consumer instance lets setCastManager remove exactly the object it added earlier.
     */
    private CastControlConsumer mCastConsumer = new CastControlConsumer();

    public CastControlView(Context context) {
        this(context, null);
    }

    public CastControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CastControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.cast_control, this);
        mControlsView = (FXVideoControlsView) findViewById(R.id.player_controls);
        mDeviceStatus = (TextView) findViewById(R.id.text_device_status);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        // Routes the controls' play, pause, seek and close events to this view's listener methods.
        mControlsView.setPlayerControlListener(this);

        // A clickable view consumes touches, so taps on the overlay do not reach the views beneath
        // it.
        setClickable(true);
    }

    /**
     * Starts playback of the given video on the cast device and updates the
     * displayed details
     *
     * @param video the video to cast
     */
    public void setMediaInfo(Video video) {
        // Starts remote playback first, then shows the video details and the device name.
        CastUtils.startPlayback(getContext(), video, mCastManager);
        updateDisplay(video);
    }

    private void updateDisplay(Video video) {
        mControlsView.updateShowDetails(video);
        mDeviceStatus.setText(String.format("Casting on %s", mCastManager.getDeviceName()));
    }

    private void updateStatus(String state, int position, int duration) {
        // Passes true for any state string other than "playing", for example "idle" or "paused".
        mControlsView.updatePlayPauseState(!"playing".equals(state));
        if (!mUserTracking) {
            // While dragging, only the seek bar is frozen; the timestamp text still follows the
            // receiver.
            mControlsView.updateSeekBar(duration, position);
        }
        mControlsView.updateTimeStamp(position, duration);
    }

    private void updateStatus(int state) {
        // The spinner shows only in the buffering state. INVISIBLE keeps its layout space when
        // hidden.
        boolean isBuffering = (state == MediaStatus.PLAYER_STATE_BUFFERING);
        mProgressBar.setVisibility(isBuffering ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCloseVideo() {
        // Closing pauses the remote player and then hides the overlay.
        CastUtils.pausePlayback(mCastManager);
        hide();
    }

    @Override
    public void onToggleFullScreen() {

    }

    @Override
    public void onDisableClosedCaptioning() {

    }

    @Override
    public void onEnableClosedCaptioning() {

    }

    @Override
    public void onPauseVideo() {
        CastUtils.pausePlayback(mCastManager);
    }

    @Override
    public void onPlayVideo() {
        CastUtils.resumePlayback(mCastManager);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // NO-OP
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mUserTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mUserTracking = false;
        // The seek is sent once, on release, using the bar's progress in whatever units
        // updateSeekBar set.
        CastUtils.seekPlayback(mCastManager, seekBar.getProgress());
    }

    public void setCastManager(FxVideoCastManager mgr) {
        // Unregisters from the previous manager so it stops calling into this view. Passing null
        // detaches without attaching a new one.
        if (mCastManager != null) {
            mCastManager.removeVideoCastConsumer(mCastConsumer);
        }
        mCastManager = mgr;
        if (mCastManager != null) {
            mCastManager.addVideoCastConsumer(mCastConsumer);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setIcon(Uri uri) {

    }

    @Override
    public void setIcon(Bitmap bm) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setSubTitle(String subTitle) {

    }

    @Override
    public void setPlaybackStatus(int state, int idleReason) {

    }

    @Override
    public boolean isVisible() {
        // isShown is true only when this view and all its ancestors are visible and attached to a
        // window.
        return isShown();
    }

    @Override
    public void setOnMiniControllerChangedListener(MiniController.OnMiniControllerChangedListener listener) {

    }

    @Override
    public void setStreamType(int streamType) {

    }

    private class CastControlConsumer extends VideoCastConsumerImpl {

        private static final String EVENT_DURATION = "durationchange";
        private static final String EVENT_PLAYBACKSTATE = "playstatechange";
        private static final String EVENT_POSITION = "timeupdate";
        /**
         * Last values reported by the receiver. Each message changes one of them and redraws with
         * all three, so they start at 0, 0 and "idle".
         */
        private int maxDuration;
        private int currentTime;
        private String playbackState = "idle";

        public int getMaxDuration() {
            return maxDuration;
        }

        public int getCurrentTime() {
            return currentTime;
        }

        @Override
        public void onRemoteMediaPlayerMetadataUpdated() {
        }

        @Override
        public void onRemoteMediaPlayerStatusUpdated() {
            // The player state is read from the remote media player, not from the data messages.
            MediaStatus status = mCastManager.getRemoteMediaPlayer().getMediaStatus();
            updateStatus(status.getPlayerState());
        }
        
        /**
         * Each disconnect or send failure shows a toast and hides the overlay.
         */
        public void onDisconnected() {
            Toast.makeText(getContext(), "Cast Device Disconnected", Toast.LENGTH_SHORT).show();
            hide();
        }
        
        public void onApplicationDisconnected(int errorCode) {
            Toast.makeText(getContext(), "Receiver App Disconnected", Toast.LENGTH_SHORT).show();
            hide();
        }
        
        public void onDataMessageSendFailed(int errorCode) {
            Toast.makeText(getContext(), "Failure Communicating to Receiver", Toast.LENGTH_SHORT).show();
            Lumberjack.w("CastManager", "Data send failed: " + errorCode);
            hide();
        }

        public void onDataMessageReceived(String message) {
            Lumberjack.d("CastManager", "Data Message: " + message);
            try {
                JSONObject json = new JSONObject(message);
                // optString returns an empty string, never null, for a missing type, so in
                // practice the check depends on details. A message with details but an unknown
                // type still redraws with the stored values.
                String type = json.optString("type");
                JSONObject details = json.optJSONObject("details");
                if (type != null && details != null) {
                    if (EVENT_DURATION.equals(type)) {
                        // Example: {"type":"durationchange","details":{"duration":1320}} sets
                        // maxDuration to 1320; a missing field gives 0.
                        maxDuration = details.optInt("duration", 0);
                    } else if (EVENT_PLAYBACKSTATE.equals(type)) {
                        // A missing newState gives an empty string, which updateStatus treats as
                        // not playing.
                        playbackState = details.optString("newState");
                    } else if (EVENT_POSITION.equals(type)) {
                        currentTime = details.optInt("currentTime", 0);
                    }
                    updateStatus(playbackState, currentTime, maxDuration);
                } else {
                    Lumberjack.w("CastManager", "Invalid message " + json.toString());
                }
            } catch (JSONException e) {
                Lumberjack.w("CastManager", "Data message not valid JSON");
            }
        }
    }
}
