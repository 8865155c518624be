/*
 * An image view that scales its image through a matrix so the image's width matches a screen width
 * set earlier. When the view's first styled attribute is true, the image is also placed inside a
 * layered drawable. That drawable is mutated so that changes made here do not reach other users of
 * the same resource. setScreenWidth must be called before setImageDrawable, because the scale is
 * computed from it at that point.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.Lumberjack;

/**
 * This is a simple image that sets layers for background and a gradient
 * if set in XML.  The image set is scaled to the given screen width.
 */
public class DetailScreenBackground extends ImageView {

    private static final String TAG = DetailScreenBackground.class.getSimpleName();

    private final Matrix mMatrix;
    private LayerDrawable mLayerDrawable;
    private int mScreenWidth;

    public DetailScreenBackground(Context context) {
        this(context, null);
    }

    public DetailScreenBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailScreenBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The MATRIX scale type makes the view draw through mMatrix, which setImageDrawable fills
        // with the scale.
        setScaleType(ImageView.ScaleType.MATRIX);
        mMatrix = new Matrix();
        setImageMatrix(mMatrix);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailScreenBackground);
        // Index 0 is the first attribute of the DetailScreenBackground styleable. If it is false
        // or absent, no layers are used.
        boolean useGradient = a.getBoolean(0, false);
        a.recycle();

        if (useGradient) {
            Drawable baseDrawable = getResources().getDrawable(R.drawable.detail_screen_background_layers);
            if (baseDrawable == null) {
                throw new IllegalStateException("R.drawable.detail_screen_background_layers returned null");
            }

            mLayerDrawable = (LayerDrawable)baseDrawable.mutate();
        }
    }

    public DetailScreenBackground(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle);
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {

        // The new image replaces the layer with id background_image_layer, and the whole layer
        // stack is then shown.
        if (drawable != null && mLayerDrawable != null) {
            mLayerDrawable.setDrawableByLayerId(R.id.background_image_layer, drawable);
            super.setImageDrawable(mLayerDrawable);
        } else {
            super.setImageDrawable(drawable);
        }

        if (drawable != null) {
            int imageWidth = drawable.getIntrinsicWidth();
            // The scale is uniform and taken from the image's own width: a 1280 px image on a 1920
            // px screen is scaled by 1.5 in both axes. While the screen width is still 0, the
            // scale is 0.
            float scale = (float) mScreenWidth / (float) imageWidth;
            mMatrix.setScale(scale, scale);
            setImageMatrix(mMatrix);
            Lumberjack.d("DetailBG", String.format("Image Set. scale = (%d/%d) = %.2f", mScreenWidth, imageWidth, scale));
        }
    }
}
