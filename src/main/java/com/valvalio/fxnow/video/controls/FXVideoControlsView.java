/*
 * FX-network controls that fill in what the base view leaves abstract: which layout to inflate,
 * caption and play/pause icons, header and detail text, network logo, and which views shift when
 * up-next information appears. Base init inflates the layout and runs toggleClosedCaptioning
 * before this class's fields are used, so the overrides rely on state the base view has already
 * set up. updateVideoInfo extends the base metadata update with text and logo for each new video.
 */
package com.valvalio.fxnow.video.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides controls to the video view. Animates controls to reposition
 * when up next information is shown.
 */
@SuppressLint("ViewConstructor")
public class FXVideoControlsView extends BaseVideoControlsView {

    @InjectView(R.id.video_header)
    TextView mHeader;
    @InjectView(R.id.video_detail)
    TextView mDetail;
    @InjectView(R.id.network)
    ImageView mNetworkLogo;

    @InjectViews({
            R.id.controls_holder,
            R.id.itemDetails,
            R.id.timestamp_holder,
            R.id.thumbnail
    })
    List<View> mTranslateViews;

    public FXVideoControlsView(Context context) {
        // Passing false for both flags makes the base view inflate the regular video_player menu,
        // which has the caption item, and attach the play/pause click listener.
        super(context, false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fx_video_controls;
    }

    @Override
    protected void toggleClosedCaptioning() {
        // super flips and stores mCaptionsEnabled first, so the icon shows the new state. During
        // base init mToolbar already exists, because setupToolbar runs first.
        super.toggleClosedCaptioning();
        int icon = mCaptionsEnabled ? R.drawable.ic_cc_active : R.drawable.ic_cc;
        mToolbar.getMenu().findItem(R.id.closed_caption_item).setIcon(icon);
    }

    @Override
    public void toggleVideoPlayback() {
        mPaused = !mPaused;
        // A paused video shows the play icon; a playing one shows the pause icon.
        mPlayPauseButton.setImageResource(mPaused ? R.drawable.ic_play : R.drawable.ic_pause);
    }

    @Override
    public void updateVideoInfo(Video video, boolean hasCaptions) {
        // super sets the duration, resets progress to zero and removes caption options when the
        // video has none.
        super.updateVideoInfo(video, hasCaptions);

        mHeader.setText(video.getHeader().toUpperCase());

        String detailStr;
        if (video.isMovieOrTrailer()) {
            detailStr = video.getStarringSafe();
        } else if (!TextUtils.isEmpty(video.getName())){
            // For example, a name of Pilot gives the quoted name followed by a space and the
            // season/episode string.
            detailStr = "\"%s\" %s";
            detailStr = String.format(detailStr, video.getName(), video.getSnEpString());
        } else {
            detailStr = "";
        }
        // An empty detail hides the view. A non-empty detail shows it again.
        detailStr = detailStr.trim();
        if (detailStr.length() == 0) {
            mDetail.setVisibility(GONE);
        } else {
            mDetail.setVisibility(VISIBLE);
        }
        mDetail.setText(detailStr);

        String network;
        if (!TextUtils.isEmpty(video.getNetwork())){
            network = video.getNetwork();
        } else {
            network = "fx"; //default
        }
        // Matching is exact. A network other than these three leaves the logo from the previous
        // video in place.
        switch (network) {
            case "fx":
                mNetworkLogo.setImageResource(R.drawable.logo_fx_medium);
                break;
            case "fxx":
                mNetworkLogo.setImageResource(R.drawable.logo_fxx_medium);
                break;
            case "fxm":
                mNetworkLogo.setImageResource(R.drawable.logo_fxm_medium);
                break;
        }
    }

    @Override
    protected void hideCaptions() {
        // Once removed, the caption menu item stays gone for this view's lifetime.
        mToolbar.getMenu().removeItem(R.id.closed_caption_item);
    }

    @Override
    protected List<View> getViewsToTranslate() {
        // hideUpNext appends the center views to the list returned here.
        return CollectionsUtils.newArrayList(mTranslateViews);
    }

    @Override
    protected List<View> getCenterViewsToTranslate() {
        // The buffering indicator is vertically centred, so showUpNext moves it by half of top.
        // For example, a top of 200 moves it by 100.
        List<View> views = new ArrayList<>();
        views.add(mBufferingIndicator);
        return views;
    }
}
