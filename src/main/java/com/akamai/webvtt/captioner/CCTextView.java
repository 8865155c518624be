/*
 * Reveals caption text one character at a time: setTypewriterText stores the full text and its
 * start time, then each onDraw shows the prefix that the elapsed time allows and schedules another
 * redraw until all of it is visible.
 */
package com.akamai.webvtt.captioner;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class CCTextView extends TextView {
	
	private static final int TEXT_CHARACTER_DELAY = 80;
	private CharSequence mText;
	private long mLastTime;
	
	public CCTextView(Context context) {
		super(context);
	}

	public CCTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CCTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTypewriterText(CharSequence text) {
		mText = text;
		if (mText != null) {
			mLastTime = SystemClock.uptimeMillis();
			if (text.length() > 0) {
				setText(mText.subSequence(0, 1));
			}
		}	
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		long time = SystemClock.uptimeMillis();
		long delta = time - mLastTime;
		if (mText != null) {
			// One character per 80 ms, so 250 ms elapsed gives 3 characters. At least one
			// character is always shown.
			int numCharacters = (int)(delta/TEXT_CHARACTER_DELAY);
			if (numCharacters == 0) {
				numCharacters = 1; 
			}
			if (numCharacters <= mText.length()) {
				CharSequence subtext = mText.subSequence(0, numCharacters);
				setText(subtext, BufferType.SPANNABLE);
				postInvalidateDelayed(TEXT_CHARACTER_DELAY);
			}
			else {
				setText(mText, BufferType.SPANNABLE);
			}
		}
		super.onDraw(canvas);
	}

}
