/*
 * Provides the TV variant of the video controls overlay: it fills in title and episode text, shows
 * or hides the captions, aspect-ratio and commentary buttons, and drives a remote-friendly
 * scrubbing mode. Fast-forward and rewind presses, from the on-screen buttons or media keys, step
 * a signed speed factor between -4 and 4. A nonzero factor pauses playback and posts SeekRunnable
 * on a main-thread handler, which moves mPosition every 66 ms and shows a thumbnail until the
 * factor returns to 0 or an edge of the video is reached. A later play/pause reports the chosen
 * position to the controls listener and resumes playback. Focus is kept on the play/pause button
 * or the active seek button by overriding focus requests and by guarding focus loss with
 * mIsExplicitlyChangingFocus.
 */
package com.valvalio.fxnow.video.controls;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.tv.TVTextView;
import com.valvalio.fxnow.widget.tv.ZoomingOnFocusChangeListener;

import java.util.List;

public class TVVideoControlsView extends BaseVideoControlsView implements View.OnFocusChangeListener {

   private static final String TAG = TVVideoControlsView.class.getSimpleName();

   /**
    * Delay in milliseconds between SeekRunnable ticks, passed to postDelayed.
    */
   public static final long BASE_SEEK_DELAY = 66;
   public static final int SEEK_INCR = 15;
   /**
    * Bound on the absolute seek factor; speed labels run from 2X at factor 1 to 16X at factor 4.
    */
   public static final int MAX_FACTOR = 4;

   @InjectView(R.id.cc_button) TVTextView mClosedCaptionsButton;
   @InjectView(R.id.aspect_ratio_button) TVTextView mAspectRatioButton;
   @InjectView(R.id.commentary_button) TVTextView mCommentaryButton;
   @InjectView(R.id.video_detail_container) ViewGroup mVideoDetails;
   @InjectView(R.id.video_title) TVTextView mTitleText;
   @InjectView(R.id.video_info) TVTextView mInfoText;
   @InjectView(R.id.fast_forward_button) FXTextView mFastForwardButton;
   @InjectView(R.id.fast_rewind_button) FXTextView mFastRewindButton;
   @InjectView(R.id.bottom_bar) LinearLayout mBottomBar;
   @InjectViews({ R.id.bottom_bar, R.id.timestamp_holder, R.id.thumbnail })
   List<View> mTranslateViews;
   @InjectViews({ R.id.control_buttons, R.id.buffering_indicator })
   List<View> mCenterViews;

   /**
    * Last visibility passed to setVisibility, compared there to detect the overlay newly becoming
    * visible.
    */
   private int mCurrentViz;
   /**
    * Set only around requestFocus calls made by this class, so onFocusChange does not treat the
    * resulting focus loss as the user leaving a seek button.
    */
   private boolean mIsExplicitlyChangingFocus;
   /**
    * True from startSeek until endSeek, that is, while SeekRunnable ticks are scheduled.
    */
   private boolean mIsSeeking;
   /**
    * Set by interruptSeeking, cleared by restoreSeek, and exposed through shouldRestoreSeek.
    */
   private boolean mInterruptedSeeking;
   private boolean mIsUpNextShowing;
   /**
    * current position in the video we're at, in seconds
    */
   private int mPosition;

   private Handler mHandler;
   private SeekRunnable mSeekRunnable;
   /**
    * Seek button for the current direction. It is non-null from the first seek step until a
    * position is committed, and while it is set, updateProgress ignores player updates.
    */
   private FXTextView mSeekingView;
   private FXTextView mInterruptedSeekView;
   /**
    * Factor saved by interruptSeeking, so restoreSeek can resume at the same speed and direction.
    */
   private int mInterruptedFactor;
   private TVControlBtnListener mTVControlBtnListener;

   public TVVideoControlsView(Context context) {
      super(context, false, true);
   }

