/*
 * Loading view shown while a video is prepared. It inflates a show title, an episode line and a
 * sponsor container, and fills the text from a Video. It also requests a display-only FreeWheel
 * ad. That request needs both the Video and a FreeWheel connection, and the connection is built
 * only once the advertising id arrives asynchronously, so whichever of updateLoading and that
 * callback runs later issues the request. When the response holds the slot, the slot's view is
 * moved into the sponsor container and played.
 */
package com.valvalio.fxnow.video.loading;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.squareup.phrase.Phrase;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

public class VideoPlayerLoadingLayout extends FrameLayout {
    /**
     * Phrase fills {network} (lowercased) and {showcode} in requestAd; network "FX" and showcode
     * "abc" give fxn_fx_shows_droid_abc_loading.
     */
    private static final String FW_SHOWS_AD_SSID = "fxn_{network}_shows_droid_{showcode}_loading";
    private static final String FW_MOVIES_AD_SSID = "fxn_fxm_movies_droid_loading";
    /**
     * Also the custom id used to find the returned slot in onRequestComplete.
     */
    private static final String FW_AD_ASSET_ID = "FXApps_DisplayOnly1";

    private Video mVideo;
    private TextView mShowText;
    private TextView mEpisodeText;
    private RelativeLayout mSponsorImage;

    private FreeWheelConnection mFwConn;

    public VideoPlayerLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_video_loading, this);

        mShowText = (TextView) findViewById(R.id.showTitle);
        mEpisodeText = (TextView) findViewById(R.id.episodeTitle);
        mSponsorImage = (RelativeLayout) findViewById(R.id.sponserImage);

        // The id may arrive after updateLoading, so mVideo is checked to make the request that
        // updateLoading skipped for lack of a connection.
        AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(context, new OnAdvertisingId() {
            @Override
            public void onAdvertisingId(String adId) {
                mFwConn = FreeWheelConnection.newInstance(context.getApplicationContext(), adId);
                mFwConn.addCallback(fwCallbacks);

                // Check to see if we can go ahead and make a request
                if (mVideo != null) {
                    requestAd(context);
                }
            }
        });
    }

    public void updateLoading(Video video) {
        Context context = getContext();
        // A null video clears the text but keeps the previous mVideo and makes no ad request.
        if (video == null) {
            mShowText.setText("");
            mEpisodeText.setText("");
        } else {
            mVideo = video;

            if (mFwConn != null) {
                requestAd(context);
            }

            StringBuilder episodeInfo = new StringBuilder();
            // Non-movies show their name through the featured-episode string, then the
            // season/episode text (clip-formatted for clips); movies and trailers show their
            // starring text instead.
            if (!mVideo.isMovieOrTrailer()){
                if (!TextUtils.isEmpty(mVideo.getName())) {
                    episodeInfo.append(context.getString(R.string.featured_episode_title, mVideo.getName()));
                }
                // Season and episode are boxed and may be null; both must be positive for that
                // part to appear.
                if (mVideo.getEpisode() != null && mVideo.getEpisode() > 0 && mVideo.getSeasonNumber() != null && mVideo.getSeasonNumber()> 0){
                    episodeInfo.append(" ");
                    if (mVideo.isClip()){
                        episodeInfo.append(String.format(context.getString(R.string.episode_tile_clip_season_episode), mVideo.getSnEpString()));
                    } else {
                        episodeInfo.append(mVideo.getSnEpString());
                    }
                }
            } else {
                episodeInfo.append(mVideo.getStarringSafe());
            }
            mShowText.setText("LOADING " + mVideo.getHeader().toUpperCase());
            // trim removes the leading space left when the name was empty but the season/episode
            // text was appended.
            mEpisodeText.setText(episodeInfo.toString().trim());
        }
    }

    private void requestAd(Context context) {
        String fwSsid;
        // Movies and movie trailers share one fixed site section; any other video builds it from
        // its network and show.
        if (mVideo.isMovie() || mVideo.isMovieTrailer()) {
            fwSsid = FW_MOVIES_AD_SSID;
        } else {
            fwSsid = Phrase.from(FW_SHOWS_AD_SSID)
                    .put("network", mVideo.getNetwork().toLowerCase())
                    .put("showcode", mVideo.getShow().getShowcode())
                    .format().toString();
        }

        // Casts the view's context to Activity, so this layout must be inflated with an Activity
        // context.
        mFwConn.staticAdRequest((Activity) context, fwSsid, FW_AD_ASSET_ID,
                context.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_width),
                context.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_height),
                mVideo.getUID());
    }

    FreeWheelConnection.Callback fwCallbacks = new FreeWheelConnection.Callback() {
        @Override
        public void onRequestComplete(IEvent iEvent) {
            // Only a response containing the FW_AD_ASSET_ID slot reveals the sponsor container.
            final ISlot slot = mFwConn.getAdContext().getSlotByCustomId(FW_AD_ASSET_ID);
            if (slot != null) {
                mSponsorImage.setVisibility(VISIBLE);
                // Posting to the view runs the view changes on the UI thread.
                mSponsorImage.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        mSponsorImage.removeAllViews();

                        // Detach the ad view from any previous parent before adding it
                        ViewParent parent = slot.getBase().getParent();
                        // addView throws IllegalStateException for a child that still has a
                        // parent, as can happen on a repeated ad response.
                        if (parent != null) {
                            ViewGroup parentGroup = (ViewGroup) parent;
                            parentGroup.removeView(slot.getBase());
                        }

                        mSponsorImage.addView(slot.getBase(), params);
                        slot.play();
                    }
                });
            }
        }
    };
}
