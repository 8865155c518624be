/*
 * Builds the header row of a TV detail screen for a whole show, with its title, tune-in text,
 * description, a play-latest-episode button, an optional extras button and an about button.
 * setupView caches and hides the text views, and bindViewHolderMain fills them from the Show given
 * to setShowData. setShowData rebinds only when the show's guid changes. The extras button scrolls
 * the grid past the curated rows, and the about button opens an overlay in the hosting activity.
 */
package com.valvalio.fxnow.adapter.tv;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.tv.BaseTVContentActivity;
import com.valvalio.fxnow.widget.tv.DetailShowAboutView;
import com.valvalio.fxnow.widget.tv.PlayButtonTextView;
import com.valvalio.fxnow.widget.tv.TVTextView;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;

public class DetailShowAdapter extends BaseDetailAdapter {

    private Show mShowData;
    private TVTextView mShowTitle;
    private TVTextView mTuneIn;
    private TVTextView mDescription;

    public DetailShowAdapter(Context context, TVVerticalGridView verticalGridView, DisplayMetrics displayMetrics) {
        super(context, verticalGridView, displayMetrics);
    }

    @Override
    public void setupView(DetailViewHolder holder) {
        super.setupView(holder);
        final View contentView = holder.itemView;
        mShowTitle = (TVTextView) ButterKnife.findById(contentView, R.id.show_title);
        mTuneIn = (TVTextView) ButterKnife.findById(contentView, R.id.show_tune_in);
        mDescription = (TVTextView) ButterKnife.findById(contentView, R.id.show_description);
        mShowTitle.setAlpha(0F);
        mTuneIn.setAlpha(0F);
        mDescription.setAlpha(0F);
    }

    @Override
    protected void bindViewHolderMain(DetailViewHolder holder) {
        if (mShowData != null) {
            final View contentView = holder.itemView;
            Video latestFullEpisode;

            // Title, tune-in text and description each fade in only when their text changes, and
            // the tune-in text and description are delayed 200 ms behind the title.
            if (!mShowTitle.getText().equals(mShowData.getTitle()) ) {
                mShowTitle.setText(mShowData.getTitle());
                mShowTitle.animate().alpha(1F).setDuration(400L).setStartDelay(400L).start();
            }
            // Empty or null tune-in text hides the view rather than showing a blank line.
            if (TextUtils.isEmpty(mShowData.getTuneInText())) {
                mTuneIn.setVisibility(View.GONE);
            } else  {
                mTuneIn.setVisibility(View.VISIBLE);
                if (!mTuneIn.getText().equals(mShowData.getTuneInText())) {
                    mTuneIn.setText(mShowData.getTuneInText());
                    mTuneIn.animate().alpha(1F).setDuration(400L).setStartDelay(600L).start();
                }
            }

            if (!mDescription.getText().equals(mShowData.getDescription())) {
                mDescription.setText(mShowData.getDescription());
                mDescription.animate().alpha(1F).setDuration(400L).setStartDelay(600L).start();
            }

            PlayButtonTextView playButton = (PlayButtonTextView) ButterKnife.findById(contentView, R.id.play_latest_episode_button);
            latestFullEpisode = mShowData.getLatestFullEpisode();
            if (latestFullEpisode != null) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setup(latestFullEpisode, mUser, getVideoTime(latestFullEpisode.getUID()));
                // The play button takes focus when shown, and the extras button takes focus only
                // when the play button is hidden.
                playButton.requestFocus();
            } else {
                playButton.setVisibility(View.GONE);
            }

            final boolean hasExtras = mShowData.getHasExtras();
            TVTextView extrasButton = (TVTextView) ButterKnife.findById(contentView, R.id.extras_button);
            if (hasExtras) {
                extrasButton.setVisibility(View.VISIBLE);
                extrasButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scrolls to the grid position equal to the curated row count, which is
                        // the position just after the last curated row if row 0 is the header.
                        mVerticalGridView.setSelectedPositionSmooth(mCuratedRows.getRows().size());
                    }
                });
                if (playButton.getVisibility() != View.VISIBLE) {
                    extrasButton.requestFocus();
                }
            } else {
                extrasButton.setVisibility(View.GONE);
            }

            TVTextView aboutButton = (TVTextView) ButterKnife.findById(contentView, R.id.about_button);
            aboutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler casts the view's context to BaseTVContentActivity, so this
                    // adapter must be shown inside such an activity.
                    DetailShowAboutView aboutView = new DetailShowAboutView(v.getContext());
                    aboutView.setShow(mShowData);
                    ((BaseTVContentActivity)v.getContext()).showContentOverBlur(aboutView, null);
                }
            });

            setBackgroundUrl(mShowData.getDetailHero(contentView.getContext(), mScreenWidth));
            mVerticalGridView.setScrollBackground(mBackgroundImage, mScreenHeight);
        }
    }

    @Override
    protected int getMainContentAreaResId() {
        return R.layout.tv_widget_detail_show;
    }

    /**
     * Video times don't rebind anything here, so the play button's saved time is refreshed only by
     * the next bind.
     */
    @Override
    protected void onVideoTimesSet() {

    }

    public void setShowData(Show showData) {
        // A null show counts as an empty guid, so going from null to null, or between shows with
        // the same guid, skips notifyDataSetChanged; for example, swapping in a refreshed copy of
        // the same show stores the new object but keeps the current view until something else
        // rebinds.
        final String oldGuid = mShowData == null ? "" : mShowData.getGuid();
        final String newGuid = showData == null ? "" : showData.getGuid();
        final boolean wasSameShow = oldGuid.equals(newGuid);
        mShowData = showData;
        if (!wasSameShow) {
            notifyDataSetChanged();
        }
    }
}
