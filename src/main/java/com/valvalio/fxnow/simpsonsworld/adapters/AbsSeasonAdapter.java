/*
 * Backs a list where each row is one season. setSeasons fills the shared season list, and getView
 * turns each entry into a WatchListItem whose title, subtitle, color and video strip come from the
 * season and from abstract hooks that a subclass supplies. The constructor reads the available
 * season numbers from the app config and then calls initRowColors, so a subclass must fill both
 * color arrays there before any row is drawn. getPositionForSeason and getBestSeasonForPosition
 * translate between season numbers and list rows for scroll-based navigation.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.interfaces.AbsSeason;
import com.valvalio.fxnow.simpsonsworld.ui.widget.WatchListItem;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for items broken into seasons
 */
public abstract class AbsSeasonAdapter extends BaseSimpsonsAdapter {

    /**
     * Held for the adapter's lifetime; subclasses read resources through it and cast it to an
     * activity when a row expands.
     */
    protected Context mContext;

    private List<AbsSeason> mSeasons;

    /**
     * Palettes indexed by position modulo their length, so the row colors repeat in a cycle.
     */
    protected int[] mBackgroundColors;
    protected int[] mButtonColors;

    /**
     * Left offset given to every row so its content clears the quick navigation column: the quick
     * nav margin plus the quick nav width.
     */
    private int mLeftPadding;

    /**
     * Season numbers whose rows show the 4x3 marker; it stays null when the config lists none.
     */
    private ArrayList<Integer> mAvailableArray;

    public AbsSeasonAdapter(Context context) {
        mContext = context;
        mSeasons = new ArrayList<>();

        int quickNavLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.quick_nav_horizontal_margin);
        int quickNavWidth = context.getResources().getDimensionPixelSize(R.dimen.quick_nav_width);
        mLeftPadding = quickNavLeftMargin + quickNavWidth;

        List<String> availableStrings = ((FXNowApplication)context.getApplicationContext()).getFapiConfig().getAvailability();
        if (availableStrings != null && availableStrings.size() > 0) {
            mAvailableArray = new ArrayList<>();
            for(String availableString : availableStrings) {
                // Each entry is parsed as an integer; a non-numeric entry throws
                // NumberFormatException out of the constructor.
                mAvailableArray.add(Integer.parseInt(availableString));
            }
        }

        // Called last, after mContext is set, because subclass implementations read their colors
        // through it.
        initRowColors();
    }

    /**
     * Initialize the background and button colors
     */
    protected abstract void initRowColors();

    /**
     * Should clips be formatted on this adapter's videos
     * @return true if clips should be formatted
     */
    protected abstract boolean shouldFormatClips();

    /**
     * Set the list of seasons that this view will hold
     */
    public void setSeasons(List<? extends AbsSeason> seasons) {
        // Clearing first makes this a replace rather than an append; a null argument leaves the
        // adapter empty.
        mSeasons.clear();

        if(seasons != null) {
            mSeasons.addAll(seasons);
        }

        notifyDataSetChanged();
    }

    /**
     * Seasons start at 1, positions at 0
     * @param season the season number
     * @return position of the indicated season
     */
    public int getPositionForSeason(int season) {
        // Matches only while the list holds seasons 1, 2, 3 and so on in order; for example,
        // season 4 maps to row 3.
        return season - 1;
    }

    public int getBestSeasonForPosition(AbsListView listView, int position) {
        // Stays -1 when the list is empty or the position falls outside it.
        int seasonNumber = -1;

        int count = getCount();
        if (count != 0) {
            if (position >= 0 && position < count) {
                int newPosition = position;

                // prefer the next season when the first visible row is mostly scrolled off
                View firstItem = listView.getChildAt(0);
                // Example: a 300px row whose bottom sits at 150 is below 200 (two thirds of its
                // height), so the next row's season is chosen, clamped to the last row.
                if (firstItem.getBottom() < firstItem.getHeight() * 0.667f) {
                    newPosition = Math.min(position + 1, count - 1);
                }
                seasonNumber = getItem(newPosition).getSeasonNumber();
            }
        }

        return seasonNumber;
    }

    @Override
    public void clearData() {
        // Unlike setSeasons, this does not notify observers itself.
        mSeasons.clear();
    }

    @Override
    public int getCount() {
        return mSeasons.size();
    }

    @Override
    public AbsSeason getItem(int position) {
        return mSeasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WatchListItem item;
        if (convertView == null) {
            // New rows get the left offset once; recycled rows already carry it because the value
            // never changes.
            item = new WatchListItem(mContext);
            item.setLeftOffset(mLeftPadding);
            convertView = item;
        } else {
            item = (WatchListItem)convertView;
        }

        AbsSeason season = getItem(position);

        item.setTitle(Phrase.from(mContext, R.string.episode_adapter_season)
                .put("season", season.getSeasonNumber())
                .format());
        // With seven colors, row 8 takes color index 1.
        item.setBackgroundColor(mBackgroundColors[position % mBackgroundColors.length]);
        item.setSubtitle(getSubtitle(position));

        // The 4x3 marker is shown only when the config listed this season's number.
        if (mAvailableArray != null && mAvailableArray.contains(season.getSeasonNumber())) {
            item.show4x3();
        } else {
            item.hide4x3();
        }
        item.setShouldFormatClips(shouldFormatClips());
        item.setVideoList(getVideoList(position));
        item.setOnExpandListener(getExpandListener(position));
        // A recycled row would otherwise keep the previous season's scroll position in its video
        // strip.
        item.resetScrollState();

        return convertView;
    }

    /**
     * Get the subtitle text
     */
    protected abstract String getSubtitle(int position);

    /**
     * Get the video list to show
     */
    protected abstract List<Video> getVideoList(int position);

    /**
     * Get the expand listener for the season in question
     * @return WatchListItem.OnExpandListener for the position
     */
    protected abstract WatchListItem.OnExpandListener getExpandListener(int position);

}
