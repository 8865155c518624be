/*
 * Shows one show in swipeable tabs: always an episodes tab, plus an extras tab when the show has
 * any video of type "clip". onCreate reads the show id from the intent, asks the injected
 * EpisodeProducer for the show's videos and starts a ShowLoader. When the loader delivers a show
 * that differs from the current one, onLoadFinished hides the spinner and calls setupTabs.
 * setupTabs builds the tab list, passes the show to each tab fragment and hands the tabs to the
 * pager adapter. mTabs is kept across loads, so each tab is added only once.
 */
package com.valvalio.fxnow.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Show;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.simpsonsworld.data.loaders.ShowLoader;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Show details activity, displays a show's episodes and, if it has clips, its extras in tabs.
 */
public class ShowDetailsActivity extends BaseCastActivity implements LoaderManager.LoaderCallbacks<Show> {

	@Inject
	EpisodeProducer mEpisodeProducer;

	private static final String TAG = "ShowDetailsActivity";
	public static String KEY_SHOW_ID = "show_id";

	private Show mShow;
	private String mShowId;

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	SlidingTabLayout mTabLayout;
	private List<FragmentTabHolder> mTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_show_details);
		super.onCreate(savedInstanceState);

		// Fills mEpisodeProducer, which is used a few lines below, so this call has to come first.
		FXNowApplication.getInstance().inject(this);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Have a title when we're on a phone
		actionBar.setDisplayShowTitleEnabled(!UiUtils.isTablet(this));

		final Bundle extras = getIntent().getExtras();
		// The launching intent must carry KEY_SHOW_ID in its extras.
		mShowId = extras.getString(KEY_SHOW_ID);
		mEpisodeProducer.produceVideoForShowGuid(mShowId);

		// Uses loader id 0 with no arguments; onCreateLoader reads mShowId instead, so mShowId
		// must be set before this call.
		getSupportLoaderManager().initLoader(0, null, this);

		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

		mViewPager.setAdapter(mSectionsPagerAdapter);
		mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				sendAnalytics(position);
			}
		});

		// Runs setupTabs only if a show has already been delivered by this point; otherwise
		// onLoadFinished does it.
		if (mTabs == null) {
			// set up tabs IF we have a series to use
			if (mShow != null) {
				setupTabs();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Can run once per distinct loaded show. The episodes tab is created only while mTabs is null,
	 * and hasExtras blocks a second extras tab. So repeated calls keep at most one tab of each
	 * kind while still passing the newest show to every tab fragment.
	 */
	private void setupTabs() {
		mViewPager.getCurrentItem();
		if (mTabs == null) {
			mTabs = new ArrayList<FragmentTabHolder>();
			mTabs.add(new FragmentTabHolder(ShowEpisodesListFragment.class, getString(R.string.show_episodes)));
		}
		if (!hasExtras()) {
			List<Video> videos = mShow.getVideoList();
			for (Video video : videos) {
				// One clip is enough; break stops the scan right after the extras tab is added.
				if (video.getType().equals("clip")) {
					mTabs.add(new FragmentTabHolder(ShowExtrasFragment.class, getString(R.string.show_extras)));
					break;
				}
			}
		}
		for (FragmentTabHolder tabHolder : mTabs) {
			if (tabHolder.cls.equals(ShowEpisodesListFragment.class)) {
				ShowEpisodesListFragment episodesFragment = (ShowEpisodesListFragment) tabHolder.fragment;
				episodesFragment.setShow(mShow);
			} else if (tabHolder.cls.equals(ShowExtrasFragment.class)) {
				ShowExtrasFragment extrasFragment = (ShowExtrasFragment) tabHolder.fragment;
				extrasFragment.setShow(mShow);
			}
		}

		// The adapter keeps the show so that fragments it instantiates or restores later receive
		// it too.
		mSectionsPagerAdapter.mShow = mShow;
		mSectionsPagerAdapter.setTabs(mTabs);
		mTabLayout.setViewPager(mViewPager);

		sendAnalytics(0);
	}

	public boolean hasExtras() {
		for (FragmentTabHolder tabHolder : mTabs) {
			if (tabHolder.cls.equals(ShowExtrasFragment.class)) {
				return true;
			}
		}
		return false;
	}

	private void sendAnalytics(int tabIndex) {
	}

	@Override
	public Loader<Show> onCreateLoader(int id, Bundle args) {
		return new ShowLoader(this, mShowId);
	}

	@Override
	public void onLoadFinished(Loader<Show> showLoader, Show show) {

		// Skips null results and shows identical to the current one, so reloading the same data
		// does not rebuild the tabs.
		if (show != null && !Show.identicalShows(show, mShow)) {
			mShow = show;

			// Remove the spinner
			findViewById(R.id.show_details_spinner).setVisibility(View.GONE);

			setupTabs();
		}
	}

	@Override
	public void onLoaderReset(Loader<Show> showLoader) {
	}

	/**
	 * Pairs a tab's fragment class and title with an instance created eagerly through the class's
	 * no-argument constructor. If that fails, the error is logged and fragment stays null.
	 */
	private static class FragmentTabHolder {
		Class<? extends Fragment> cls;
		Fragment fragment;
		String title;

		public FragmentTabHolder(Class<? extends Fragment> cls, String title) {
			this.cls = cls;
			this.title = title;
			try {
				this.fragment = cls.newInstance();
			} catch (InstantiationException e) {
				Log.e(TAG, "Failed to instantiate fragment", e);
			} catch (IllegalAccessException e) {
				Log.e(TAG, "Failed to instantiate fragment", e);
			}
		}
	}

	public static class SectionsPagerAdapter extends FragmentPagerAdapter {

		private List<FragmentTabHolder> mTabs = new ArrayList<FragmentTabHolder>();
		private Show mShow;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Copies the tabs into the adapter's own list, so later changes to the caller's list do
		 * not reach the pager until setTabs is called again.
		 */
		public void setTabs(List<FragmentTabHolder> tabs) {
			mTabs.clear();
			mTabs.addAll(tabs);

			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment; FragmentPagerAdapter calls this only when the
			// FragmentManager holds no fragment for the position.
			final FragmentTabHolder holder = mTabs.get(position);
			Fragment fragment = holder.fragment;

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The fragment shown may be one restored by the FragmentManager rather than the prebuilt
			// one, so keep the holder pointing at it and give it the current show.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			mTabs.get(position).fragment = fragment;
			if (fragment instanceof ShowEpisodesListFragment) {
				((ShowEpisodesListFragment) fragment).setShow(mShow);
			} else if (fragment instanceof ShowExtrasFragment) {
				((ShowExtrasFragment) fragment).setShow(mShow);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTabs.get(position).title;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		comScore.onEnterForeground();

		if (UiUtils.isTablet(this)) {
			setupMvpdLogo();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		comScore.onExitForeground();
	}

	@Override
	public String getLocale() {
		return mShow.getTitle();
	}

	@Override
	public String getLocaleType() {
		// Tab 0 is always the episodes tab because it is added first; any other index is the
		// extras tab.
		return mViewPager.getCurrentItem() == 0 ? "series detail page" : "extras";
	}
}
