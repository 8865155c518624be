package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvalio.fxnow.R;

import java.util.ArrayList;

/**
 * Shows its text as side-by-side columns of mColumnWidth, each at most MAX_LINES lines and each
 * its own StaticLayout. The split is computed on a background HandlerThread, and the main thread
 * then calls requestLayout so onMeasure and onDraw pick up the new segments.
 */
public class MultiColumnTextView extends TextView {

    /**
     * The width of the columns.
     */
    private int mColumnWidth;

    /**
     * The space between columns.
     */
    private int mColumnSpacing;

    /**
     * The spacing between lines.
     */
    private int mLineSpacing;

    /**
     * The segments to show.
     */
    private ArrayList<StaticLayout> mChoppedSegments;

    /**
     * The maximum lines in each segment.
     */
    private static final int MAX_LINES = 4;

    /**
     * While true, onMeasure ignores mChoppedSegments and measures only padding, because the work
     * thread is rebuilding the segments.
     */
    private boolean mIsMeasuringSegments;

    /**
     * Handler to execute the segment measurements on.
     */
    private Handler mWorkHandler;

    /**
     * Handler to execute the post segment measurements on.
     */
    private Handler mUiHandler;

    /**
     * The handler thread.
     */
    private HandlerThread mWorkHandlerThread;

    /**
     * Copies of the text and paint taken on the ui thread for the work thread to measure with.
     */
    private volatile CharSequence mMeasureText;
    private volatile TextPaint mMeasurePaint;

    /**
     * Segments built on the work thread, handed to mChoppedSegments on the ui thread.
     */
    private volatile ArrayList<StaticLayout> mPendingSegments;

