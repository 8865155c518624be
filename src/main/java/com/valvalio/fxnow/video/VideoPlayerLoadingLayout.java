/*
 * Shows a loading screen naming the show or movie being opened and requests a sponsor display ad
 * for it. Construction inflates the layout, finds the title, detail and sponsor views, and
 * registers a callback on a new FreeWheelConnection. updateLoading picks the ad site section,
 * sends the static ad request and fills in the text. When the request completes, the callback
 * moves the ad slot's view into the sponsor container on the UI queue and plays it.
 */
package com.valvalio.fxnow.video;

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
import com.valvalio.fxnow.util.StringsUtils;
import com.squareup.phrase.Phrase;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Layout that displays what the user is loading.
 */
public class VideoPlayerLoadingLayout extends FrameLayout {
    /**
     * Used both as the custom id in the request and to find the returned slot, so the two uses
     * must stay the same value.
     */
    private static final String FW_AD_ASSET_ID = "FXApps_DisplayOnly1";
    /**
     * The {network} and {showcode} placeholders are filled for each video by Phrase in
     * updateLoading.
     */
    private static final String FW_SHOWS_AD_SSID = "fxn_{network}_shows_droid_{showcode}_loading";
    private static final String FW_MOVIES_AD_SSID = "fxn_fxm_movies_droid_loading";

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

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_video_loading_simpsons, this);
        mShowText = (TextView) findViewById(R.id.showTitle);
        mEpisodeText = (TextView) findViewById(R.id.episodeTitle);
        mSponsorImage = (RelativeLayout) findViewById(R.id.sponserImage);

        // Each layout instance gets its own connection built from the application context, with
        // the callback registered before updateLoading can send a request.
        mFwConn = FreeWheelConnection.newInstance(context.getApplicationContext());
        mFwConn.addCallback(fwCallbacks);
    }

    public void updateLoading(Video video) {
        Context context = getContext();
        String ssid;
        if (video.isMovie()) {
            ssid = FW_MOVIES_AD_SSID;
        } else {
            // For example, network "NET" and showcode "abc" give
            // "fxn_net_shows_droid_abc_loading"; Phrase throws if the template names a key that
            // was not put.
            ssid = Phrase.from(FW_SHOWS_AD_SSID)
                    .put("network", video.getNetwork().toLowerCase())
                    .put("showcode", video.getShow().getShowcode())
                    .format().toString();
        }

        mFwConn.staticAdRequest(
                (Activity) context,
                ssid,
                FW_AD_ASSET_ID,
                context.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_width),
                context.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_height),
                video.getUID()
        );

        StringBuilder detail = new StringBuilder();
        if (!video.isMovie()) {
            if (!TextUtils.isEmpty(video.getName())) {
                detail.append(context.getString(R.string.featured_episode_title, video.getName()));
            }
            // Season and episode text is added only when both values are non-null and positive,
            // and clips get a space and the clip prefix first.
            if (video.getEpisode() != null && video.getEpisode() > 0
                    && video.getSeasonNumber() != null && video.getSeasonNumber() > 0) {
                if (video.isClip()) {
                    detail.append(" ");
                    detail.append(context.getString(R.string.loading_clip_episode_prefix));
                }
                detail.append(
                        context.getString(
                                R.string.featured_season_episode,
                                video.getEpisode(),
                                video.getSeasonNumber()
                        )
                );
            }
        } else {
            // Movies show the starring line instead, with null turned into an empty string.
            detail.append(StringsUtils.nullToEmpty(video.getStarring()));
        }

        mShowText.setText("LOADING " + video.getHeader().toUpperCase());
        // trim drops the leading space left when the name is empty but a clip prefix was added.
        mEpisodeText.setText(detail.toString().trim());
    }


    FreeWheelConnection.Callback fwCallbacks = new FreeWheelConnection.Callback() {
        @Override
        public void onRequestComplete(IEvent e) {
            // Nothing is shown when no slot with the asset id came back.
            final ISlot nslot = mFwConn.getAdContext().getSlotByCustomId(FW_AD_ASSET_ID);
            if (nslot != null) {
                mSponsorImage.setVisibility(VISIBLE);
                // The view work is posted to the sponsor container's message queue so that it runs
                // on the UI thread.
                mSponsorImage.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Clears any earlier ad. The slot view is then detached from a previous
                        // parent, because Android refuses to add a view that already has one.
                        mSponsorImage.removeAllViews();
                        ViewParent parent = nslot.getBase().getParent();
                        if (parent != null) {
                            ((ViewGroup) parent).removeView(nslot.getBase());
                        }

                        mSponsorImage.addView(nslot.getBase(), p);
                        nslot.play();
                    }
                });
            }
        }
    };
}
