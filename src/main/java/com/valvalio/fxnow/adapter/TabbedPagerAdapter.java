package com.valvalio.fxnow.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valvalio.fxnow.ui.fx.AbsPosterListFragment;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this pager adapter to do a simple view pager with basic fragments
 * <p/>
 *
 * @param <T> The type of data each Fragment in the pager will be passed
 */
public class TabbedPagerAdapter<T> extends FragmentPagerAdapter {

	private static final String TAG = TabbedPagerAdapter.class.getSimpleName();
	private final FragmentFactory<T> mFactory;
	private final ArrayList<TabInfoHolder<T>> mTabHolders;

	public TabbedPagerAdapter(FragmentManager fm, FragmentFactory<T> factory) {
		super(fm);
		mFactory = factory;
		mTabHolders = new ArrayList<>();
	}

	/**
	 * A null or empty list is ignored and the current tabs stay; only a non-empty list replaces
	 * them.
	 */
	public void setTabs(List<TabInfoHolder<T>> holders) {
		Lumberjack.d(TAG, "setTabs " + (holders == null ? "null" : holders.size()));
		if (holders != null && holders.size() > 0) {
			mTabHolders.clear();
			mTabHolders.addAll(holders);
			notifyDataSetChanged();
		}
	}

	@Override
	public AbsPosterListFragment<T> getItem(int position) {
		Lumberjack.d(TAG, "getItem position=" + position);
		// FragmentPagerAdapter calls this only when no fragment exists for the position, so tab
		// data is applied in instantiateItem, which also covers reused fragments.
		return mFactory.newInstance(position);
	}

	@Override
	public AbsPosterListFragment<T> instantiateItem(ViewGroup container, int position) {
		Lumberjack.d(TAG, "instantiateItem position=" + position);
		// Returns either a fragment the FragmentManager already holds or a new one from getItem.
		Object instance = super.instantiateItem(container, position);

		if (instance instanceof AbsPosterListFragment) {
			AbsPosterListFragment<T> fragment = (AbsPosterListFragment<T>) instance;
			// A position past the current tabs leaves the fragment's data unchanged.
			if (mTabHolders != null && position < mTabHolders.size()) {
				fragment.setData(mTabHolders.get(position).data);
			}
			return fragment;
		} else {
			// The factory must return an AbsPosterListFragment.
			throw new IllegalStateException("Instantiated Item is not an AbsPosterListFragment");
		}
	}

	@Override
	public int getCount() {
		return mTabHolders == null ? 0 : mTabHolders.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Out-of-range positions get an empty title rather than an exception.
		return mTabHolders != null && position < mTabHolders.size() ? mTabHolders.get(position).title : "";
	}

	@Override
	public int getItemPosition(Object object) {
		// Uses the fragment's own position: out of range means POSITION_NONE so the pager drops
		// it. Otherwise its data is refreshed and the same position returned, so it is kept and
		// reused.
		if (!(object instanceof AbsPosterListFragment)) {
			return POSITION_UNCHANGED;
		} else {
			AbsPosterListFragment<T> fragment = (AbsPosterListFragment<T>) object;
			int position = fragment.getPosition();
			if (position >= getCount()) {
				// position is out of bounds, completely getting rid of it
				return POSITION_NONE;
			} else {
				// getting rid of an item somewhere in the middle, just need to update the fragment
				// and let us re-use the item at that location
				fragment.setData(mTabHolders.get(position).data);
			}
			return position;
		}
	}

	/**
	 * Class that houses the info for a tab item
	 *
	 * @param <T> The type of data that each fragment will store
	 */
	public static class TabInfoHolder<T> {
		public String title;
		public String analyticsPath;
		public List<T> data;

		public TabInfoHolder(String title, List<T> data, String analyticsPath) {
			this.title = title;
			this.data = data;
			this.analyticsPath = analyticsPath;
		}
	}

	/**
	 * Used for creating each fragment for your implementation of the pager adapter
	 *
	 * @param <T> The type of data you want each fragment to hold
	 */
	public static abstract class FragmentFactory<T> {
		public abstract AbsPosterListFragment<T> newInstance(int position);
	}
}
