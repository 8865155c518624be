/*
 * Overlay shown while a video plays on a cast device. It inflates player controls, a device label
 * and a buffering spinner, and acts as the controls' PlayerControlListener, turning play, pause,
 * seek and close into CastUtils calls on the VideoCastManager. The inner CastControlConsumer,
 * registered through setCastManager, reads the receiver's status and its JSON data messages and
 * pushes position, duration and state back into the controls. Call setCastManager before
 * setMediaInfo, because both setMediaInfo and the consumer read mCastManager. The IMiniController
 * setters are empty; only isVisible answers.
 */
package com.valvalio.fxnow.widget;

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
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.fx.FXVideoControlsView;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.cast.CastUtils;
import com.valvalio.fxnow.video.VideoPlayerLayout;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;
import com.google.android.libraries.cast.companionlibrary.widgets.MiniController;

import org.json.JSONException;
import org.json.JSONObject;

public class CastControlView  extends FrameLayout implements View.OnClickListener,
        VideoPlayerLayout.PlayerControlListener,
        IMiniController {

  private VideoCastManager mCastManager;

  private FXVideoControlsView mControlsView;
  private TextView mDeviceStatus;
  private ProgressBar mProgressBar;
  /**
   * True while the user drags the seek bar, so incoming position updates leave the bar alone until
   * the drag ends.
   */
  private boolean mUserTracking = false;
  /**
   * One consumer instance lives with the view, so setCastManager can remove the same object it
   * added.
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
    mControlsView.setPlayerControlListener(this);
    setClickable(true);
  }

  /**
   * Starts remote playback of the item, then fills in the show details and the "Casting on" label;
   * both steps read mCastManager, so it must already be set.
   */
  public void setMediaInfo(Video item) {
    CastUtils.startPlayback(getContext(), item, mCastManager);
    updateDisplay(item);
  }

  private void updateDisplay(Video item) {
    mControlsView.updateShowDetails(item);
    mDeviceStatus.setText(String.format("Casting on %s", mCastManager.getDeviceName()));
  }

  /**
   * The state string comes from the receiver's playstatechange messages; every value except
   * "playing", including the initial "idle", passes true to updatePlayPauseState.
   */
  private void updateStatus(String state, int current, int duration) {
    mControlsView.updatePlayPauseState(!"playing".equals(state));
    if (!mUserTracking) {
      mControlsView.updateSeekBar(duration, current);
    }
    mControlsView.updateTimeStamp(current, duration, 0);
  }

  /**
   * The spinner shows only in the buffering state; INVISIBLE rather than GONE keeps its space in
   * the layout.
   */
  private void updateStatus(int state) {
    boolean isBuffering = state == MediaStatus.PLAYER_STATE_BUFFERING;
    mProgressBar.setVisibility(isBuffering ? VISIBLE : INVISIBLE);
  }

  @Override
  public void setIcon(Bitmap bm) {

  }

  @Override
  public void setIcon(Uri uri) {

  }

  @Override
  public void setTitle(String title) {

  }

  @Override
  public void setSubtitle(String subtitle) {

  }

  @Override
  public void setStreamType(int streamType) {

  }

  @Override
  public void setProgress(int progress, int duration) {

  }

  @Override
  public void setProgressVisibility(boolean visible) {

  }

  @Override
  public void setPlaybackStatus(int state, int idleReason) {

  }

  @Override
  public void setUpcomingVisibility(boolean visible) {

  }

  @Override
  public void setUpcomingItem(MediaQueueItem nextItem) {

  }

  @Override
  public void setCurrentVisibility(boolean visible) {

  }

  /**
   * isShown is false when this view or any ancestor is hidden.
   */
  @Override
  public boolean isVisible() {
    return isShown();
  }

  /**
   * Detaches the consumer from the old manager before attaching it to the new one, so it is never
   * registered with both; passing null only detaches.
   */
  public void setCastManager(VideoCastManager castManager) {
    if (mCastManager != null) {
      mCastManager.removeVideoCastConsumer(mCastConsumer);
    }
    mCastManager = castManager;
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
  public void onClick(View v) {

  }

  /**
   * Closing pauses the remote player rather than stopping it, then hides this overlay.
   */
  @Override
  public void onCloseVideo() {
    CastUtils.pausePlayback(mCastManager);
    hide();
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
  public void onToggleFullScreen() {
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    mUserTracking = true;
  }

  /**
   * The seek is sent once, on release, using the thumb's final progress; clearing the flag first
   * lets the next position update move the bar again.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    mUserTracking = false;
    CastUtils.seekPlayback(mCastManager, seekBar.getProgress());
  }

  @Override
  public void setOnMiniControllerChangedListener(MiniController.OnMiniControllerChangedListener listener) {

  }

  /**
   * Each receiver message carries only one field, so the last duration, position and state are
   * cached here and all three are re-sent on every update.
   */
  private class CastControlConsumer extends VideoCastConsumerImpl {
    private static final String EVENT_DURATION = "durationchange";
    private static final String EVENT_PLAYBACKSTATE = "playstatechange";
    private static final String EVENT_POSITION = "timeupdate";
    private String playbackState = "idle";
    private int maxDuration;
    private int currentTime;

    public int getMaxDuration() {
      return maxDuration;
    }
    public int getCurrentTime() { return currentTime; }
    @Override
    public void onRemoteMediaPlayerMetadataUpdated() {
    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated() {
      // Player status updates drive only the buffering spinner; play/pause and time come from data
      // messages.
      MediaStatus cListener = mCastManager.getRemoteMediaPlayer().getMediaStatus();
      updateStatus(cListener.getPlayerState());
    }

    @Override
    public void onDisconnected() {
      // Disconnecting from the device, or from the receiver app below, shows a toast and hides the
      // overlay.
      Toast.makeText(getContext(), "Cast Device Disconnected", Toast.LENGTH_SHORT).show();
      hide();
    }

    @Override
    public void onApplicationDisconnected(int errorCode) {
      Toast.makeText(getContext(), "Receiver App Disconnected", Toast.LENGTH_SHORT).show();
      hide();
    }

    @Override
    public void onDataMessageSendFailed(int errorCode) {
      Toast.makeText(getContext(), "Failure Communicating to Receiver", Toast.LENGTH_SHORT).show();
      Lumberjack.w("CastManager", "Data send failed: " + errorCode);
      hide();
    }

    /**
     * Example: {"type":"timeupdate","details":{"currentTime":42}} sets currentTime to 42 and calls
     * updateStatus(playbackState, 42, maxDuration). A missing number reads as 0. optString gives
     * "" for an absent type, so such a message with details matches no event but still refreshes
     * the controls from the cached values.
     */
    @Override
    public void onDataMessageReceived(String message) {
      Lumberjack.d("CastManager", "Data Message: " + message);
      try {
        JSONObject data = new JSONObject(message);
        String type = data.optString("type");
        JSONObject details = data.optJSONObject("details");
        if (type != null && details != null) {
          if (EVENT_DURATION.equals(type)) {
            maxDuration = details.optInt("duration", 0);
          } else if (EVENT_PLAYBACKSTATE.equals(type)) {
            playbackState = details.optString("newState");
          } else if (EVENT_POSITION.equals(type)) {
            currentTime = details.optInt("currentTime", 0);
          }
          updateStatus(playbackState, currentTime, maxDuration);
        } else {
          Lumberjack.w("CastManager", "Invalid message " + data.toString());
        }
      } catch (JSONException e) {
        Lumberjack.w("CastManager", "Data message not valid JSON");
      }
    }
  }
}
