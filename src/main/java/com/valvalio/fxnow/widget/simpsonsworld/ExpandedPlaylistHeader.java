/*
 * Header for an expanded playlist with a title, a subtitle and a close view. Every constructor
 * chains to the three-argument one, which inflates the layout and binds the views. On the first
 * global layout on tablets, that constructor also shifts both text views right by the close
 * button's measured width plus its margins. A close click is forwarded to an optional
 * OnCloseListener. The setters restyle the texts and paint the close view with a drawable built
 * from a color.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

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
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.util.UiUtils;

public class ExpandedPlaylistHeader extends RelativeLayout {

    @InjectView(R.id.expanded_list_title) TextView mTitleView;
    @InjectView(R.id.expanded_list_subtitle) TextView mSubtitleView;
    @InjectView(R.id.expanded_list_close) TextView mCloseButton;

    private OnCloseListener mCloseListener;

    public ExpandedPlaylistHeader(Context context) {
        this(context, null);
    }

    public ExpandedPlaylistHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandedPlaylistHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.expanded_playlist_header, this);
        ButterKnife.inject(this);

        final ViewTreeObserver observer = getViewTreeObserver();
        // The margin needs the close button's real width, which is only known after a layout pass
        // has measured it.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the margin adjustment runs only once per
                // header.
                UiUtils.removeOnGobalLayoutListener(getViewTreeObserver(), this);

                if ( UiUtils.isTablet(getContext()) ) {
                    RelativeLayout.LayoutParams titleLayParams = (LayoutParams) mTitleView.getLayoutParams();
                    RelativeLayout.LayoutParams subtitleLayParams = (LayoutParams) mSubtitleView.getLayoutParams();
                    Resources res = getContext().getResources();
                    int buttonSize = mCloseButton.getWidth();
                    int marginL = res.getDimensionPixelOffset(R.dimen.expanded_playlist_button_margin_left);
                    int marginR = res.getDimensionPixelOffset(R.dimen.expanded_playlist_button_margin_right);
                    // Example: a 48 px button with 8 px left and 12 px right margins gives a 68 px
                    // left margin for both text views.
                    int leftMargin = buttonSize + marginL + marginR;

                    subtitleLayParams.leftMargin = leftMargin;
                    titleLayParams.leftMargin =  leftMargin;
                    // The layout params are edited in place, which does not trigger a relayout by
                    // itself.
                    requestLayout();
                }
            }
        });
    }

    @OnClick(R.id.expanded_list_close)
    public void onCloseClicked() {
        // With no listener set, a close click is ignored.
        if ( mCloseListener != null ) {
            mCloseListener.onClose();
        }
    }

    public void setCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    public void setTitle(CharSequence text) {
        mTitleView.setText(text);
    }

    public void setTitleColor(int titleColor) {
        mTitleView.setTextColor(titleColor);
    }

    public void setSubtitle(CharSequence text) {
        mSubtitleView.setText(text);
    }

    public void setCloseButtonColor(int color) {
        Drawable drawable = new SimpsonsButtonDrawable(getContext(), color);
        // setBackground exists only from API 16. Older releases take the same drawable through
        // setBackgroundDrawable.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
            mCloseButton.setBackgroundDrawable(drawable);
        } else {
            mCloseButton.setBackground(drawable);
        }

    }

}
