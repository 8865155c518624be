/*
 * Builds the header row of a TV detail screen for a movie, with title, a composed subtitle line,
 * description, resume progress, a play button and an optional trailer button. setupView caches all
 * the views and hides the text, and bindViewHolderMain fills them from the Video passed to
 * setVideoData, so setupView must run first. The adapter itself is the trailer button's click
 * listener and starts trailer playback. onVideoTimesSet rebinds row 0 so the play button and
 * progress bar pick up saved positions.
 */
package com.valvalio.fxnow.adapter.tv;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.tv.PlayButtonTextView;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;

public class DetailMovieAdapter extends BaseDetailAdapter implements View.OnClickListener {

    private Video mVideoData;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mDescription;
    private TextView mTrailerButton;
    private PlayButtonTextView mPlayButton;
    private ProgressBar mProgress;

    public DetailMovieAdapter(Context context, TVVerticalGridView verticalGridView, DisplayMetrics displayMetrics) {
        super(context, verticalGridView, displayMetrics);
    }

    @Override
    public void setupView(DetailViewHolder holder) {
        super.setupView(holder);
        final View contentView = holder.itemView;

        mTitle = (TextView) ButterKnife.findById(contentView, R.id.movie_title);
        mSubTitle = (TextView) ButterKnife.findById(contentView, R.id.movie_subtitle);
        mDescription = (TextView) ButterKnife.findById(contentView, R.id.movie_description);
        mTrailerButton = (TextView) ButterKnife.findById(contentView, R.id.play_trailer_button);
        mPlayButton = (PlayButtonTextView) ButterKnife.findById(contentView, R.id.play_movie_button);
        mProgress = (ProgressBar) ButterKnife.findById(contentView, R.id.movie_progress);

        mTitle.setAlpha(0F);
        mSubTitle.setAlpha(0F);
        mDescription.setAlpha(0F);
    }

    @Override
    protected int getMainContentAreaResId() {
        return R.layout.tv_widget_detail_movie;
    }

    @Override
    protected void bindViewHolderMain(DetailViewHolder holder) {
        if (mVideoData != null) {
            final View contentView = holder.itemView;

            String mainText = mVideoData.getName();
            // getSubtitle also sets the network icon on mSubTitle as a side effect, so the icon is
            // reapplied on every bind.
            String showText = getSubtitle(contentView.getContext(), mSubTitle);
            // Text is reset and faded in only when it changed, so rebinds from new video times
            // keep the current text without replaying the animation.
            if (!mTitle.getText().equals(mainText) || !mSubTitle.getText().equals(showText) ) {
                mTitle.setText(mainText);
                mTitle.animate().alpha(1F).setDuration(400L).setStartDelay(400L).start();
                mSubTitle.setText(showText);
                mSubTitle.animate().alpha(1F).setDuration(400L).setStartDelay(400L).start();
            }
            mainText = mVideoData.getDescription();
            if (!mDescription.getText().equals(mainText)) {
                mDescription.setText(mainText);
                mDescription.animate().alpha(1F).setDuration(400L).setStartDelay(600L).start();
            }

            int savedTime = getVideoTime(mVideoData.getUID());

            mPlayButton.setup(mVideoData, mUser, savedTime);

            // The click listener is attached only when a trailer exists, so onClick can read the
            // trailer without a separate check.
            if (mVideoData.getTrailer() != null) {
                mTrailerButton.setVisibility(View.VISIBLE);
                mTrailerButton.setOnClickListener(this);
            } else {
                mTrailerButton.setVisibility(View.GONE);
            }

            // A saved time of zero hides the bar.
            if (savedTime == 0) {
                mProgress.setVisibility(View.GONE);
            } else {
                mProgress.setVisibility(View.VISIBLE);
                // The fraction of the duration watched is scaled to 0 to 100; for example, 1800 of
                // 7200 gives 0.25 and a progress of 25.
                final float percentProgress = (float)savedTime / mVideoData.getDuration().intValue();
                mProgress.setProgress((int)(percentProgress * 100));
            }

            setBackgroundUrl(mVideoData.getDetailHero(mScreenWidth));
            mVerticalGridView.setScrollBackground(mBackgroundImage, mScreenHeight);
        }
    }

    /**
     * Plays the trailer from the beginning without requiring auth, identified by its guid and UID.
     */
    @Override
    public void onClick(View v) {
        final Video trailer = mVideoData.getTrailer();

        VodPlaybackBuilder.playVideo(v.getContext(), trailer.getGuid())
                .requiresAuth(false)
                .withUId(trailer.getUID())
                .fromTheBeginning(true)
                .build();
    }

    /**
     * Joins duration, rating and release year with the divider string and skips empty parts, so a
     * divider goes only between present parts; for example, with a divider " · ", "2h", "R" and
     * "2014" give "2h · R · 2014", while "2h" and "2014" alone give "2h · 2014". When the video
     * has a network, one more divider is appended and the network icon is drawn as the subtitle
     * view's right compound drawable, after the text.
     */
    private String getSubtitle(Context context, TextView subTitle) {
        final String networkStringDivider = context.getString(R.string.tv_string_divider);
        final StringBuilder detail = new StringBuilder();
        String _tempString;

        _tempString = mVideoData.getFormattedDuration();
        if (!TextUtils.isEmpty(_tempString)) {
            detail.append(_tempString);
        }

        _tempString = mVideoData.getRating();
        if (!TextUtils.isEmpty(_tempString)) {
            if (detail.length() > 0) {
                detail.append(networkStringDivider);
            }
            detail.append(_tempString);
        }

        _tempString = mVideoData.getYearReleased();
        if (!TextUtils.isEmpty(_tempString)) {
            if (detail.length() > 0) {
                detail.append(networkStringDivider);
            }
            detail.append(_tempString);
        }

        if (!TextUtils.isEmpty(mVideoData.getNetwork())) {
            if (detail.length() > 0) {
                detail.append(networkStringDivider);
            }
            subTitle.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.tv_spacing_xsmall));
            subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, mVideoData.getNetworkIcon(context, true), null);
        }



        // trim strips whitespace only at the ends of the joined string.
        return detail.toString().trim();
    }

    @Override
    protected void onVideoTimesSet() {
        if (mVideoTimes != null) {
            notifyItemChanged(0);
        }
    }

    /**
     * Replaces the movie and rebinds everything.
     */
    public void setVideoData(Video videoData) {
        mVideoData = videoData;
        notifyDataSetChanged();
    }
}
