/*
 * Compact controls for a home-screen player that starts either with its controls group showing or
 * behind a "tap for audio" prompt. Share, audio, full-screen and prompt clicks go to a
 * HomeControlsListener, and audio changes also go to the parent's mControlsListener. Sharing
 * pauses playback and passes this view as the OnCloseListener, so onClose resumes only a video
 * that the share paused. setHomeListener must be called before any click, since the handlers use
 * mHomeListener without a null check.
 */
package com.valvalio.fxnow.video.controls;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.widget.CheckableImageView;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.ArrayList;
import java.util.List;

public class SimpsonsHomeVideoControlsView extends BaseVideoControlsView implements OnCloseListener {

    public interface HomeControlsListener {
        public void onShareVideo(OnCloseListener listener);
        public void onFullScreen();
        public void onAudioChanged();
        public void onTapForAudio();
    }

    @InjectView(R.id.episode_name)
    FXTextView mVideoDetail;

    @InjectView(R.id.audio_button)
    CheckableImageView mAudioButton;

    @InjectView(R.id.tap_for_audio)
    View mTapForAudio;

    @InjectView(R.id.controls_group)
    View mControlsGroup;

    private HomeControlsListener mHomeListener;
    private boolean mShouldResumeOnClose;

    public SimpsonsHomeVideoControlsView(Context context, boolean showVideo, boolean muted) {
        // The parent gets fixed flags; showVideo and muted are used only below.
        super(context, true, false);

        if (showVideo) {
            mControlsGroup.setVisibility(View.VISIBLE);
            mTapForAudio.setVisibility(View.GONE);
        } else {
            mControlsGroup.setVisibility(View.GONE);
            mTapForAudio.setVisibility(View.VISIBLE);
            animateBounce();
        }

        // The button is checked only when video shows unmuted. For example, showVideo=true with
        // muted=true gives unchecked, and showVideo=false always gives unchecked.
        mAudioButton.setChecked(showVideo & !muted);
    }

    /**
     * Pulses the prompt once: after a 250 ms delay it grows to 125% on both axes, then shrinks
     * back to 100%, using the animators' default durations.
     */
    private void animateBounce() {
        List<Animator> animators = new ArrayList<Animator>();
        animators.add(ObjectAnimator.ofFloat(mTapForAudio, View.SCALE_X, 1.0f, 1.25f));
        animators.add(ObjectAnimator.ofFloat(mTapForAudio, View.SCALE_Y, 1.0f, 1.25f));

        final AnimatorSet expand = new AnimatorSet();
        expand.playTogether(animators);
        expand.setStartDelay(250);

        List<Animator> collapseAnimators = new ArrayList<Animator>();
        collapseAnimators.add(ObjectAnimator.ofFloat(mTapForAudio, View.SCALE_X, 1.25f, 1.0f));
        collapseAnimators.add(ObjectAnimator.ofFloat(mTapForAudio, View.SCALE_Y, 1.25f, 1.0f));
        final AnimatorSet collapse = new AnimatorSet();
        collapse.playTogether(collapseAnimators);

        // Starting the shrink from the end listener keeps it from running until the grow has
        // finished.
        expand.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                collapse.start();
            }
        });

        expand.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simpsons_home_video_controls;
    }

    /**
     * Empty: this layout configures no toolbar.
     */
    @Override
    public void setupToolbar(int mode) {
    }

    public void setHomeListener(HomeControlsListener listener) {
        mHomeListener = listener;
    }

    @Override
    public void toggleVideoPlayback() {
        // Flips mPaused and shows the play icon while paused and the pause icon while playing.
        mPaused = !mPaused;
        mPlayPauseButton.setImageResource(mPaused ? R.drawable.ic_play_simpsons : R.drawable.ic_pause_simpsons);
    }

    @Override
    public void updateVideoInfo(Video video, boolean hasCaptions) {
        super.updateVideoInfo(video, hasCaptions);

        String text;
        // A clip gives the trimmed uppercase name, a comma, the prefix string, then season and
        // episode in the Simpsons format. A full episode gives season and episode first, then the
        // uppercase name.
        if (video.isClip()) {
            text = String.format("%s, %s %s",
                    video.getName().trim().toUpperCase(),
                    getResources().getString(R.string.loading_clip_episode_prefix),
                    video.getSnEpString(R.string.simpsons_season_episode_format));
        } else {
            text = String.format("%s %s", video.getSnEpString(), video.getName().trim().toUpperCase());
        }

        if (text.length() == 0) {
            mVideoDetail.setVisibility(View.GONE);
        }
        
        mVideoDetail.setText(text);
    }

    /**
     * Fresh empty lists give the parent no views to translate.
     */
    @Override
    protected List<View> getViewsToTranslate() {
        return new ArrayList<View>();
    }

    @Override
    protected List<View> getCenterViewsToTranslate() {
        return new ArrayList<View>();
    }

    @OnClick(R.id.share_button)
    public void onShareClicked() {
        // The flag is set only when sharing interrupts active playback, so a video the user had
        // already paused stays paused after the share closes.
        if (!mPaused) {
            mShouldResumeOnClose = true;
            togglePlayPause(); // Pause the video while sharing
        }

        mHomeListener.onShareVideo(this);
    }

    @Override
    public void onClose() {
        // If playback was resumed during sharing, mPaused is false and nothing toggles. Otherwise
        // the flag is cleared before toggling, so a repeated onClose does nothing.
        if (mPaused && mShouldResumeOnClose) {
            mShouldResumeOnClose = false;
            togglePlayPause();
        }
    }

    @OnClick(R.id.audio_button)
    public void onAudioClicked() {
        // The button state flips first, then the home listener is told before the parent's
        // controls listener.
        mAudioButton.toggle();
        mHomeListener.onAudioChanged();
        mControlsListener.onToggleAudio();
    }

    @OnClick(R.id.full_screen_button)
    public void onFullScreenButton() {
        mHomeListener.onFullScreen();
    }

    @OnClick(R.id.tap_for_audio)
    public void onTapForAudio() {
        // setChecked(true) is used instead of toggle because the button is always unchecked while
        // the prompt shows. After audio is on, the prompt is swapped for the controls group and
        // the new visibility is reported.
        mHomeListener.onTapForAudio();
        mControlsListener.onToggleAudio();
        mAudioButton.setChecked(true);
        mHomeListener.onAudioChanged();

        mControlsGroup.setVisibility(View.VISIBLE);
        mTapForAudio.setVisibility(View.GONE);

        mControlsListener.onVisibilityChanged(true);
    }

    /**
     * True while the prompt is on screen, meaning before onTapForAudio has run when the view
     * starts without video.
     */
    public boolean isShowingTapForAudio() {
        return mTapForAudio.getVisibility() == View.VISIBLE;
    }

    @Override
    public void updateProgress(long played, long total) {
        // The real total is replaced by 0 before it reaches the parent.
        super.updateProgress(played, 0);
    }
    
    @Override
    protected void hideCaptions() {}

}
