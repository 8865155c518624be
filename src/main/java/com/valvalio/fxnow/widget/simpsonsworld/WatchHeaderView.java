/*
 * Vertical header with a colored title and a row of tab radio buttons. When a tab is checked, it
 * works out the movement direction from the tab order (episodes, clips, playlists, rarities, most
 * popular), recolors the title in that direction and calls the matching listener method.
 * mCurrentlySelectedTab holds the last handled tab, so a repeated selection does nothing. The
 * checked id is saved and restored with the view's state, and broadcastCurrentlySelectedTab
 * re-sends the current tab on request.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.OnNavigationSelectedListener;

public class WatchHeaderView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.watch_title)
    AnimatedColorTextView mWatchTitle;

    @InjectView(R.id.watch_tab_radio_group)
    RadioGroup mWatchTabRadioGroup;

    /**
     * Starts at the episodes tab, matching the constructor's selectEpisodeTab, so that first check
     * counts as a repeat and neither recolors nor notifies.
     */
    private int mCurrentlySelectedTab = R.id.watch_episodes_tab;

    private OnNavigationSelectedListener mOnNavigationSelectedListener;

    public WatchHeaderView(Context context) {
        this(context, null);
    }

    public WatchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.watch_header_view, this, true);
        // Injection needs the children inflated just above, and the group listener can only be set
        // after injection fills the field.
        ButterKnife.inject(this, this);
        setOrientation(LinearLayout.VERTICAL);
        int backgroundColor = getResources().getColor(R.color.watch_header_background_color);
        setBackgroundColor(backgroundColor);
        mWatchTabRadioGroup.setOnCheckedChangeListener(this);
        // No navigation listener can be set yet at this point.
        selectEpisodeTab();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The direction is computed before the guard because it needs the old tab, which is
        // overwritten just below.
        boolean swipeDirection = resolveSwipeDirection(mCurrentlySelectedTab, checkedId);
        // Avoids selecting the same tab twice, resulting in UI changes.
        if (mCurrentlySelectedTab != checkedId) {
            mCurrentlySelectedTab = checkedId;
            switch (checkedId) {
                case R.id.watch_episodes_tab:
                    onEpisodeTabSelected(swipeDirection);
                    break;
                case R.id.watch_clips_tab:
                    onClipsTabSelected(swipeDirection);
                    break;
                case R.id.watch_playlists_tab:
                    onPlaylistTabSelected(swipeDirection);
                    break;
                case R.id.watch_rarities_tab:
                    onRaritiesTabSelected(swipeDirection);
                    break;
                case R.id.watch_most_popular_tab:
                    onMostPopularTabSelected(swipeDirection);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true when nextTab comes later in the order episodes, clips, playlists, rarities,
     * most popular: clips to rarities gives true, rarities to clips gives false. The same tab
     * gives false, leaving most popular always gives false, and an unknown current tab gives true.
     */
    private boolean resolveSwipeDirection(int currentTab, int nextTab) {
        boolean swipeDirection = false;
        switch (currentTab) {
            case R.id.watch_episodes_tab:
                if (nextTab == R.id.watch_clips_tab
                        || nextTab == R.id.watch_playlists_tab
                        || nextTab == R.id.watch_rarities_tab
                        || nextTab == R.id.watch_most_popular_tab) {
                    swipeDirection = true;
                }
                break;
            case R.id.watch_clips_tab:
                if (nextTab == R.id.watch_playlists_tab
                        || nextTab == R.id.watch_rarities_tab
                        || nextTab == R.id.watch_most_popular_tab) {
                    swipeDirection = true;
                }
                break;
            case R.id.watch_playlists_tab:
                if (nextTab == R.id.watch_rarities_tab
                        || nextTab == R.id.watch_most_popular_tab) {
                    swipeDirection = true;
                }
                break;
            case R.id.watch_rarities_tab:
                if (nextTab == R.id.watch_most_popular_tab) {
                    swipeDirection = true;
                }
                break;
            case R.id.watch_most_popular_tab:
                swipeDirection = false;
                break;
            default:
                swipeDirection = true;
        }
        return swipeDirection;
    }

    /**
     * Each tab handler sets the title color, then notifies the listener only if one has been set.
     */
    private void onEpisodeTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.watch_tab_episodes_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onEpisodesClicked();
        }
    }

    private void onClipsTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.watch_tab_clips_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onClipsClicked();
        }
    }

    private void onPlaylistTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.watch_tab_playlists_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onPlaylistsClicked();
        }
    }

    private void onRaritiesTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.watch_tab_rarites_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onRaritiesClicked();
        }
    }

    private void onMostPopularTabSelected(boolean swipeDirection) {
        updateTitleTextColor(R.color.watch_tab_most_popular_color, swipeDirection);
        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onPopularClicked();
        }
    }

    /**
     * The direction goes to AnimatedColorTextView's two-argument setTextColor together with the
     * resolved color.
     */
    private void updateTitleTextColor(int colorResourceId, boolean swipeDirection) {
        int textColor = getResources().getColor(colorResourceId);
        mWatchTitle.setTextColor(textColor, swipeDirection);
    }

    /**
     * Checking the tab that is already checked does nothing, because RadioGroup skips an unchanged
     * check and onCheckedChanged guards against repeats.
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
     * Broadcasts which ever tab that is currently selected.
     */
    public void broadcastCurrentlySelectedTab() {
        // Re-sends the current tab with direction true, for example so a listener set after
        // construction learns the starting tab.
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
            default:
                break;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        // Saves the group's checked id, which matches mCurrentlySelectedTab after any handled
        // change.
        savedState.mCheckedId = mWatchTabRadioGroup.getCheckedRadioButtonId();
        return savedState;
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState above.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        int savedCheckedId = savedState.mCheckedId;
        // Re-checking goes through onCheckedChanged, so a restored tab that differs from the
        // current one recolors the title and notifies the listener.
        mWatchTabRadioGroup.check(savedCheckedId);
    }


    /**
     * Saved state that keeps the ID of the RadioGroup's checked tab.
     */
    static class SavedState extends BaseSavedState {
        private int mCheckedId;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: the superclass data first, then the
         * checked id.
         */
        public SavedState(Parcel parcel) {
            super(parcel);
            this.mCheckedId = parcel.readInt();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mCheckedId);
        }

        /**
         * Parcelable requires this CREATOR to rebuild a SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
