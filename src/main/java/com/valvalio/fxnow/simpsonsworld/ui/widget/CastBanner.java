/*
 * Banner shown while casting. It inflates its own layout, shows a fixed hero image through the
 * application's shared Picasso instance, and rewrites its headline with the target device name. It
 * follows list scrolling by shifting its vertical translation.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.interfaces.FirstItemScrolledListener;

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

    /**
     * attachToRoot is true, so the layout's children become children of this banner; findViewById
     * only works after that.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.simpsons_cast_banner, this, true);
        mCastHero = (ImageView) findViewById(R.id.cast_hero);
    }

    /**
     * The castingTo prefix is kept only if the headline already contains it. A headline of
     * castingTo + " Den" given "Kitchen" becomes castingTo + " Kitchen", while any other headline
     * becomes just "Kitchen".
     */
    public void setDeviceName(String deviceName) {
        String castingTo = getResources().getString(R.string.home_casting_to);
        SimpsonsTextView headline = (SimpsonsTextView) findViewById(R.id.chromecast_headline);
        String currentText = headline.getText().toString();
        if (currentText.contains(castingTo)) {
            headline.setText(castingTo + " " + deviceName);
        } else {
            headline.setText(deviceName);
        }
    }

    public void showImage() {
        FXNowApplication.getInstance().getPicasso().load(R.drawable.bart_casting).into(mCastHero);
    }

    /**
     * dy replaces the previous translation instead of adding to it, so callers must pass the total
     * scroll offset.
     */
    @Override
    public void scrolledBy(int dy) {
        setTranslationY(dy);
    }

    @Override
    public void resetScroll() {
        setTranslationY(0f);
    }
}
