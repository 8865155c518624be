/*
 * Draws the Watch header: a colored title above a radio group of five tabs, and turns tab changes
 * into navigation callbacks. The constructor inflates the layout into this view, binds both
 * subviews and starts listening to the group. Every later check, from a tap, a select method or a
 * state restore, passes through onCheckedChanged. That handler compares the new id with
 * mCurrentlySelectedTab, works out the swipe direction from the tab order, recolors the title and
 * notifies the listener. The checked id is saved and restored through SavedState.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.interfaces.OnNavigationSelectedListener;

/**
 * This class controls the header view in the tabs in Watch. If updating subviews, remember
 * to update save instance state
 */
public class WatchHeaderView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private OnNavigationSelectedListener mOnNavigationSelectedListener;
    /**
     * Starts at the episodes tab, so the constructor's selectEpisodeTab counts as no change. No
     * title color is applied and no listener is told until another tab is chosen or
     * broadcastCurrentlySelectedTab runs.
     */
    private int mCurrentlySelectedTab = R.id.watch_episodes_tab;

    @InjectView(R.id.watch_title) AnimatedColorTextView mWatchTitle;
    @InjectView(R.id.watch_tab_radio_group) RadioGroup mWatchTabRadioGroup;

    public WatchHeaderView(Context context) {
        this(context, null);
    }

    public WatchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources resources = getResources();
        final LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.watch_header_view, this, true);
        // Must follow the inflate call, because the injected views are looked up among the
        // children it just added.
        ButterKnife.inject(this, this);
        setOrientation(VERTICAL);
        int backgroundColor = resources.getColor(R.color.watch_header_background_color);
        setBackgroundColor(backgroundColor);

        mWatchTabRadioGroup.setOnCheckedChangeListener(this);
        selectEpisodeTab();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Computed from the old tab before mCurrentlySelectedTab is overwritten below.
        final boolean isSwipingRight = resolveSwipeDirection(mCurrentlySelectedTab, checkedId);

        // only react when the selected tab actually changes
        if (mCurrentlySelectedTab != checkedId) {
            mCurrentlySelectedTab = checkedId;

            // An id outside the five tabs, such as -1 when the group's check is cleared, is still
            // stored but fires no callback. The next change away from it counts as a swipe to the
            // right.
            switch (checkedId) {
                case R.id.watch_episodes_tab:
                    onEpisodeTabSelected(isSwipingRight);
                    break;
                case R.id.watch_clips_tab:
                    onClipsTabSelected(isSwipingRight);
                    break;
                case R.id.watch_playlists_tab:
                    onPlaylistTabSelected(isSwipingRight);
                    break;
                case R.id.watch_rarities_tab:
                    onRaritiesTabSelected(isSwipingRight);
                    break;
                case R.id.watch_most_popular_tab:
                    onMostPopularTabSelected(isSwipingRight);
                    break;
            }

        }
    }

    /**
     * Treats the tabs as ordered episodes, clips, playlists, rarities, most popular, and returns
     * true only when nextTab comes later than currentTab. For example, clips to rarities gives
     * true, rarities to episodes gives false, and the same tab gives false. An unknown currentTab
     * falls to the default case and gives true.
     */
    private boolean resolveSwipeDirection(int currentTab, int nextTab) {

        boolean isSwipingRight = false;

        switch (currentTab) {
            case R.id.watch_episodes_tab:
                if (nextTab == R.id.watch_clips_tab ||
                        nextTab == R.id.watch_playlists_tab ||
                        nextTab == R.id.watch_rarities_tab ||
                        nextTab == R.id.watch_most_popular_tab) {
                    isSwipingRight = true;
                } else {
                    isSwipingRight = false;
                }
                break;
            case R.id.watch_clips_tab:
                if (nextTab == R.id.watch_playlists_tab ||
                        nextTab == R.id.watch_rarities_tab ||
                        nextTab == R.id.watch_most_popular_tab) {
                    isSwipingRight = true;
                } else {
                    isSwipingRight = false;
                }
                break;
            case R.id.watch_playlists_tab:
                if (nextTab == R.id.watch_rarities_tab ||
                        nextTab == R.id.watch_most_popular_tab) {
                    isSwipingRight = true;
                } else {
                    isSwipingRight = false;
                }
                break;
            case R.id.watch_rarities_tab:
                isSwipingRight = (nextTab == R.id.watch_most_popular_tab);
                break;
            case R.id.watch_most_popular_tab:
                isSwipingRight = false;
                break;
            default:
                isSwipingRight = true;
        }

        return isSwipingRight;
    }

    /**
     * Each tab handler recolors the title first and then notifies the listener if one is set, so
     * the header still updates when no listener is attached.
     */
    private void onEpisodeTabSelected(boolean isSwipingRight) {
        updateTitleTextColor(R.color.watch_tab_episodes_color, isSwipingRight);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onEpisodesClicked();
        }
    }

    private void onClipsTabSelected(boolean isSwipingRight) {
        updateTitleTextColor(R.color.watch_tab_clips_color, isSwipingRight);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onClipsClicked();
        }
    }

    private void onPlaylistTabSelected(boolean isSwipingRight) {
        updateTitleTextColor(R.color.watch_tab_playlists_color, isSwipingRight);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onPlaylistsClicked();
        }
    }

    private void onRaritiesTabSelected(boolean isSwipingRight) {
        updateTitleTextColor(R.color.watch_tab_rarites_color, isSwipingRight);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onRaritiesClicked();
        }
    }

    private void onMostPopularTabSelected(boolean isSwipingRight) {
        updateTitleTextColor(R.color.watch_tab_most_popular_color, isSwipingRight);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onPopularClicked();
        }
    }

    private void updateTitleTextColor(int colorResourceId, boolean isSwipingRight) {
        int textColor = getResources().getColor(colorResourceId);
        mWatchTitle.setTextColor(textColor, isSwipingRight);
    }

    /**
     * The select methods only check a radio button. The title color and the listener call come
     * from onCheckedChanged, and nothing happens if that tab is already current.
     */
    public void selectEpisodeTab() {
        mWatchTabRadioGroup.check(R.id.watch_episodes_tab);
    }

    public void selectClipsTab() {
        mWatchTabRadioGroup.check(R.id.watch_clips_tab);
    }

    public void selectPlaylistsTab() {
        mWatchTabRadioGroup.check(R.id.watch_playlists_tab);
    }

    public void selectRaritiesTab() {
        mWatchTabRadioGroup.check(R.id.watch_rarities_tab);
    }

    public void selectMostPopularTab() {
        mWatchTabRadioGroup.check(R.id.watch_most_popular_tab);
    }

    public void setOnNavigationSelectedListener(OnNavigationSelectedListener onNavigationSelectedListener) {
        mOnNavigationSelectedListener = onNavigationSelectedListener;
    }

    /**
     * Replays the current tab's handler as a rightward change without touching the radio group,
     * for example to tell a listener attached after construction which tab is showing. A current
     * id outside the five tabs does nothing.
     */
    public void broadcastCurrentlySelectedTab() {
        switch (mCurrentlySelectedTab) {
            case R.id.watch_episodes_tab:
                onEpisodeTabSelected(true);
                break;
            case R.id.watch_clips_tab:
                onClipsTabSelected(true);
                break;
            case R.id.watch_playlists_tab:
                onPlaylistTabSelected(true);
                break;
            case R.id.watch_rarities_tab:
                onRaritiesTabSelected(true);
                break;
            case R.id.watch_most_popular_tab:
                onMostPopularTabSelected(true);
                break;
        }
    }

    // used to save the selected tab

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
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mCheckedId);
        }

        /**
         * Android uses this static CREATOR field to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        // Saves the group's checked id rather than mCurrentlySelectedTab. This id is -1 when
        // nothing is checked.
        savedState.mCheckedId = mWatchTabRadioGroup.getCheckedRadioButtonId();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the state produced by onSaveInstanceState above. Any other Parcelable type makes
        // this cast throw.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        int savedCheckedId = savedState.mCheckedId;

        // Checking the id runs onCheckedChanged. Restoring a tab other than the current one
        // recolors the title and notifies any listener, while restoring the current tab does
        // nothing.
        mWatchTabRadioGroup.check(savedCheckedId);
    }

}
