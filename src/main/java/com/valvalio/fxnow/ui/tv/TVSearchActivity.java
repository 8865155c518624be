package com.valvalio.fxnow.ui.tv;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.ProgressBar;
import com.newrelic.agent.android.NewRelic;

import java.util.Locale;

/**
 * Handles three launches: a search query, a search result to open (ACTION_VIEW), or the search
 * screen itself.
 */
public class TVSearchActivity extends BaseTVContentActivity {

    private static final String TAG = TVSearchActivity.class.getSimpleName();

    private TVSearchFragment mTVSearchFragment;
    private ProgressBar mProgressBar;
    private FXTextView mTextView;

    //region Lifecycle
    //========================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TVSearchActivity.class.getSimpleName());

        // Handle search and search result intents
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            Toast.makeText(this, "TODO: Handle normal search query case", Toast.LENGTH_SHORT).show();
            finish();
        } else if (Intent.ACTION_VIEW.equals(action)) {
            String videoType = intent.getDataString();
            String videoGuid = intent.getStringExtra("intent_extra_data_key");
            handleSearchResult(videoType, videoGuid);
        } else {
            // Only this branch sets the views, so the loading and message methods are valid only
            // here.
            setContentView(R.layout.activity_tv_search);
            mTVSearchFragment = (TVSearchFragment) getFragmentManager().findFragmentById(R.id.search_fragment);
            mProgressBar = (ProgressBar) findViewById(R.id.tv_search_loading);
            mTextView = (FXTextView) findViewById(R.id.tv_search_message);

            // On Fire devices the message view stays visible and focusable even with no text.
            if (UiUtils.isFire()) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setFocusable(true);
            }
        }
    }

    //endregion Lifecycle

    //region Loading indicator
    //========================================================================

    /**
     * This indicates we're actually getting videos
     */
    public void showSearchLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        hideNoResults();
    }

    /**
     * This indicates we're now showing the videos, not just loading them up
     */
    public void hideSearchLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * This indicates nobody has requested a search yet
     */
    public void removeMessage() {
        // Clears only the text; visibility is left unchanged.
        mTextView.setText("");
    }


    /**
     * This indicates search worked but they had no results
     *
     * @param query What the user searched for
     */
    public void showNoResults(String query) {
        hideSearchLoading();
        mTextView.setVisibility(View.VISIBLE);
        // The query is appended upper-cased after a single space.
        mTextView.setText(getString(R.string.tv_search_no_results) + " " + query.toUpperCase());
    }

    /**
     * This indicates there were network problems of some sort
     */
    public void showNetworkError() {
        hideSearchLoading();
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(getString(R.string.tv_search_network_error));
    }

    private void hideNoResults() {
        if (!UiUtils.isFire()) {
            mTextView.setVisibility(View.GONE);
        } else {
            // empty string & focusable will hide it but keep it focus'able
            mTextView.setText("");
        }
    }

    //endregion Loading indicator

    //region Results
    //========================================================================

    /**
     * Opens the detail screen for a search result of the given type (episode/movie), then finishes.
     * For episodes, the guid holds the episode guid and the show guid separated by '|'.
     */
    private void handleSearchResult(String videoType, String videoGuid) {
        if (TextUtils.isEmpty(videoType) || TextUtils.isEmpty(videoGuid)) {
            Lumberjack.e(TAG, "Video type or guid is empty/null");
        } else {
            // The type match ignores case, so "Episode" and "EPISODE" both open the episode
            // screen.
            switch (videoType.toLowerCase(Locale.ROOT)) {
                case "episode":
                    // split takes a regex, so the pipe is escaped. Example: "E1|S1" gives episode
                    // "E1" and show "S1".
                    String[] extraSplit = videoGuid.split("\\|");

                    String episodeGuid = extraSplit[0];
                    String showGuid = extraSplit[1];

                    Intent episodeIntent = new Intent(this, TVDetailEpisodeActivity.class);
                    episodeIntent.putExtra("video_guid", episodeGuid);
                    episodeIntent.putExtra("show_guid", showGuid);
                    startActivity(episodeIntent);
                    break;
                case "movie":
                    Intent movieIntent = new Intent(this, TVDetailMovieActivity.class);
                    movieIntent.putExtra("video_guid", videoGuid);
                    startActivity(movieIntent);
                    break;
                default:
                    Toast.makeText(this, "TODO: Unhandled search type", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Runs on every path, including empty input, so this activity never stays open for a
        // search result.
        finish();
    }

    /**
     * Starts a fresh search activity if there are results already, otherwise starts voice recognition.
     */
    @Override
    public boolean onSearchRequested() {
        // Returns true in both cases, so the request counts as handled here.
        if (mTVSearchFragment.hasResults()) {
            startActivity(new Intent(this, TVSearchActivity.class));
        } else {
            mTVSearchFragment.startRecognition();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Null when the activity was launched with ACTION_SEARCH or ACTION_VIEW, because no layout
        // was set.
        if (mTVSearchFragment != null) {
            mTVSearchFragment.cancelVideoStart();
        }
    }

    //endregion Results

    //region Focusing
    //========================================================================

    @Override
    public void onBlurredContentShown() {
    }

    @Override
    public void onBlurredContentHidden() {
    }

    //endregion Focusing
}
