/*
 * Shows a casting banner with an image and a headline, and moves it with a scrolling list as a
 * FirstItemScrolledListener. All three constructors run init, which inflates the layout into this
 * view. setDeviceName and showImage fill in the content afterward.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.widget.FXTextView;

public class CastBanner extends LinearLayout implements FirstItemScrolledListener {

	ImageView mCastHero;

	public CastBanner(Context context) {
		super(context);
		init(context);
	}

	public CastBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CastBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.simpsons_cast_banner, this, true);
		mCastHero = (ImageView) findViewById(R.id.cast_hero);

		setClipChildren(false);
		setClipToPadding(false);
	}

	/**
	 * If the headline already contains the casting text, it becomes that text, a space and the
	 * name; otherwise only the name is shown. The prefix is therefore kept only when the current
	 * text already includes it.
	 */
	public void setDeviceName(String name) {
		final String casting = getResources().getString(R.string.home_casting_to);
		FXTextView headline = (FXTextView) findViewById(R.id.chromecast_headline);
		if (headline.getText().toString().contains(casting)) {
			headline.setText(casting + " " + name);
		} else {
			headline.setText(name);
		}
	}

	/**
	 * Loads the drawable into the hero image through the application's shared Picasso instance.
	 */
	public void showImage() {
		FXNowApplication.getInstance().getPicasso().load(R.drawable.bart_casting).into(mCastHero);
	}

    @Override
    public void onFirstVisibleViewChanged(int firstView) {
        // No-op
    }

    /**
     * Each call sets the offset to the given value rather than adding to it, and resetScroll sets
     * it back to zero.
     */
    @Override
    public void scrolledBy(int scroll) {
        setTranslationY(scroll);
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // No-op
    }

    @Override
    public void resetScroll() {
        setTranslationY(0f);
    }

}
