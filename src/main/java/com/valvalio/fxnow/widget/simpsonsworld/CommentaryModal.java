/*
 * A RelativeLayout overlay that shows a commentary banner whose texts come from an injected
 * SharedPreferences. show() makes it visible and, once laid out, scales the background and info
 * panels up from zero, while close() shrinks the whole view and then hides it. The constructor
 * must inject the preferences before inflating, because the title and subtitle are read right
 * after the views are bound. Closing through the close or browse button also writes the shown flag
 * to those preferences; calling close() directly only animates.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.annotations.CommentaryPrefs;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.FXTextView;

import javax.inject.Inject;

public class CommentaryModal extends RelativeLayout {
    /**
     * Durations in milliseconds: the info panel starts 100 ms after the background and runs 300
     * ms, so both scale-ins end together at 400 ms.
     */
    private static final long BG_SHOW_ANIM_DURATION = 400;
    private static final long INFO_SHOW_ANIM_DELAY = 100;
    private static final long INFO_SHOW_ANIM_DURATION = 300;
    private static final long HIDE_ANIM_DURATION = 300;

    /**
     * Set by the application component in the constructor; holds the banner texts and the shown
     * flag.
     */
    @CommentaryPrefs @Inject SharedPreferences mCommentaryShownPref;
    @InjectView(R.id.modal_background_view) View mBackground;
    @InjectView(R.id.modal_background_container) FrameLayout mBackgroundContainer;
    @InjectView(R.id.modal_close) ImageView mCloseButton;
    @InjectView(R.id.modal_information_container) LinearLayout mInfoContainer;
    @InjectView(R.id.modal_title) FXTextView mTitle;
    @InjectView(R.id.modal_subtitle) FXTextView mSubtitle;
    @InjectView(R.id.modal_browse_button) FXTextView mBrowseButton;

    public CommentaryModal(Context context) {
        this(context, null);
    }

    public CommentaryModal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentaryModal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Has to come before the preference reads below, otherwise mCommentaryShownPref would
        // still be null there.
        FXNowApplication.getInstance().getFxComponent().injectCommentaryModal(this);

        // Inflate the contents.
        LayoutInflater.from(context).inflate(R.layout.widget_commentary_modal, this);
        // Binds the annotated fields and the close click handler against the children just
        // inflated into this view.
        ButterKnife.inject(this);

        // A missing key gives null, which leaves the text view empty.
        mTitle.setText(mCommentaryShownPref.getString("commentary_banner_header", null));
        mSubtitle.setText(mCommentaryShownPref.getString("commentary_banner_subheader", null));
    }

    @OnClick(R.id.modal_close)
    protected void onCloseClicked(View v) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        mCommentaryShownPref.edit()
                .putBoolean("audio_commentary_banner_shown", true)
                .apply();
        close();
    }

    /**
     * Replaces any earlier browse listener; the caller's listener runs first, then the modal
     * records itself as shown and closes, so callers need not close it. A null listener throws
     * only when the button is clicked.
     */
    public void setOnBrowseClickListener(final OnClickListener listener) {
        mBrowseButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                listener.onClick(v);
                onCloseClicked(v);
            }
        });
    }

    /**
     * Becoming visible leads to a layout pass, and the animation is built inside the listener so
     * sizes and pivots are known when it starts.
     */
    public void show() {
        setVisibility(VISIBLE);

        // Wait for layout before starting the scale-in animation.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // Removed first so the animation runs once per show() call rather than on every
                // later layout.
                UiUtils.removeOnGobalLayoutListener(getViewTreeObserver(), this);

                // Set up the scales for the background and the info animations.
                PropertyValuesHolder bgSx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
                PropertyValuesHolder bgSy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);
                // Clones give the info animator its own holders with the same target of 1f instead
                // of sharing the background's instances.
                PropertyValuesHolder infoSx = bgSx.clone();
                PropertyValuesHolder infoSy = bgSy.clone();
                ObjectAnimator bgScale
                        = ObjectAnimator.ofPropertyValuesHolder(mBackgroundContainer, bgSx, bgSy);
                ObjectAnimator infoScale
                        = ObjectAnimator.ofPropertyValuesHolder(mInfoContainer, infoSx, infoSy);
                // An overshoot tension of 2 makes the background grow past full size briefly
                // before settling at 1.
                bgScale.setDuration(BG_SHOW_ANIM_DURATION).setInterpolator(
                        new OvershootInterpolator(2f));
                infoScale.setDuration(INFO_SHOW_ANIM_DURATION).setStartDelay(
                        INFO_SHOW_ANIM_DELAY);
                infoScale.setInterpolator(new DecelerateInterpolator());

                // Start with scales at 0.
                mBackgroundContainer.setScaleX(0f);
                mBackgroundContainer.setScaleY(0f);
                mInfoContainer.setScaleX(0f);
                mInfoContainer.setScaleY(0f);

                // Actually start the animation.
                AnimatorSet animatorSet = new AnimatorSet();
                // Both start together; the info animator's own start delay provides the 100 ms
                // stagger.
                animatorSet.play(bgScale).with(infoScale);
                animatorSet.start();
            }
        });
    }

    /**
     * Shrinks this whole view rather than its panels, and the anticipate interpolator makes it
     * swell slightly before collapsing.
     */
    public void close() {
        // Scale the whole modal down to 0, then hide it.
        PropertyValuesHolder sX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f);
        PropertyValuesHolder sY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f);
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(this, sX, sY);
        scale.setDuration(HIDE_ANIM_DURATION).setInterpolator(new AnticipateInterpolator());
        scale.addListener(new AbsAnimatorListener() {
            @Override public void onAnimationEnd(Animator animation) {
                 // Scale goes back to 1 only after hiding, so the next show() starts from a
                 // full-size view and zeroes just the inner panels.
                 setVisibility(GONE);
                 setScaleX(1f);
                 setScaleY(1f);
            }
        });

        scale.start();
    }
}
