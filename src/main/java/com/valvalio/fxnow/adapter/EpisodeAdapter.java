/*
 * Drives a show's episode list: one header row at the top, then one row per episode of the season
 * currently chosen, then a footer. setShow groups the show's videos into seasons through the inner
 * Seasons helper and picks a season. setTimes turns watched amounts into progress fractions.
 * getView sends each position to the header, row or footer builder by view type. The header holds
 * the season spinner, whose choice swaps the row list and refreshes the list. It also holds a
 * display ad slot that a FreeWheel connection fills once an advertising ID arrives asynchronously.
 * Row clicks go out through the Callbacks interface.
 */
package com.valvalio.fxnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.fx.ChannelLookupActivity;
import com.valvalio.fxnow.ui.fx.ChannelsActivity;
import com.valvalio.fxnow.ui.fx.ShowDetailsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.FXFooterView;
import com.valvalio.fxnow.widget.FXTextView;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ocpsoft.prettytime.PrettyTime;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Ignores ArrayAdapter's own backing list: the count, view types and views all come from mEpisodes
 * and the extra header and footer positions.
 */
public class EpisodeAdapter extends ArrayAdapter<EpisodeAdapter.Episode> {
    private static final String TAG = "EpisodeAdapter";

    /**
     * Position types: 0 is the header, 1 to the episode count are rows, and the position after the
     * last row is the footer; getViewTypeCount must stay equal to the number of these types (3).
     */
    private static final int ITEM_TYPE_FOOTER = 2;

    public static final int ITEM_TYPE_HERO = 0, ITEM_TYPE_ROW = 1;

    private static final DateFormat DAY_MONTH_FORMAT = new SimpleDateFormat("M/d");

    private final LayoutInflater mLayoutInflater;

    private final Picasso mPicasso;

    /**
     * Episodes of the current season, newest first. This is the live list held by mSeasons, so
     * flags and percentages set on its items stay on the Seasons data.
     */
    private List<Episode> mEpisodes;

    private Callbacks mCallbacks;

    private Show mShow;

    private Context mContext;
    /**
     * Chosen season number; 0 means none is chosen yet. setShow does not reset it, so an earlier
     * choice stays in force unless initialSeason matches a season.
     */
    private int mCurrentSeason;
    /**
     * Maps a video UID to the amount watched; getEpisodeTime divides this by the video's duration.
     */
    private HashMap<String, Integer> mTimes;

    private Seasons mSeasons;

    /**
     * A single empty state set matches every view state, so the spinner's background is tinted
     * white whatever its state.
     */
    private ColorStateList	mShowTriangle;
    /**
     * Holds no states or colors; applied when only one season exists and the spinner is disabled.
     */
    private ColorStateList	mHideTriangle;

    /**
     * Spinner entry for one season; the built-in ArrayAdapter shows each entry's toString, so txt
     * is the visible label and season is the value used when it is picked.
     */
    class SeasonItem {

        int				season;
        String			txt;

        @Override
        public String toString() {
            return txt;
        }
    }

    public EpisodeAdapter(Context context) {
        // Layout resource 0 is passed because getView is overridden and never inflates through the
        // base class.
        super(context, 0, new ArrayList<Episode>());
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mPicasso = FXNowApplication.getInstance().getPicasso();
        mSeasons = new Seasons();

        // The ad connection is created only after the advertising ID arrives. notifyDataSetChanged
        // then rebinds the header, which is where a static ad request is made once fwConn is
        // non-null.
        AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(mContext, new OnAdvertisingId() {
            public void onAdvertisingId(String googleAdvertisingId) {
                fwConn = FreeWheelConnection.newInstance(mContext.getApplicationContext(), googleAdvertisingId);
                fwConn.addCallback(freeWheelCallbacks);
                notifyDataSetChanged();
            }
        });

        mShowTriangle = new ColorStateList(new int[][]{new int[]{}},
                new int[]{Color.WHITE});
        mHideTriangle = new ColorStateList(new int[][]{},
                new int[]{});
    }

