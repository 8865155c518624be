/*
 * Plays a full-screen colored reveal over this layout, then either launches an activity or moves
 * focus to a tab of the nav layout. The public entry points choose the color (a fixed resource
 * color, a drawable's color, or a bitmap palette color), and every one ends in circleReveal.
 * circleReveal adds a single overlay held in mRevealView. It grows the overlay as a circle from
 * the center of a given view on Lollipop and later, or fades it in on older versions. When that
 * finishes it hands off to startIntent or to the no-intent path, and both remove the overlay and
 * null the field so the next reveal can run.
 */
package com.valvalio.fxnow.widget.tv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.tv.BaseTVActivity;
import com.valvalio.fxnow.ui.tv.BaseTVContentActivity;
import com.valvalio.fxnow.ui.tv.TVMainActivity;
import com.valvalio.fxnow.util.ColorUtils;

/**
 * Base UI layout for TV features
 */
public class TVBaseLayout extends FrameLayout {
    /**
     * Screen size, read once from the activity's default display. The constructor therefore
     * requires the context to be an Activity.
     */
    private final DisplayMetrics mDisplayMetrics;

    private static final long ANIMATION_DURATION_MS = 500;
    private static final long DELAY_MS = 100;

    /**
     * Overlay for the running reveal. It is non-null while a reveal is in progress, and any reveal
     * requested during that time is ignored.
     */
    private View mRevealView;

    public TVBaseLayout(Context context) {
        this(context, null);
    }

