/*
 * A HorizontalScrollView that reports every scroll offset change to one listener and lets touch
 * scrolling be switched off. When disabled, it neither intercepts touches from its children nor
 * claims a gesture on ACTION_DOWN, so no new drag is handled here. Programmatic scrolls still
 * reach onScrollChanged and the listener.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ListenableHorizontalScrollView extends HorizontalScrollView {

	public interface OnScrollChangedListener {
		void onScrollViewScrollChanged(int l, int t, int oldl, int oldt);
	}

	private boolean mScrollingEnabled = true;
	private OnScrollChangedListener mScrollChangedListener;

	public ListenableHorizontalScrollView(Context context) {
		this(context, null);
	}

	public ListenableHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListenableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
		mScrollChangedListener = scrollChangedListener;
	}

	public void setScrollingEnabled(boolean enabled) {
		mScrollingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean returnValue;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Refusing ACTION_DOWN means this view gets no further events of that gesture.
				// Later actions still go to super, so a gesture already under way when scrolling
				// was disabled can finish.
				returnValue = mScrollingEnabled && super.onTouchEvent(ev);
				break;
			}
			default:
				returnValue = super.onTouchEvent(ev);
				break;
		}
		return returnValue;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrollingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollChangedListener != null) {
			mScrollChangedListener.onScrollViewScrollChanged(l, t, oldl, oldt);
		}
	}

}
