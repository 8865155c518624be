package com.valvalio.fxnow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.FontManager;
import com.valvalio.fxnow.util.UiUtils;

import javax.inject.Inject;

/**
 * TextView that applies a font named in its attributes and can compute
 * text sizes that fit its measured width.
 */
public class FXTextView extends TextView {

    private static final int MAX_LENGTH_WORD = 13;
    private static final String TAG = FXTextView.class.getSimpleName();

    @Inject FontManager mFontManager;

    private CharSequence mOriginalText;
    private int mMaxWidth = 0;
    private OnViewMeasured mMeasuredListener;

    private static int sDeviceWidth = -1;

    public FXTextView(Context context) {
        this(context, null);
    }

    public FXTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FXTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FXNowApplication app = FXNowApplication.getInstance();
        // Injection must come before setTypeface(fontName), which reads mFontManager.
        app.getFxComponent().injectFXTextView(this);
        if (!isInEditMode() && attrs != null) {
            TypedArray font = context.obtainStyledAttributes(attrs, R.styleable.FXTextView);
            String fontName = font.getString(R.styleable.FXTextView_fxFont);
            font.recycle();
            setTypeface(fontName);
        }

        // Shared by all instances and set only while no non-negative value is stored, so later
        // width changes are not picked up.
        if (sDeviceWidth < 0) {
            sDeviceWidth = UiUtils.getDeviceWidth(context);
        }
    }

    public void setMeasuredListener(OnViewMeasured listener) {
        mMeasuredListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        mOriginalText = text;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int size = MeasureSpec.getSize(widthSpec);
        // Stays 0 until a measure pass with a positive width spec. Until then the width-based
        // helpers fall back to getMaxWidth().
        mMaxWidth = resolveSize(size, widthSpec);
        // Fires on every measure pass with a positive width, so the listener may run several
        // times.
        if (mMaxWidth > 0 && mMeasuredListener != null) {
            mMeasuredListener.onViewMeasured();
        }
    }

    /**
     * The returned value preserves the correct text layout parameters
     * attributes set in the xml and already set text, with the approved
     * max line width measured by {@link #onMeasure(int, int)}.
     *
     * @return The fitted text size in this TextView.
     */
    public float getMaxTextSizeForOneLine() {
        TextPaint testPaint = getCopyOfCurrentPaint();

        // Requires text to have been set. Works on an uppercased, trimmed copy and leaves the
        // displayed text unchanged.
        String s = mOriginalText.toString();
        CharSequence wvText = s.toUpperCase();
        wvText = trim(wvText);

        Layout wvLayout = createWorkingLayout(wvText, testPaint, false);
        int startlinecount = wvLayout.getLineCount();
        float size = getTextSize();

        // Steps 1 at a time from the current size. Shrinking returns the first size that fits on
        // one line: if 40 and 39 wrap and 38 fits, it returns 38. Growing stops at the first size
        // that wraps and backs off one: if 22 wraps, it returns 21.
        if (startlinecount > 1) {
            while (startlinecount > 1) {
                size -= 1F;
                testPaint.setTextSize(size);

                //recreate the layout, since `size` changed
                wvLayout = createWorkingLayout(wvText, testPaint, false);
                startlinecount = wvLayout.getLineCount();
            }// while
        } else {
            while (startlinecount <= 1) {
                size += 1F;
                testPaint.setTextSize(size);

                //recreate the layout, since `size` changed
                wvLayout = createWorkingLayout(wvText, testPaint, false);
                startlinecount = wvLayout.getLineCount();
            }// while
            size -= 1F;
        }

        return size;
    }

    /**
     * The returned value preserves the correct text layout parameters
     * already set text, with the approved max line width measured by {@link #onMeasure(int, int)}.
     *
     * @return The fitted text size that breaks on words in this TextView.
     */
    public float getMaxTextSizeForMultiLine(float originalTextSize) {

        TextPaint testPaint = getCopyOfCurrentPaint();

        String s = mOriginalText.toString();
        CharSequence wvText = s.toUpperCase();
        wvText = trim(wvText);

        String[] lines = wvText.toString().split("\\s+");

        boolean newLineRequired = true;
        int index = 0;

        // Start on the first word, check the current word length
        int lineCount;
        for (lineCount = 0; lineCount < lines.length; lineCount++) {
            //If any current word wouldn't fit on one line anyway, go ahead and wrap words
            if (lines[lineCount].length() > MAX_LENGTH_WORD) {
                // Splits after 12 characters and adds a non-breaking hyphen, so the first piece is
                // exactly MAX_LENGTH_WORD long and is not split again. Example: a 16-letter first
                // word becomes 12 letters, hyphen, space, then the last 4 letters.
                int splitAt = index + MAX_LENGTH_WORD - 1;
                StringBuilder sb = new StringBuilder();
                sb.append(wvText.subSequence(0, splitAt))
                        .append('\u2011')
                        .append(' ')
                        .append(wvText.subSequence(splitAt, wvText.length()));
                CharSequence wordWrappedText = sb.toString();
                // setText also replaces mOriginalText, so the recursive call measures the wrapped
                // text. The view now shows the uppercased, trimmed, hyphenated text.
                setText(wordWrappedText);

                //start over with the wrapped text, allowing recursive calls to wrap additional words
                originalTextSize = getMaxTextSizeForMultiLine(originalTextSize);

                return originalTextSize;
            }
            index += lines[lineCount].length() + 1;
        }

        //Look to see if any short words (add up string length of any two consecutive words, and if < 8 chars, then they could wrap to one line)
        lineCount = lines.length;
        for (int i = 0; i < lines.length - 1; i++) {
            if ((lines[i].length() + lines[i + 1].length()) < 8) {
                lineCount--;
                i++;
            }
        }

        float size = originalTextSize;
        testPaint.setTextSize(size);
        Layout wvLayout = createWorkingLayout(wvText, testPaint, false);

        //Shrink until the text fits the line count and no word is split across lines
        while (wvLayout.getLineCount() > lineCount || newLineRequired) {
            newLineRequired = false;
            size -= 1F;
            testPaint.setTextSize(size);

            //recreate the layout, since `size` changed
            wvLayout = createWorkingLayout(wvText, testPaint, false);

            //Checking each line for a short text (word) that gets split across 2 lines
            if (wvLayout.getLineCount() <= lineCount) {
                for (int i = 0; i < wvLayout.getLineCount(); i++) {
                    boolean found = false;
                    int count = 0;
                    for (index = 0; index < lines.length; index++) {
                        if (wvLayout.getLineStart(i) == count) {
                            found = true;
                            break;
                        }
                        count += lines[index].length() + 1;
                    }//inner for
                    if (!found) {
                        newLineRequired = true;
                        break;
                    }
                }//outer
            }//if linecount
        }//while
        return size;
    }

    /**
     * The returned value preserves the correct text layout parameters
     * attributes set in the xml and already set text, with the approved
     * max line width measured by {@link #onMeasure(int, int)}.
     *
     * @param tryFullscreenWidth If true, will use fullscreen sDeviceWidth
     * @return The fitted text size in this TextView.
     */
    public float getMaxTextSizeToFillPercentOfHeight(float percent, boolean tryFullscreenWidth) {
        TextPaint testPaint = getCopyOfCurrentPaint();

        String s = mOriginalText.toString();
        CharSequence wvText = s.toUpperCase();
        wvText = trim(wvText);

        // Font padding is included here because the layout height is compared against
        // desiredHeight.
        Layout wvLayout = createWorkingLayout(wvText, testPaint, true, tryFullscreenWidth);
        int startlinecount = wvLayout.getLineCount();
        float size = getTextSize();

        // Needs a prior measure pass. Example: a measured height of 200 with percent 0.5 gives
        // 100.
        int desiredHeight = Math.round(getMeasuredHeight() * percent);

        // Multi-line text shrinks until it is one line or no taller than desiredHeight, whichever
        // comes first. Single-line text grows while it stays one line within that height, then
        // backs off 1.
        if (startlinecount > 1) {
            while (startlinecount > 1 && wvLayout.getHeight() > desiredHeight) {
                size -= 1F;
                testPaint.setTextSize(size);

                //recreate the layout, since `size` changed
                wvLayout = createWorkingLayout(wvText, testPaint, true, tryFullscreenWidth);
                startlinecount = wvLayout.getLineCount();
            }// while
        } else {
            while (startlinecount <= 1 && wvLayout.getHeight() <= desiredHeight) {
                size += 1F;
                testPaint.setTextSize(size);

                //recreate the layout, since `size` changed
                wvLayout = createWorkingLayout(wvText, testPaint, true, tryFullscreenWidth);
                startlinecount = wvLayout.getLineCount();
            }// while
            size -= 1F;
        }

        return size;
    }

    /**
     * Like String.trim for any CharSequence: strips characters at or below U+0020 from both ends.
     * It returns the same instance when nothing is stripped and an empty sequence when every
     * character is blank.
     */
    public CharSequence trim(CharSequence s) {
        int len = s.length();
        int st = 0;
        int off = len - 1;
        int last = off;
        while (st <= last && s.charAt(st) <= ' ') {
            st++;
        }
        while (off >= st && s.charAt(off) <= ' ') {
            off--;
        }
        return st != 0 || off != last ? s.subSequence(st, off + 1) : s;
    }

    private Layout createWorkingLayout(CharSequence workingText, TextPaint workingPaint, boolean includePadding) {
        return createWorkingLayout(workingText, workingPaint, includePadding, false);
    }

    private Layout createWorkingLayout(CharSequence workingText, TextPaint workingPaint, boolean includePadding, boolean tryFullscreenWidth) {
        // Fullscreen uses the cached device width. Otherwise it uses the measured width, or
        // getMaxWidth() before the first measure. Padding is removed so the layout matches the
        // content area.
        int width = sDeviceWidth;

        if (!tryFullscreenWidth) {
            width = (mMaxWidth == 0 ? getMaxWidth() : mMaxWidth);
        }

        return new StaticLayout(workingText, workingPaint, width - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), includePadding);
    }

    private TextPaint getCopyOfCurrentPaint() {
        // Only size and typeface carry over from the view; the color has no effect on measurement.
        TextPaint testPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        testPaint.setColor(Color.WHITE);
        testPaint.setTextSize(getTextSize());
        testPaint.setTypeface(getTypeface());
        return testPaint;
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        // The font attribute is read again from the style, since the base class does not handle
        // it.
        TypedArray font = context.obtainStyledAttributes(resid, R.styleable.FXTextView);
        String fontName = font.getString(R.styleable.FXTextView_fxFont);
        font.recycle();
        setTypeface(fontName);
    }

    private void setTypeface(String fontName) {
        // A null typeface from the manager leaves the current one in place.
        Typeface typeface = mFontManager.getTypeface(fontName);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Called when onMeasure has a positive width, so the text-size helpers can work with a real
     * width.
     */
    public static interface OnViewMeasured {
        public void onViewMeasured();
    }
}