    public TVBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDisplayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
    }

    public void circleRevealSimpsons(View revealView, final int width, final int height) {
        final int color = getResources().getColor(R.color.tv_simpsons_page_background);
        circleReveal(color, revealView, width, height, null, true);
    }

    /**
     * Bitmap drawables go through the palette overload and color drawables use their own color.
     * Any other drawable, including null, reveals in black.
     */
    public void circleRevealPalette(Drawable background, View revealView, final int width, final int height,
                                     @NonNull Intent intent, boolean overlayOnPageNavigation) {
        if (background instanceof BitmapDrawable) {
            circleRevealPalette(((BitmapDrawable)background).getBitmap(), revealView, width, height,
                    intent, overlayOnPageNavigation);
        } else if (background instanceof ColorDrawable) {
            circleReveal(((ColorDrawable)background).getColor(), revealView, width, height,
                    intent, overlayOnPageNavigation);
        } else {
            circleReveal(Color.BLACK, revealView, width, height, intent, overlayOnPageNavigation);
        }
    }

    public void circleRevealPalette(Bitmap background, View revealView, final int width, final int height,
                                    @NonNull Intent intent, boolean overlayOnPageNavigation) {
        final int posterPaletteColor = ColorUtils.getPosterPaletteColor(background);
        circleReveal(posterPaletteColor, revealView, width, height, intent, overlayOnPageNavigation);
    }

    private void circleReveal(int color, View revealView, final int width, final int height,
                              @Nullable final Intent intent, boolean overlayOnPageNavigation) {
        final Context context = getContext();
        if (mRevealView == null) {
            mRevealView = new View(getContext());
            mRevealView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRevealView.setBackgroundColor(color);
            addView(mRevealView);

            final int[] location = { 0, 0 };
            revealView.getLocationInWindow(location);
            // The center is the middle of revealView in window coordinates; for example, a view at
            // (100, 200) sized 300 by 100 gives (250, 250). The end radius is the larger display
            // side in pixels.
            final int centerX = location[0] + (width / 2);
            final int centerY = location[1] + (height / 2);
            final int max = Math.max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);

            // No intent to launch: this is the Simpsons reveal
            if (intent == null) {
                // Block key events while the reveal runs
                final View navLayout = ((Activity) context).findViewById(R.id.tv_nav_layout);
                // Key events are disabled, the next header animation is skipped and the layout
                // takes focus before its children only when the nav layout is found. These casts
                // require a TVMainActivity.
                if (navLayout != null && navLayout instanceof TVNavLayout) {
                    ((BaseTVActivity) context).setDisableAllKeyEvents(true);

                    // Tell the nav layout header that there is a reveal initialization going to happen
                    ((TVMainActivity) context).skipNextHeaderAnimation();

                    ((TVNavLayout) navLayout).setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The radius grows from 0 to max over ANIMATION_DURATION_MS. The end listener
                // picks the next step by whether an intent was given.
                Animator anim = ViewAnimationUtils.createCircularReveal(mRevealView, centerX, centerY, 0, max);
                anim.setDuration(ANIMATION_DURATION_MS);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (intent == null) {
                            onSimpsonsRevealAnimationEnd(context, createSimpsonsEndActionRunnable(context));
                        } else {
                            startIntent(context, intent, color, revealView, overlayOnPageNavigation);
                        }
                    }

            });
                anim.start();
            } else {
                // prior to Lollipop we just fade the reveal view in
                mRevealView.setAlpha(0);
                // Takes the same duration as the circular path and makes the same choice between
                // startIntent and the no-intent path when it ends.
                mRevealView.animate().alpha(1).setDuration(ANIMATION_DURATION_MS)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (intent == null) {
                                    onSimpsonsRevealAnimationEnd(context, createSimpsonsEndActionRunnable(context));
                                } else {
                                    startIntent(context, intent, color, revealView, overlayOnPageNavigation);
                                }
                            }
                        }).start();
            }
        }

    }


    /**
     * Puts the reveal color into the intent for the started activity and starts it. After
     * ANIMATION_DURATION_MS, it fades the overlay out over 10 ms, removes it and refocuses the
     * view the reveal started from. Unless overlayOnPageNavigation is true, the current activity
     * is finished right away, before that fade runs.
     */
    private void startIntent(final Context context, @NonNull final Intent intent, int color, final View viewToFocus, boolean overlayOnPageNavigation) {
        intent.putExtra(BaseTVContentActivity.EXTRA_REVEAL_COLOR, color);
        context.startActivity(intent);
        mRevealView.animate()
                .alpha(0.f).setDuration(10).setStartDelay(ANIMATION_DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(mRevealView);
                        mRevealView = null;
                        viewToFocus.requestFocus();
                    }
                })
                .start();

        if (!overlayOnPageNavigation) {
            ((Activity) context).finish();
        }
    }

    /**
     * The returned runnable removes the overlay, then after DELAY_MS re-enables key events and
     * starts a thread that sends one DPAD_RIGHT press. The key is sent only after input is enabled
     * again.
     */
    private Runnable createSimpsonsEndActionRunnable(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                removeView(mRevealView);
                mRevealView = null;

                final Thread rightArrowThread = new Thread(new DpadRightRunnable());
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseTVActivity)context).setDisableAllKeyEvents(false);
                        rightArrowThread.start();
                    }
                }, DELAY_MS);
            }
        };
    }

    /**
     * Focuses the tab returned by getSimpsonsWorld before the overlay fades out over
     * ANIMATION_DURATION_MS after a DELAY_MS start delay. endAction runs only once that fade has
     * finished.
     */
    private void onSimpsonsRevealAnimationEnd(final Context context, Runnable endAction) {
        // Let's put the focus on the Simpsons tab
        final View navLayout = ((Activity) context).findViewById(R.id.tv_nav_layout);
        if (navLayout != null && navLayout instanceof TVNavLayout) {
            ((TVNavLayout) navLayout).getSimpsonsWorld().requestFocus();
        }

        // Fade out the reveal view, then clean up
        mRevealView.animate().alpha(0)
                .setDuration(ANIMATION_DURATION_MS)
                .setStartDelay(DELAY_MS)
                .withEndAction(endAction)
                .start();
    }



    // Sends a synthetic DPAD_RIGHT press; run off the main thread
    private static class DpadRightRunnable implements Runnable {
        @Override
        public void run() {
            // sendKeyDownUpSync sends a down and an up event for the key and blocks until both
            // have been handled.
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
    }
}
