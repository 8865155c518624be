package com.valvalio.fxnow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.TypefaceCache;

/**
 * A custom drawable for use on alphabetical rows.
 * It fills the background with one color and draws the uppercase letter on top.
 */
public class CharacterRowBackgroundDrawable extends Drawable {

    private Paint mTextPaint;
    private Paint mBackgroundPaint;

    private String mLetter;

    private int mPositionX;
    private int mPositionY;

    /**
     * @param context         {@link CharacterRowBackgroundDrawable} object that does not hold a
     *                        reference to the context, so this context can be a
     *                        {@link android.app.Activity}.
     * @param letter          Letter to be displayed.
     * @param backgroundColor Color for the background of the row.
     * @param textColor       Color of the letter.
     */
    public CharacterRowBackgroundDrawable(Context context, String letter, int backgroundColor, int textColor) {
        mLetter = letter;

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(backgroundColor);

        // The typeface is looked up by a name held in a string resource, through the shared
        // TypefaceCache rather than built for each drawable.
        String futuraExBold = context.getResources().getString(R.string.typeface_name_futura_extra_black);
        Typeface futuraEx = TypefaceCache.getInstance().getTypefaceByName(context, futuraExBold);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(textColor);
        mTextPaint.setTypeface(futuraEx);

        Resources resource = context.getResources();
        mTextPaint.setTextSize(resource.getDimensionPixelSize(R.dimen.character_sort_letter_font));

        // The letter's offsets come from dimension resources. drawText treats Y as the text
        // baseline, not the top of the glyph.
        mPositionX = resource.getDimensionPixelSize(R.dimen.character_sort_letter_x);
        mPositionY = resource.getDimensionPixelSize(R.dimen.character_sort_letter_y);
    }

    @Override
    public void draw(Canvas canvas) {
        // drawPaint fills the whole canvas clip, not only getBounds(), so the colour covers the
        // area the canvas allows.
        canvas.drawPaint(mBackgroundPaint);
        // Upper-casing happens on every draw and uses the default locale. A null letter throws
        // here.
        canvas.drawText(mLetter.toUpperCase(), mPositionX, mPositionY, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
