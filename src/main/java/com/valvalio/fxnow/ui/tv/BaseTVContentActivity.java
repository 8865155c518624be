/*
 * Hosts TV screens whose own layouts are inflated inside a blurrable container, and layers other
 * views, chiefly an authentication prompt, above that content once the blur frames are ready. When
 * the launching intent carries a reveal colour on Lollipop or later, a full-screen coloured cover
 * fades out after the window attaches. Showing content over the blur disables select-key events
 * until the fade-in ends. While the container is blurred, dispatchBlurredContentKeyEvent sees each
 * key first, so Back or the overlay itself can consume it. Activity results from preview-pass or
 * playback requests either start playback or restart an auth flow, using the same extras.
 */
package com.valvalio.fxnow.ui.tv;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.clientless.AuthCallback;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.interfaces.KeyEventListener;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.tv.AuthPromptView;
import com.valvalio.fxnow.widget.tv.BlurringFrameLayout;

import java.util.HashMap;

public abstract class BaseTVContentActivity extends BaseTVActivity implements AuthCallback {
    private static final String TAG = BaseTVContentActivity.class.getSimpleName();

    /**
     * Length in milliseconds of the overlay fade-in in showContentOverBlur and the fade-out in
     * hideContentOverBlur.
     */
    public static final long ANIM_DURATION = 350;

    /**
     * Request and result codes compared in onActivityResult: a preview-pass request returning
     * RESULT_PREVIEW_PASS_AUTHED starts playback, while DENIED or EXPIRED from either request code
     * restarts an auth flow.
     */
    public static final int PREVIEW_PASS_REQUEST_CODE = 33;
    public static final int TV_PLAYBACK_REQUEST_CODE  = 34;
    public static final int RESULT_USER_SELECTED_VIDEO = 74;
    public static final int RESULT_PREVIEW_PASS_AUTHED = 75;
    public static final int RESULT_PREVIEW_PASS_DENIED = 76;
    public static final int RESULT_PREVIEW_PASS_EXPIRED = 77;

    /**
     * Intent extra holding an int colour; its presence turns on the reveal fade in onCreate, where
     * it is read with black as the fallback.
     */
    public static final String EXTRA_REVEAL_COLOR = BaseTVContentActivity.class.getSimpleName() + ".EXTRA_REVEAL_COLOR";


    /**
     * Blurrable container that receives subclass layouts; its blurred state decides whether key
     * events go through the overlay logic.
     */
    private BlurringFrameLayout mBaseContentView;
    /**
     * Holds the view shown above the blur; only its first child is offered key events by
     * dispatchBlurredContentKeyEvent.
     */
    private FrameLayout mBaseContentOverBlurView;
    private View mRevealView;
    /**
     * Created lazily on the first auth prompt and reused afterwards, so it is null until then,
     * which onPause checks for.
     */
    private AuthPromptView mAuthView;

    private Interpolator mFadeInInterpolator = new AccelerateInterpolator();
    /**
     * Set by every startAuthFlow variant and cleared by endAuthFlow; while the content is blurred
     * it selects the auth branch of key handling.
     */
    private boolean mIsShowingAuthView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Subclass layouts are inflated into the base content view, see setContentView(int)
        super.setContentView(R.layout.activity_tv_base);

        // The base layout has to be set before these lookups so the views exist; subclass layouts
        // are added afterwards through the overridden setContentView.
        mBaseContentView = ButterKnife.findById(this, R.id.content_base);
        mBaseContentOverBlurView = ButterKnife.findById(this, R.id.content_over_blur_base);
        mRevealView = ButterKnife.findById(this, R.id.circle_reveal_view);

        Intent intent = getIntent();

        // The reveal runs only on Lollipop or later with the colour extra present; otherwise the
        // cover is set to GONE so it never hides the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent.hasExtra(EXTRA_REVEAL_COLOR)) {
            int revealColor = getIntent().getIntExtra(EXTRA_REVEAL_COLOR, Color.BLACK);
            mRevealView.setBackgroundColor(revealColor);
            mRevealView.setVisibility(View.VISIBLE);