    /**
     * Rebuilds the seasons from the show's videos. It flags the newest episode if it is recent,
     * fills progress fractions when times are already known, and picks the season: initialSeason
     * if the show has it, otherwise any earlier choice, otherwise the highest season number.
     */
    public void setShow(Show show, int initialSeason) {
        mShow = show;
        Lumberjack.v(TAG, String.format("adapter size : %d", mShow.getVideoList().size()));
        mSeasons.setVideos(mShow.getVideoList());

        if(mSeasons.getSeasons().size() > 0) {
            // getSeasons sorts in descending order, so index 0 is the highest season, and its list
            // is sorted by descending episode number, so item 0 below is the newest episode.
            mEpisodes = mSeasons.getItemsForSeason(mSeasons.getSeasons().get(0));

            if(mEpisodes != null && mEpisodes.size() > 0) {
                Episode item = mEpisodes.get(0);

                // The available date is treated as seconds since the epoch, since it is compared
                // with the current time in milliseconds divided by 1000; a null date counts as 0
                // and will not pass the test below.
                long availableDate = item.video.getAvailableDate() != null ? item.video.getAvailableDate() : 0;
                long oneDay = 60 * 60 * 24;
                long elapsed = Calendar.getInstance().getTimeInMillis() / 1000 - availableDate;
                // The window is 6 days of 86400 seconds, which is 518400 seconds. An episode made
                // available 5 days ago (432000 s elapsed) gets the callout; one from 7 days ago
                // does not.
                if(elapsed <= oneDay * 6) {
                    item.isLatest = true;
                }
            }
        }

        // latest ends as the largest season number, for example 3 for seasons {1, 3, 2}. It is
        // only used when no season is chosen yet.
        int latest = 0;
        for(Integer seaso : mSeasons.getSeasons()) {
            if(seaso > latest) {
                latest = seaso;
            }

            // Percentages are filled here only if setTimes ran first; when times arrive later,
            // setTimes fills them, so either call order works.
            if (mTimes != null) {
                for (Episode item : mSeasons.getItemsForSeason(seaso)) {
                    item.percentage = getEpisodeTime(item);
                }
            }
        }
        // The loop only accepts initialSeason when the show has that season, so an unknown number
        // leaves mCurrentSeason as it was.
        if(initialSeason > 0) {
            for (int seaso : mSeasons.getSeasons()) {
                if (initialSeason == seaso) {
                    mCurrentSeason = seaso;
                }
            }
        }

        if(mCurrentSeason == 0) {
            mCurrentSeason = latest;
        }
        // getItemsForSeason gives an empty list, never null, for a season with no episodes, which
        // keeps getCount and the row code working.
        mEpisodes = mSeasons.getItemsForSeason(mCurrentSeason);
        // so the header has the correct episodes list
        notifyDataSetChanged();
    }

