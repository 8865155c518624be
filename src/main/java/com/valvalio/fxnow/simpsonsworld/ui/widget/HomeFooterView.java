/*
 * A vertical footer that inflates its own layout, binds a navigation footer and a load-more
 * button, and passes load-more taps to an optional listener. The navigation listener and the logo
 * update are handed straight to the navigation footer.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.interfaces.OnNavigationSelectedListener;

public class HomeFooterView extends LinearLayout {

    @InjectView(R.id.navigation_footer) NavigationFooterView mNavigationFooterView;
    @InjectView(R.id.load_more) TextView mLoadMoreButton;

    private OnLoadMoreListener mOnLoadMoreListener;

    public HomeFooterView(final Context context) {
        this(context, null);
    }

    public HomeFooterView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFooterView(final Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // The layout must be inflated into this view before ButterKnife.inject runs, because the
        // ids are looked up among the children added here. Calling inject first would not find
        // them.
        LayoutInflater.from(context).inflate(R.layout.home_footer_view, this, true);
        ButterKnife.inject(this, this);

        setOrientation(VERTICAL);
    }

    public void showLoadMore() {
        mLoadMoreButton.setVisibility(VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
     */
    public void hideLoadMore() {
        mLoadMoreButton.setVisibility(GONE);
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }
    public void setOnNavigationSelectedListener(final OnNavigationSelectedListener onNavigationSelectedListener) {
        mNavigationFooterView.setOnNavigationSelectedListener(onNavigationSelectedListener);
    }

    @OnClick(R.id.load_more)
    public void onLoadMoreClicked() {
        // A tap is dropped when no listener is set, and passing null to the setter removes the
        // current listener.
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMoreClicked();
        }
    }

    public void updateMvpdLogo() {
        mNavigationFooterView.updateMvpdLogo();
    }

    /**
     * Implemented by callers that want load-more taps; each tap on the button gives one call.
     */
    public interface OnLoadMoreListener {

        public void onLoadMoreClicked();
    }
}
