/*
 * An image view that scales its drawable to the device width and can paint a black-to-transparent
 * gradient up from its bottom. Scale and gradient are recomputed together in setupGradientBounds
 * whenever a drawable is set or the height changes, and onDraw paints the cached gradient over the
 * image. The styled fraction attribute turns the gradient on: a value above zero creates the
 * paint. The scrollable flag makes the gradient follow the scaled image's bottom edge instead of
 * the view's.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.ForegroundImageView;

public class HeroGradientImageView extends ForegroundImageView {

    private static final String TAG = HeroGradientImageView.class.getSimpleName();

    private final Matrix mMatrix;
    /**
     * Share of the height the gradient covers, read as a fraction with default -1. A value of zero
     * or less disables the gradient.
     */
    private final float mGradientFraction;
    private final boolean mIsScrollble;
    private final Paint mGradientPaint;

    /**
     * Device width divided by the drawable's intrinsic width; it starts at 1 until a drawable is
     * set.
     */
    private float mImageScale;
    private int mScreenWidth;

    public HeroGradientImageView(Context context) {
        this(context, null);
    }

    public HeroGradientImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeroGradientImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The MATRIX scale type makes the view apply mMatrix, so setupGradientBounds fully
        // controls sizing.
        setScaleType(ScaleType.MATRIX);
        mMatrix = new Matrix();
        setImageMatrix(mMatrix);

        mImageScale = 1;

        mScreenWidth = UiUtils.getDeviceWidth(context);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HeroGradientImageView);
        mGradientFraction = array.getFraction(0, 1, 1, -1);
        mIsScrollble = array.getBoolean(1, false);
        array.recycle();

        if (mGradientFraction > 0) {
            mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mGradientPaint.setStyle(Paint.Style.FILL);
        } else {
            mGradientPaint = null;
        }
    }

    public HeroGradientImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * {@inheritDoc}
     *
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero height would put the gradient at y=0, so it is rebuilt only for a real, changed
        // height.
        if (h != 0 && h != oldh) {
            setupGradientBounds();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setupGradientBounds();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
    }

    @Override
    public void setAlpha(float alpha) {
        // For example, alpha 0.5 gives image alpha round(127.5) = 128.
        if (mGradientFraction > 0) {
            // With a gradient, only the image alpha changes; the view alpha stays as is
            setImageAlpha(Math.round(255 * alpha));
        } else {
            super.setAlpha(alpha);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mGradientPaint != null) {
            // The rect extends one pixel past the gradient bottom, matching the +1 used when the
            // shader is built.
            canvas.drawRect(0, 0, getWidth(), getGradientBottom() + 1, mGradientPaint);
        }
    }

    private void setupGradientBounds() {
        // ImageView's constructor can call setImageDrawable before mMatrix is assigned, and this
        // check skips that early call.
        if (mMatrix != null) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int imageWidth = drawable.getIntrinsicWidth();
                // For example, a 1280-wide image on a 1920-wide screen gives scale 1.5, applied on
                // both axes so the aspect ratio is kept.
                mImageScale = (float) mScreenWidth / imageWidth;
                mMatrix.setScale(mImageScale, mImageScale);
                setImageMatrix(mMatrix);

                if(mGradientPaint != null) {
                    float height = getGradientBottom();
                    float centerX = mScreenWidth / 2f;
                    // For example, height 900 and fraction 0.4 give gradientTop 540: the shader
                    // runs from black at y=900 to transparent at y=541, and CLAMP keeps the area
                    // above it transparent.
                    float gradientTop = height * (1 - mGradientFraction);
                    mGradientPaint.setShader(new LinearGradient(centerX, height, centerX, gradientTop + 1,
                            Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));

                    invalidate();
                }
            }
        }
    }

    private float getGradientBottom() {
        final float height;
        Drawable drawable = getDrawable();

        // A scrollable view uses the scaled image height, such as 600 * 1.5 = 900, so the gradient
        // ends at the image's edge even if the view is taller.
        if (drawable != null && mIsScrollble) {
            height = drawable.getIntrinsicHeight() * mImageScale;
        } else {
            height = getHeight();
        }

        return height;
    }
}