    /**
     * Runnable for beginning to measure the segments on the work thread.
     */
    private Runnable mMeasureSegmentsRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag brackets the whole rebuild inside measureSegments.
            mIsMeasuringSegments = true;
            measureSegments();
            mIsMeasuringSegments = false;
            if (mUiHandler != null) {
                // Dropping any queued update first keeps at most one pending requestLayout per
                // measurement.
                mUiHandler.removeCallbacks(mUpdateMeasurementsRunnable);
                mUiHandler.post(mUpdateMeasurementsRunnable);
            }
        }
    };

    /**
     * Runnable to be executed on the ui thread after measuring segments.
     */
    private Runnable mUpdateMeasurementsRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPendingSegments != null) {
                mChoppedSegments = mPendingSegments;
            }
            requestLayout();
        }
    };

    public MultiColumnTextView(Context context) {
        super(context);
        init(context, null);
    }

    public MultiColumnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MultiColumnTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mChoppedSegments = new ArrayList<>();
        mIsMeasuringSegments = false;

        // Attribute indices: 0 = column spacing, 1 = line spacing, 2 = column width
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiColumnTextView);
        mColumnSpacing = typedArray.getDimensionPixelOffset(0, 0);
        mLineSpacing = typedArray.getDimensionPixelOffset(1, 0);
        // A default of -1 lets a missing columnWidth attribute be rejected below. A width of 0
        // still passes.
        mColumnWidth = typedArray.getDimensionPixelSize(2, -1);
        typedArray.recycle();

        if (mColumnWidth < 0) {
            throw new IllegalArgumentException("MultiColumnTextView must have a valid columnWidth");
        }

        // requestLayout always runs on the main looper, whichever thread finished the measurement.
        mUiHandler = new Handler(Looper.getMainLooper());
        mWorkHandlerThread = new HandlerThread("work thread");
        mWorkHandlerThread.start();
        mWorkHandler = new Handler(mWorkHandlerThread.getLooper());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spacing is added after every column, including the last. For example, padding 10+10 with
        // two 100px columns and 8px spacing gives 20+108+108 = 236. With no segments, the height
        // stays 0.
        int desiredWidth = getPaddingLeft() + getPaddingRight();
        int desiredHeight = 0;

        if (!mIsMeasuringSegments) {
            for (StaticLayout layout : mChoppedSegments) {
                desiredWidth += layout.getWidth();
                desiredWidth += mColumnSpacing;
                desiredHeight = Math.max(desiredHeight, layout.getHeight() + getPaddingTop() + getPaddingBottom());
            }
        }

        int width = getMeasurement(widthMeasureSpec, desiredWidth);
        int height = getMeasurement(heightMeasureSpec, desiredHeight);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the preferred size (spec 200, preferred 236 gives
     * 200), and UNSPECIFIED uses the preferred size.
     */
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement = 0;

        switch(MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                measurement = specSize;
                break;
            case MeasureSpec.AT_MOST:
                measurement = Math.min(specSize, preferred);
                break;
            case MeasureSpec.UNSPECIFIED:
                measurement = preferred;
                break;
        }
        return measurement;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // TextView's constructor calls setText before init creates the handler, so this can be
        // null then. Removing the pending run first collapses rapid setText calls into one
        // measurement.
        if (mWorkHandler != null) {
            postMeasureSegments();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mWorkHandler != null) {
            // A null token clears every queued run, so no measurement or layout request fires
            // after detach.
            mWorkHandler.removeCallbacksAndMessages(null);
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        if (mWorkHandlerThread != null) {
            mWorkHandlerThread.quit();
            mWorkHandlerThread = null;
            mWorkHandler = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWorkHandlerThread == null) {
            mWorkHandlerThread = new HandlerThread("work thread");
            mWorkHandlerThread.start();
            mWorkHandler = new Handler(mWorkHandlerThread.getLooper());
            postMeasureSegments();
        }
    }

    private void postMeasureSegments() {
        mMeasureText = new SpannedString(getText());
        mMeasurePaint = new TextPaint(getPaint());
        mWorkHandler.removeCallbacks(mMeasureSegmentsRunnable);
        mWorkHandler.post(mMeasureSegmentsRunnable);
    }

    /**
     * Generate the segments to display in each column.
     */
    private void measureSegments() {
        // Splits getText() into segments of up to MAX_LINES lines. A line ends just after a
        // newline, or else just after the last whitespace that fits in mColumnWidth.
        if (mChoppedSegments != null) {
            ArrayList<StaticLayout> segments = new ArrayList<>();

            int startIndex, endIndex = 0, charRequired = 0;
            // This persists across segments and is compared with each new line end.
            int previousEndIndex = endIndex;
            int currentLineCount;

            CharSequence text = mMeasureText;
            TextPaint paint = mMeasurePaint;

            for (startIndex = 0; startIndex < text.length(); startIndex = endIndex) {
                endIndex = startIndex;
                currentLineCount = 0;

                while (currentLineCount < MAX_LINES && endIndex < text.length()) {
                    int currentStart = endIndex;

                    // The return value is the number of characters, measured forward, whose width
                    // fits in mColumnWidth.
                    charRequired = paint.breakText(text, currentStart, text.length(), true, mColumnWidth, null);
                    endIndex += charRequired;

                    // No progress since the last line: take the rest of the text
                    if (previousEndIndex == endIndex) {
                        endIndex = text.length();
                        break;
                    }

                    previousEndIndex = endIndex;
                    boolean foundNewLineOrWhiteSpace = false;

                    int indexOfNewLine = TextUtils.indexOf(text, '\n', currentStart, endIndex);
                    if (indexOfNewLine != -1) {
                        // A newline inside the fitted span ends the line right after it.
                        endIndex = indexOfNewLine + 1;
                        foundNewLineOrWhiteSpace = true;
                    }

                    // Step back so the line ends after whitespace
                    while (!foundNewLineOrWhiteSpace && endIndex - 1 >= 0 && endIndex < text.length()) {
                        char nextChar = text.charAt(endIndex - 1);
                        foundNewLineOrWhiteSpace = Character.isWhitespace(nextChar);
                        if (!foundNewLineOrWhiteSpace) {
                            endIndex--;
                        }
                    }

                    currentLineCount++;
                }

                // Spacing multiplier 1 plus mLineSpacing in pixels, at mColumnWidth, with font
                // padding included.
                StaticLayout layout = new StaticLayout(text, startIndex, endIndex, paint, mColumnWidth, Layout.Alignment.ALIGN_NORMAL, 1, mLineSpacing, true);
                segments.add(layout);
            }
            mPendingSegments = segments;
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Segments draw with the paint copied when their text was set, so its colour is refreshed
        // to the current state's text colour before each draw.
        getPaint().setColor(getCurrentTextColor());
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (StaticLayout segment : mChoppedSegments) {
            segment.getPaint().setColor(getCurrentTextColor());
            segment.draw(canvas);
            // Each step matches onMeasure's width sum: the column width plus mColumnSpacing.
            canvas.translate(segment.getWidth() + mColumnSpacing, 0);
        }
        canvas.restore();
    }
}