    /**
     * Stores the watched amounts and recomputes the fraction on every episode of every season, not
     * just the visible one, so switching seasons needs no new calculation.
     */
    public void setTimes(HashMap<String, Integer> times) {
        mTimes = times;
        for(int seaso : mSeasons.getSeasons()) {
            for(Episode item: mSeasons.getItemsForSeason(seaso)) {
                item.percentage = getEpisodeTime(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Callers invoke this only after mTimes is set. A UID with no entry gives 0, which hides the
     * progress bar.
     */
    private float getEpisodeTime(Episode item) {
        String uid = item.video.getUID();
        Integer count = mTimes.get(uid);
        if(count == null) {
            return 0;
        } else {
            // Watched amount over duration, in whatever units both share; 600 watched of 1800
            // gives about 0.333, shown later as 33 percent.
            return ((float)count.intValue()) / item.video.getDuration();
        }
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Rows are never selectable as list items; taps are handled by click listeners set on the
     * image and unlock button in each row.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mEpisodes != null) {
            count += mEpisodes.size();
        }
        // For 3 episodes this gives 5 positions: header at 0, rows at 1 to 3, footer at 4. With no
        // episodes it still gives 2.
        return count + 2;// hero item, footer
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, and positions up to mEpisodes.size() are rows; mEpisodes must
        // already be set, since its size is read here.
        if (position == 0) {
            // this is the hero
            return 0;
        } else if (position <= mEpisodes.size()) {
            // return a regular ROW
            return 1;
        } else {
            return ITEM_TYPE_FOOTER;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        switch (getItemViewType(position)) {
            case ITEM_TYPE_HERO:
                v = getHeroView(convertView, parent);
                break;
            case ITEM_TYPE_FOOTER:
                v = getFooterView(convertView, parent);
                break;
            default:
                v = getEpisodeRow(position, convertView, parent);
                break;
        }

        return v;
    }

    /**
     * Returns null for every position; the views read mEpisodes directly.
     */
    @Override
    public Episode getItem(int position) {
        return null;
    }

    /**
     * Builds or recycles one episode row. It loads the thumbnail, sets the text, chooses between
     * play, a red notice or the unlock button based on the current user's network and rating
     * rights, and shows a progress bar for partly watched episodes.
     */
    private View getEpisodeRow(int position, View v, ViewGroup parent) {
        EpisodeHolder h;
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.row_episode, parent, false);
            h = new EpisodeHolder();
            h.image = (ImageView) v.findViewById(R.id.image);
            h.callout = (FXTextView) v.findViewById(R.id.callout);
            h.episodeNumber = (FXTextView) v.findViewById(R.id.episode_number);
            h.title = (FXTextView) v.findViewById(R.id.title);
            h.expiration = (FXTextView) v.findViewById(R.id.expiration);
            // The layout's default text colors are saved once, so a recycled row that showed a red
            // notice can be restored when it is reused for a playable episode.
            h.expirationColors = h.expiration.getTextColors();
            h.detail = (FXTextView) v.findViewById(R.id.detail);
            h.detailEx = (FXTextView) v.findViewById(R.id.extended_detail);
            h.play = (ImageView) v.findViewById(R.id.play);
            h.unlock = (Button) v.findViewById(R.id.unlock);
            h.progress = (ProgressBar) v.findViewById(R.id.progress);
            v.setTag(h);
        } else {
            h = (EpisodeHolder) v.getTag();
        }

        // Row positions start at 1 because position 0 is the header, so position 1 maps to
        // mEpisodes index 0.
        final Episode item = mEpisodes.get(position - 1); // because of hero View

        // multiplier counts how many side paddings are taken from the screen width, and thumbSize
        // is how many thumbnails share a line.
        int multiplier = (UiUtils.isTablet(getContext())) ? 2 : 4;

        int thumbSize = 1;

        if (UiUtils.isTablet(getContext())) {
            thumbSize = 2;
        }

        // Phone, 1080 px wide, 16 px padding: (1080 - 16*4) / 1 = 1016 px. Tablet, 2048 px wide,
        // 32 px padding: (2048 - 32*2) / 2 = 992 px.
        int thumbnailWidth = ((UiUtils.getDeviceWidth(getContext()) - (getContext().getResources()
                .getDimensionPixelOffset(R.dimen.episode_list_padding_left_right) * multiplier))
                / thumbSize);

        mPicasso.load(item.video.getThumbnail(thumbnailWidth))
                .placeholder(R.drawable.missing_image)
                .error(R.drawable.missing_image)
                .into(h.image);

        // Only the newest episode of the highest season can have isLatest set; every other row
        // hides the callout so a recycled row does not keep it.
        if(item.isLatest) {
            h.callout.setVisibility(View.VISIBLE);
        } else {
            h.callout.setVisibility(View.GONE);
        }
        h.episodeNumber.setText(item.video.getSnEpString());
        h.title.setText(Phrase.from(getContext(), R.string.episode_title)
                .put("title", item.video.getName()).format());

        boolean authorizedforNetwork = false;
        boolean allowedRatingLevel = false;

        // With no current user both flags stay false, but the check below still lets playback
        // through for a user that is null or has an empty user ID.
        User user = FXNowApplication.getInstance().getCurrentUser();
        if(user != null){
            authorizedforNetwork = user.isAuthZedForNetwork(item.video.getNetwork());
            allowedRatingLevel = user.userRatingAuthorized(item.video.getRating());
        }

        // A signed-in user must pass both the network check and the rating check; failing either
        // leads to one of the two notices below.
        if (user == null || TextUtils.isEmpty(user.getUserId()) || (authorizedforNetwork && allowedRatingLevel)) {
            // user is not logged in OR is authorized for this package and allowed rating level, so allow watching.

            final long expirationTimestamp = Long.parseLong(item.video.getExpirationDate().toString()) * 1000;
            // The expiration date's string form must parse as a whole number of seconds; it is
            // turned into milliseconds, and 0 means no expiration text is shown.
            if (expirationTimestamp != 0) {
                Calendar expiration = Calendar.getInstance();
                expiration.setTimeInMillis(expirationTimestamp);

                PrettyTime prettyTime = new PrettyTime();
                String expires = prettyTime.format(expiration);
                // All-caps and the saved colors are set again on each bind because the notice
                // branches turn caps off and set red text on the same recycled view.
                h.expiration.setAllCaps(true);
                h.expiration.setText(Phrase.from(mContext, R.string.expires_in)
                        .put("expiration", expires).format());
            } else {
                h.expiration.setText(null);
            }
            h.expiration.setTextColor(h.expirationColors);
            h.play.setVisibility(View.VISIBLE);
            h.unlock.setVisibility(View.GONE);
            // A new listener is set on every bind so a recycled row plays the episode it now shows
            // and not the one it showed before.
            h.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.onVideoPlayClick(item.video);
                }
            });

        } else {
            // else, they can`t watch.

            if(!authorizedforNetwork) {
                // not authZed for this show's Package.

                h.expiration.setText(getContext().getString(R.string.episode_invalid_subscription_package));
                // 0xFFFF0000 is opaque red in Android's ARGB color format.
                h.expiration.setTextColor(0xFFFF0000);
                h.expiration.setAllCaps(false);
                h.play.setVisibility(View.GONE);
                h.unlock.setVisibility(View.GONE);
                // The image listener is cleared so that tapping a recycled row's image does
                // nothing for a show outside the user's networks.
                h.image.setOnClickListener(null);
            } else {
                // authorized for network, but not rating. Prompt to unlock.

                h.expiration.setText(getContext().getString(R.string.episode_invalid_rating_level));
                // The rating notice uses the same red and caps settings as the network notice;
                // only the message and the unlock button differ.
                h.expiration.setTextColor(0xFFFF0000);
                h.expiration.setAllCaps(false);
                h.play.setVisibility(View.GONE);
                h.unlock.setVisibility(View.VISIBLE);
                // In this branch both the image and the unlock button hand the video to the same
                // callback, which decides how an unlock proceeds.
                h.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.onVideoPlayClick(item.video);
                    }
                });
                h.unlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.onVideoPlayClick(item.video);
                    }
                });
            }
        }

        // The bar is hidden at or below 5 percent and at or above 95 percent. A fraction of 0.333
        // shows as 33, while 0.97 counts as finished and hides the bar.
        float percentage = item.percentage;
        if (percentage <= 0.05 || percentage >= 0.95) {
            h.progress.setVisibility(View.GONE);
        } else {
            h.progress.setVisibility(View.VISIBLE);
            h.progress.setProgress((int)(percentage*100));
        }

        h.detail.setText(item.video.getDescription());

        // The extended detail text is built from the video with this adapter's context.
        h.detailEx.setText(item.video.getEpisodeExtendedDetail(mContext));

        return v;
    }

    /**
     * A recycled footer is returned unchanged, so a footer is only built from the current episode
     * count when no view is passed in.
     */
    public View getFooterView(View view, ViewGroup parent) {
        if (view == null) {
            View v;
            // With no episodes the footer shows the show's availability message in place of the
            // footer widget.
            if (mEpisodes.size() == 0) {
                // no episodes, show the availability message

                v = mLayoutInflater.inflate(R.layout.row_episodes_unavailable, parent, false);
                FXTextView availability = (FXTextView) v.findViewById(R.id.availability);
                availability.setText(mShow.getAvailabilityMessage());

            } else {
                // there are episodes, add in the footer view

                v = new FXFooterView(getContext(), mCallbacks);
            }
            // The footer widget gets the callbacks, which extend its ScrollListener interface.
            view = v;
        }
        return view;
    }

    /**
     * Builds or recycles the header: the season spinner, the sponsor ad area, the network logo,
     * the title and tune-in text, and the channel button, whose target depends on whether a zip
     * code is saved.
     */
    private View getHeroView(View v, ViewGroup parent) {
        final HeroViewHolder h;
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.row_episode_header, parent, false);
            h = new HeroViewHolder();
            h.image = (ImageView) v.findViewById(R.id.image);
            h.title = (FXTextView) v.findViewById(R.id.title);
            h.description = (FXTextView) v.findViewById(R.id.description);
            h.buttonReminder = (Button) v.findViewById(R.id.button_reminder);
            h.buttonFindChannel = (Button) v.findViewById(R.id.button_find_channel);
            h.spinner = (android.support.v7.widget.AppCompatSpinner) v.findViewById(R.id.spinner);
            h.sponsorImage = (RelativeLayout) v.findViewById(R.id.sponsor_image);
            v.setTag(h);
        } else {
            h = (HeroViewHolder) v.getTag();
        }

        // The spinner list follows getSeasons' descending order. position becomes the index of
        // mCurrentSeason: with seasons [3, 2, 1] and current season 2, position is 1.
        ArrayList<SeasonItem> seasons = new ArrayList<SeasonItem>();
        int position = 0;
        int i = 0;
        for(int season : mSeasons.getSeasons()) {
            SeasonItem item = new SeasonItem();
            item.txt = getContext().getString(R.string.episode_season_spinner, season);
            item.season = season;
            if(season == mCurrentSeason) {
                position = i;
            }
            seasons.add(item);
            i++;
        }

        // A new adapter is set on each header bind, so the spinner always matches the seasons from
        // the latest setShow.
        android.widget.ArrayAdapter<SeasonItem> spinnerArrayAdapter
                = new android.widget.ArrayAdapter<SeasonItem>(getContext(),
                R.layout.spinner_item, seasons);
        h.spinner.setAdapter(spinnerArrayAdapter);
        // Passing false sets the selection without animation.
        h.spinner.setSelection(position, false);
        h.spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            // The text of the closed spinner's only child is forced to white after each selection.
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ((TextView)parentView.getChildAt(0)).setTextColor(Color.WHITE);
                SeasonItem item = (SeasonItem)parentView.getItemAtPosition(position);

                // The check stops a refresh loop: rebinding the header sets the same selection
                // again, and a spinner that reports its current season causes no further refresh.
                if (mCurrentSeason != item.season) {
                    mCurrentSeason = item.season;
                    mEpisodes = mSeasons.getItemsForSeason(item.season);

                    notifyDataSetChanged();
                }
            }

            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {}
        });

        // A spinner with one season is disabled, and its empty tint list removes the white tint,
        // so it cannot be opened.
        if (seasons.size() > 0) {
            h.spinner.setVisibility(View.VISIBLE);
            if (seasons.size() > 1) {
                h.spinner.setEnabled(true);
                h.spinner.setSupportBackgroundTintList(mShowTriangle);
            } else {
                h.spinner.setEnabled(false);
                h.spinner.setSupportBackgroundTintList(mHideTriangle);
            }
        } else {
            h.spinner.setVisibility(View.GONE);
        }

        // The field tracks the sponsor area of the header bound most recently, because showAd
        // places the ad there.
        mSponsorImage = h.sponsorImage;
        mSponsorImage.setVisibility(View.GONE);

        // A slot from an earlier request is shown again right away, so a rebound header keeps its
        // ad without waiting for a new response.
        if (mAdSlot != null) {
            showAd(mAdSlot);
        }

        if(fwConn != null) {
            // Every header bind that happens after the connection exists sends a request. The
            // custom slot ID passed here is the same one onRequestComplete looks up. The mContext
            // cast means the adapter must be built with an Activity.
            fwConn.staticAdRequest(
                    (Activity) mContext,
                    String.format("FXN_%s_shows_droid_%s_full-episodes", mShow.getNetwork(), mShow.getShowcode()),
                    "FXApps_DisplayOnly1",
                    mContext.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_width),
                    mContext.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_height),
                    null);
        }

        // the network logo is taken from the first episode
        h.image.setImageDrawable(getNetworkLogo());
        h.title.setText(mShow.getTitle());
        h.description.setText(mShow.getTuneInText());
        // The reminder button gets a listener whose click does nothing.
        h.buttonReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // savedZipcode is true if a zipcode is stored in the location prefs

        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getString(R.string.location_prefs), Context.MODE_PRIVATE);

        // A zip code counts as saved when the location preferences file has the zip code key,
        // whatever its value.
        boolean savedZipcode = prefs.contains(mContext.getString(R.string.zipcode));

        // Without a saved zip code the button keeps the label from its layout.
        if (savedZipcode == true) {
            h.buttonFindChannel.setText(R.string.my_channels);
        }

        h.buttonFindChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast means the adapter's context must be a ShowDetailsActivity for this
                // click to work.
                ShowDetailsActivity activity = (ShowDetailsActivity) mContext;

                // there was a Zipcode set, take them to the ChannelsActivity, otherwise to the ChannelLookupActivity
                Intent intent;
                // The saved-zip-code flag was read when the header was bound; it is not read again
                // at click time.
                if (savedZipcode == true) {
                    AnalyticsUtils.trackLink(activity, "my channels", "hero");
                    intent = IntentUtils.getActivityIntent(mContext, ChannelsActivity.class);

                } else {
                    AnalyticsUtils.trackLink(activity, "channel lookup", "hero");
                    intent = IntentUtils.getActivityIntent(mContext, ChannelLookupActivity.class);
                }

                mContext.startActivity(intent);
            }
        });

        return v;
    }

    /**
     * The logo comes from the network of the first episode in the current season, matched by one
     * of three network codes in any letter case. An empty season, a null network or an unknown
     * code falls back to the same small logo as the first code.
     */
    private Drawable getNetworkLogo() {
        if (mEpisodes.size() > 0) {
            Episode item = mEpisodes.get(0);
            String network = item.video.getNetwork();
            if (network != null) {
                if (network.compareToIgnoreCase("FX") == 0) {
                    return ContextCompat.getDrawable(getContext(), R.drawable.logo_fx_small);
                } else if (network.compareToIgnoreCase("FXX") == 0) {
                    return ContextCompat.getDrawable(getContext(), R.drawable.logo_fxx_small);
                } else if (network.compareToIgnoreCase("FXM") == 0) {
                    return ContextCompat.getDrawable(getContext(), R.drawable.logo_fxm_small);
                }
            }
        }

        return ContextCompat.getDrawable(getContext(), R.drawable.logo_fx_small);
    }

    /**
     * Shared by the header binding and the ad callback: the current sponsor area, the last ad slot
     * found, and the connection created after the advertising ID arrives.
     */
    private RelativeLayout mSponsorImage;
    private ISlot mAdSlot;
    private FreeWheelConnection fwConn;
    /**
     * When an ad request completes, the slot is looked up by the custom ID used in staticAdRequest
     * and kept in mAdSlot. A response without that slot leaves any earlier slot in place.
     */
    FreeWheelConnection.Callback freeWheelCallbacks = new FreeWheelConnection.Callback() {
        @Override
        public void onRequestComplete(IEvent e) {
            ISlot nslot = fwConn.getAdContext().getSlotByCustomId("FXApps_DisplayOnly1");
            if(nslot != null) {
                mAdSlot = nslot;
                showAd(mAdSlot);
            }
        }
    };

    private void showAd(ISlot nslot) {
        // The area is made visible at once, but placing the ad is posted to the view's message
        // queue so it runs on the UI thread after the current pass.
        mSponsorImage.setVisibility(View.VISIBLE);
        mSponsorImage.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams p;
                // Phones stretch the ad across the header width and pin it to the bottom center;
                // tablets let it keep its own size.
                if (!UiUtils.isTablet(getContext())) {
                    // on phones, stretch the ad across the bottom of the header
                    p = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    // on tablets, the ad wraps its content
                    p = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                }
                mSponsorImage.removeAllViews();
                // An Android view can have only one parent, so the slot's base view is detached
                // from any earlier header before it is added here; otherwise addView would throw.
                ViewGroup parent = (ViewGroup) nslot.getBase().getParent();
                if (parent != null) {
                    parent.removeView(nslot.getBase());
                }
                mSponsorImage.addView(nslot.getBase(), p);
                // The slot is played only after its view is in place.
                nslot.play();
            }
        });
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById calls.
     */
    class EpisodeHolder {
        ImageView image;
        FXTextView callout;
        FXTextView episodeNumber;
        FXTextView title;
        FXTextView expiration;
        ColorStateList expirationColors;
        FXTextView detail;
        FXTextView detailEx;
        ImageView play;
        Button unlock;
        ProgressBar progress;
    }

    /**
     * One episode as shown in the list. episodeNum sets the sort order, percentage is the watched
     * fraction from 0 upward, and isLatest marks the recent newest episode.
     */
    class Episode {
        public boolean isLatest = false;
        int episodeNum;
        Video video;
        float percentage;
    }

    /**
     * Caches the header's child views, including the spinner and the sponsor area that showAd
     * fills.
     */
    class HeroViewHolder {
        public ImageView image;
        public FXTextView title;
        public FXTextView description;
        public Button buttonReminder;
        public Button buttonFindChannel;
        public android.support.v7.widget.AppCompatSpinner spinner;
        public RelativeLayout sponsorImage;
    }

    /**
     * Receives play and unlock taps with the tapped video; it also serves as the footer's scroll
     * listener.
     */
    public interface Callbacks extends FXFooterView.ScrollListener {

        void onVideoPlayClick(Video video);

    }

    /**
     * Groups episode videos by season number. Each season's list is sorted by descending episode
     * number, and season lookups never return null.
     */
    private class Seasons {

        /**
         * Map from season number to its episodes; the lists stored here are the ones the adapter
         * shows and updates.
         */
        private Map<Integer, ArrayList<Episode>> mMap = new HashMap<Integer, ArrayList<Episode>>();

        public Seasons() {
        }

        /**
         * Clears all earlier seasons first, so calling setShow again replaces the show's data and
         * does not merge it.
         */
        public void setVideos(List<Video> items) {
            mMap.clear();
            for(Video item : items) {
                // Videos that are not episodes are left out, so they never appear as rows or count
                // toward seasons.
                if(item.isEpisode()) {
                    ArrayList<Episode> episodes;
                    Integer seasonKey = item.getSeasonNumber();
                    // The first episode of a season creates that season's list; later episodes are
                    // added to the same list.
                    if(!mMap.containsKey(seasonKey)) {
                        episodes = new ArrayList<Episode>();
                        mMap.put(seasonKey, episodes);
                    }
                    else {
                        episodes = mMap.get(seasonKey);
                    }
                    // Episode objects are created fresh on each call, so isLatest and percentage
                    // start cleared for a new show.
                    Episode episode = new Episode();

                    episode.episodeNum = item.getEpisode();
                    episode.video = item;
                    episodes.add(episode);
                    mMap.put(seasonKey, episodes);
                }
            }
            // sort latest to earliest
            Comparator<Episode> comp = new Comparator<Episode>(){
                // Sorts by descending episode number: episodes 1, 3, 2 become 3, 2, 1. Equal
                // numbers compare as 0, and Collections.sort keeps their input order.
                @Override
                public int compare (Episode lhs, Episode rhs) {
                    return lhs.episodeNum > rhs.episodeNum ? -1 : (lhs.episodeNum == rhs.episodeNum ? 0 : 1);
                }

            };
            for(ArrayList<Episode> list : mMap.values()) {
                Collections.sort(list, comp);
            }
        }

        /**
         * Returns a new list of the season numbers that have episodes, in descending order; for
         * keys {1, 3, 2} it gives [3, 2, 1]. The adapter uses index 0 as the highest season.
         */
        public ArrayList<Integer> getSeasons() {
            ArrayList<Integer> list = new ArrayList<Integer>();
            Set<Integer> keys = mMap.keySet();
            for(Integer i : keys) {
                if(mMap.get(i).size() > 0) {
                    list.add(i);
                }
            }
            Collections.sort(list, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    // Uses equals and not == so two Integer objects with the same value compare as
                    // equal.
                    return lhs > rhs ? -1 : (lhs.equals(rhs) ? 0 : 1);
                }
            });
            return list;
        }

        public ArrayList<Episode> getItemsForSeason(int season) {
            // A missing season gives a new empty list, which is not stored in the map; a present
            // season gives the live list.
            return mMap.get(season) == null ? new ArrayList<Episode>() : mMap.get(season);
        }
    }
}
