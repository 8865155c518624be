/*
 * Builds the header row of a TV detail screen for one season, titled with the number given to
 * setSeason. The first video of the first curated row serves as the season's first episode. That
 * video sets up the watch button with its saved time and decides whether the 4:3 notice shows. The
 * background is a random thumbnail from that same row. Curated rows and video times come from the
 * base adapter.
 */
package com.valvalio.fxnow.adapter.tv;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.widget.tv.PlayButtonTextView;
import com.valvalio.fxnow.widget.tv.TVTextView;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;

import java.util.List;
import java.util.Random;

public class DetailSeasonAdapter extends BaseDetailAdapter {

    private int mSeason;

    public DetailSeasonAdapter(Context context, TVVerticalGridView verticalGridView, DisplayMetrics displayMetrics) {
        super(context, verticalGridView, displayMetrics);
    }

    @Override
    protected int getMainContentAreaResId() {
        return R.layout.tv_widget_detail_season;
    }

    @Override
    protected void bindViewHolderMain(DetailViewHolder holder) {
        final View contentView = holder.itemView;
        final Resources res = contentView.getContext().getResources();
        final TVTextView title = (TVTextView) ButterKnife.findById(contentView, R.id.season_title);
        // The title is the localized season label, a space and mSeason; for example, season 3
        // gives "Season 3" if the label reads "Season".
        title.setText(res.getString(R.string.tv_sw_season) + " " + mSeason);

        PlayButtonTextView playButton = (PlayButtonTextView) ButterKnife.findById(contentView, R.id.watch_season_button);
        View fourByThree = ButterKnife.findById(contentView, R.id.season_available_in_4x3);
        // With no curated rows, or an empty first row, the play button is left without setup and
        // the 4:3 notice is hidden.
        Video ep1 = getFirstEpisode();
        if (ep1 != null) {
            int savedTime = getVideoTime(ep1.getUID());
            playButton.setup(ep1, mUser, savedTime);
            // The 4:3 notice depends only on the first episode having a non-empty SD TV video url.
            if (!TextUtils.isEmpty(ep1.getSdTvVideoUrl())) {
                fourByThree.setVisibility(View.VISIBLE);    
            } else {
                fourByThree.setVisibility(View.GONE);
            }
            
        } else {
            fourByThree.setVisibility(View.GONE);
        }
        
        
        
        // The thumbnail is picked at random on each bind, so the background can change whenever
        // row 0 is rebound, including after onVideoTimesSet.
        setBackgroundUrl(getRandomEpisodeThumbnail());
    }

    public void setSeason(int season) {
        mSeason = season;
        notifyDataSetChanged();
    }

    @Override
    protected void onVideoTimesSet() {
        // Unlike the episode and movie adapters, this rebinds row 0 without checking whether video
        // times are present.
        notifyItemChanged(0);
    }

    /**
     * Returns the first video of the first curated row, or null if there is none.
     */
    private Video getFirstEpisode() {
        if (mCuratedRows != null) {
            final List<CuratedRows.CRow> rows = mCuratedRows.getRows();
            if (rows != null && rows.size() > 0) {
                final CuratedRows.CRow row = rows.get(0);
                final List<Video> list = row.getRowData();
                if (list != null && list.size() != 0) {
                    return list.get(0);
                }
            }
        }
        return null;
    }
    /**
     * Picks a uniformly random video from the first curated row, and returns null when there are
     * no rows, the first row is empty, or the picked entry is null.
     */
    private String getRandomEpisodeThumbnail() {
        if (mCuratedRows != null) {
            final List<CuratedRows.CRow> rows = mCuratedRows.getRows();
            if (rows != null && rows.size() != 0) {
                final CuratedRows.CRow row = rows.get(0);
                final List<Video> list = row.getRowData();
                if (list != null && list.size() != 0) {
                    final Random rand = new Random();
                    final Video video = list.get(rand.nextInt(list.size()));
                    return video == null ? null : video.getThumbnailImage();
                }
            }
        }
        return null;
    }
}
