/*
 * A dismissible banner whose text comes from the commentary preferences. Dependencies are injected
 * first. The layout is then inflated and bound, padding and background are applied, and the stored
 * subheader is shown. close hides the banner, sliding it up when animated, and for video banners
 * it also records in preferences that the audio commentary banner was shown.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.annotations.CommentaryPrefs;
import com.valvalio.fxnow.widget.FXTextView;

import javax.inject.Inject;

public class CommentaryBanner extends LinearLayout {

    private static final String TAG = CommentaryBanner.class.getSimpleName();

    @Inject @CommentaryPrefs SharedPreferences mCommentaryPrefs;

    @InjectView(R.id.commentary_banner_text) FXTextView mText;

    private boolean mIsVideo;

    public CommentaryBanner(Context context) {
        this(context, null);
    }

    public CommentaryBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentaryBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run before the preferences are read below, because only this injection fills
        // mCommentaryPrefs.
        FXNowApplication.getInstance().getFxComponent().injectCommentaryBanner(this);

        LayoutInflater.from(context).inflate(R.layout.widget_commentary_banner, this);
        ButterKnife.inject(this);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.commentary_banner_background);
        setGravity(Gravity.CENTER_VERTICAL);

        Resources res = getResources();
        int horizPadding = res.getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        // Equal horizontal padding on both sides, no top padding, and a separate bottom padding.
        setPadding(horizPadding, 0, horizPadding, res.getDimensionPixelOffset(R.dimen.commentary_header_padding_bottom));

        // A missing subheader yields null, which leaves the text empty.
        String headerText = mCommentaryPrefs.getString("commentary_banner_subheader", null);
        mText.setText(headerText);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommentaryBanner);
        // Index 0 marks a video banner and defaults to false.
        mIsVideo = a.getBoolean(0, false);
        a.recycle();
    }

    @OnClick(R.id.commentary_banner_close)
    protected void onCloseClicked(View v) {
        close(mIsVideo);
    }

    public void close(boolean animate) {
        // The flag is written before hiding, whether or not the close animates.
        if (mIsVideo) {
            mCommentaryPrefs.edit().putBoolean("audio_commentary_banner_shown", true).apply();
        }

        if (animate) {
            // Slides up by the banner's own height over 300 ms, then becomes GONE so it no longer
            // takes layout space.
            animate()
                    .translationY(-getHeight())
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(300)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    });
        } else {
            setVisibility(GONE);
        }
    }
}
