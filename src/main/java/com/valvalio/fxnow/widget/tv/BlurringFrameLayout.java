/*
 * A frame layout that can fade its own contents into a blur and back again. blur captures the
 * drawing cache, and a background task scales it down and builds five key frames of rising blur
 * radius with RenderScript. When the frames arrive, the "blurriness" property is animated from its
 * current value to 1. While blurriness is above zero and frames exist, dispatchDraw cross-fades
 * two neighbouring frames instead of drawing the children. unblur animates blurriness back to 0
 * and then recycles the frames, or flags a pending task if nothing blurred is shown yet.
 */
package com.valvalio.fxnow.widget.tv;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;

public class BlurringFrameLayout extends FrameLayout {

    private static final String TAG = BlurringFrameLayout.class.getSimpleName();

    /**
     * Duration of the blur-in animation only. The unblur animator sets no duration of its own.
     */
    public static final long BLUR_ANIM_DURATION = 350;

    /**
     * Property name that ObjectAnimator resolves by reflection to getBlurriness and setBlurriness.
     * Renaming those methods breaks both animations.
     */
    private static final String BLURRINESS = "blurriness";

    /**
     * Frame 0 is the unblurred scaled copy, and frames 1 to 4 are progressively blurred.
     */
    private static final int KEY_FRAMES = 5;
    /**
     * Downscale factor for the captured image. The frames are drawn stretched back over the full
     * canvas.
     */
    private static final float SCALE = 2.0f;

    /**
     * Blur progress, from 0 (children drawn normally) to 1 (last blurred frame fully shown).
     */
    private float mBlurriness;
    private OnBlurFramesReadyCallback mFramesReadyCallback;

    private BlurredFrameTask mBlurTask;
    private RenderScript mRenderScript;
    private ScriptIntrinsicBlur mBlurScript;
    private Bitmap[] mFrames;
    private final int mMaxBlurRadius;

    private Interpolator mAlphaInterpolator = new DecelerateInterpolator();
    private Paint mFramePaint;
    private Rect mCanvasRect;
    private Rect mFrameRect;

    public BlurringFrameLayout(Context context) {
        this(context, null);
    }

    public BlurringFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurringFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The drawing cache is enabled here because blur reads it through getDrawingCache.
        this.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
        setDrawingCacheEnabled(true);

