/*
 * A vertical footer that inflates its own layout and binds a navigation footer, a progress bar and
 * a load-more view. It relays load-more clicks to one registered listener. The navigation
 * listener, the logo refresh and home selection are handed straight to the navigation footer. For
 * that reason the binding in the constructor must run before any public method is called.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.OnNavigationSelectedListener;

public class HomeFooterView extends LinearLayout {

	public interface OnLoadMoreListener {
		void onLoadMoreClicked();
	}

	@InjectView(R.id.navigation_footer)
	NavigationFooterView mNavigationFooterView;

	@InjectView(R.id.feed_content_progress)
	ProgressBar mProgress;

	@InjectView(R.id.load_more)
	TextView mLoadMoreButton;

	private OnLoadMoreListener mOnLoadMoreListener;


	public HomeFooterView(Context context) {
		this(context, null);
	}

	public HomeFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflating with attachToRoot true makes this LinearLayout the parent of the layout's
		// views, so the inject that follows finds them under this.
		LayoutInflater.from(context).inflate(R.layout.home_footer_view, this, true);
		ButterKnife.inject(this, this);

		setClipChildren(false);
		setClipToPadding(false);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void showLoadMore() {
		mLoadMoreButton.setVisibility(View.VISIBLE);
		// Showing the button also hides the progress bar. hideLoadMore, by contrast, leaves the
		// progress bar as it is.
		mProgress.setVisibility(View.GONE);
	}

	public void hideLoadMore() {
		mLoadMoreButton.setVisibility(View.GONE);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		mOnLoadMoreListener = onLoadMoreListener;
	}

	public void setOnNavigationSelectedListener(OnNavigationSelectedListener onNavigationSelectedListener) {
		mNavigationFooterView.setOnNavigationSelectedListener(onNavigationSelectedListener);
	}

	@OnClick(R.id.load_more)
	public void onLoadMoreClicked() {
		// With no listener set, a click is silently dropped.
		if (mOnLoadMoreListener != null) {
			mOnLoadMoreListener.onLoadMoreClicked();
		}
	}

	public void updateMvpdLogo() {
		mNavigationFooterView.updateMvpdLogo();
	}

	public void selectHomeLink() {
		mNavigationFooterView.setHomeButtonStateSelected();
	}

}
