/*
 * Runs a search header made of a query field with type-ahead predictions, a row of season,
 * character, guest star and theme toggles that each open their own expandable panel, and a
 * container of active filters. Typing three or more characters asks the injected SearchClient for
 * predictions. latestQueryCallback drops replies that no longer match the field, and
 * predictedResultsCallback fills the adapter and sizes the list on the main thread. A submitted
 * query goes to the OnSearchListener. The host then calls updateUI to hide the keyboard and
 * predictions and show the toggles, and later updateFilterContents to fill the panels.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.SearchClient;
import com.valvalio.fxnow.data.api.dtos.SearchMetadataResponse;
import com.valvalio.fxnow.data.api.dtos.SearchResponse;
import com.valvalio.fxnow.interfaces.OnSearchListener;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.Button;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.simpsonsworld.CenteredHorizontalScrollView;
import com.valvalio.fxnow.widget.simpsonsworld.ExpandableLinearLayout;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsButtonDrawable;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsEditText;
import com.valvalio.fxnow.widget.simpsonsworld.ZigZagView;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The prediction list and the toggle row are sized by rewriting their layout heights from
 * dimensions and counts here, while the filter panels open and close through
 * ExpandableLinearLayout.
 */
public class SearchHeaderView extends LinearLayout {

    @InjectView(R.id.predicted_results_list) ListView mPredictedList;
    @InjectView(R.id.search_header_zig_zag) ZigZagView mZigZag;
    @InjectView(R.id.search_close_filter) Button mFilterCloseButton;

    @InjectView(R.id.search_header_season_filter) SeasonFilterView mSeasonFilter;
    @InjectView(R.id.search_header_character_filter) NameFilterView mCharacterFilter;
    @InjectView(R.id.search_header_guest_filter) NameFilterView mGuestFilter;
    @InjectView(R.id.search_header_theme_filter) NameFilterView mThemeFilter;
    @InjectView(R.id.search_active_filters_container) ExpandableLinearLayout mActiveFilterContainer;
    @InjectView(R.id.search_filter_toggles) CenteredHorizontalScrollView mFilterToggles;

    @InjectView(R.id.active_filter_view) ActiveFilterView mActiveFilter;
    @InjectView(R.id.search_header_guest_progress) ProgressBar mGuestProgress;
    @InjectView(R.id.search_header_theme_progress) ProgressBar mThemeProgress;
    @InjectView(R.id.search_header_season_progress) ProgressBar mSeasonProgress;
    @InjectView(R.id.search_header_character_progress) ProgressBar mCharacterProgress;
    @InjectView(R.id.search_header_guest_toggle) ToggleButton mGuestToggle;
    @InjectView(R.id.search_header_season_toggle) ToggleButton mSeasonToggle;
    @InjectView(R.id.search_header_theme_toggle) ToggleButton mThemeToggle;
    @InjectView(R.id.search_header_character_toggle) ToggleButton mCharacterToggle;
    @InjectView(R.id.search_header_guest_filter_collapse) FXTextView mGuestFilterCollapse;
    @InjectView(R.id.search_header_theme_filter_collapse) FXTextView mThemeFilterCollapse;
    @InjectView(R.id.search_header_season_filter_collapse) FXTextView mSeasonFilterCollapse;
    @InjectView(R.id.search_header_character_filter_collapse) FXTextView mCharacterFilterCollapse;
    @InjectView(R.id.search_header_season_filter_container) ExpandableLinearLayout mSeasonFilterContainer;
    @InjectView(R.id.search_header_theme_filter_container) ExpandableLinearLayout mThemeFilterContainer;
    @InjectView(R.id.search_header_guest_filter_container) ExpandableLinearLayout mGuestFilterContainer;
    @InjectView(R.id.search_header_character_filter_container) ExpandableLinearLayout mCharacterFilterContainer;