        // Radius used for the last key frame. The earlier frames use quarter steps of it.
        mMaxBlurRadius = getResources().getDimensionPixelSize(R.dimen.tv_max_background_blur_radius);
        mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFrameRect = new Rect();
        mCanvasRect = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // Frames are drawn stretched into this rectangle, so it has to follow the view's size.
            mCanvasRect.set(0,0,w,h);
        }
    }

    /**
     * Hands in the script the blur tasks share, created once by the host activity.
     */
    public void setRenderScript(RenderScript renderScript, ScriptIntrinsicBlur blurScript) {
        mRenderScript = renderScript;
        mBlurScript = blurScript;
    }

    /**
     * Will trigger a blur animation.
     */
    public void blur(@Nullable OnBlurFramesReadyCallback callback) {
        // Each call captures the current cache and starts a new task, replacing the reference held
        // in mBlurTask.
        mFramesReadyCallback = callback;

        Bitmap toBeBlurredFrame = getDrawingCache();
        mBlurTask = new BlurredFrameTask(getContext());
        mBlurTask.execute(toBeBlurredFrame);
    }

    public void unblur() {
        // If nothing blurred is on screen yet, the pending task is only flagged so its result is
        // ignored. Otherwise blurriness animates to 0, and the frames are freed when the animation
        // ends or is cancelled.
        if (mBlurriness == 0 || mFrames == null) {
            if (mBlurTask != null) {
                mBlurTask.cancel();
            }
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, BLURRINESS, 0);
            animator.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    cleanupFrames();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cleanupFrames();
                }
            });
            animator.start();
        }
        mBlurTask = null;
    }

    /**
     * Blurriness is zeroed first, so dispatchDraw falls back to drawing the children instead of
     * the recycled bitmaps. Destroying the drawing cache makes the next blur capture fresh
     * content.
     */
    private void cleanupFrames() {
        mBlurriness = 0;
        for (int i = 0, len = mFrames == null ? 0 : mFrames.length; i < len; i++) {
            mFrames[i].recycle();
            mFrames[i] = null;
        }
        mFrames = null;
        this.destroyDrawingCache();
    }

    /**
     * Clears the lowest bit, rounding down to an even number: 7 gives 6, and 8 stays 8.
     */
    public static int floorEven(int num) {
        return num & ~1;
    }

    /**
     * Rounds to the nearest multiple of 4, with ties going up: 5 gives 4, 6 gives 8 and 9 gives 8.
     */
    public static int roundMult4(int num) {
        return (num + 2) & ~0x03;
    }

    public boolean isBlurred() {
        return mBlurriness != 0;
    }

    public float getBlurriness() {
        return mBlurriness;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setBlurriness(float blurriness) {
        this.mBlurriness = blurriness;
        invalidate();
    }

    /**
     * While blurred, cross-fades between two neighbouring blurred key frames
     * instead of drawing the children.
     *
     * @param canvas Canvas to draw into
     */
    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        if (mBlurriness == 0 || mFrames == null) {
            super.dispatchDraw(canvas);
        } else {
            // The index is at most 3, so the second frame, at most 4, stays inside the five-frame
            // array.
            final int firstFrame = getHidingFrameIndex();
            final int secondFrame = firstFrame + 1;

            // Example with blurriness 0.6: the hiding frame is 2, the relative blurriness is (0.6
            // - 0.5) / 0.25 = 0.4, so frame 2 gets raw alpha 0.6 and frame 3 gets 0.4 before each
            // value goes through the decelerate interpolator.
            float relativeBlurriness = mBlurriness - ((float)firstFrame / (KEY_FRAMES - 1));
            relativeBlurriness /= (1f / (KEY_FRAMES - 1));

            float firstAlpha = 1f - relativeBlurriness;
            float firstInterpolated = mAlphaInterpolator.getInterpolation(firstAlpha);
            float secondAlpha = 1f - firstAlpha;
            float secondInterpolated = mAlphaInterpolator.getInterpolation(secondAlpha);

            Bitmap frame1 = mFrames[firstFrame];
            //scale SCALE is the same in each dimension so we can reuse frame rect
            //noinspection ConstantConditions
            mFrameRect.set(0, 0, frame1.getWidth(), frame1.getHeight());
            // One paint serves both frames, and its alpha is set again before each draw.
            mFramePaint.setAlpha(Math.round(firstInterpolated * 255f));
            canvas.drawBitmap(frame1, mFrameRect, mCanvasRect, mFramePaint);

            Bitmap frame2 = mFrames[secondFrame];
            mFramePaint.setAlpha(Math.round(secondInterpolated * 255f));
            canvas.drawBitmap(frame2, mFrameRect, mCanvasRect, mFramePaint);
        }
    }

    /**
     * @return 0, 1, 2 or 3 (the last frame is never the hiding one)
     */
    private int getHidingFrameIndex() {
        // Frame i covers blurriness from i/4 up to (i+1)/4. At 1 the loop finds nothing, so frames
        // 3 and 4 are paired with frame 4 fully opaque.
        int framesMax = KEY_FRAMES - 1;
        for(int i = 0; i < framesMax; i++) {
            if (mBlurriness < (float)(i + 1) / framesMax) {
                return i;
            }
        }
        return framesMax - 1; //max index
    }

    /**
     * Does the scaling and blurring off the main thread and hands the frames back in
     * onPostExecute, which is where the view's fields are touched.
     */
    private class  BlurredFrameTask extends AsyncTask<Bitmap, Void, Bitmap[]> {

        private final ScriptIntrinsicBlur mIntrinsicBlur;
        private final RenderScript mRenderScript;

        private boolean mCanceled;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public BlurredFrameTask(Context context) {
            // Uses the shared scripts from setRenderScript when they were given, and otherwise
            // creates a RenderScript context and blur script just for this task.
            if (BlurringFrameLayout.this.mRenderScript != null) {
                mRenderScript = BlurringFrameLayout.this.mRenderScript;
                mIntrinsicBlur = mBlurScript;
            } else {
                mRenderScript = RenderScript.create(context);
                mIntrinsicBlur = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
            }
            mCanceled = false;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        protected Bitmap[] doInBackground(Bitmap... params) {
            Bitmap[] frames = new Bitmap[KEY_FRAMES];

            Bitmap toBeBlurredFrame = params[0];
            float aspectRatio = (float) toBeBlurredFrame.getWidth() / toBeBlurredFrame.getHeight();

            // Example for a 1920x1080 capture: the height is 540, and 540 times the aspect ratio
            // is about 960. Even if float error gives 959, roundMult4 brings it back to 960. The
            // minimums of 2 and 4 keep tiny views from producing zero-sized bitmaps.
            int scaledHeight = Math.max(2, floorEven((int) ((float) toBeBlurredFrame.getHeight() / SCALE)));
            int scaledWidth = Math.max(4, roundMult4((int) ((float) scaledHeight * aspectRatio)));

            frames[0] = Bitmap.createScaledBitmap(toBeBlurredFrame, scaledWidth, scaledHeight, true);

            // The scaled copy is the only input for every key frame, so each frame blurs the same
            // source at a larger radius rather than blurring the previous frame.
            Allocation in = Allocation.createFromBitmap(mRenderScript, frames[0]);

            Allocation out = null;

            for (int i = 1; i < KEY_FRAMES; i++) {
                frames[i] = Bitmap.createBitmap(frames[0]);

                // Only one output allocation exists at a time, because the previous one is
                // destroyed before the next is made.
                if (out != null) {
                    out.destroy();
                }
                out = Allocation.createFromBitmap(mRenderScript, frames[i]);

                float blurRadius = getBlurRadiusForFrame(i);

                mIntrinsicBlur.setRadius(blurRadius);
                mIntrinsicBlur.setInput(in);
                mIntrinsicBlur.forEach(out);

                out.copyTo(frames[i]);
            }
            in.destroy();
            out.destroy();

            return frames;
        }

        /**
         * The radius grows linearly. With a maximum of 20 px, frames 1 to 4 get 5, 10, 15 and 20.
         * ScriptIntrinsicBlur accepts radii above 0 and up to 25, so the dimension must stay
         * within that range.
         */
        private float getBlurRadiusForFrame(int frame) {
            return (float) mMaxBlurRadius * frame / 4f;
        }

        /**
         * Only sets a flag. The background work still runs to completion, and onPostExecute then
         * discards its frames.
         */
        public void cancel() {
            this.mCanceled = true;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            if (mCanceled) return;

            // The frames are installed before the animation starts, so dispatchDraw already has
            // them at the first non-zero blurriness.
            mFrames = bitmaps;

            if (mFramesReadyCallback != null) {
                mFramesReadyCallback.onBlurFramesReady();
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(BlurringFrameLayout.this, BLURRINESS, 1);
            animator.setDuration(BLUR_ANIM_DURATION);
            animator.start();
        }
    }

    /**
     * Called once the frames are in place, just before the blur animation starts.
     */
    public interface OnBlurFramesReadyCallback {
        public void onBlurFramesReady();
    }

}
