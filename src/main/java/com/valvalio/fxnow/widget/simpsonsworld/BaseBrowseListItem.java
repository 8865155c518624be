/*
 * Abstract LinearLayout base for browse list items; the shorter constructors pass null attributes
 * and a 0 style, and every subclass must supply resetScrollState.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseBrowseListItem extends LinearLayout {
	public BaseBrowseListItem(Context context) {
		this(context, null);
	}

	public BaseBrowseListItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseBrowseListItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public abstract void resetScrollState();
}
