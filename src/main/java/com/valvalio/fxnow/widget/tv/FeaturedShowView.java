/*
 * Shows one featured series, driven by its latest full episode, and routes the info button to
 * either the show's detail screen or a special reveal. setDataInternal stores the show, sets the
 * title and loads the hero image. The episode-specific parts (description, info-button tags,
 * play-button setup) are filled only when a latest full episode exists. onClick relies on those
 * tags, so a show with no such episode leaves the info button inert.
 */
package com.valvalio.fxnow.widget.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.tv.TVDetailShowActivity;

/**
 * UI representation for a featured show
 */
public class FeaturedShowView extends BaseFeaturedView<Show> {

    private Show mShow;

    public FeaturedShowView(Context context) {
        super(context);
    }

    public FeaturedShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    void setDataInternal(Show data) {
        mShow = data;

        mFeaturedTitle.setText(mShow.getTitle());

        Video recentEpisode = mShow.getLatestFullEpisode();
        // With no latest full episode, the description, tags and play button keep whatever an
        // earlier bind gave them.
        if(recentEpisode != null) {
            mFeaturedDescription.setText(getContext().getString(R.string.episode_season_title, recentEpisode.getSnEpString(), recentEpisode.getName()));

            mInfoButton.setTag(R.id.video_guid, recentEpisode.getGuid());
            // A boolean tag records whether the episode's show id equals this fixed id; onClick
            // uses it to choose the reveal.
            mInfoButton.setTag(R.id.is_simpsons_episode, recentEpisode.getShowId().equals("9aad7da1-093f-40f5-b371-fec4122f0d86"));
            mPlayButton.setup(recentEpisode, mUser, mVideoState);
        }

        FXNowApplication.getInstance().getPicasso()
                .load(mShow.getListHero(getWidth()))
                .error(R.color.grey)
                .placeholder(R.color.grey)
                .into(mFeaturedBackground);
    }

    @Override
    protected Video getVideo() {
        // Null-safe so it can be called before any show is bound.
        return mShow != null ? mShow.getLatestFullEpisode() : null;
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        String videoGuid = (String) mInfoButton.getTag(R.id.video_guid);

        if(mPlayButton.isSelected()) {
            mPlayButton.performClick();
        } else if(mInfoButton.isSelected()) {
            // This tag is present only when an episode was bound, so its null check also covers
            // shows without an episode.
            final Boolean isSimpsonsEpisode = (Boolean) mInfoButton.getTag(R.id.is_simpsons_episode);
            if(isSimpsonsEpisode != null) {
                TVBaseLayout baseLayout = (TVBaseLayout) ((Activity) context).findViewById(R.id.tv_base_layout);
                if(isSimpsonsEpisode) {
                    // Shows matching the fixed id get a full-view reveal sized to this view, and
                    // no detail intent is built.
                    baseLayout.circleRevealSimpsons(this, getWidth(), getHeight());
                } else if(videoGuid != null) {
                    Intent intent = new Intent(context, TVDetailShowActivity.class);
                    Bundle args = new Bundle();
                    // The extra carries the show's guid, not the episode's; the episode guid only
                    // acts as a gate.
                    args.putString("show_guid", mShow.getGuid());
                    intent.putExtras(args);

                    baseLayout.circleRevealPalette(mFeaturedBackground.getDrawable(), mInfoButton, mInfoButton.getWidth(), mInfoButton.getHeight(), intent, true);
                }
            }
        }
    }
}
