/*
 * Draws a vertical header with a colored title above a horizontally scrolling row of six
 * radio-button tabs, and turns tab changes into title color changes and listener callbacks. A tab
 * can be checked by a tap, by a select method or by state restore; each way reaches
 * onCheckedChanged. It records the new id, works out whether the move goes forward in tab order
 * and calls the matching per-tab helper. Each helper recolors the title through
 * updateTitleTextColor and then calls the OnNavigationSelectedListener if one is set. centerTab
 * scrolls the tab row so a tab sits mid-view, and the checked id survives recreation through
 * SavedState.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.OnNavigationSelectedListener;
import com.valvalio.fxnow.ui.simpsonsworld.watch.BrowseFragment;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;

public class BrowseHeaderView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = BrowseHeaderView.class.getSimpleName();

    @InjectView(R.id.browse_title)
    AnimatedColorTextView mBrowseTitle;
    @InjectView(R.id.browse_tab_scroll_view)
    HorizontalScrollView mBrowseTabContainer;
    @InjectView(R.id.browse_tab_radio_group)
    RadioGroup mBrowseTabRadioGroup;

    private OnNavigationSelectedListener mOnNavigationSelectedListener;
    /**
     * Holds a RadioButton id and starts as the episodes tab, matching the tab checked in the
     * constructor; onCheckedChanged compares against it to ignore re-checks of the same tab.
     */
    private int mCurrentlySelectedTab = R.id.browse_episodes_tab;

    public BrowseHeaderView(Context context) {
        this(context, null);
    }

    public BrowseHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The children are attached to this view, and injection needs them inflated first or the
        // required id lookups find nothing.
        LayoutInflater.from(context).inflate(R.layout.browse_header_view, this, true);
        ButterKnife.inject(this, this);
        setOrientation(LinearLayout.VERTICAL);

        int backgroundColor = getResources().getColor(R.color.browse_header_background_color);
        setBackgroundColor(backgroundColor);

        // The listener is set before selectEpisodeTab. Because mCurrentlySelectedTab already holds
        // the episodes id, that first check neither recolors the title nor calls a listener, which
        // is still unset here anyway.
        mBrowseTabRadioGroup.setOnCheckedChangeListener(this);

        selectEpisodeTab();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Direction is computed against the previous tab before the field is overwritten; on a
        // re-check of the same tab it goes unused.
        int currentlySelectedTab = mCurrentlySelectedTab;
        boolean swipeDirection = resolveSwipeDirection(currentlySelectedTab, checkedId);
        // An id outside the six cases is still stored but calls no helper, so the title keeps its
        // color.
        if (currentlySelectedTab != checkedId) {
            mCurrentlySelectedTab = checkedId;

            switch (checkedId) {
                case R.id.browse_episodes_tab:
                    onEpisodeTabSelected(swipeDirection);
                    break;
                case R.id.browse_commentary_tab:
                    onCommentaryTabSelected(swipeDirection);
                    break;
                case R.id.browse_clips_tab:
                    onClipsTabSelected(swipeDirection);
                    break;
                case R.id.browse_playlists_tab:
                    onPlaylistTabSelected(swipeDirection);
                    break;
                case R.id.browse_rarities_tab:
                    onRaritiesTabSelected(swipeDirection);
                    break;
                case R.id.browse_most_popular_tab:
                    onMostPopularTabSelected(swipeDirection);
                    break;
            }
        }
    }

    /**
     * Resolves the direction of the slide when switching between tabs.
     *
     * @param currentTab the current tab.
     * @param nextTab the tab we are switching to.
     * @return true if the next tab comes later in the tab list (or the current tab is unknown), false otherwise.
     */
    private boolean resolveSwipeDirection(int currentTab, int nextTab) {
        // Tab order is episodes, commentary, clips, playlists, rarities, most popular, and the
        // result is true only when nextTab lies after currentTab. For example clips to rarities
        // gives true, clips to episodes gives false, and the same tab on both sides gives false
        // because no case lists itself.
        boolean swipeDirection = false;
        switch (currentTab) {
            case R.id.browse_episodes_tab:
                swipeDirection = nextTab == R.id.browse_commentary_tab
                        || nextTab == R.id.browse_clips_tab
                        || nextTab == R.id.browse_playlists_tab
                        || nextTab == R.id.browse_rarities_tab
                        || nextTab == R.id.browse_most_popular_tab;
                break;
            case R.id.browse_commentary_tab:
                swipeDirection = nextTab == R.id.browse_clips_tab
                        || nextTab == R.id.browse_playlists_tab
                        || nextTab == R.id.browse_rarities_tab
                        || nextTab == R.id.browse_most_popular_tab;
                break;
            case R.id.browse_clips_tab:
                swipeDirection = nextTab == R.id.browse_playlists_tab
                        || nextTab == R.id.browse_rarities_tab
                        || nextTab == R.id.browse_most_popular_tab;
                break;
            case R.id.browse_playlists_tab:
                swipeDirection = nextTab == R.id.browse_rarities_tab
                        || nextTab == R.id.browse_most_popular_tab;
                break;
            case R.id.browse_rarities_tab:
                swipeDirection = nextTab == R.id.browse_most_popular_tab;
                break;
            case R.id.browse_most_popular_tab:
                break;
            // A current id that matches none of the six tabs counts as forward whatever the next
            // tab is.
            default:
                swipeDirection = true;
                break;
        }

        return swipeDirection;
    }

    private void onEpisodeTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.browse_tab_episodes_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onEpisodesClicked();
        }
    }

    private void onCommentaryTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.browse_tab_commentary_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onCommentaryClicked();
        }
    }

    private void onClipsTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.browse_tab_clips_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onClipsClicked();
        }
    }

    private void onPlaylistTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.browse_tab_playlists_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onPlaylistsClicked();
        }
    }

    private void onRaritiesTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.browse_tab_rarites_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onRaritiesClicked();
        }
    }

    private void onMostPopularTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.browse_tab_most_popular_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onPopularClicked();
        }
    }

    /**
     * Resolves the color resource id to a color value before passing it, with the direction flag,
     * to the title view.
     */
    private void updateTitleTextColor(int color, boolean swipeDirection) {
        int tabTextColor = getResources().getColor(color);
        mBrowseTitle.setTextColor(tabTextColor, swipeDirection);
    }

    /**
     * RadioGroup.check calls onCheckedChanged at once, but only when the id differs from the
     * group's checked id, so these selectors also recolor the title and notify the listener.
     */
    public void selectEpisodeTab() {
        mBrowseTabRadioGroup.check(R.id.browse_episodes_tab);
    }

    public void selectCommentaryTab() {
        mBrowseTabRadioGroup.check(R.id.browse_commentary_tab);
    }

    public void selectClipsTab() {
        mBrowseTabRadioGroup.check(R.id.browse_clips_tab);
    }

    public void selectPlaylistsTab() {
        mBrowseTabRadioGroup.check(R.id.browse_playlists_tab);
    }

    public void selectRaritiesTab() {
        mBrowseTabRadioGroup.check(R.id.browse_rarities_tab);
    }

    public void selectMostPopularTab() {
        mBrowseTabRadioGroup.check(R.id.browse_most_popular_tab);
    }

    /**
     * Scroll the tab selector HorizontalScrollView so that the selected area is in the center of the tab view. This
     * allows users to see all possible tabs in the RadioGroup.
     *
     * @param tab the tab we want to center on the screen.
     */
    public void centerTab(final BrowseFragment.Tab tab) {
        // A detached view may not be laid out yet, so the work waits for the next global layout.
        // The listener removes itself before calling centerTab again, so it runs once, and that
        // call checks attachment again.
        if (!ViewCompat.isAttachedToWindow(this)) {
            Lumberjack.d(TAG, "View not attached, center on Global Layout");
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    UiUtils.removeOnGobalLayoutListener(getViewTreeObserver(), this);
                    centerTab(tab);
                }
            });
        } else {
            View selectedTab = mBrowseTabRadioGroup.findViewById(getTabId(tab));
            // Lines the tab's center up with the container's center: tab left minus half the
            // container width plus half the tab width. For a 400px container and a 101px tab
            // starting at 350px, that is 350 - 200 + 51 = 201, since 50.5 rounds to 51.
            int containerCenter = Math.round((float) mBrowseTabContainer.getWidth() / 2);
            int tabCenter = Math.round((float) selectedTab.getWidth() / 2);
            int scrollTo = selectedTab.getLeft() - containerCenter + tabCenter;
            Lumberjack.d(TAG,
                    String.format("scroll to %d - %d + %d = %d", selectedTab.getLeft(), containerCenter, tabCenter, scrollTo));
            mBrowseTabContainer.scrollTo(scrollTo, 0);
            mBrowseTabContainer.invalidate();
        }
    }

    /**
     * Maps a tab enum to its RadioButton id; EPISODES and any value not listed map to the episodes
     * tab.
     */
    @IdRes
    private int getTabId(BrowseFragment.Tab tab) {
        int id;
        switch (tab) {
            case COMMENTARY:
                id = R.id.browse_commentary_tab;
                break;
            case CLIPS:
                id = R.id.browse_clips_tab;
                break;
            case PLAYLISTS:
                id = R.id.browse_playlists_tab;
                break;
            case RARITIES:
                id = R.id.browse_rarities_tab;
                break;
            case MOST_POPULAR:
                id = R.id.browse_most_popular_tab;
                break;
            case EPISODES:
            default:
                id = R.id.browse_episodes_tab;
                break;
        }
        return id;
    }

    public void setOnNavigationSelectedListener(OnNavigationSelectedListener onNavigationSelectedListener) {
        mOnNavigationSelectedListener = onNavigationSelectedListener;
    }

    /**
     * Re-runs the current tab's helper without changing the selection, so a listener set after
     * construction learns the current tab and the title is recolored. Direction is always forward,
     * and an id matching no tab calls nothing.
     */
    public void broadcastCurrentlySelectedTab() {
        switch (mCurrentlySelectedTab) {
            case R.id.browse_episodes_tab:
                onEpisodeTabSelected(true);
                break;
            case R.id.browse_commentary_tab:
                onCommentaryTabSelected(true);
                break;
            case R.id.browse_clips_tab:
                onClipsTabSelected(true);
                break;
            case R.id.browse_playlists_tab:
                onPlaylistTabSelected(true);
                break;
            case R.id.browse_rarities_tab:
                onRaritiesTabSelected(true);
                break;
            case R.id.browse_most_popular_tab:
                onMostPopularTabSelected(true);
                break;
        }
    }

    /**
     * Reverse of getTabId: the episodes id and any id other than the five named tabs yield
     * EPISODES.
     */
    public BrowseFragment.Tab getCurrentlySelectedTab() {
        BrowseFragment.Tab selectedTab;
        switch (mCurrentlySelectedTab) {
            case R.id.browse_commentary_tab:
                selectedTab = BrowseFragment.Tab.COMMENTARY;
                break;
            case R.id.browse_clips_tab:
                selectedTab = BrowseFragment.Tab.CLIPS;
                break;
            case R.id.browse_playlists_tab:
                selectedTab = BrowseFragment.Tab.PLAYLISTS;
                break;
            case R.id.browse_rarities_tab:
                selectedTab = BrowseFragment.Tab.RARITIES;
                break;
            case R.id.browse_most_popular_tab:
                selectedTab = BrowseFragment.Tab.MOST_POPULAR;
                break;
            case R.id.browse_episodes_tab:
                // "Fall through" intentional
            default:
                selectedTab = BrowseFragment.Tab.EPISODES;

        }
        return selectedTab;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the radio group's checked id, which equals mCurrentlySelectedTab after any check
        // that changed the selection.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.mCheckedId = mBrowseTabRadioGroup.getCheckedRadioButtonId();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState. Checking the saved id goes through
        // onCheckedChanged, so restoring a tab other than the current one recolors the title and
        // calls any listener already set.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        int savedCheckedId = savedState.mCheckedId;
        mBrowseTabRadioGroup.check(savedCheckedId);
    }

    /**
     * Carries the checked id on top of the parent view state. The parcel constructor must read in
     * the order writeToParcel writes: parent state first, then the int.
     */
    static class SavedState extends BaseSavedState {

        private int mCheckedId;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel parcel) {
            super(parcel);
            mCheckedId = parcel.readInt();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mCheckedId);
        }

        /**
         * Rebuilds the state through the parcel constructor when it is read back from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return (new SavedState(parcel));
            }

            @Override
            public SavedState[] newArray(int size) {
                return (new SavedState[size]);
            }
        };
    }
}
