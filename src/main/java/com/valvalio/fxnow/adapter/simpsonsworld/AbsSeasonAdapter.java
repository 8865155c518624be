/*
 * Base ListView adapter for a list of seasons, where each row is a BrowseListItem with a title,
 * subtitle, horizontal video list and expand listener. Subclasses supply each row's content and
 * colors through the abstract hooks. The constructor calls initRowColors, so mBackgroundColors
 * must be filled there before any row is drawn. getBestSeasonForPosition maps a scroll position to
 * the season most in view.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.EpisodesLoader;
import com.valvalio.fxnow.interfaces.AbsSeason;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.simpsonsworld.BrowseListItem;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSeasonAdapter extends BaseSimpsonsAdapter {

    protected Context mContext;
    protected int mLeftPadding;

    private List<AbsSeason> mSeasons;
    protected int[] mBackgroundColors;
    protected int[] mButtonColors;

    public AbsSeasonAdapter(Context context) {
        mContext = context;
        mSeasons = new ArrayList<AbsSeason>();

        int leftMargin = context.getResources().getDimensionPixelSize(R.dimen.quick_nav_horizontal_margin);
        int width = context.getResources().getDimensionPixelSize(R.dimen.quick_nav_width);
        // Each row's left offset is the quick-nav horizontal margin plus the quick-nav width.
        mLeftPadding = leftMargin + width;

        initRowColors();
    }

    @Override
    public void clearData() {
        mSeasons.clear();
    }

    public void setSeasons(List<? extends AbsSeason> episodes) {
        mSeasons.clear();
        if (episodes != null) {
            mSeasons.addAll(episodes);
        }
        notifyDataSetChanged();
    }

    public int getPositionForSeason(int seasonToFind) {
        // Assumes seasons start at 1 and are stored in order without gaps, so season 3 maps to
        // position 2.
        return seasonToFind - 1;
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

    public int getBestSeasonForPosition(AbsListView listView, int position) {
        // Returns -1 for an empty list or for a position outside 0 to count-1.
        if (getCount() == 0 || position < 0 || position >= getCount()) {
            return -1;
        }

        // special case: if the first visible row is mostly scrolled off, prefer the NEXT position.
        View firstChild = listView.getChildAt(0);
        int bestPosition = position;
        // Example: a 300px row whose bottom is at 180px gives 180 < 200.1, so the next position is
        // used. Math.min keeps the result on the last row.
        if (firstChild.getBottom() < firstChild.getHeight() * 0.667f) {
            bestPosition = Math.min(position + 1, getCount() - 1);
        }

        return getItem(bestPosition).getSeasonNumber();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrowseListItem browseListItem = null;

        // A recycled view is reused as a BrowseListItem. Every setter below runs on each call so
        // nothing from the previous season stays on the row.
        if (convertView == null) {
            browseListItem = new BrowseListItem(mContext);
            convertView = browseListItem;
        } else {
            browseListItem = (BrowseListItem) convertView;
        }

        AbsSeason season = getItem(position);
        browseListItem.setLeftOffset(mLeftPadding);
        browseListItem.setTitle(Phrase.from(mContext, R.string.episode_adapter_season)
                .put("season", season.getSeasonNumber())
                .format());
        // Colors cycle through the array; with three colors, position 4 uses index 1.
        browseListItem.setBackgroundColor(mBackgroundColors[position % mBackgroundColors.length]);
        browseListItem.setSubtitle(getSubtitle(position));
        browseListItem.setVideoList(getVideoList(position));
        browseListItem.setOnExpandListener(getExpandListener(position));
        browseListItem.resetScrollState();

        // Only EpisodesLoader.Season reports 4x3 and commentary availability. Other season types
        // show neither and always have commentary mode off.
        if (season instanceof EpisodesLoader.Season) {
            EpisodesLoader.Season s = (EpisodesLoader.Season) season;
            Lumberjack.d("TEST_123", String.format("Season %d, 4x3=%s comm=%s", s.getSeasonNumber(), s.has4x3(), s.hasCommentary()));
            browseListItem.setupAvailabilityText(s.has4x3(), s.hasCommentary());
            browseListItem.setIsCommentary(isCommentary());
        } else {
            browseListItem.setupAvailabilityText(false, false);
            browseListItem.setIsCommentary(false);
        }

        return convertView;
    }

    protected abstract String getSubtitle(int position);

    protected abstract List<Video> getVideoList(int position);

    protected abstract boolean isCommentary();

    protected abstract boolean shouldFormatClips();

    protected abstract BrowseListItem.OnExpandListener getExpandListener(int position);

    /**
     * Runs from the base constructor, before any subclass field initializers have run.
     */
    protected abstract void initRowColors();
}
