/*
 * Fills a movie detail screen for one video and places a sponsor ad on it. updateInfo sets the
 * title, cast, rating line, expiry notice and network logo, and wires the play and unlock buttons
 * to start playback. It hides or swaps those buttons to match what the signed-in user may watch,
 * then starts the ad flow and loads the images. Either setVideo or onCreateView can trigger this
 * fill, depending on which runs while the other's precondition already holds. The ad flow has two
 * asynchronous stages: an advertising id lookup, then an ad request whose completion callback puts
 * the returned slot's view into the sponsor container.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.Activity;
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
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.tv.DetailScreenBackground;
import com.squareup.phrase.Phrase;

import java.util.Date;
import java.util.HashMap;

import org.ocpsoft.prettytime.PrettyTime;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

public class MovieDetailFragment extends Fragment {

    /**
     * The video on screen, set only by setVideo and read by every fill step and click handler.
     */
    private Video mMovie;

    private ImageView mImage;
    private DetailScreenBackground mBackgroundImage;

    private FXTextView mTitle;
    private FXTextView mStarring;
    private FXTextView mRating;
    private FXTextView mDescription;
    private FXTextView mExpiring;

    private ImageView mNetworkLogo;
    private ImageView mPlayButton;

    private FreeWheelConnection fwConn;
    private Button mReminderButton;
    /**
     * True once updateInfo has filled the current view, so onCreateView does not fill it again;
     * onDestroyView clears it so a recreated view gets filled.
     */
    private boolean mLoaded = false;
    private RelativeLayout mSponsorImage;
    private Button mUnlock;
    private AdobePassManager mAdobePassManager;

    public MovieDetailFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movie_detail, container, false);
        mBackgroundImage = (DetailScreenBackground) v.findViewById(R.id.background_image);
        mImage = (ImageView) v.findViewById(R.id.image);

        mTitle = (FXTextView) v.findViewById(R.id.title);
        mStarring = (FXTextView) v.findViewById(R.id.starring);
        mRating = (FXTextView) v.findViewById(R.id.rating);
        mDescription = (FXTextView) v.findViewById(R.id.description);
        mExpiring = (FXTextView) v.findViewById(R.id.detail);

        mNetworkLogo = (ImageView) v.findViewById(R.id.network_logo);

        mPlayButton = (ImageView) v.findViewById(R.id.play_button);

        mReminderButton = (Button) v.findViewById(R.id.reminder_button);

        mSponsorImage = (RelativeLayout) v.findViewById(R.id.sponsor_image);
        mUnlock = (Button) v.findViewById(R.id.unlock);

        // The sponsor container starts hidden and becomes visible only when the ad request returns
        // a slot.
        mSponsorImage.setVisibility(View.GONE);

        // Covers a video set before this view existed, for example while no activity was attached;
        // the fill happens here instead.
        if(mMovie != null && !mLoaded) {
            mLoaded = true;
            updateInfo();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoaded = false;
    }

    public void setVideo(Video video) {
        this.mMovie = video;

        // A page view with the title and guid is tracked on every setVideo call, whether or not
        // the screen is filled now.
        HashMap<String, Object> data = new HashMap<>();
        data.put("content.title", mMovie.getName());
        data.put("content.id", mMovie.getGuid());
        AnalyticsUtils.trackPageView("movies:detail page", "movies", getActivity(), data);

        // updateInfo needs the activity for Phrase and resources, so with none attached the fill
        // is left to onCreateView.
        if(getActivity() != null) {
            mLoaded = true;
            updateInfo();
        }
    }

    public Video getVideo() {
        return mMovie;
    }

    private void updateInfo() {
        // Play and unlock run the same tracking and playback steps; unlock is the button left
        // visible when the user's rating check fails.
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsUtils.trackLink((MovieDetailActivity)getActivity(), "play button",
                        "movie info");

                VodPlaybackBuilder.playVideo(getActivity(), mMovie.getGuid()).withUId(mMovie.getUID()).build();
            }
        });

        mUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsUtils.trackLink((MovieDetailActivity)getActivity(), "play button",
                        "movie info");

                VodPlaybackBuilder.playVideo(getActivity(), mMovie.getGuid()).withUId(mMovie.getUID()).build();
            }
        });

        mTitle.setText(mMovie.getName());
        mStarring.setText(mMovie.getStarring());

        // The duration text is parsed as whole seconds and integer-divided into minutes, so 5430
        // becomes 90; text that is not an integer throws NumberFormatException.
        long duration = Long.parseLong(mMovie.getDuration().toString()) / 60;
        CharSequence rating = Phrase.from(getActivity(), R.string.rating)
                .put("rating", mMovie.getRating())
                .put("minutes", String.valueOf(duration))
                .format();
        mRating.setText(rating);
        mDescription.setText(mMovie.getDescription());

        // Fourteen days in milliseconds is 1,209,600,000, which still fits in an int, so this
        // product does not overflow.
        long fourteenDays = 60 * 60 * 24 * 14 * 1000;
        long fourteenDaysFromNow = System.currentTimeMillis() + fourteenDays;
        // The expiration is stored in seconds and scaled to milliseconds; zero counts as no
        // expiry, and the notice only shows for dates less than fourteen days ahead, including
        // dates already past.
        long expiration = Long.parseLong(mMovie.getExpirationDate().toString()) * 1000;
        if (expiration == 0 || expiration >= fourteenDaysFromNow) {
            mExpiring.setVisibility(View.GONE);
        } else {
            Date exp = new Date(Long.parseLong(mMovie.getExpirationDate().toString()) * 1000);
            mExpiring.setText(Phrase.from(getActivity(), R.string.expires_in)
                    .put("expiration", new PrettyTime().format(exp))
                    .format());
        }

        if(mNetworkLogo != null) {
            // Resource ids are positive, so -1 marks "no match"; any network outside the three
            // codes leaves the logo view as the layout set it.
            int logoResId = -1;

            // Lowercasing makes the network match case-insensitive.
            switch (mMovie.getNetwork().toLowerCase()) {
                case "fxm":
                    logoResId = R.drawable.logo_fxm_medium;
                    break;
                case "fx":
                    logoResId = R.drawable.logo_fx_medium;
                    break;
                case "fxx":
                    logoResId = R.drawable.logo_fxx_medium;
                    break;
            }

            if (logoResId > 0) {
                mNetworkLogo.setImageResource(logoResId);
            }
        }

        mAdobePassManager = FXNowApplication.getInstance().getAdobePassManager();
        User user = mAdobePassManager.getUser();
        // A user whose resource list lacks this network loses the play button with no unlock
        // shown; a null user or null list leaves play visible.
        if (user != null && user.getResources() != null && !user.getResources()
                .contains(mMovie.getNetwork().toLowerCase())) {
            mPlayButton.setVisibility(View.GONE);
        }
        // This check is independent of the one above, so a user failing both still ends with play
        // hidden and unlock visible.
        if (user != null && !user.userRatingAuthorized(mMovie.getRating())) {
            mPlayButton.setVisibility(View.GONE);
            mUnlock.setVisibility(View.VISIBLE);
        }


        setupAds();

        setImage();
    }

    /**
     * With a background view present, the hero image is sized to the device width and the poster
     * to the image view's width; without it, only a thumbnail sized to the image view is loaded.
     */
    private void setImage() {
        if (mBackgroundImage != null) {
            int deviceWidth = UiUtils.getDeviceWidth(getActivity());

            mBackgroundImage.setScreenWidth(deviceWidth);

            String backplateUrl = mMovie.getDetailHero(deviceWidth);
            FXNowApplication.getInstance().getPicasso().load(backplateUrl).into(mBackgroundImage);

            String posterUrl = mMovie.getPoster(mImage.getWidth());
            FXNowApplication.getInstance().getPicasso().load(posterUrl).into(mImage);
        } else {
            String thumbnailUrl = mMovie.getThumbnail(mImage.getWidth());
            FXNowApplication.getInstance().getPicasso().load(thumbnailUrl).into(mImage);
        }
    }

    private void setupAds() {
        // The connection needs the advertising id, which arrives asynchronously.
        final Activity activity = getActivity();
        // The ad size is read here on the calling thread and captured, so the asynchronous
        // callback does not touch resources.
        final int width = getResources().getDimensionPixelSize(R.dimen.ad_movie_detail_width);
        final int height = getResources().getDimensionPixelSize(R.dimen.ad_movie_detail_height);
        AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(activity, new OnAdvertisingId() {
            @Override
            public void onAdvertisingId(String advertisingId) {
                // Each call creates a new connection and registers the callback before requesting.
                // The site section is built from the network, so "fxx" gives
                // "FXN_fxx_movies_droid", and the slot id must match the one looked up on
                // completion.
                fwConn = FreeWheelConnection.newInstance(activity.getApplicationContext(), advertisingId);
                fwConn.addCallback(freeWheelCallbacks);
                fwConn.staticAdRequest(activity, String.format("FXN_%s_movies_droid", mMovie.getNetwork()), "FXApps_DisplayOnly1", width, height, mMovie.getGuid());
            }
        });
    }

    /**
     * Reads fwConn, so it only works after setupAds has assigned the connection that issued the
     * request.
     */
    private FreeWheelConnection.Callback freeWheelCallbacks = new FreeWheelConnection.Callback() {
        @Override
        public void onRequestComplete(IEvent e) {
            // A null slot means no ad came back for that id, and the container stays hidden.
            final ISlot nslot = fwConn.getAdContext().getSlotByCustomId("FXApps_DisplayOnly1");
            if (nslot != null) {
                mSponsorImage.setVisibility(View.VISIBLE);
                // Posting puts the placement on the view's message queue, so it runs after the
                // visibility change.
                mSponsorImage.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams p;
                        // On phones the ad spans the width and is centered at the bottom; on
                        // tablets it wraps its content in the default position.
                        if (!UiUtils.isTablet(getActivity())) {
                            p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        } else {
                            p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }
                        // Clearing first means a repeated completion replaces the ad view instead
                        // of stacking a second one.
                        mSponsorImage.removeAllViews();
                        mSponsorImage.addView(nslot.getBase(), p);
                        // Starts the slot only after its base view is attached to the container.
                        nslot.play();
                    }
                });
            }
        }
    };
}
