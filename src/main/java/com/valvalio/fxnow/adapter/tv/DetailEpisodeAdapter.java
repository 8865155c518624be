/*
 * Builds the header row of a TV detail screen for one episode, with its title, season and episode
 * subtitle, description, a resume progress bar and one or two play buttons. Callers pass the
 * episode through setVideoData and an optional collection context through setCollection, and each
 * call triggers a full rebind. setupView caches the three text views and hides them.
 * bindViewHolderMain writes into those cached views, so setupView must have run for the holder
 * first. Saved playback positions come from getVideoTime, and onVideoTimesSet rebinds row 0 once
 * they exist.
 */
package com.valvalio.fxnow.adapter.tv;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.widget.tv.PlayButtonTextView;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;

public class DetailEpisodeAdapter extends BaseDetailAdapter {

    private String mCollectionId;
    private int mCollectionPosition;
    private Video mVideoData;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mDescription;

    public DetailEpisodeAdapter(Context context, TVVerticalGridView verticalGridView, DisplayMetrics displayMetrics) {
        super(context, verticalGridView, displayMetrics);
    }

    /**
     * The collection id and position reach the play buttons only on the next bind, and a null id
     * is passed through as is.
     */
    public void setCollection(@Nullable String collectionId, int position) {
        mCollectionId = collectionId;
        mCollectionPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void setupView(DetailViewHolder holder) {
        super.setupView(holder);
        final View contentView = holder.itemView;

        mTitle = (TextView) ButterKnife.findById(contentView, R.id.episode_title);
        mSubTitle = (TextView) ButterKnife.findById(contentView, R.id.episode_subtitle);
        mDescription = (TextView) ButterKnife.findById(contentView, R.id.episode_description);
        // The text starts invisible so that the first bind can fade it in.
        mTitle.setAlpha(0F);
        mSubTitle.setAlpha(0F);
        mDescription.setAlpha(0F);
    }

    @Override
    protected int getMainContentAreaResId() {
        return R.layout.tv_widget_detail_episode;
    }

    @Override
    protected void bindViewHolderMain(DetailViewHolder holder) {
        if (mVideoData != null) {
            final View contentView = holder.itemView;
            final Resources res = contentView.getContext().getResources();

            String mainText = mVideoData.getName();
            String showText = mVideoData.getSnEpString(R.string.long_season_episode_format);
            // Text is reset and faded in only when it differs from what is shown, so rebinds
            // caused by new video times don't replay the animation.
            if (!mTitle.getText().equals(mainText) || !mSubTitle.getText().equals(showText) ) {
                mTitle.setText(mainText);
                mTitle.animate().alpha(1F).setDuration(400L).setStartDelay(400L).start();
                mSubTitle.setText(showText);
                mSubTitle.animate().alpha(1F).setDuration(400L).setStartDelay(400L).start();
            }
            mainText = mVideoData.getDescription();
            if (!mDescription.getText().equals(mainText)) {
                mDescription.setText(mainText);
                // The description fades in 200 ms after the title and subtitle.
                mDescription.animate().alpha(1F).setDuration(400L).setStartDelay(600L).start();
            }

            final ProgressBar progress = (ProgressBar) ButterKnife.findById(contentView, R.id.episode_progress);
            final int savedTime = getVideoTime(mVideoData.getUID());
            // A saved time of zero means nothing to resume, so the bar is hidden.
            if (savedTime == 0) {
                progress.setVisibility(View.GONE);
            } else {
                progress.setVisibility(View.VISIBLE);
                // Progress is the saved time as a fraction of the duration, scaled to 0 to 100;
                // for example, 300 of 1200 gives 0.25 and a progress of 25.
                final float percentProgress = (float)savedTime / mVideoData.getDuration().intValue();
                progress.setProgress((int)(percentProgress * 100));
            }


            final PlayButtonTextView sixteenByNinePlayButton = (PlayButtonTextView) ButterKnife.findById(contentView, R.id.play_sixteen_nine_button);
            final PlayButtonTextView fourByThreePlayButton = (PlayButtonTextView) ButterKnife.findById(contentView, R.id.play_four_three_button);

            // Two buttons appear only for episodes of this one fixed show id that also have a
            // non-empty SD video url and a non-null user authorized for the episode's network.
            boolean displayTwoButtons = mVideoData.getShowId().equals("9aad7da1-093f-40f5-b371-fec4122f0d86")
                    && !TextUtils.isEmpty(mVideoData.getSDVideoUrl(FXNowApplication.getInstance())) && mUser != null && mUser.isAuthZedForNetwork(mVideoData.getNetwork());

            if (displayTwoButtons) {
                // The 4:3 button gets the same video, user, saved time and collection as the main
                // button and differs only by its 4:3 flag.
                sixteenByNinePlayButton.setDefaultText(R.string.tv_detail_play_sixteen_nine);
                fourByThreePlayButton.setVisibility(View.VISIBLE);
                fourByThreePlayButton.setup(mVideoData, mUser, savedTime);
                fourByThreePlayButton.setCollection(mCollectionId, mCollectionPosition);
                fourByThreePlayButton.setIsFourThree(true);
            } else {
                sixteenByNinePlayButton.setDefaultText(R.string.tv_detail_play_episode);
                fourByThreePlayButton.setVisibility(View.GONE);
            }

            // The main 16:9 button is set up in both branches, and only its label text depends on
            // displayTwoButtons.
            sixteenByNinePlayButton.setup(mVideoData, mUser, savedTime);
            sixteenByNinePlayButton.setCollection(mCollectionId, mCollectionPosition);
            sixteenByNinePlayButton.setIsFourThree(false);

            // The hero image is chosen for the screen width, then handed to the grid as its scroll
            // background along with the screen height.
            setBackgroundUrl(mVideoData.getDetailHero(mScreenWidth));
            mVerticalGridView.setScrollBackground(mBackgroundImage, mScreenHeight);
        }
    }

    @Override
    protected void onVideoTimesSet() {
        // Only row 0, the header, is rebound, and only once video times are present.
        if (mVideoTimes != null) {
            notifyItemChanged(0);
        }
    }

    /**
     * Replaces the episode and rebinds everything, and a null video leaves the header unfilled.
     */
    public void setVideoData(Video videoData) {
        mVideoData = videoData;
        notifyDataSetChanged();
    }
}
