/*
 * Shows one featured movie in the shared featured layout and opens its detail screen from the info
 * button. setDataInternal must run before clicks mean anything: it stores the movie, fills the
 * title, builds the description, loads the hero image and writes the movie's guid and uid as tags
 * on the info button. onClick reads those tags back rather than the field, so until a movie is
 * bound the guid is null and the info branch does nothing.
 */
package com.valvalio.fxnow.widget.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.tv.TVDetailMovieActivity;

/**
 * UI representation for a featured movie
 */
public class FeaturedMovieView extends BaseFeaturedView<Video> {

    /**
     * The bound movie, set by setDataInternal and returned by getVideo.
     */
    private Video mMovie;

    public FeaturedMovieView(Context context) {
        super(context);
    }

    public FeaturedMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    void setDataInternal(Video data) {
        mMovie = data;

        mFeaturedTitle.setText(mMovie.getName());

        mFeaturedDescription.setText(getDescription(getContext()));
        // Width goes back to WRAP_CONTENT so that any network icon set in getDescription, drawn as
        // a right compound drawable, sits right after the text and not at the far edge.
        ViewGroup.LayoutParams lp = mFeaturedDescription.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mFeaturedDescription.setLayoutParams(lp);

        // onClick reads these tags back: the guid gates the info branch and the uid travels as the
        // collection position extra.
        mInfoButton.setTag(R.id.video_guid, mMovie.getGuid());
        mInfoButton.setTag(R.id.video_uid, mMovie.getUID());

        mPlayButton.setup(mMovie, mUser, mVideoState);

        // The hero is requested at the view's current width, and grey fills the image both while
        // it loads and if it fails.
        FXNowApplication.getInstance().getPicasso()
                .load(mMovie.getListHero(getWidth()))
                .error(R.color.grey)
                .placeholder(R.color.grey)
                .into(mFeaturedBackground);
    }

    @Override
    protected Video getVideo() {
        return mMovie;
    }

    @Override
    public void onClick(View v) {
        // The cast to Activity needs a host Activity whose layout has tv_base_layout.
        Context context = getContext();
        String videoGuid = (String) mInfoButton.getTag(R.id.video_guid);
        String videoUid = (String) mInfoButton.getTag(R.id.video_uid);

        // Focus state picks the action: a selected play button gets the click forwarded, and a
        // selected info button launches the detail screen.
        if(mPlayButton.isSelected()) {
            mPlayButton.performClick();
        } else if(mInfoButton.isSelected() && videoGuid != null) {
            Intent intent = new Intent(context, TVDetailMovieActivity.class);
            Bundle args = new Bundle();
            args.putString("video_guid", videoGuid);
            args.putString("collection_position", videoUid);
            intent.putExtras(args);

            TVBaseLayout baseLayout = (TVBaseLayout) ((Activity) context).findViewById(R.id.tv_base_layout);
            // The detail Activity does not start here; the intent goes to the base layout's
            // palette reveal, which uses the current background drawable and the info button's
            // size.
            baseLayout.circleRevealPalette(mFeaturedBackground.getDrawable(), mInfoButton, mInfoButton.getWidth(), mInfoButton.getHeight(), intent, true);
        }
    }

    /**
     * Joins duration, rating and year, skipping empty parts and placing the divider only between
     * present parts. With divider D, duration "1h 45m", no rating and year "2015", the result is
     * "1h 45mD2015". When a network is set, a divider is appended and the network icon is attached
     * after the text. The trim removes any leading or trailing whitespace.
     */
    private String getDescription(Context context) {
        final String divider = context.getString(R.string.tv_string_divider);
        final StringBuilder detail = new StringBuilder();

        String part = mMovie.getFormattedDuration();
        if (!TextUtils.isEmpty(part)) {
            detail.append(part);
        }

        part = mMovie.getRating();
        if (!TextUtils.isEmpty(part)) {
            if(detail.length() > 0) detail.append(divider);
            detail.append(part);
        }

        part = mMovie.getYearReleased();
        if (!TextUtils.isEmpty(part)) {
            if(detail.length() > 0) detail.append(divider);
            detail.append(part);
        }

        if(!TextUtils.isEmpty(mMovie.getNetwork())) {
            if (detail.length() > 0) detail.append(divider);
            mFeaturedDescription.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.tv_spacing_xsmall));
            mFeaturedDescription.setCompoundDrawablesWithIntrinsicBounds(null, null, mMovie.getNetworkIcon(context, true), null);
        }

        return detail.toString().trim();
    }
}
