/*
 * Clickable tile for a scheduled airing that inflates its layout into itself, binds three views
 * and handles its own clicks. setData stores a TuneIn and, when it is non-null, refreshes the
 * logo, air date and headline. A click records an analytics link and tears down the home player.
 * It then opens the link as a web address or, for a non-URL link, plays the attached video.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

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
import com.valvalio.fxnow.simpsonsworld.data.TuneIn;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.utils.IntentUtils;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.Locale;

/**
 * TuneInView
 *
 * Custom view to show the Tune In feature on the screen
 */
public class TuneInView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = TuneInView.class.getSimpleName();

    // Fields
    @InjectView(R.id.network_logo) ImageView mNetworkLogo;
    @InjectView(R.id.airdate_text) TextView mAirdateText;
    @InjectView(R.id.headline_text) TextView mHeadlineText;

    private TuneIn mTuneIn;


    // Lifetime Methods

    public TuneInView(Context context) {
        this(context, null);
    }

    public TuneInView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuneInView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateAndInject();
        // The whole view is the click target, and onClick ignores clicks until a TuneIn has been
        // set.
        setOnClickListener(this);
    }

    protected void inflateAndInject() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, inflate returns this view itself, so the injection below
        // searches the whole inflated tree.
        View baseTuneInView = inflater.inflate(R.layout.tune_in_view, this, true);
        ButterKnife.inject(this, baseTuneInView);
    }

    // Public Methods

    public void setData(TuneIn tunein) {
        mTuneIn = tunein;
        // A null TuneIn skips the refresh, so the text and logo already shown stay on screen while
        // clicks become no-ops.
        if (mTuneIn != null) {
            updateUi();
        }
    }

    protected TuneIn getTuneIn() {
        return mTuneIn;
    }

    // Helper Methods

    protected void updateUi() {
        updateNetworkLogo();
        updateAirDate();
        updateHeadline();
    }

    private void updateAirDate() {
        String airDate = mTuneIn.getAirDate();
        // A null air date shows as empty text; upper-casing here uses the default locale, unlike
        // the network lookup below.
        airDate = airDate != null ? airDate.toUpperCase() : "";
        mAirdateText.setText(airDate);
    }

    private void updateHeadline() {

        String headLine = mTuneIn.getHeadline();
        headLine = headLine != null ? headLine.toUpperCase() : "";
        mHeadlineText.setText(headLine);
    }

    private void updateNetworkLogo() {

        String network = mTuneIn.getNetwork();

        if (TextUtils.isEmpty(network)) {
            // Resource id 0 clears the logo image.
            mNetworkLogo.setImageResource(0);
        } else {
            int logo;
            String lCaseNetwork = network.toLowerCase(Locale.US);

            // Lower-casing with Locale.US makes the match case-insensitive, so "FXX" yields 1 and
            // the fxx logo.
            switch(lCaseNetwork) {
                case "fx":
                    logo = 0;
                    break;
                case "fxx":
                    logo = 1;
                    break;
                case "fxm":
                    logo = 2;
                    break;
                case "fox":
                    logo = 3;
                    break;
                default:
                    logo = -1;
                    break;
            }

            // An unrecognized network yields -1, which no case below handles, so the logo keeps
            // whatever image it already had.
            switch(logo) {
                case 0:
                    // set to fx
                    mNetworkLogo.setImageResource(R.drawable.logo_fx_sm_yellow);
                    break;
                case 1:
                    // set to fxx
                    mNetworkLogo.setImageResource(R.drawable.logo_fxx_sm_yellow);
                    break;
                case 2:
                    // set to fxm
                    mNetworkLogo.setImageResource(R.drawable.logo_fxm_sm_yellow);
                    break;
                case 3:
                    // set to fox
                    mNetworkLogo.setImageResource(R.drawable.logo_fox_sm_yellow);
                    break;
            }
        }
    }

    // View.OnClickListener

    @Override
    public void onClick(View v) {
        if (mTuneIn != null) {
            // Both casts throw ClassCastException if the context is not a SimpsonsActivity;
            // tracking happens before the player is destroyed.
            AnalyticsUtils.trackLink((SimpsonsActivity)getContext(), "show info", "tune in");
            ((SimpsonsActivity)getContext()).destroyHomePlayer();
            String link = mTuneIn.getLink();
            // An empty link ends the click even if a video is attached; the video is used only for
            // a non-empty link that is not a web address.
            if (!TextUtils.isEmpty(link)) {
                if (isValidUrl(link)) {
                    launchUrl(link);
                } else {
                    Video video = mTuneIn.getVideo();
                    if (video != null) {
                        launchVideo(video);
                    }
                }
            }
        }
    }

    private boolean isValidUrl(String linkUrl) {
        // matches() requires the whole string to fit the pattern, and a host and path without a
        // scheme also pass.
        return Patterns.WEB_URL.matcher(linkUrl).matches();
    }

    private void launchUrl(String linkUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(linkUrl);
            if (uri.getScheme() == null) {
                // A web address without a scheme is opened as http.
                uri = Uri.parse("http://" + linkUrl);
            }
            intent.setData(uri);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler activity is caught and logged, and the click then ends
            // without opening anything.
            Lumberjack.e(TAG, "Problem viewing url", e);
        }
    }

    private void launchVideo(Video video) {
        IntentUtils.launchVideoPlayback(getContext(), video.getGuid());
    }
}
