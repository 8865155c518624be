/*
 * A list footer that pages more search results in on demand. setQueryInfo stores the query,
 * filters, type and total, and setCount stores how many items are already shown. A tap hides the
 * button, shows the spinner and asks the search client for the next page. The response's guids go
 * to the listener. The owner then reports the new item count through finishedLoad. showButton
 * hides the spinner and shows the button only while fewer than the total have been loaded.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.SearchClient;
import com.valvalio.fxnow.data.api.dtos.SearchResponse;
import com.valvalio.fxnow.ui.simpsonsworld.search.FilterObject;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpandedPlaylistFooter extends LinearLayout {

    @InjectView(R.id.load_more_videos) Button mButton;
    @InjectView(R.id.load_more_videos_spinner) ProgressBar mSpinner;

    /**
     * Filled in by the injection call in init, before any click can reach the search client.
     */
    @Inject SearchClient mSearchClient;

    private OnVideosLoadedListener mListener;

    /**
     * Query state: the click handler does nothing until setQueryInfo has set mQuery.
     */
    private String mQuery;
    private ArrayList<FilterObject> mFilters;
    private String mType;
    /**
     * Number of items already loaded. It is advanced only by setCount or finishedLoad, never by a
     * response.
     */
    private int mCount;
    private int mTotal;

    public ExpandedPlaylistFooter(Context context) {
        super(context);
        init(context);
    }

    public ExpandedPlaylistFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandedPlaylistFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Injection runs before inflation. ButterKnife.inject must follow inflate, because it
        // looks the button and spinner up in the inflated children. The click listener can only be
        // attached once mButton is bound.
        FXNowApplication.getInstance().getFxComponent().injectExpandedPlaylistFooter(this);

        inflate(context, R.layout.expanded_playlist_footer, this);
        ButterKnife.inject(this);

        mButton.setOnClickListener(mClickListener);
    }

    public void setTextColor(int color) {
        mButton.setTextColor(color);
        setBackgroundColor(color);
    }

    public void setButtonColor(int color) {
        mButton.setBackgroundColor(color);
    }

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Replaces the whole query context and re-evaluates button visibility against the new total.
     */
    public void setQueryInfo(String query, ArrayList<FilterObject> filters, String type, int total) {
        mQuery = query;
        mFilters = filters;
        mType = type;
        mTotal = total;

        showButton();
    }

    public void setListener(OnVideosLoadedListener listener) {
        mListener = listener;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( mQuery != null ) {
                mButton.setVisibility(View.GONE);
                mSpinner.setVisibility(View.VISIBLE);
                // A type of "clip" requests clips. Every other type requests episodes.
                if ( mType.equals("clip") ) {
                    // Passes one past the loaded count, so with 20 items shown the request gets
                    // 21.
                    mSearchClient.getPaginatedClips(mQuery, mFilters, mCount + 1, mCallback);
                } else {
                    mSearchClient.getPaginatedEpisodes(mQuery, mFilters, mCount + 1, mCallback);
                }

            }
        }
    };

    private Callback<SearchResponse> mCallback = new Callback<SearchResponse>() {
        @Override
        public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
            // A null body means the spinner would otherwise never be hidden, so showButton
            // restores the button for a retry.
            SearchResponse body = response.body();
            // error responses carry no body; let the user retry
            if ( body == null ) {
                showButton();
                return;
            }
            // The spinner stays visible after this call until finishedLoad, setCount plus
            // showButton, or setQueryInfo updates the footer.
            mListener.addNewVideos(body.getGuids());
        }

        @Override
        public void onFailure(Call<SearchResponse> call, Throwable t) {
            // On network failure, the spinner is swapped back for the button so the same page can
            // be requested again.
            t.printStackTrace();
            showButton();
        }
    };

    public void showButton() {
        mSpinner.setVisibility(View.GONE);
        // Example: with mCount 20 and mTotal 45 the button shows. After finishedLoad(25), mCount
        // is 45 and the button is gone.
        if ( mCount < mTotal ) {
            mButton.setVisibility(View.VISIBLE);
        } else {
            mButton.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the size of the page just appended to the running count, then updates visibility.
     */
    public void finishedLoad(int size) {
        mCount += size;
        showButton();
    }

    public interface OnVideosLoadedListener {
        public void addNewVideos(ArrayList<String> videos);
    }

}
