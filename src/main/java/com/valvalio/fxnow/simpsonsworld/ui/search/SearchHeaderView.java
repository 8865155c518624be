/*
 * Search header combining a text field, a filter toggle and an expandable season grid. The
 * constructor injects the preference, inflates the layout, binds the views and sizes the
 * SeasonFilterView from the stored max season. Both the keyboard's search action and a tap on the
 * field's right drawable go through onSearch, which hides the keyboard and passes the text to the
 * OnSearchListener. The toggle and collapse button expand or collapse the filter container while
 * the zig-zag's top color follows it.
 */
package com.valvalio.fxnow.simpsonsworld.ui.search;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason;
import com.valvalio.fxnow.simpsonsworld.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.simpsonsworld.interfaces.OnSearchListener;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.ui.widget.ExpandableLinearLayout;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsButtonDrawable;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsEditText;
import com.valvalio.fxnow.simpsonsworld.ui.widget.ZigZagView;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.inkapplications.preferences.IntPreference;

import javax.inject.Inject;

public class SearchHeaderView extends LinearLayout
{
    /**
     * Read once in the constructor; later changes to the preference do not resize the season
     * filter.
     */
    @MaxSeason @Inject IntPreference mMaxSeason;

    @InjectView(R.id.search_header_search_container)  LinearLayout mSearchContainer;
    @InjectView(R.id.search_header_search_view)       EditText     mSearchView;
    @InjectView(R.id.search_header_filter_toggle)     ToggleButton mFilterToggle;
    @InjectView(R.id.search_header_season_filter_container) ExpandableLinearLayout mFilterContainer;
    @InjectView(R.id.search_header_season_filter)     SeasonFilterView mSeasonFilter;
    @InjectView(R.id.search_header_filter_collapse)   TextView mFilterCollapse;
    @InjectView(R.id.search_header_zig_zag)           ZigZagView mZigZag;

    private OnSearchListener mSearchListener;
    /**
     * Fixed at construction and reused by resetSeasonFilter to rebuild the selection.
     */
    private int mSeasonCount;
    private final int mBackgroundColor;
    private final int mFilterBackgroundColor;

    public SearchHeaderView(Context context) {
        this(context, null);
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must come before mMaxSeason is read below, since the field is null until injection.
        FXNowApplication.getInstance().inject(this);

        LayoutInflater.from(context).inflate(R.layout.search_header_view, this);
        // Runs after inflation so every @InjectView id exists in this view's hierarchy.
        ButterKnife.inject(this);

        setOrientation(LinearLayout.VERTICAL);

        Resources res = getResources();
        mBackgroundColor = res.getColor(R.color.search_header_background_color);
        mFilterBackgroundColor = res.getColor(R.color.search_header_season_filter_background);
        setBackgroundColor(mBackgroundColor);

        mSeasonCount = mMaxSeason.get();
        mSeasonFilter.setSeasonCount(mSeasonCount);

        // Toggle button styling
        Drawable buttonBackground = new SimpsonsButtonDrawable(context,
                res.getColor(R.color.search_filter_button_color),
                res.getColor(R.color.search_filter_button_color_checked));

        setButtonBackground(mFilterToggle, buttonBackground);

        // Collapse button on phones, hidden on tablets
        if (!UiUtils.isTablet(context))
        {
            buttonBackground = new SimpsonsButtonDrawable(context,
                    res.getColor(R.color.search_filter_collapse_button_color));

            setButtonBackground(mFilterCollapse, buttonBackground);
        }
        else
        {
            // On tablets the collapse button is removed from layout, leaving the toggle as the
            // only way to close the filter.
            mFilterCollapse.setVisibility(View.GONE);
        }

        mSearchView.requestFocus();
        // Tapping the field's right-hand drawable runs the same search as the keyboard's search
        // action.
        mSearchView.setOnTouchListener(
            new SimpsonsEditText.RightDrawableTouchListener(mSearchView,
                    res.getColor(R.color.simpsons_light_gray)) {
            @Override
            public void onDrawableClicked() {
                onSearch();
            }
        });
    }

    private void hideKeyboard()
    {
        // hide keyboard
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

    public void setOnSearchListener(OnSearchListener listener)
    {
        mSearchListener = listener;
    }

    public void setSeasonFilterSelectionChangedListener(
                                SeasonFilterView.OnSeasonFilterSelectionChangedListener listener)
    {
        mSeasonFilter.setSeasonFilterSelectionChangedListener(listener);
    }

    public void setSeasonFilterActiveSeasons(SparseBooleanArray activeSeasons)
    {
        mSeasonFilter.setActiveSeasons(activeSeasons);
    }

    public void resetSeasonFilter()
    {
        // Builds keys 1 through mSeasonCount, all false; with 3 seasons this is {1:false, 2:false,
        // 3:false}, which setActiveSeasons turns into three enabled, unchecked boxes.
        SparseBooleanArray seasons = new SparseBooleanArray(mSeasonCount);

        for (int i = 1; i <= mSeasonCount; i++)
            seasons.put(i, false);

        mSeasonFilter.setActiveSeasons(seasons);
    }

    private void onSearch()
    {
        hideKeyboard();

        // The listener is optional; without one a search only hides the keyboard.
        if (mSearchListener != null)
        {
            mSearchListener.onSearch(mSearchView.getText().toString());
        }
    }

    @OnClick(R.id.search_header_filter_toggle)
    protected void onToggleFilter()
    {
        // The container's own expanded state picks the direction, not the toggle's checked state.
        if (mFilterContainer.isExpanded())
            hideSeasonFilter();
        else
        {
            // The context is cast to SimpsonsActivity, so this view must be created with that
            // activity as its context; tracking is sent only when opening.
            AnalyticsUtils.trackLink((SimpsonsActivity)getContext(),
                    "filter content",
                    "filter content");

            showSeasonFilter();
        }
    }

    private void showSeasonFilter()
    {
        mFilterContainer.expand(true, new AbsAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Switched at animation start so the zig-zag already matches the filter background
                // while it opens.
                mZigZag.setTopColor(mFilterBackgroundColor);
            }
        });
    }

    private void hideSeasonFilter()
    {
        mFilterContainer.collapse(true, new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Switched only at animation end so the zig-zag keeps the filter color until the
                // filter has fully closed.
                mZigZag.setTopColor(mBackgroundColor);
            }
        });
    }

    @SuppressWarnings("deprecation")
    // setBackgroundDrawable is only used below api 16.
    @SuppressLint("NewApi")
    private void setButtonBackground(View button, Drawable background)
    {
        // Below Jelly Bean only setBackgroundDrawable is available; from Jelly Bean on,
        // setBackground is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            button.setBackgroundDrawable(background);

        else
            button.setBackground(background);
    }

    @OnEditorAction(R.id.search_header_search_view)
    protected boolean onEditorAction(int actionId)
    {
        boolean actionConsumed = false;

        // Other action ids return false so the editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            actionConsumed = true;
            onSearch();
        }

        return actionConsumed;
    }

    @OnClick(R.id.search_header_filter_collapse)
    protected void onCollapseClicked()
    {
        hideSeasonFilter();
        // Unchecks the toggle so it matches the collapsed filter; setChecked does not fire the
        // toggle's click listener, so onToggleFilter is not re-entered.
        mFilterToggle.setChecked(false);
    }
}