            // The fade waits until the cover is attached to a window, and the listener removes
            // itself first so a later reattach does not replay the reveal.
            mRevealView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mRevealView.removeOnAttachStateChangeListener(this);
                    revealContent();
                }
                @Override
                public void onViewDetachedFromWindow(View v) {}
            });
        } else {
            mRevealView.setVisibility(View.GONE);
        }

        // The RenderScript blur is set up only from API 17; on older versions the container is
        // given no script.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            initRenderScript();
        }
    }

    /**
     * Creates a RenderScript context and an intrinsic blur script over 8-bit RGBA elements, and
     * hands both to the container, which uses them to blur its frames.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initRenderScript() {
        RenderScript rs = RenderScript.create(this);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        mBaseContentView.setRenderScript(rs, blurScript);
    }

    /**
     * Routes subclass layouts set by resource ID into the blurrable container instead of replacing
     * the base layout, so subclass screens can be blurred and overlaid.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, mBaseContentView);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The auth view exists only after a prompt has first been shown, so it may still be null
        // here.
        if (mAuthView != null) {
            mAuthView.onActivityPause();
        }
    }

    /**
     * Fades the colour cover from its current alpha to 0 over 600 ms after a 100 ms delay, then
     * sets it to GONE so it no longer takes part in layout.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void revealContent() {
        ViewPropertyAnimator revealAnim = mRevealView.animate()
                .alpha(0)
                .setDuration(600)
                .setInterpolator(new AccelerateInterpolator())
                .setStartDelay(100);

        revealAnim.setListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRevealView.setVisibility(View.GONE);
            }
        });

        revealAnim.start();
    }

    /**
     * Overlay handling gets the first chance at each key; only when it returns false does the
     * normal activity dispatch run.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (dispatchBlurredContentKeyEvent(event)) {
            Lumberjack.d(TAG, "dispatchBlurredContentEvent returned true");
            return true;
        } else {
            Lumberjack.d(TAG, "dispatchBlurredContentEvent returned false, returning super");
            return super.dispatchKeyEvent(event);
        }
    }


    /**
     * The flag is set at once, while the prompt's own flow starts only after the blur frames are
     * ready, followed by the onBlurredContentShown hook.
     */
    public void startAuthFlow() {
        mIsShowingAuthView = true;
        showAuthPrompt(new BlurringFrameLayout.OnBlurFramesReadyCallback() {
            @Override
            public void onBlurFramesReady() {
                mAuthView.startAuthFlow(BaseTVContentActivity.this);
                onBlurredContentShown();
            }
        });
    }

    /**
     * Same sequence as the no-argument flow, passing a live channel on to the prompt.
     */
    public void startAuthFlow(final LivePlaybackBuilder.Channel channel) {
        mIsShowingAuthView = true;
        showAuthPrompt(new BlurringFrameLayout.OnBlurFramesReadyCallback() {
            @Override
            public void onBlurFramesReady() {
                mAuthView.startAuthFlow(BaseTVContentActivity.this, channel);
                onBlurredContentShown();
            }
        });
    }

    /**
     * Video variant, passing guid, playHd and resumePosition on to the prompt once the blur is
     * ready.
     */
    public void startAuthFlow(final String guid, final boolean playHd, final int resumePosition) {
        mIsShowingAuthView = true;
        showAuthPrompt(new BlurringFrameLayout.OnBlurFramesReadyCallback() {
            @Override
            public void onBlurFramesReady() {
                mAuthView.startAuthFlow(BaseTVContentActivity.this, guid, playHd, resumePosition);
                onBlurredContentShown();
            }
        });
    }

    /**
     * Collection variant, which also passes the collection ID and the start position within the
     * collection.
     */
    public void startAuthFlow(final String guid, final String collectionId,
                              final int startPosition, final int resumePosition) {
        mIsShowingAuthView = true;
        showAuthPrompt(new BlurringFrameLayout.OnBlurFramesReadyCallback() {
            @Override
            public void onBlurFramesReady() {
                mAuthView.startAuthFlow(BaseTVContentActivity.this,
                        guid,
                        collectionId,
                        startPosition,
                        resumePosition);
                onBlurredContentShown();
            }
        });
    }

    /**
     * Clears the auth flag, unblurs the content, fades the prompt out and then tells the subclass
     * through onBlurredContentHidden.
     */
    @Override
    public void endAuthFlow() {
        mIsShowingAuthView = false;
        mBaseContentView.unblur();
        hideAuthPrompt();
        onBlurredContentHidden();
    }

    /**
     * Returns true when the overlay logic consumed the event. It returns false when the content is
     * not blurred, when a non-auth overlay's first child is missing or does not implement
     * KeyEventListener, or when that listener itself returns false.
     */
    public boolean dispatchBlurredContentKeyEvent(KeyEvent event) {
        Lumberjack.d(TAG, "dispatchBlurredKeyEvent: " + event);
        if (mBaseContentView.isBlurred()) {
            // While the auth prompt is up, either the continue button takes focus through normal
            // dispatch or the prompt swallows the key.
            if (mIsShowingAuthView) {
                //If the continue button should have focus, we let super's dispatch event do it's thing
                if (mAuthView.handleContinueButton()) {
                    // Calls the parent class dispatch directly rather than this class's override,
                    // so the event is not routed back through this method.
                    return super.dispatchKeyEvent(event);
                } else {
                    // Back is acted on only at key up; the matching key down still falls to the
                    // return below, so Back never reaches the activity while the prompt is
                    // showing.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("lead.name", "BACK PRESSED");
                        map.put("lead.step", "BACK PRESSED");
                        AnalyticsUtils.trackPageView("settings:activation failed", "settings", map);

                        //Auth view is showing, go back
                        mAuthView.endAuthFlow();
                        Lumberjack.d(TAG, "Back pressed, AuthView showing, returning true");
                    }
                    //The AuthView consumes the key event, we return true so super doesn't act on it as well.
                    return true;
                }
            } else {
                // With a non-auth overlay, Back at key up unblurs and fades out the overlay;
                // passing null removes every child once the fade ends.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    mBaseContentView.unblur();
                    hideContentOverBlur(null);
                    Lumberjack.d(TAG, "Back pressed, Content over blur showing, returning true");
                    return true;
                } else {
                    // Other keys, including the Back key down, go to the overlay's first child
                    // when it implements KeyEventListener, and its answer decides whether the
                    // event is consumed.
                    View viewOverBlur = mBaseContentOverBlurView.getChildAt(0);
                    if (viewOverBlur != null && viewOverBlur instanceof KeyEventListener) {
                        Lumberjack.d(TAG, "View over blur implements KeyEventListener, letting it handle event.");
                        return ((KeyEventListener)viewOverBlur).handleKeyEvent(event);
                    }
                }
            }
        }

        Lumberjack.d(TAG, "Content not blurred, returning false");
        //Nothing over the blur handled the event. Return false to follow usual event flow.
        return false;
    }

    /**
     * Shows the overlay without moving focus to it.
     */
    public void showContentOverBlur(View content,
                                    @Nullable BlurringFrameLayout.OnBlurFramesReadyCallback onBlurFramesReadyCallback) {
        showContentOverBlur(content, false, onBlurFramesReadyCallback);
    }

    /**
     * Does nothing for null content, and the callback is then never called. Select-key events stay
     * off until the fade-in ends, and clearing the overlay first detaches content that was already
     * there so it can be added again.
     */
    public void showContentOverBlur(final View content,
                                    final boolean giveFocus,
                                    @Nullable final BlurringFrameLayout.OnBlurFramesReadyCallback onBlurFramesReadyCallback) {
        if (content != null) {
            enableSelectKeyEvents(false);
            mBaseContentOverBlurView.removeAllViews();
            // Content still attached to some other parent is not added, since ViewGroup.addView
            // throws for a child that already has a parent.
            if (content.getParent() == null) {
                mBaseContentOverBlurView.addView(content);
            }

            // First overlay: blur first, then fade the overlay in from alpha 0 to 1 over
            // ANIM_DURATION. The caller's callback runs when the blur frames are ready, as the
            // fade starts rather than when it ends.
            if (!mBaseContentView.isBlurred()) {
                mBaseContentView.blur(new BlurringFrameLayout.OnBlurFramesReadyCallback() {
                    @Override
                    public void onBlurFramesReady() {
                        mBaseContentOverBlurView.setVisibility(View.VISIBLE);
                        mBaseContentOverBlurView.setAlpha(0);
                        mBaseContentOverBlurView.animate()
                                .alpha(1)
                                .setInterpolator(mFadeInInterpolator)
                                .setDuration(ANIM_DURATION)
                                .setListener(new AbsAnimatorListener() {
                                                 @Override
                                                 public void onAnimationEnd(Animator animation) {
                                                     enableSelectKeyEvents(true);
                                                     if (giveFocus) {
                                                         content.requestFocus();
                                                     }
                                                 }
                                             }
                                );
                        if (onBlurFramesReadyCallback != null) {
                            onBlurFramesReadyCallback.onBlurFramesReady();
                        }
                    }
                });
            } else {
                // Already blurred: the overlay is swapped without a fade, so keys are re-enabled
                // and the callback runs at once.
                enableSelectKeyEvents(true);
                if (giveFocus) {
                    content.requestFocus();
                }

                if (onBlurFramesReadyCallback != null) {
                    onBlurFramesReadyCallback.onBlurFramesReady();
                }
            }
        }
    }

    /**
     * Fades the overlay out over ANIM_DURATION without unblurring. When the fade ends it resets
     * alpha to 1 for the next show, hides the container and removes the given view, or every view
     * when content is null.
     */
    public void hideContentOverBlur(final View content) {
        mBaseContentOverBlurView.animate()
                .alpha(0)
                .setDuration(ANIM_DURATION)
                .setListener(new AbsAnimatorListener() {
                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                     endAnim();
                                 }

                                 @Override
                                 public void onAnimationCancel(Animator animation) {
                                     endAnim();
                                 }

                                 // Shared by the end and cancel paths, so a cancelled fade still
                                 // re-enables keys and leaves the container reset.
                                 private void endAnim() {
                                     enableSelectKeyEvents(true);
                                     mBaseContentOverBlurView.setAlpha(1);
                                     mBaseContentOverBlurView.setVisibility(View.GONE);
                                     if (content != null) {
                                         mBaseContentOverBlurView.removeView(content);
                                     } else {
                                         mBaseContentOverBlurView.removeAllViews();
                                     }
                                 }
                             }
                );
    }

    /**
     * Re-enables select keys and unblurs, leaving the overlay container as it is.
     */
    public void unblur() {
        enableSelectKeyEvents(true);
        mBaseContentView.unblur();
    }

    /**
     * Logs the activation page view, creates the prompt on first use and shows it over the blur
     * without giving it focus.
     */
    private void showAuthPrompt(BlurringFrameLayout.OnBlurFramesReadyCallback onBlurFramesReadyCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("lead.name", "activation");
        map.put("lead.step", "activation:activation code");
        AnalyticsUtils.trackPageView("settings:activation code", "settings", map);
        if (mAuthView == null) mAuthView = new AuthPromptView(this);
        showContentOverBlur(mAuthView, onBlurFramesReadyCallback);
    }

    /**
     * Lets the prompt hide itself, then fades the overlay out and removes only the prompt view.
     */
    private void hideAuthPrompt() {
        mAuthView.hideAuthPrompt();
        hideContentOverBlur(mAuthView);
    }

    /**
     * Extras choose the content: a channel extra means live playback, a collection_id extra means
     * collection playback, and anything else means a single video.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Authorised preview pass: playback starts from the beginning and skips the preview-pass
        // activity. For a single video, a false play_hd extra selects four-three, with HD as the
        // default.
        if (requestCode == PREVIEW_PASS_REQUEST_CODE
                && resultCode == RESULT_PREVIEW_PASS_AUTHED) {
            if (data.hasExtra("channel")) {
                LivePlaybackBuilder
                        .playChannel(
                                this,
                                (LivePlaybackBuilder.Channel) data.getSerializableExtra("channel"))
                        .setSkipPreviewPassActivity(true)
                        .build();
            } else if (data.hasExtra("collection_id")) {
                // Collection playback is never four-three and starts at start_position within the
                // collection, which defaults to 0.
                VodPlaybackBuilder.playVideo(this, data.getStringExtra("video_guid"))
                        .fromCollection(data.getStringExtra("collection_id"), data.getIntExtra("start_position", 0))
                        .inFourThree(false)
                        .fromTheBeginning(true)
                        .setSkipPreviewPassActivity(true)
                        .build();
            } else {
                VodPlaybackBuilder.playVideo(this, data.getStringExtra("video_guid"))
                        .inFourThree(!data.getBooleanExtra("play_hd", true))
                        .fromTheBeginning(true)
                        .setSkipPreviewPassActivity(true)
                        .build();
            }
        }

        // A denied or expired pass from either request code reopens the matching auth flow with
        // the same extras. Missing positions default to 0 and play_hd defaults to true.
        if ((requestCode == PREVIEW_PASS_REQUEST_CODE || requestCode == TV_PLAYBACK_REQUEST_CODE)
                && (resultCode == RESULT_PREVIEW_PASS_DENIED
                    || resultCode == RESULT_PREVIEW_PASS_EXPIRED)) {
            if (data.hasExtra("channel")) {
                startAuthFlow((LivePlaybackBuilder.Channel) data.getSerializableExtra("channel"));
            } else if (data.hasExtra("collection_id")) {
                startAuthFlow(data.getStringExtra("video_guid"),
                        data.getStringExtra("collection_id"),
                        data.getIntExtra("start_position", 0),
                        data.getIntExtra("resume_position", 0));
            } else {
                startAuthFlow(data.getStringExtra("video_guid"),
                        data.getBooleanExtra("play_hd", true),
                        data.getIntExtra("resume_position", 0));
            }
        }
    }
}
