/*
 * Loads every movie with a MovieLoader and shows them in a ViewPager of MovieListFragment tabs: an
 * all-movies tab first, then one per fixed genre that has at least one movie. A later load updates
 * the existing tabs' lists in place and rebuilds the pager adapter only when a new tab appears.
 * Selecting a tab sends analytics and sets mLocale, which getLocale reports. Movie clicks from the
 * fragments arrive through MovieListFragment.Callbacks and open the detail screen.
 */
package com.valvalio.fxnow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.MovieProducer;
import com.valvalio.fxnow.simpsonsworld.data.loaders.MovieLoader;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MoviesActivity extends BaseCastActivity
    implements LoaderManager.LoaderCallbacks<List<Video>>, MovieListFragment.Callbacks {

  private static final String TAG = "MoviesActivity";

  @Inject MovieProducer mMovieProducer;

  SectionsPagerAdapter mSectionsPagerAdapter;
  ProgressBar mEmptyView;
  ViewPager mViewPager;
  SlidingTabLayout mTabLayout;

  private List<FragmentTabHolder> mTabs;
  private List<Video> mMovies;
  private List<String> mGenres;
  private String mLocale;
  private boolean mIsRunning = true;
  private boolean mFirstTabLoad = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout is set before super.onCreate, so its views already exist while the base class
    // sets itself up.
    setContentView(R.layout.activity_movies);
    super.onCreate(savedInstanceState);
    // Injection fills mMovieProducer, so it must come before the produce call below.
    FXNowApplication.getInstance().inject(this);

    ActionBar actionBar = getSupportActionBar();

    actionBar.setDisplayShowTitleEnabled(!UiUtils.isTablet(this));

    actionBar.setDisplayHomeAsUpEnabled(true);

    // Create the adapter that will return a fragment for each of the primary sections
    // of the app.
    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

    // Set up the ViewPager with the sections adapter.
    mViewPager = (ViewPager) findViewById(R.id.pager);
    mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

    mViewPager.setAdapter(mSectionsPagerAdapter);

    mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        sendAnalytics(position);
      }
    });

    // The initial locale matches the value sendAnalytics uses for the all-movies tab.
    mLocale = "all";

    mMovieProducer.produce();

    // Loader id 0 with this activity as callbacks; results arrive in onLoadFinished.
    getSupportLoaderManager().initLoader(0, null, this);
  }

  private void setMovies(List<Video> movies) {

    mMovies = movies;

    // The order here fixes the order of the genre tabs that follow the all-movies tab.
    mGenres =
        CollectionsUtils.newArrayList(new String[] {getString(R.string.genre_action),
            getString(R.string.genre_comedy), getString(R.string.genre_drama),
            getString(R.string.genre_family), getString(R.string.genre_special)});
  }

  private void setupTabs(ActionBar actionBar) {

    // An empty result adds no tabs, so the progress view stays up and the pager stays hidden.
    if (mMovies.size() == 0)
      return;

    boolean tabsChanged = false;

    // On the first non-empty load the tab list is created. On later loads the existing holders are
    // found by title and given new lists, which keeps their fragments.
    if (mTabs == null) {

      tabsChanged = true;
      mTabs = new ArrayList<>();

      mTabs.add(new FragmentTabHolder(mMovies, getString(R.string.all_movies), "movies:all movies:list page"));
    } else {
      getByGenre(getString(R.string.all_movies)).updateVideos(mMovies);
    }

    for (String genre : mGenres) {

      List<Video> genreVideos = new ArrayList<>();

      for (Video video : mMovies) {
        // The match ignores case, so a video with genre "comedy" lands in a "Comedy" tab.
        if (video.getGenre().equalsIgnoreCase(genre))
          genreVideos.add(video);
      }

      // Genres with no videos get no tab, and a tab created earlier is neither removed nor updated
      // when its genre later has none.
      if (genreVideos.size() > 0) {

        FragmentTabHolder tabHolder = getByGenre(genre);

        if (tabHolder == null) {
          tabsChanged = true;
          mTabs.add(new FragmentTabHolder(genreVideos, genre, String.format("movies:%s:list page",
              genre)));
        } else {
          tabHolder.updateVideos(genreVideos);
        }
      }
    }

    // Set up the ViewPager with the sections adapter.
    if (mSectionsPagerAdapter == null || tabsChanged) {
      mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

      mViewPager = (ViewPager) findViewById(R.id.pager);
      mViewPager.setAdapter(mSectionsPagerAdapter);

      mEmptyView = (ProgressBar) findViewById(R.id.empty);

      mEmptyView.setVisibility(View.GONE);
      mViewPager.setVisibility(View.VISIBLE);

      mSectionsPagerAdapter.setTabs(mTabs);

      mTabLayout.setViewPager(mViewPager);
      // Only the first tab set built records a page view for tab 0; later tab selections are
      // tracked by sendAnalytics.
      if (mFirstTabLoad) {
        mFirstTabLoad = false;
        trackPageView(0);
      }
    }
  }

  /**
   * Matches titles exactly and case-sensitively; returns null when no tab has that title.
   */
  private FragmentTabHolder getByGenre(String genre) {
    for (FragmentTabHolder holder : mTabs) {
      if (holder.title.equals(genre)) {
        return holder;
      }
    }
    return null;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    final int id = item.getItemId();

    if (id == R.id.action_settings) {
      Intent intent = IntentUtils.getActivityIntent(this, SettingsActivity.class);
      startActivity(intent);

    } else if (id == android.R.id.home) {

      Intent upIntent = NavUtils.getParentActivityIntent(this);

      if (NavUtils.shouldUpRecreateTask(this, upIntent)) {

        // This activity is NOT part of this app's task, so create a new task
        // when navigating up, with a synthesized back stack.
        TaskStackBuilder.create(this)
        // Add all of this activity's parents to the back stack
        .addParentStack(this)
        // Navigate up to the closest parent
            .startActivities();

      } else {
        // This activity is part of this app's task, so simply
        // navigate up to the logical parent activity.
        NavUtils.navigateUpFromSameTask(this);
      }

    } else {

      return super.onOptionsItemSelected(item);
    }

    return true;
  }

  /**
   * Uses the selected tab's lowercased title as both link name and locale, with "all movies"
   * shortened to "all"; e.g. a "Comedy" tab gives "comedy".
   */
  private void sendAnalytics(int tabIndex) {

    trackPageView(tabIndex);
    String linkName =
        (((FragmentTabHolder) mSectionsPagerAdapter.mTabs.get(tabIndex)).title).toLowerCase();
    if (linkName.equals("all movies")) {
      linkName = "all";
    }
    AnalyticsUtils.trackLink(this, linkName, "filter");
    mLocale = linkName;
  }

  /**
   * The analytics path was fixed when the tab was made, e.g. "movies:Comedy:list page" for a genre
   * tab, since the genre is formatted in unchanged.
   */
  private void trackPageView(int tabIndex) {
    FragmentTabHolder holder = ((FragmentTabHolder) mSectionsPagerAdapter.mTabs.get(tabIndex));
    AnalyticsUtils.trackPageView(holder.analyticsPath, "movies", this);
  }

  @Override
  public void onMovieClick(String guid, String movieResource) {

    AnalyticsUtils.trackLink(this, movieResource, "list feed");

    Intent i = IntentUtils.getActivityIntent(this, MovieDetailActivity.class);
    i.putExtra("MOVIE_ID", guid);
    startActivity(i);
  }

  @Override
  public void onMoviePlayClick(String movieResource) {

  }

  @Override
  public Loader<List<Video>> onCreateLoader(int i, Bundle bundle) {
    return new MovieLoader(getApplicationContext());
  }

  @Override
  public void onLoadFinished(Loader<List<Video>> listLoader, List<Video> movies) {
    setMovies(movies);
    setupTabs(getSupportActionBar());
  }

  @Override
  public void onLoaderReset(Loader<List<Video>> listLoader) {
  }

  /**
   * Holds the movies, title, analytics path and fragment of one tab.
   */
  class FragmentTabHolder {

    List<Video> movies;
    String title;
    String analyticsPath;
    MovieListFragment fragment;

    /**
     * Creates the tab's fragment at once and passes it the movies before the fragment has a view;
     * MovieListFragment keeps them until its view is built.
     */
    public FragmentTabHolder(List<Video> movies, String title, String analyticsPath) {

      this.movies = movies;
      this.title = title;
      this.analyticsPath = analyticsPath;
      fragment = new MovieListFragment();
      fragment.setMovies(this.movies);
    }

    /**
     * Replaces the list and forwards it to whichever fragment the holder currently holds.
     */
    public void updateVideos(List<Video> movies) {
      this.movies = movies;
      fragment.setMovies(this.movies);
    }
  }

  /**
   * Serves each holder's fragment by position from the list set by setTabs; until setTabs is
   * called it reports zero pages.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private List<FragmentTabHolder> mTabs;

    public SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    public void setTabs(List<FragmentTabHolder> tabs) {
      mTabs = tabs;
      notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
      FragmentTabHolder holder = mTabs.get(position);
      return holder.fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The base class may return a fragment already held by the fragment manager instead of the
      // holder's, for example after the activity is recreated; the holder then adopts it and gives
      // it the tab's movies.
      MovieListFragment fragment = (MovieListFragment) super.instantiateItem(container, position);
      FragmentTabHolder holder = mTabs.get(position);
      if (fragment != holder.fragment) {
        holder.fragment = fragment;
        fragment.setMovies(holder.movies);
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return mTabs == null ? 0 : mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mTabs.get(position).title;
    }
  }

  @Override
  protected void onResume() {
    // Resume tracking when the activity is foreground
    super.onResume();
    comScore.onEnterForeground();
    // The logo is set up only on tablets, and again on every resume.
    if (UiUtils.isTablet(this)) {
      setupMvpdLogo();
    }

  }

  @Override
  protected void onPause() {
    // Pause tracking when the activity is background
    super.onPause();
    comScore.onExitForeground();
  }

  @Override
  protected void onDestroy() {
    mIsRunning = false;
    super.onDestroy();
  }


  /**
   * Reports the last selected tab filter, which is "all" until a tab is chosen.
   */
  @Override
  public String getLocale() {
    return mLocale;
  }

  @Override
  public String getLocaleType() {
    return "list page";
  }
}
