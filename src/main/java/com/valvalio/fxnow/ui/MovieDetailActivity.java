/*
 * Shows details for one video whose id arrives as an intent extra. Loader 0 runs a VideoLoader for
 * that id while a spinner shows. A result goes to the detail fragment. A null result instead asks
 * the episode producer to fetch the video. The loaded header becomes the analytics locale, and
 * comScore is told each time the screen enters or leaves the foreground.
 */
package com.valvalio.fxnow.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.simpsonsworld.data.loaders.VideoLoader;
import com.valvalio.fxnow.util.UiUtils;

import javax.inject.Inject;

public class MovieDetailActivity extends BaseCastActivity implements LoaderManager
        .LoaderCallbacks<Video> {
    /**
     * The extra's key is the string "MOVIE_ID", whatever the constant's name; callers must put the
     * id under this key.
     */
    public static final String VIDEO_ID            = "MOVIE_ID";
    private static final String TAG = MovieDetailActivity.class.getSimpleName();
    private MovieDetailFragment mFragment;
    private String mGuid;
    private String mLocale;

    @Inject EpisodeProducer mEpisodeProducer;

    private EpisodeProducer.OnSingleVideoResultListener mOnVideoResponseListener = new
            EpisodeProducer.OnSingleVideoResultListener() {
        @Override public void onSuccess() {
        }

        @Override public void onFailure() {
        }

        @Override public void onEmptyResult() {
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_movie_details);
        super.onCreate(savedInstanceState);
        //Inject the dependencies to be used
        FXNowApplication.getInstance().inject(this);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        // Phones show the title text in the action bar; tablets hide it.
        actionbar.setDisplayShowTitleEnabled(!UiUtils.isTablet(this));

        mLocale = "";
        mGuid = getIntent().getStringExtra(VIDEO_ID);
        // mGuid must be read before initLoader, because onCreateLoader builds the VideoLoader from
        // it.
        getSupportLoaderManager().initLoader(0, null, this);

        mFragment = new MovieDetailFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mFragment)
                .commit();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Home (the up arrow) closes this screen instead of navigating to a parent; all other
        // items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
        if (UiUtils.isTablet(this)) {
            setupMvpdLogo();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override public Loader<Video> onCreateLoader(int id, Bundle args) {
        return new VideoLoader(this, mGuid);
    }

    @Override public void onLoadFinished(Loader<Video> loader, Video data) {
        // A null result leaves the spinner visible and only hands the id to the episode producer;
        // the content stays hidden.
        if (data == null) {
            mEpisodeProducer.produceVideoForGuid(mGuid, mOnVideoResponseListener);
        } else {
            findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
            findViewById(R.id.movie_details_spinner).setVisibility(View.GONE);
            mFragment.setVideo(data);
            // Until a video loads, getLocale returns the empty string set in onCreate.
            mLocale = data.getHeader();
        }
    }

    @Override public void onLoaderReset(Loader<Video> loader) {
        // No clean-up at this time.
    }

    @Override public String getLocale() {
        return mLocale;
    }

    @Override public String getLocaleType() {
        return "detail page";
    }
}
