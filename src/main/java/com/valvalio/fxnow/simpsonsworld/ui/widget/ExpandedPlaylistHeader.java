/*
 * Header for the expanded playlist: it inflates its layout, binds the title, subtitle and close
 * views, and exposes setters for their text and colors. Close clicks are passed to an optional
 * OnCloseListener. On tablets, a one-time layout listener pushes the title and subtitle right so
 * they clear the close button. That step needs the button's real width, so it can only run after
 * the first layout.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.interfaces.OnCloseListener;
import com.valvalio.fxnow.util.UiUtils;

/**
 * Manages the header in the expanded playlist view
 */
public class ExpandedPlaylistHeader extends RelativeLayout {

    @InjectView(R.id.expanded_list_title) TextView mTitleView;
    @InjectView(R.id.expanded_list_subtitle) TextView mSubtitleView;
    @InjectView(R.id.expanded_list_close) TextView mCloseButton;

    private OnCloseListener mCloseListener;

    public ExpandedPlaylistHeader(final Context context) {
        this(context, null);
    }
    
    public ExpandedPlaylistHeader(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandedPlaylistHeader(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.expanded_playlist_header, this);
        ButterKnife.inject(this);

        // The listener removes itself at once, so the margin adjustment runs on the first global
        // layout only; the older removal method is used below API 16, where the newer name doesn't
        // exist.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (UiUtils.isTablet(getContext())) {
                    RelativeLayout.LayoutParams titleParams =
                        (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
                    RelativeLayout.LayoutParams subtitleParams = 
                        (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
                    Resources res = getContext().getResources();
                    // The button's width is only known after layout; e.g. a 40 px button with 8 px
                    // left and 12 px right margins gives a 60 px left margin for both texts.
                    int leftMargin = mCloseButton.getWidth() 
                        + res.getDimensionPixelOffset(R.dimen.expanded_playlist_button_margin_left) 
                        + res.getDimensionPixelOffset(R.dimen.expanded_playlist_button_margin_right);
                    titleParams.leftMargin = leftMargin;
                    subtitleParams.leftMargin = leftMargin;
                    // Changing layout params in place doesn't relayout by itself, so the new
                    // margins take effect only after this request.
                    requestLayout();
                }
            }
        });
    }

    @OnClick(R.id.expanded_list_close)
    public void onCloseClicked() {
        // With no listener set, a close click does nothing.
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }

    public void setCloseListener(OnCloseListener closeListener) {
        mCloseListener = closeListener;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int textColor) {
        mTitleView.setTextColor(textColor);
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitleView.setText(subtitle);
    }

    public void setCloseButtonColor(int color) {
        // A new drawable is built on each call; setBackground exists only from API 16, so older
        // devices use the deprecated setter.
        Drawable drawable = new SimpsonsButtonDrawable(getContext(),  color);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mCloseButton.setBackgroundDrawable(drawable);
        } else {
            mCloseButton.setBackground(drawable);
        }
    }
}