    @InjectView(R.id.search_header_search_view) EditText mSearchView;
    /**
     * Set by the app's component in the constructor, before the text watcher that uses it is
     * attached.
     */
    @Inject SearchClient mSearchClient;

    private OnSearchListener mSearchListener;
    /**
     * A one-shot flag read by the text watcher. When it is false, the next text change skips the
     * prediction request and turns the flag back on, so only the change caused by setQuery is
     * skipped.
     */
    private boolean mShouldWatchText;

    /**
     * Results are applied through a main-looper Handler because setResults and the list resizing
     * touch views. An error status or empty body is treated as an empty result list.
     */
    private Callback<SearchResponse> predictedResultsCallback = new Callback<SearchResponse>() {
        @Override
        public void onResponse(Call<SearchResponse> call, final Response<SearchResponse> response) {
            // A null body, as with an error status, becomes an empty list, which collapses the
            // prediction list below.
            final ArrayList<PredictedResult> results = response.body() != null
                    ? response.body().getPredictedResults() : new ArrayList<PredictedResult>();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setResults(results);
                    // Empty results collapse the list to its padding. Otherwise
                    // expandPredictedResults sizes the list for the results just set, which also
                    // closes the filter toggle row.
                    if(results.isEmpty()) {
                        collapsePredictedResults();
                    } else {
                        expandPredictedResults();
                    }

                }
            });
        }

        @Override
        public void onFailure(Call<SearchResponse> call, Throwable t) {
            // On failure the adapter is emptied and the list collapses to its padding.
            t.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setResults(new ArrayList<PredictedResult>());
                    collapsePredictedResults();
                }
            });
        }
    };

    /**
     * Created in the constructor before addTextListener, so the watcher and both callbacks find it
     * set.
     */
    private PredictedResultsAdapter mAdapter;

    /**
     * Each shorter constructor delegates to the three-argument one, passing null attributes and a
     * zero default style.
     */
    public SearchHeaderView(Context context) {
        this(context, null);
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Injection runs first so mSearchClient is set. ButterKnife.inject must follow inflate,
        // because it looks up children of the layout just added to this view and fails on any
        // missing id.
        FXNowApplication.getInstance().getFxComponent().injectSearchHeaderView(this);
        LayoutInflater.from(context).inflate(R.layout.search_header_view, this);
        ButterKnife.inject(this);
        setOrientation(VERTICAL);
        Resources resources = getResources();

        // Tablets hide the per-panel collapse labels and make the close button INVISIBLE rather
        // than GONE, so it keeps its space until showFilterContainer reveals it. Phones instead
        // give each collapse label a button background.
        if(UiUtils.isTablet(context)) {
            mSeasonFilterCollapse.setVisibility(View.GONE);
            mCharacterFilterCollapse.setVisibility(View.GONE);
            mGuestFilterCollapse.setVisibility(View.GONE);
            mThemeFilterCollapse.setVisibility(View.GONE);
            mFilterCloseButton.setVisibility(View.INVISIBLE);
        } else {
            // Each collapse button gets its own Drawable instance as its background.
            Drawable filterCollapseBackground =
                    new SimpsonsButtonDrawable(context, resources.getColor(R.color.search_filter_collapse_button_color));

            setButtonBackground(mSeasonFilterCollapse, filterCollapseBackground);
            setButtonBackground(mCharacterFilterCollapse,
                    new SimpsonsButtonDrawable(context, resources.getColor(R.color.search_filter_collapse_button_color)));
            setButtonBackground(mGuestFilterCollapse,
                    new SimpsonsButtonDrawable(context, resources.getColor(R.color.search_filter_collapse_button_color)));
            setButtonBackground(mThemeFilterCollapse,
                    new SimpsonsButtonDrawable(context, resources.getColor(R.color.search_filter_collapse_button_color)));
        }

        mSearchView.requestFocus();
        // A touch on the field's right drawable runs the same search as the keyboard's search
        // action.
        mSearchView.setOnTouchListener(new SimpsonsEditText.RightDrawableTouchListener(mSearchView, resources.getColor(R.color.simpsons_light_gray)) {
            @Override
            public void onDrawableClicked() {
                onSearch();
            }
        });

        // The header starts with the toggle row at zero height and the prediction list at its
        // padding height. Both open later, through updateUI or the prediction callback.
        hideFilterToggles();
        collapsePredictedResults();
        mAdapter = new PredictedResultsAdapter(context, false);
        mPredictedList.setAdapter(mAdapter);

        // Attached last, after the adapter exists, since the watcher writes to mAdapter on every
        // change.
        addTextListener();
    }

    /**
     * Setting the text fires the watcher once. Clearing the flag first makes that call skip the
     * adapter and the prediction request, and the watcher turns the flag back on itself.
     */
    public void setQuery(String query) {
        mShouldWatchText = false; //don't need to fetch predicted results, everything was already set
        mSearchView.setText(query);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

    private void addTextListener() {
        mShouldWatchText = true;
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mShouldWatchText) {
                    // With the flag on, the adapter receives the new query whatever its length.
                    mAdapter.setQuery(s.toString());
                    // Predictions start at three characters: "ab" clears the adapter and collapses
                    // the list, while "abc" sends a request. Every keystroke beyond that sends its
                    // own request, and replies to older queries are filtered out by
                    // latestQueryCallback.
                    if(s.length() >  2) {
                        mSearchClient.getPredictedResults(s.toString(), latestQueryCallback(s.toString(), mSearchView, predictedResultsCallback));
                    } else {
                        mAdapter.setResults(new ArrayList<PredictedResult>());
                        collapsePredictedResults();
                    }
                } else {
                    // This change came from setQuery, so the watcher is re-armed for the next
                    // edit.
                    mShouldWatchText = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Hands a prediction response on to {@code callback} only while {@code field} still holds the
     * query it was asked for, so a reply to an older query is dropped.
     */
    public static Callback<SearchResponse> latestQueryCallback(final String query, final TextView field,
            final Callback<SearchResponse> callback) {
        // The query is compared with the field's text when the reply arrives, not when the request
        // was sent. For example, requests go out for "bar" and then "bart"; if the "bar" reply
        // lands while the field reads "bart", equals fails. Failures for older queries are dropped
        // the same way, so they cannot clear newer results.
        return new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                if(query.equals(field.getText().toString())) {
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                if(query.equals(field.getText().toString())) {
                    callback.onFailure(call, t);
                }
            }
        };
    }

    private void collapsePredictedResults() {
        ViewGroup.LayoutParams predictedResultsParams = mPredictedList.getLayoutParams();
        // The height is padding only, so no rows show but the top and bottom padding remain. For
        // example, padding of 8 and 8 gives 16 px.
        predictedResultsParams.height = mPredictedList.getPaddingTop() + mPredictedList.getPaddingBottom();
        mPredictedList.setLayoutParams(predictedResultsParams);
        mPredictedList.requestLayout();
    }

    private void showFilterToggles() {
        ViewGroup.LayoutParams updatedParams = mFilterToggles.getLayoutParams();
        // The row opens to the dimension plus its own vertical padding, since the dimension covers
        // only the content.
        updatedParams.height = getResources().getDimensionPixelSize(R.dimen.search_filter_toggles_height) +
                mFilterToggles.getPaddingBottom() +
                mFilterToggles.getPaddingTop();
        mFilterToggles.setLayoutParams(updatedParams);
        mFilterToggles.requestLayout();
        // The zig-zag's top color follows the strip above it: the filter background here, and
        // search blue when predictions are open.
        mZigZag.setTopColor(getResources().getColor(R.color.search_header_filter_background));
    }

    private void hideFilterToggles() {
        // null excludes no panel, so an open filter panel is closed before the row shrinks to zero
        // height.
        hideOthers(null, true);
        ViewGroup.LayoutParams updatedParams = mFilterToggles.getLayoutParams();
        updatedParams.height = 0;
        mFilterToggles.setLayoutParams(updatedParams);
        mFilterToggles.requestLayout();
    }

    private void expandPredictedResults() {
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.predicted_result);
        // For example, 3 results at 48 px each with a 2 px divider and padding of 8 and 8 give 144
        // + 2 * 2 + 16 = 164 px; there is one fewer divider than rows. This is only called after a
        // non-empty result set, so the count is at least one.
        int viewHeight = mAdapter.getCount() * itemHeight;

        ViewGroup.LayoutParams updatedParams = mPredictedList.getLayoutParams();
        updatedParams.height = viewHeight + (mPredictedList.getDividerHeight() * (mAdapter.getCount() - 1)) +
                mPredictedList.getPaddingTop() + mPredictedList.getPaddingBottom();
        mPredictedList.setLayoutParams(updatedParams);
        mPredictedList.requestLayout();
        // Predictions and the filter toggle row do not show together, so opening the list closes
        // the row.
        hideFilterToggles();

        mZigZag.setTopColor(getResources().getColor(R.color.simpsons_search_blue));


    }

    /**
     * Works only after construction, which is when mAdapter exists. The adapter receives the same
     * listener.
     */
    public void setOnSearchListener(OnSearchListener listener) {
        mSearchListener = listener;
        mAdapter.setListener(mSearchListener);
    }

    private void onSearch() {
        // Without a listener the search is ignored. Otherwise the field's current text is sent as
        // is, even when empty.
        if(mSearchListener != null) {
            mSearchListener.onSearch(mSearchView.getText().toString());
        }
    }

    /**
     * The sequence after a search: the keyboard goes away, the panels return to their loading
     * state, the predictions close, and then the toggle row opens.
     */
    public void updateUI() {
        hideKeyboard();
        resetFilters();
        collapsePredictedResults();
        showFilterToggles();
    }

    @OnEditorAction(R.id.search_header_search_view) protected boolean onEditorAction(int actionId) {
        // Only the keyboard's search action is consumed. Other actions return false, so the
        // framework handles them.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearch();
            return true;
        }
        return false;
    }

    public void setFilterListeners(OnFilterCheckedListener filterCheckedListener) {
        mActiveFilter.setFilterCheckedListener(filterCheckedListener);
        // The active filter view gets a null type, while each of the four panels gets its own
        // FilterType; all five share one listener.
        mActiveFilter.setType(null);
        mSeasonFilter.setFilterCheckedListener(filterCheckedListener);
        mSeasonFilter.setType(FilterType.SEASON);
        mCharacterFilter.setFilterCheckedListener(filterCheckedListener);
        mCharacterFilter.setType(FilterType.CHARACTER);
        mGuestFilter.setFilterCheckedListener(filterCheckedListener);
        mGuestFilter.setType(FilterType.GUEST_STAR);
        mThemeFilter.setFilterCheckedListener(filterCheckedListener);
        mThemeFilter.setType(FilterType.THEME);
    }


    /**
     * Puts each panel into its loading state, with the progress bar shown and the list hidden and
     * cleared, until updateFilterContents swaps them back.
     */
    private void resetFilters() {
        mActiveFilter.clearFilters();

        mSeasonProgress.setVisibility(View.VISIBLE);
        mSeasonFilter.setVisibility(View.GONE);
        mSeasonFilter.clearFilters();

        mCharacterProgress.setVisibility(View.VISIBLE);
        mCharacterFilter.setVisibility(View.GONE);
        mCharacterFilter.clearFilters();

        mGuestProgress.setVisibility(View.VISIBLE);
        mGuestFilter.setVisibility(View.GONE);
        mGuestFilter.clearFilters();

        mThemeProgress.setVisibility(View.VISIBLE);
        mThemeFilter.setVisibility(View.GONE);
        mThemeFilter.clearFilters();
    }

    public void updateFilterContents(final SearchMetadataResponse response) {

        // The visibility changes and the season list are posted to the main looper. The character,
        // guest and theme lists are updated directly on the calling thread at the end of this
        // method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mSeasonFilter.updateFilters(response.getSeasons());
                mSeasonFilter.setVisibility(View.VISIBLE);
                mSeasonProgress.setVisibility(View.GONE);

                mCharacterFilter.setVisibility(View.VISIBLE);
                mCharacterProgress.setVisibility(View.GONE);

                mGuestFilter.setVisibility(View.VISIBLE);
                mGuestProgress.setVisibility(View.GONE);

                mThemeFilter.setVisibility(View.VISIBLE);
                mThemeProgress.setVisibility(View.GONE);
            }
        });

        // response must be non-null, because its getters are read both here and inside the posted
        // runnable.
        mCharacterFilter.updateFilters(response.getCharacters());
        mGuestFilter.updateFilters(response.getGuestStars());
        mThemeFilter.updateFilters(response.getThemes());
    }


    public void unCheckFilter(FilterObject filter) {
        // A null type throws NullPointerException at the switch, and a FilterType not listed here
        // is ignored.
        switch(filter.getType()) {
            case SEASON:
                mSeasonFilter.setFalse(filter.getName());
                break;
            case CHARACTER:
                mCharacterFilter.setFalse(filter.getName());
                break;
            case GUEST_STAR:
                mGuestFilter.setFalse(filter.getName());
                break;
            case THEME:
                mThemeFilter.setFalse(filter.getName());
                break;
        }
    }

    /**
     * Unchecks every panel's entries without touching the active filter view.
     */
    public void unCheckAllFilters() {
        mSeasonFilter.setAllFalse();
        mCharacterFilter.setAllFalse();
        mGuestFilter.setAllFalse();
        mThemeFilter.setAllFalse();
    }

    public void updateActiveFilters(ArrayList<FilterObject> filters) {
        mActiveFilter.updateActiveFilters(filters);
        // The active filter container opens and closes with animate false, so it never shows or
        // animates the tablet close button.
        if(filters.size() > 0) {
            showFilterContainer(mActiveFilterContainer, false);
        } else {
            hideFilterContainer(mActiveFilterContainer, false);
        }
    }

    @OnClick(R.id.search_header_season_toggle)
    protected void onToggleSeasonFilter() {
        // The ToggleButton has already flipped itself on click, and here only the panel follows.
        // Any other open panel is closed, with its toggle unchecked, before this one expands.
        if(mSeasonFilterContainer.isExpanded()) {
            hideFilterContainer(mSeasonFilterContainer);
        } else {
            hideOthers(mSeasonFilterContainer, false);
            showFilterContainer(mSeasonFilterContainer);
        }
    }

    @OnClick(R.id.search_header_character_toggle)
    protected void onToggleCharacterFilter() {
        if(mCharacterFilterContainer.isExpanded()) {
            hideFilterContainer(mCharacterFilterContainer);
        } else {
            hideOthers(mCharacterFilterContainer, false);
            showFilterContainer(mCharacterFilterContainer);
        }
    }

    @OnClick(R.id.search_header_guest_toggle)
    protected  void onToggleGuestFilter() {
        if(mGuestFilterContainer.isExpanded()) {
            hideFilterContainer(mGuestFilterContainer);
        } else {
            hideOthers(mGuestFilterContainer, false);
            showFilterContainer(mGuestFilterContainer);
        }
    }

    @OnClick(R.id.search_header_theme_toggle)
    protected void onToggleThemeFilter() {
        if(mThemeFilterContainer.isExpanded()) {
            hideFilterContainer(mThemeFilterContainer);
        } else {
            hideOthers(mThemeFilterContainer, false);
            showFilterContainer(mThemeFilterContainer);
        }
    }

    @OnClick(R.id.search_close_filter)
    protected void onCloseFilter() {
        // Closes the open panel, passing true, which hideFilterContainer receives as its animate
        // argument.
        hideOthers(null, true);
    }

    private void hideOthers(ExpandableLinearLayout except, boolean noAnim) {
        // The else-if chain stops at the first expanded panel other than except, checked in
        // season, character, guest, theme order, so one call hides at most one panel. noAnim is
        // passed through unchanged as hideFilterContainer's animate argument.
        if(mSeasonFilterContainer.isExpanded() &&
                !mSeasonFilterContainer.equals(except)) {
            mSeasonToggle.setChecked(false);
            hideFilterContainer(mSeasonFilterContainer, noAnim);
        } else  if(mCharacterFilterContainer.isExpanded() &&
                !mCharacterFilterContainer.equals(except)) {
            mCharacterToggle.setChecked(false);
            hideFilterContainer(mCharacterFilterContainer, noAnim);
        } else  if(mGuestFilterContainer.isExpanded() &&
                !mGuestFilterContainer.equals(except)) {
            mGuestToggle.setChecked(false);
            hideFilterContainer(mGuestFilterContainer, noAnim);
        } else  if(mThemeFilterContainer.isExpanded() &&
                !mThemeFilterContainer.equals(except)) {
            mThemeToggle.setChecked(false);
            hideFilterContainer(mThemeFilterContainer, noAnim);
        }
    }

    private void showFilterContainer(ExpandableLinearLayout filter) {
        showFilterContainer(filter, true);
    }

    private void showFilterContainer(ExpandableLinearLayout filter, boolean animate) {
        filter.expand();
        // On tablets the close button is revealed with an animation only when it is not already
        // visible and animate is true. Phones never show it here.
        if(UiUtils.isTablet(getContext()) && mFilterCloseButton.getVisibility() != View.VISIBLE && animate) {
            mFilterCloseButton.setVisibility(View.VISIBLE);
            Animation expand = AnimationUtils.loadAnimation(getContext(), R.anim.expand_from_center);
            mFilterCloseButton.startAnimation(expand);
        }
    }

    private void hideFilterContainer(ExpandableLinearLayout filter) {
        hideFilterContainer(filter, true);
    }

    private void hideFilterContainer(ExpandableLinearLayout filter, boolean animate) {
        filter.collapse();
        // On tablets an animated hide shrinks the close button and sets it INVISIBLE once the
        // animation ends. With animate false the button is left as it is.
        if(UiUtils.isTablet(getContext()) && animate) {
            Animation collapse = AnimationUtils.loadAnimation(getContext(), R.anim.collapse_to_center);
            collapse.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFilterCloseButton.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mFilterCloseButton.startAnimation(collapse);
        }
    }

    private void setButtonBackground(View button, Drawable background) {
        button.setBackground(background);
    }

    @OnClick(R.id.search_header_season_filter_collapse)
    protected void onSeasonCollapseClicked() {
        // The collapse label is not the toggle, so the toggle is unchecked by hand to match the
        // closed panel.
        hideFilterContainer(mSeasonFilterContainer);
        mSeasonToggle.setChecked(false);
    }

    @OnClick(R.id.search_header_character_filter_collapse)
    protected void onCharacterCollapseClicked() {
        hideFilterContainer(mCharacterFilterContainer);
        mCharacterToggle.setChecked(false);
    }

    @OnClick(R.id.search_header_guest_filter_collapse)
    protected void onGuestCollapseClicked() {
        hideFilterContainer(mGuestFilterContainer);
        mGuestToggle.setChecked(false);
    }

    @OnClick(R.id.search_header_theme_filter_collapse)
    protected void onThemeCollapseClicked() {
        hideFilterContainer(mThemeFilterContainer);
        mThemeToggle.setChecked(false);
    }
}