   @Override
   public void init() {
      super.init();
      setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
      mSeekingView = null;
      // Bound to the main looper, so SeekRunnable ticks run on the UI thread where they touch
      // views.
      mHandler = new Handler(Looper.getMainLooper());
      mSeekRunnable = new SeekRunnable();
      // -1 matches no visibility constant, so the first setVisibility(VISIBLE) counts as a change.
      mCurrentViz = -1;
      mIsExplicitlyChangingFocus = false;
      mIsSeeking = false;
      mPlayPauseButton.requestFocus();

      Resources res = getResources();
      // The listener is handed this view, whose onFocusChange ends a running seek when a seek
      // button loses focus.
      mFastForwardButton.setOnFocusChangeListener(
         new ZoomingOnFocusChangeListener(mFastForwardButton, res, this));
      mFastRewindButton.setOnFocusChangeListener(
         new ZoomingOnFocusChangeListener(mFastRewindButton, res, this));
   }

   @Override
   protected int getLayoutId() {
      return R.layout.tv_video_controls;
   }

   @Override
   public void setupToolbar(int hdMenuResId) {
      //we do nothing on the TV
   }

   public void hideDetails() {
      mVideoDetails.setVisibility(GONE);
   }

   public int getGradientWidth() {
      // The gradient spans from the parent's left edge to the right edge of the details container.
      return mVideoDetails.getWidth() + mVideoDetails.getLeft();
   }

   public int getGradientHeight() {
      return mVideoDetails.getHeight() + mVideoDetails.getTop();
   }

   public void setTvControlBtnListener(TVControlBtnListener listener) {
      mTVControlBtnListener = listener;
   }

   @Override
   public void updateVideoInfo(Video video, boolean hasCaptions) {
      super.updateVideoInfo(video, hasCaptions);

      // Movies, trailers and videos without a show use the video name as the title and leave
      // mInfoText as it was.
      if (video.isMovieOrTrailer() || video.getShow() == null) {
         mTitleText.setText(video.getName());
      }
      else {
         Show show = video.getShow();
         mTitleText.setText(show.getTitle());
         if (show.getShowcode().equals("the-simpsons")) {
            // The Simpsons uses the long season & episode format
            mInfoText.setText(getContext().getString(
               R.string.tv_video_control_simpsons_episode_info,
               video.getSnEpString(R.string.long_season_episode_format), video.getName()));
         }
         else {
            mInfoText.setText(getContext().getString(
               R.string.tv_video_control_fx_episode_info, video.getSnEpString(), video.getName()));
         }
      }

      // The aspect-ratio button is shown only when the video has a non-empty SD URL to switch to.
      if (TextUtils.isEmpty(video.getVideoUrl(getContext(), SmilChapter.SmilType.SD))) {
         // hide the aspect ratio button since there is no SD URL
         mAspectRatioButton.setVisibility(GONE);
      }
      else {
         mAspectRatioButton.setVisibility(VISIBLE);
      }

      // hide the commentary button
      mCommentaryButton.setVisibility(GONE);
   }

   @Override
   protected void hideCaptions() {
      mClosedCaptionsButton.setVisibility(GONE);
   }

   @Override
   public void setVisibility(int viz) {
      super.setVisibility(viz);

      // During a running seek, focus returns to the active seek button under the guard flag, so
      // the seek is not ended. Otherwise play/pause takes focus only when the overlay newly
      // becomes visible and Up Next is not showing.
      if (mIsSeeking && mSeekingView != null) {
         mIsExplicitlyChangingFocus = true;
         mSeekingView.requestFocus();
         mIsExplicitlyChangingFocus = false;
      }
      else if (mCurrentViz != viz && viz == View.VISIBLE && !mIsUpNextShowing) {
         mPlayPauseButton.requestFocus();
      }

      mCurrentViz = viz;
   }

   @Override
   protected List<View> getViewsToTranslate() {
      return CollectionsUtils.newArrayList(mTranslateViews);
   }

   @Override
   protected List<View> getCenterViewsToTranslate() {
      return CollectionsUtils.newArrayList(mCenterViews);
   }

