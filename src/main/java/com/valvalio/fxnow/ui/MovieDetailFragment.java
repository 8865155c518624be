/*
 * Fragment that fills a movie detail screen from a Video. The video can arrive through setVideo
 * before or after the view exists. mLoaded makes updateInfo run once per view, from whichever of
 * setVideo or onCreateView finds both ready. updateInfo fills the text and logo, picks the play or
 * unlock button from the signed-in user, loads the images and requests a display ad. When the ad
 * request completes, the callback puts the ad slot's view into the sponsor container.
 */
package com.valvalio.fxnow.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.TextView;
import com.squareup.phrase.Phrase;

import java.util.Date;
import java.util.HashMap;

import org.ocpsoft.prettytime.PrettyTime;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

public class MovieDetailFragment extends Fragment {

    /**
     * True once the current view has been filled; reset in onDestroyView so a recreated view gets
     * filled again.
     */
    private boolean mLoaded = false;
    private Video mMovie;
    private ImageView mBackgroundImage;
    private ImageView mImage;
    private ImageView mNetworkLogo;
    private ImageView mPlayButton;
    private Button mUnlock;
    private Button mReminderButton;
    private RelativeLayout mSponsorImage;
    private TextView mTitle;
    private TextView mStarring;
    private TextView mRating;
    private TextView mDescription;
    private TextView mExpiring;

    //Freewheel Mobile
    private FreeWheelConnection fwConn;

    private AdobePassManager mAdobePassManager;

