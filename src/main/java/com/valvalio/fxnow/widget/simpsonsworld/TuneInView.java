/*
 * Shows a tune-in card with a network logo, air date and headline, and acts on its link when
 * tapped. Each constructor inflates tune_in_view, binds the three views and registers the view as
 * its own click listener. setData stores the TuneIn and fills the views. onClick then tracks the
 * tap and stops the host activity's home player. It then opens the link when it matches as a web
 * address, and otherwise plays the TuneIn's video.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.TuneIn;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.VodPlaybackBuilder;

import java.util.Locale;

public class TuneInView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = TuneInView.class.getSimpleName();

    @InjectView(R.id.network_logo)
    ImageView mNetworkLogo;

    @InjectView(R.id.airdate_text)
    TextView mAirdateText;

    @InjectView(R.id.headline_text)
    TextView mHeadlineText;

    private TuneIn mTuneIn;

    public TuneInView(final Context context) {
        this(context, null);
    }

    public TuneInView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so every instance is inflated and clickable whichever one was
     * used.
     */
    public TuneInView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflateAndInject(context);
        setOnClickListener(this);
    }

    /**
     * Protected so a subclass can change the inflation; binding still needs the three ids to be
     * present in the result.
     */
    protected void inflateAndInject(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.tune_in_view, this, true);
        ButterKnife.inject(this, view);
    }

    /**
     * A null TuneIn makes later taps do nothing, but the views keep showing the previous text and
     * logo.
     */
    public void setData(final TuneIn tunein) {
        mTuneIn = tunein;

        if (mTuneIn != null) {
            updateUi();
        }
    }

    protected TuneIn getTuneIn() {
        return mTuneIn;
    }

    protected void updateUi() {
        updateNetworkLogo();
        updateAirDate();
        updateHeadline();
    }

    private void updateAirDate() {
        final String airDate = mTuneIn.getAirDate();
        // Unlike the network match, upper-casing here uses the device's default locale; a null air
        // date shows as empty text.
        mAirdateText.setText((airDate != null) ? airDate.toUpperCase() : "");
    }

    private void updateHeadline() {
        final String headline = mTuneIn.getHeadline();
        mHeadlineText.setText((headline != null) ? headline.toUpperCase() : "");
    }

    /**
     * Matching ignores case; an empty, null or unrecognized network leaves whatever logo the view
     * already had.
     */
    private void updateNetworkLogo() {
        final String network = mTuneIn.getNetwork();
        if (!TextUtils.isEmpty(network)) {
            switch (network.toLowerCase(Locale.US)) {
                case "fx":
                    mNetworkLogo.setImageResource(R.drawable.logo_fx_sm_yellow);
                    break;
                case "fxx":
                    mNetworkLogo.setImageResource(R.drawable.logo_fxx_sm_yellow);
                    break;
                case "fxm":
                    mNetworkLogo.setImageResource(R.drawable.logo_fxm_sm_yellow);
                    break;
                case "fox":
                    mNetworkLogo.setImageResource(R.drawable.logo_fox_sm_yellow);
                    break;
            }
        }
    }

    /**
     * The view's context must be a SimpsonsActivity, or the cast throws. Tracking and stopping the
     * home player happen on every tap with data, even when the link is empty and nothing is
     * launched.
     */
    @Override
    public void onClick(View v) {
        if (mTuneIn != null) {
            AnalyticsUtils.trackLink((SimpsonsActivity) getContext(), "show info", "tune in");
            ((SimpsonsActivity) getContext()).destroyHomePlayer();
            String action = mTuneIn.getLink();
            if (!TextUtils.isEmpty(action)) {
                // A link that is not a web address is not opened itself; it only leads to playing
                // the TuneIn's video, if there is one.
                if (isValidUrl(action)) {
                    launchUrl(action);
                } else {
                    Video video = mTuneIn.getVideo();
                    if (video != null) {
                        launchVideo(video);
                    }
                }
            }
        }
    }

    private boolean isValidUrl(String action) {
        return Patterns.WEB_URL.matcher(action).matches();
    }

    private void launchUrl(String action) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(action);
            // Patterns.WEB_URL also matches a bare host name, which Uri.parse leaves without a
            // scheme.
            if (uri.getScheme() == null) {
                // A web address without a scheme is opened as http.
                uri = Uri.parse("http://" + action);
            }
            intent.setData(uri);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Lumberjack.e(TAG, "Problem viewing url", e);
        }
    }

    /**
     * Starts playback of the video by its guid, passing along whether it needs authentication.
     */
    private void launchVideo(final Video videoToPlay) {
        VodPlaybackBuilder.playVideo(getContext(), videoToPlay.getGuid())
                .requiresAuth(videoToPlay.getRequiresAuth())
                .build();

    }

}