   @Override
   public void toggleVideoPlayback() {
      // During a running seek, the seek is saved and stopped, the listener toggles playback, and
      // restoreSeek starts the seek again at the saved speed and button.
      if (mIsSeeking) {
         interruptSeeking();
         mControlsListener.onPlayPause();
         restoreSeek();
      }
      else {
         // toggle the player
         mPaused = !mPaused;
         mPlayPauseButton.setImageResource(mPaused ? R.drawable.tv_btn_play : R.drawable.tv_btn_pause);
      }
   }

   @Override
   protected void toggleClosedCaptioning() {
      super.toggleClosedCaptioning();
      mClosedCaptionsButton.setText(mCaptionsEnabled ? R.string.tv_cc_off : R.string.tv_cc_on);
   }

   public void setSmilType(SmilChapter.SmilType smilType) {
      Resources res = getContext().getResources();
      // Each label names the mode a press would switch to: HD shows the 4:3 label, and active
      // commentary shows the "off" label.
      mAspectRatioButton.setText(smilType.isHd() ? res.getString(R.string.tv_video_player_four_three) : res.getString(R.string.tv_video_player_sixteen_nine));
      mCommentaryButton.setText(smilType.isCommentary() ? res.getString(R.string.tv_video_player_audio_commentary_off) : res.getString(R.string.tv_video_player_audio_commentary_on));
   }

   @Override
   public void updateProgress(long timeMillis, long secondaryMillis) {
      // Player progress is ignored while a seek position is pending, so it cannot overwrite
      // mPosition or the seek bar. Otherwise, for example, timeMillis 90500 gives mPosition 90.
      if (mSeekingView == null) {
         mPosition = (int) (timeMillis / 1000);
         super.updateProgress(timeMillis, secondaryMillis);
      }
   }

   public void focusPlayPauseButton() {
      mPlayPauseButton.requestFocus();
   }

   @OnClick(R.id.play_pause_button)
   public void onPlayPauseClicked() {
      if (mControlsListener != null) {
         // With no seek pending this is an ordinary toggle; otherwise it commits the scrubbed
         // position through onStopTrackingTouch and resumes playback.
         if (mSeekingView == null) {
            togglePlayPause();
         }
         else {
            mThumbnailView.setVisibility(View.GONE);
            mSeekingView = null;
            // update the progressbar && video positions
            mControlsListener.onStopTrackingTouch(mSeekbar);
            // unpause the playback
            toggleVideoPlayback();
         }
      }
   }

   @OnClick({ R.id.fast_rewind_button,
              R.id.fast_forward_button })
   public void onSeekButtonPressed(View v) {
      // Any view other than the fast-forward button counts as rewind.
      final boolean movingForward = (v.getId() == R.id.fast_forward_button);
      stepSeek(movingForward);
   }

   /**
    * Moves the seek speed one step. The seek button follows the factor's sign; at factor 0
    * mSeekingView keeps its previous value, so focus can stay on the last seek button.
    */
   private void stepSeek(boolean movingForward) {
      updateSeekSpeed(movingForward);

      final int factor = mSeekRunnable.getFactor();
      if (factor < 0) {
         mSeekingView = mFastRewindButton;
      }
      else if (factor > 0) {
         mSeekingView = mFastForwardButton;
      }
      // The label is updated after mSeekingView is chosen, so it lands on the button that matches
      // the factor's sign.
      updateSeekButtonImage(factor);
   }

   @OnClick(R.id.cc_button)
   public void onClosedCaptionsClicked() {
      if (mControlsListener != null) {
         mControlsListener.onToggleCaptions();
         toggleClosedCaptioning();
      }
   }

   public void clickCaptionsBtn() {
      // callOnClick runs the button's listener directly, so the captions toggle takes the same
      // path as a real click.
      mClosedCaptionsButton.callOnClick();
   }

   @OnClick(R.id.aspect_ratio_button)
   public void onAspectRatioSwitch() {
      if (mTVControlBtnListener != null) {
         mTVControlBtnListener.onAspectRatioBtnClicked();
      }
   }

   @OnClick(R.id.commentary_button)
   public void onCommentarySwitch() {
      if (mTVControlBtnListener != null) {
         mTVControlBtnListener.onCommentaryBtnClicked();
      }
   }

