/*
 * Drawable that paints its own background, an optional stroked border and text wrapped by a
 * StaticLayout inside its bounds. Each setter changes a paint or field and invalidates so the host
 * redraws. It has no size of its own beyond its bounds, so setBounds must come before drawing or
 * before getBitmap, which renders the same draw pass into a new bitmap.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A placeholder drawable: a solid background, an optional border and a line of text laid out
 * inside the bounds, vertically centred.
 */
public class TextDrawable extends Drawable {

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mText = "";
    private Layout.Alignment mAlignment = Layout.Alignment.ALIGN_NORMAL;
    private boolean mHasBorder;

    /**
     * Defaults are a transparent background, a 2 dp border stroke that is unused until a border
     * colour is set, and 18 sp text.
     */
    public TextDrawable(Context context) {
        mBackgroundPaint.setColor(Color.TRANSPARENT);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics()));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
    }

    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidateSelf();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        // Setting a colour is the only thing that turns the border on.
        mHasBorder = true;
        invalidateSelf();
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
        invalidateSelf();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        mAlignment = alignment;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
        invalidateSelf();
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidateSelf();
    }

    /** Renders the drawable at its bounds' size. */
    public Bitmap getBitmap() {
        Rect bounds = getBounds();
        // The bitmap is at least 1 by 1 because createBitmap rejects zero sizes. The translate
        // maps the top-left corner of the bounds to the bitmap's origin.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-bounds.left, -bounds.top);
        draw(canvas);
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, mBackgroundPaint);
        if (mHasBorder) {
            // The stroke is centred on the path, so insetting by half its width keeps the whole
            // border inside the bounds: a 4 px stroke is drawn on a rectangle 2 px in from each
            // edge.
            float inset = mBorderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(bounds.left + inset, bounds.top + inset, bounds.right - inset,
                    bounds.bottom - inset, mBorderPaint);
        }
        // A tenth of the width is kept free on each side: 200 px wide gives 20 px padding and a
        // 160 px text width. The layout width never drops below 1.
        int padding = bounds.width() / 10;
        int width = Math.max(1, bounds.width() - 2 * padding);
        StaticLayout layout = new StaticLayout(mText, mTextPaint, width, mAlignment, 1f, 0f, false);
        canvas.save();
        // Centres the laid-out text block vertically: bounds 100 px high and text 30 px high put
        // its top 35 px below bounds.top. Text taller than the bounds starts above them.
        canvas.translate(bounds.left + padding, bounds.top + (bounds.height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        // Returning -1 tells callers the drawable has no intrinsic size while its bounds are
        // empty.
        return getBounds().width() > 0 ? getBounds().width() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height() > 0 ? getBounds().height() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha reaches the background and the text but not the border paint.
        mBackgroundPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
