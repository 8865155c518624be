/*
 * A yellow vertical header holding a feed-filter spinner, a tune-in icon and up to two tune-in
 * rows. The constructor inflates, binds and styles the view, then fills the spinner from the
 * home_feed_filters string array. Spinner selections come back through onHomeFilterSelected. It
 * maps the position to a Filter, notifies the listener and rewrites the shown label.
 * mSelectedFilter is the only record of the current filter, and it is what suppresses repeated
 * selections.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemSelected;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.TuneIn;

import java.util.List;

public class HomeHeaderView extends LinearLayout {

	public enum Filter {
		EVERYTHING(0),
		VIDEO(1),
		SOCIAL(2),
		SHOPPING(3);

		private final int mPosition;

		Filter(int position) {
			mPosition = position;
		}

		/**
		 * Compares against each constant's stored position rather than its ordinal. Any position
		 * outside 0 to 3, such as 7 or -1, falls back to EVERYTHING.
		 */
		public static Filter getFilterForPosition(int position) {
			return position == EVERYTHING.mPosition
					? EVERYTHING
					: position == VIDEO.mPosition
					? VIDEO
					: position == SOCIAL.mPosition
					? SOCIAL
					: position == SHOPPING.mPosition
					? SHOPPING
					: EVERYTHING;
		}
	}

	public interface OnFilterSelectedListener {
		void onFilterSelected(Filter filter);
	}

	@InjectView(R.id.home_filter_spinner)
	Spinner mFeedFilter;

	@InjectView(R.id.ic_home_tunein)
	ImageView mTuneInIcon;

	@InjectView(R.id.first_tune_in)
	TuneInView mFirstTuneInView;

	@InjectView(R.id.second_tune_in)
	TuneInView mSecondTuneInView;

	private String[] mFeedFilters;
	private Filter mSelectedFilter = Filter.EVERYTHING;

	private OnFilterSelectedListener mOnFilterSelectedListener;


	public HomeHeaderView(Context context) {
		this(context, null);
	}

	public HomeHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.home_header_view, this, true);
		ButterKnife.inject(this);

		setBackgroundColor(getResources().getColor(R.color.simpsons_primary_yellow));
		setOrientation(LinearLayout.VERTICAL);
		setClipChildren(false);
		setClipToPadding(false);

		// Must come after inject, because it sets the adapter on the bound spinner.
		initialize();
	}

	private void initialize() {
		mFeedFilters = getContext().getResources().getStringArray(R.array.home_feed_filters);
		ArrayAdapter<CharSequence> filterAdapter = new CustomSpinnerAdapter(getContext(), mFeedFilters);
		mFeedFilter.setAdapter(filterAdapter);
	}

	public void setTuneIns(List<TuneIn> tuneIns) {
		// With size 0, both rows and the icon are hidden. With size 1, the first row and the icon
		// show and the second row is hidden. With size 2 or more, both rows show, and entries past
		// index 1 are ignored.
		if (tuneIns.size() >= 1) {
			mFirstTuneInView.setVisibility(View.VISIBLE);
			mTuneInIcon.setVisibility(View.VISIBLE);
			mFirstTuneInView.setData(tuneIns.get(0));
		} else {
			mFirstTuneInView.setVisibility(View.GONE);
			mTuneInIcon.setVisibility(View.GONE);
		}

		if (tuneIns.size() >= 2) {
			mSecondTuneInView.setVisibility(View.VISIBLE);
			mSecondTuneInView.setData(tuneIns.get(1));
		} else {
			mSecondTuneInView.setVisibility(View.GONE);
		}
	}

	@OnItemSelected(R.id.home_filter_spinner)
	public void onHomeFilterSelected(int position) {
		// mSelectedFilter starts as EVERYTHING, so selecting position 0 before any other choice
		// does nothing. Choosing the current filter again likewise neither notifies the listener
		// nor relabels.
		if (position != mSelectedFilter.mPosition) {
			mSelectedFilter = Filter.getFilterForPosition(position);
			if (mOnFilterSelectedListener != null) {
				mOnFilterSelectedListener.onFilterSelected(mSelectedFilter);
			}
			updateSelectedItemText(position);
		}
	}


	private void updateSelectedItemText(int position) {
		TextView textView = (TextView) mFeedFilter.getSelectedView();
		// Indexes the raw label array by spinner position, so the array order must match the
		// Filter positions.
		String filterLabel = getContext().getString(R.string.home_selected_filter, mFeedFilters[position]);
		textView.setText(filterLabel);
	}

	public void setOnFilterSelectedListener(OnFilterSelectedListener onFilterSelectedListener) {
		mOnFilterSelectedListener = onFilterSelectedListener;
	}

	private static class CustomSpinnerAdapter extends ArrayAdapter<CharSequence> {

		private Context mContext;
		private LayoutInflater mInflater;


		/**
		 * The collapsed view uses home_filter_selected_view and the open list uses
		 * home_filter_drop_down_item. Only getView is overridden, so only the collapsed view wraps
		 * the label in home_selected_filter.
		 */
		public CustomSpinnerAdapter(Context context, String[] items) {
			super(context, R.layout.home_filter_selected_view, items);
			setDropDownViewResource(R.layout.home_filter_drop_down_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = (TextView) super.getView(position, convertView, parent);
			String selectedFilterText = getContext().getString(R.string.home_selected_filter, getItem(position));
			textView.setText(selectedFilterText);
			return textView;
		}

	}

}