   private void updateSeekSpeed(boolean movingForward) {
      // The thumbnail is shown on every step, including one that brings the factor back to 0.
      mThumbnailView.setVisibility(View.VISIBLE);

      final int oldFactor = mSeekRunnable.getFactor();
      final int newFactor = oldFactor + (movingForward ? 1 : -1);

      // Steps outside -4..4 are ignored. For example, a further fast-forward at factor 4 would
      // give 5 and leave the factor at 4. From 0, a step to 1 starts the seek; from 1, a rewind
      // step back to 0 ends it.
      if (!(newFactor < -MAX_FACTOR || newFactor > MAX_FACTOR)) {
         mSeekRunnable.setFactor(newFactor);

         if (newFactor == 0) {
            endSeek();
         }
         else if (oldFactor == 0) {
            startSeek();
         }
      }
   }

   private void startSeek() {
      // pause the playback before seeking
      if (!mPaused && mControlsListener != null) {
         togglePlayPause();
      }

      mIsSeeking = true;
      mSeekbar.setSecondaryProgress(0);

      // post runs the first tick right away; each later tick reschedules itself.
      mHandler.post(mSeekRunnable);
   }

   public boolean isSeeking() {
      return mIsSeeking;
   }

   /**
    * Clears the factor, restores the button icon and drops any pending tick. mSeekingView and
    * mPosition are kept, so the chosen position can still be committed.
    */
   public void endSeek() {
      mIsSeeking = false;
      updateSeekButtonImage(0);
      mSeekRunnable.setFactor(0);
      mHandler.removeCallbacks(mSeekRunnable);
   }

   /**
    * Returns false when no seek position is pending, so the caller handles the key itself. A
    * running seek is stopped with playback left paused; a stopped seek is committed and playback
    * resumes.
    */
   public boolean handlePlayPause() {
      if (mSeekingView == null) {
         return false;
      }

      if (isSeeking()) {
         // stopping the seek, leaving the playback in a paused state.
         endSeek();
         focusPlayPauseButton();
      }
      else {
         // seek position chosen while paused; restore control to the playback
         mThumbnailView.setVisibility(View.GONE);
         mSeekingView = null;
         // update the progressbar && video positions
         mControlsListener.onStopTrackingTouch(mSeekbar);
         // focus the play btn
         focusPlayPauseButton();
         // unpause the playback
         toggleVideoPlayback();
      }
      return true;
   }

   public void endSeekAndResume() {
      endSeek();
      mSeekingView = null;
      // update the progressbar && video positions
      mControlsListener.onStopTrackingTouch(mSeekbar);
      // focus the play btn
      focusPlayPauseButton();
      // unpause the playback
      toggleVideoPlayback();
   }

   public void interruptSeeking() {
      // State is saved only for a running seek with an active button; otherwise shouldRestoreSeek
      // keeps its previous value.
      if (mSeekingView != null && mIsSeeking) {
         mInterruptedSeeking = true;
         mInterruptedSeekView = mSeekingView;
         mInterruptedFactor = mSeekRunnable.getFactor();
         endSeek();
      }
   }

   public boolean shouldRestoreSeek() {
      return mInterruptedSeeking;
   }

   public void restoreSeek() {
      mInterruptedSeeking = false;
      mSeekingView = mInterruptedSeekView;
      // The factor is set before startSeek, so the first tick already moves at the saved speed.
      mSeekRunnable.setFactor(mInterruptedFactor);
      startSeek();
      updateSeekButtonImage(mSeekRunnable.getFactor());
   }