    private FreeWheelConnection.Callback freeWheelCallbacks = new FreeWheelConnection.Callback() {
        @Override public void onRequestComplete(IEvent returnEvent) {
            // Looks up the slot by the same custom id that setupAds requested; if the request
            // produced no such slot, the sponsor area stays hidden.
            final ISlot nslot = fwConn.getAdContext().getSlotByCustomId("FXApps_DisplayOnly1");
            if (nslot != null) {
                mSponsorImage.setVisibility(View.VISIBLE);
                // Posting defers the layout work to the container's message queue, so it runs on
                // the UI thread after the container is made visible.
                mSponsorImage.post(new Runnable() {
                    @Override public void run() {
                        RelativeLayout.LayoutParams params;
                        // Phones stretch the ad full width, centered and pinned to the bottom;
                        // tablets use the ad's own size.
                        if (!UiUtils.isTablet(getActivity())) {
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                                    .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout
                                    .TRUE);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        } else {
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }

                        // Clearing first keeps a repeated callback from stacking several ad views.
                        mSponsorImage.removeAllViews();
                        mSponsorImage.addView(nslot.getBase(), params);
                        nslot.play();
                    }
                });
            }

        }
    };

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_detail, container, false);

        mBackgroundImage = (ImageView) view.findViewById(R.id.background_image);
        mImage = (ImageView) view.findViewById(R.id.image);
        mTitle = (TextView) view.findViewById(R.id.title);
        mStarring = (TextView) view.findViewById(R.id.starring);
        mRating = (TextView) view.findViewById(R.id.rating);
        mDescription = (TextView) view.findViewById(R.id.description);
        mExpiring = (TextView) view.findViewById(R.id.detail);
        mNetworkLogo = (ImageView) view.findViewById(R.id.network_logo);
        mPlayButton = (ImageView) view.findViewById(R.id.play_button);
        mReminderButton = (Button) view.findViewById(R.id.reminder_button);
        mSponsorImage = (RelativeLayout) view.findViewById(R.id.sponsor_image);
        mUnlock = (Button) view.findViewById(R.id.unlock);

        mSponsorImage.setVisibility(View.GONE);

        // Covers a video that was set before this view existed, and also the view rebuilt after
        // onDestroyView.
        if (mMovie != null && !mLoaded) {
            mLoaded = true;
            updateInfo();
        }

        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        mLoaded = false;
    }

    /**
     * Analytics is sent on every call, even when the screen is filled later by onCreateView.
     */
    public void setVideo(Video movie) {
        mMovie = movie;

        HashMap<String, Object> contextData = new HashMap<>();
        contextData.put("content.title", mMovie.getName());
        contextData.put("content.id", mMovie.getGuid());

        AnalyticsUtils.trackPageView("movies:detail page", "movies", getActivity(), contextData);

        // Without an activity, filling waits for onCreateView, which sees mMovie set and mLoaded
        // false.
        if (getActivity() != null) {
            mLoaded = true;
            updateInfo();
        }
    }

    private void updateInfo() {
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AnalyticsUtils.trackLink((MovieDetailActivity) getActivity(), "play button", "movie info");
                IntentUtils.launchVideoPlayback(getActivity(), mMovie.getGuid());
            }
        });

        // The unlock button runs the same tracking and playback launch as the play button.
        mUnlock.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AnalyticsUtils.trackLink((MovieDetailActivity) getActivity(), "play button", "movie info");
                IntentUtils.launchVideoPlayback(getActivity(), mMovie.getGuid());
            }
        });
        // Set Title
        mTitle.setText(mMovie.getName());

        // Set the actors
        mStarring.setText(mMovie.getStarring());

        // Set the Rating and Duration
        long lengthInMinutes = Long.parseLong(mMovie.getDuration().toString()) / 60;
        // The duration is treated as seconds, and integer division drops the remainder, e.g. 5430
        // becomes 90 minutes.
        CharSequence rating = Phrase.from(getActivity(), R.string.rating)
                .put("rating", mMovie.getRating())
                .put("minutes", String.valueOf(lengthInMinutes))
                .format();
        mRating.setText(rating);

        // Set the description
        mDescription.setText(mMovie.getDescription());

        // 1209600000 ms is 14 days. The expiry text shows only when the movie expires sooner than
        // 14 days from now; e.g. 3 days away shows a relative time, while 30 days away hides the
        // line.
        long dateAdded = System.currentTimeMillis() + 1209600000;
        // The expiration value is in seconds, so it is multiplied by 1000 to compare with
        // milliseconds.
        long expirationAdded = Long.parseLong(mMovie.getExpirationDate().toString()) * 1000L;

        //Set the date added and expiration
        if (expirationAdded < dateAdded) {
            Date expires = new Date(Long.parseLong(mMovie.getExpirationDate().toString()) * 1000L);
            mExpiring.setText(Phrase.from(getActivity(), R.string.expires_in)
                    .put("expiration", new PrettyTime().format(expires))
                    .format());
        } else {
            mExpiring.setVisibility(View.GONE);
        }

        // Show network logo
        if (mNetworkLogo != null) {
            // Networks other than fxm, fx and fxx leave -1, so the logo view keeps whatever image
            // the layout gave it.
            int logoResourceId = -1;
            switch (mMovie.getNetwork().toLowerCase()) {
                case "fxm":
                    logoResourceId = R.drawable.logo_fxm_medium;
                    break;
                case "fx":
                    logoResourceId = R.drawable.logo_fx_medium;
                    break;
                case "fxx":
                    logoResourceId = R.drawable.logo_fxx_medium;
                    break;
            }
            if (logoResourceId > 0) {
                mNetworkLogo.setImageResource(logoResourceId);
            }
        }

        //Show AuthZ Button
        mAdobePassManager = FXNowApplication.getInstance().getAdobePassManager();
        // With no signed-in user, both checks are skipped and the play button stays as laid out.
        User user = mAdobePassManager.getUser();
        // A user whose resources do not list this movie's lowercased network gets no play button,
        // but the unlock button is not shown here.
        if (user != null
                && user.getResources() != null
                && !user.getResources().contains(mMovie.getNetwork().toLowerCase())) {
            mPlayButton.setVisibility(View.GONE);
        }

        // A rating the user is not authorized for swaps play for unlock.
        if (user != null) {
            if (!user.userRatingAuthorized(mMovie.getRating())) {
                mPlayButton.setVisibility(View.GONE);
                mUnlock.setVisibility(View.VISIBLE);
            }
        }

        setupAds();
        setImage();
    }

    private void setImage() {
        FXNowApplication.getInstance().getFapiConfig();

        // A layout with a background image shows the thumbnail there and the poster in the main
        // image; otherwise the main image gets the thumbnail.
        if (mBackgroundImage != null) {
                String url = mMovie.getThumbnailUrl();
                FXNowApplication.getInstance().getPicasso()
                        .load(url)
                        .into(mBackgroundImage);
                String backillistUrls = mMovie.getPosterUrl();
                FXNowApplication.getInstance().getPicasso()
                        .load(backillistUrls)
                        .into(mImage);
        } else {
            String illiUrls = mMovie.getThumbnailUrl();
            FXNowApplication.getInstance().getPicasso()
                    .load(illiUrls)
                    .into(mImage);
        }
    }

    private void setupAds() {
        // A new connection and callback are made on every updateInfo, so each fill issues its own
        // ad request.
        fwConn = FreeWheelConnection.newInstance(getActivity().getApplicationContext());

        fwConn.addCallback(freeWheelCallbacks);
        // The site section embeds the network as stored, e.g. "fx" gives "FXN_fx_movies_droid".
        // The slot id must match the one looked up in the callback.
        fwConn.staticAdRequest(getActivity(),
                String.format("FXN_%s_movies_droid", mMovie.getNetwork()),
                "FXApps_DisplayOnly1",
                getResources().getDimensionPixelSize(R.dimen.ad_movie_detail_width),
                getResources().getDimensionPixelSize(R.dimen.ad_movie_detail_height),
                mMovie.getGuid());
    }

}