   @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
   private void updateSeekButtonImage(int factor) {
      if (mSeekingView != null) {
         boolean isForward = mSeekingView == mFastForwardButton;
         int resId = isForward ? R.drawable.tv_btn_ff : R.drawable.tv_btn_rewind;
         // A nonzero factor drops the icon and shows 2^|factor| instead; for example, factor -3
         // shows "8X" on the rewind button. Factor 0 restores the icon with no text. The forward
         // icon sits at the start side and the rewind icon at the end side.
         if (factor != 0)
            resId = 0;

         if (isForward)
            mSeekingView.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
         else
            mSeekingView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);

         mSeekingView.setText(factor == 0 ? null : String.format("%dX",
            (int) Math.pow(2, Math.abs(factor))));
      }
   }

   @Override
   public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
      final int keyCode = event.getKeyCode();
      final boolean isUp = event.getAction() == KeyEvent.ACTION_UP;
      final boolean isFFKeyCode = keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
      final boolean isRWKeyCode = keyCode == KeyEvent.KEYCODE_MEDIA_REWIND;

      // Media keys act on key-up only, so each press produces exactly one speed step.
      if (isUp && (isFFKeyCode|| isRWKeyCode)) {
         stepSeek(isFFKeyCode);
         if (mSeekingView != null) {
            mIsExplicitlyChangingFocus = true;
            mSeekingView.requestFocus();
            mIsExplicitlyChangingFocus = false;
         }
         else {
            mPlayPauseButton.requestFocus();
         }
      }

      // The event still reaches super, so the focused view also receives it.
      return super.dispatchKeyEvent(event);
   }

   /**
    * Returning true reports success without moving focus, so the overlay never takes focus by
    * itself.
    */
   @Override
   public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
      // prevents the overlay controls from requesting focus on it's own
      // the play pause button will be focused when the controls become visible
      return true;
   }

   @Override
   protected boolean onRequestFocusInDescendants(int direction, Rect rect) {
      // prevent all the containers from requesting focus, this will be handled by requestFocus
      // since we only want this view, and not any of it's children, to receive focus
      return false;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      // A seek ends when either seek button loses focus while the factor is nonzero, unless this
      // class moved the focus itself.
      if (!hasFocus && mSeekRunnable.getFactor() != 0 && !mIsExplicitlyChangingFocus &&
         (view == mFastForwardButton || view == mFastRewindButton)) {
         endSeek();
      }
   }

   /**
    * Each tick moves mPosition by 2^(|factor|-1) seconds in the factor's direction: factor 1 moves
    * 1 s per 66 ms tick, and factor -4 moves back 8 s. Passing 0 or mDuration clamps the position
    * there and ends the seek instead of rescheduling.
    */
   private class SeekRunnable implements Runnable {
      /**
       * Signed speed step: 0 is idle, negative is rewind, positive is fast-forward.
       */
      private int mFactor = 0;

      @Override
      public void run() {
         if (mFactor != 0) {
            // update position based on seeking speed
            mPosition += (mFactor < 0 ? -1 : 1)
               * Math.pow(2.0, Math.abs(mFactor) - 1);

            // check for position being valid
            if (mPosition < 0 || mPosition > mDuration) {
               // seeked past the start or end of the video; stop seeking
               mPosition = mPosition < 0 ? 0 : (int) mDuration;
               endSeek();
            }
            else {
               // keep seeking
               mHandler.postDelayed(this, BASE_SEEK_DELAY);
            }

            // The thumbnail updates on every tick, including the final clamped one.
            displayThumbnail(mPosition / mDuration);
         }
      }

      public int getFactor() {
         return mFactor;
      }

      public void setFactor(int factor) {
         mFactor = factor;
      }
   }

   public interface TVControlBtnListener {
      void onAspectRatioBtnClicked();
      void onCommentaryBtnClicked();
   }

   @Override
   protected boolean isTrackingTouch() {
      // A running seek is reported to the base class as touch tracking.
      return mIsSeeking;
   }

   @Override
   protected int getLeftOffset() {
      return super.getLeftOffset() + mBottomBar.getLeft();
   }

   @Override
   public List<Animator> showUpNext(int containerWidth) {
      // While Up Next is showing, setVisibility leaves focus where it is instead of moving it to
      // play/pause.
      mIsUpNextShowing = true;
      return super.showUpNext(containerWidth);
   }

   @Override
   public List<Animator> hideUpNext() {
      mIsUpNextShowing = false;
      return super.hideUpNext();
   }
}
