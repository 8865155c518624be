/*
 * Backs a tablet movie list with a large hero entry for the first video, then rows that spread the
 * remaining videos across a fixed number of columns, then a footer. getView picks the row kind
 * from the position and hands off to the hero, row or footer builder, and each row builds one cell
 * per column. The constructor fetches an advertising id in the background, opens an ad connection
 * and refreshes the list. The next hero bind then requests a sponsor ad, and the ad callback puts
 * it into the hero's sponsor container. Clicks go to the callbacks given to setCallbacks.
 */
package com.valvalio.fxnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.text.style.CustomTypefaceSpan;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.TypefaceCache;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.ExpandingTextView;
import com.valvalio.fxnow.widget.FXFooterView;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.TextDrawable;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

public class FXMovieTabletAdapter extends BaseAdapter implements MovieAdapter {
    public static final int ITEM_TYPE_HERO = 0;
    public static final int ITEM_TYPE_MOVIES = 1;
    public static final int ITEM_TYPE_FOOTER = 2;

    /**
     * No-op callbacks, so clicks and footer scroll requests do nothing until setCallbacks supplies
     * real ones.
     */
    private static MovieAdapter.Callbacks sDefaultCallbacks = new MovieAdapter.Callbacks() {
        @Override
        public void onMovieSelected(String guid, String title) {
        }

        @Override
        public void scrollToTop() {

        }
    };
    /**
     * Shared by every instance. It is recomputed on each call from the current screen width and
     * column count.
     */
    private static Rect sCellSize;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Video> mMovies;
    private MovieAdapter.Callbacks mCallbacks = sDefaultCallbacks;
    /**
     * Reads mCallbacks when the footer fires, so footers created before a later setCallbacks still
     * reach the new callbacks.
     */
    private FXFooterView.ScrollListener mFooterListener = new FXFooterView.ScrollListener() {
        @Override
        public void scrollToTop() {
            mCallbacks.scrollToTop();
        }
    };
    private int mNumColumns;
    private FreeWheelConnection fwConn;
    /**
     * Set from the hero holder just before each ad request, so the ad callback has a container to
     * fill.
     */
    private RelativeLayout mSponsorImage;

    public FXMovieTabletAdapter(final Context context, List<Video> movies) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMovies = movies;
        // The id arrives later. The connection is then created, the ad callback registered, and
        // notifyDataSetChanged rebinds the hero so it can make its ad request now that fwConn
        // exists.
        AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(context, new OnAdvertisingId() {
            @Override
            public void onAdvertisingId(String adId) {
                fwConn = FreeWheelConnection.newInstance(context.getApplicationContext(), adId);
                fwConn.addCallback(freeWheelCallbacks);
                notifyDataSetChanged();
            }
        });
        mNumColumns = mContext.getResources().getInteger(R.integer.poster_list_column_count);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Position 0 is the hero, positions 1 through getMovieRowCount() are movie rows, and the last
     * position is the footer. Any other position yields -1, which getView turns into an empty
     * View. Example: 8 videos in 3 columns give 3 rows and a count of 5, so 0 is the hero, 1 to 3
     * are rows and 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (position == 0) {
            type = ITEM_TYPE_HERO;
        } else if (position - 1 < getMovieRowCount()) {
            type = ITEM_TYPE_MOVIES;
        } else if (position == getCount() - 1) {
            type = ITEM_TYPE_FOOTER;
        }

        return type;
    }

    /**
     * Maps a row position, starting at 1, to the video indices it shows, skipping index 0 because
     * the hero holds it. With 3 columns, position 1 gives 1, 2, 3 and position 2 starts at 3*2-2 =
     * 4. The loop stops at the end of the list, so the last row may hold fewer than mNumColumns
     * indices.
     */
    public List<Integer> getMovieIndices(int position) {
        List<Integer> ret = new ArrayList<>();
        int pos = mNumColumns * position - (mNumColumns - 1);
        for (int i = 0; i < mNumColumns && pos < mMovies.size(); i++, pos++) {
            ret.add(pos);
        }

        return ret;
    }

    /**
     * Rounds up the videos after the hero over the columns: 8 videos in 3 columns give ceil(7/3) =
     * 3. An empty list gives ceil(-1/3), which is 0.
     */
    public int getMovieRowCount() {
        return (int) Math.ceil(1.0f * (mMovies.size() - 1) / mNumColumns);
    }

    /**
     * The compound += narrows the double from Math.ceil to int. With no videos the count is 2, and
     * position 1 then resolves to the footer.
     */
    @Override
    public int getCount() {
        int count = 0;
        count += 1; // 1 for hero only once
        count += Math.ceil(1.0f * (mMovies.size() - 1) / mNumColumns); // row count
        count += 1; // one for the footer
        return count;
    }

    /**
     * Only position 0 returns an item, the hero video. Unlike getHeroMovie, it calls get(0)
     * without an empty check, so it throws on an empty list.
     */
    @Override
    public Object getItem(int position) {
        Object o = null;
        switch (position) {
            case 0:
                o = mMovies.get(0);
                break;
            default:
        }
        return o;
    }

    @Override
    public Video getHeroMovie() {
        return mMovies.isEmpty() ? null : mMovies.get(0);
    }

    @Override
    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void setMovies(List<Video> movies) {
        mMovies = movies;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Footer views are created once and returned unchanged when recycled, since they hold no
     * per-item data.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_HERO:
                view = getHeroView(view, parent);
                break;
            case ITEM_TYPE_FOOTER:
                if (view == null) {
                    view = new FXFooterView(parent.getContext(), mFooterListener);
                    break;
                }
                break;
            case ITEM_TYPE_MOVIES:
                view = getMovieRow(position, view, parent);
                break;
            default:
                view = new View(mContext);
        }

        return view;
    }

    /**
     * Reuses a recycled view only if it carries a holder tag. With no hero video it returns a
     * plain empty View instead of the layout. Each bind installs new listeners that capture the
     * current hero: play starts playback, and tapping the row or the details button reports a
     * selection.
     */
    private View getHeroView(View convertView, ViewGroup parent) {
        View v = convertView;
        HeroViewHolder holder;

        if (v == null || v.getTag() == null) {
            v = mLayoutInflater.inflate(R.layout.row_movie_hero, parent, false);
            holder = new HeroViewHolder();
            holder.playButton = (ImageView) v.findViewById(R.id.play_button);
            holder.detailsButton = (Button) v.findViewById(R.id.details_button);
            holder.category = (FXTextView) v.findViewById(R.id.category);
            holder.title = (ExpandingTextView) v.findViewById(R.id.title);
            holder.detail = (FXTextView) v.findViewById(R.id.detail);
            holder.sponserImage = (RelativeLayout) v.findViewById(R.id.sponsor_image);
            v.setTag(holder);
        } else {
            holder = (HeroViewHolder) v.getTag();
        }

        final Video item = getHeroMovie();
        if (item == null) {
            v = new View(mContext);
        } else {
            if (holder.playButton != null) {
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VodPlaybackBuilder.playVideo(mContext,
                                item.getGuid())
                                .withUId(item.getUID())
                                .requiresAuth(item.getRequiresAuth())
                                .build();
                    }
                });
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.onMovieSelected(item.getGuid(), item.getHeader());
                }
            });

            holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.onMovieSelected(item.getGuid(), item.getHeader());
                }
            });

            //FREEWHEEL ADS


            mSponsorImage = holder.sponserImage;
            // Runs only once the advertising id has arrived. mContext must be an Activity because
            // of the cast, and every hero bind issues a new request.
            if(fwConn != null) {
                fwConn.staticAdRequest((Activity) mContext, "FXN_movies_droid_home",
                        "FXApps_DisplayOnly1",
                        mContext.getResources().getDimensionPixelSize(R.dimen.ad_movie_all_width),
                        mContext.getResources().getDimensionPixelSize(R.dimen.ad_movie_all_height),
                        null);
            }

            holder.category.setText("");
            holder.title.setText(item.getName());
            holder.title.setPivotXPercent(0);
            holder.detail.setText(item.getStarring());
        }

        return v;
    }

    /**
     * Builds a horizontal row of mNumColumns slots, reusing the children of a recycled row in
     * order. A slot with no video (index -1) is made INVISIBLE rather than removed, so it keeps
     * its share of the width. With weight 1 on every slot, a short last row lines up with full
     * rows.
     */
    public View getMovieRow(int position, View convertView,
                            ViewGroup parent) {
        LinearLayout container = (LinearLayout) convertView;
        if (container == null) {
            container = new LinearLayout(mContext);
            container.setOrientation(LinearLayout.HORIZONTAL);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.movie_list_margin_horizontal);
            container.setPadding(padding, 0, padding, 0);
        }

        List<Integer> movieIndices = getMovieIndices(position);
        for (int i = 0; i < mNumColumns; i++) {
            View view = null;
            if (i < container.getChildCount()) {
                view = container.getChildAt(i);
            }

            int index = -1;
            if (i < movieIndices.size()) {
                index = movieIndices.get(i);
            }
            // Passing the container as parent gives the inflated cell LinearLayout.LayoutParams,
            // which the cast below relies on.
            View cell = getMovieCell(index, view, container);

            if (index < 0) {
                cell.setVisibility(View.INVISIBLE);
            } else {
                cell.setVisibility(View.VISIBLE);
            }
            // Layout it
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) cell
                            .getLayoutParams();
            params.weight = 1;
            cell.setLayoutParams(params);

            // Add it, if needed
            if (cell.getParent() == null) {
                container.addView(cell);
            }
        }
        return container;
    }

    /**
     * For position -1 it only inflates or reuses the cell and leaves any old content, since the
     * row hides it. For a real index it sizes and loads the poster, then builds the title and
     * expiry text.
     */
    public View getMovieCell(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        MovieHolder holder;

        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.row_movie, parent, false);
            holder = new MovieHolder();
            holder.image = (ImageView) v.findViewById(R.id.image);
            holder.title = (FXTextView) v.findViewById(R.id.title);
            holder.detail = (FXTextView) v.findViewById(R.id.detail);
            holder.detail.setTextColor(mContext.getResources().getColor(R.color.red));
            v.setTag(holder);
        } else {
            holder = (MovieHolder) v.getTag();
        }

        if (position >= 0) {
            final Video item = mMovies.get(position);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.onMovieSelected(item.getGuid(), item.getHeader());
                }
            });

            Rect cellRect = getCellSize(mContext);

            ViewGroup.LayoutParams p = holder.image.getLayoutParams();
            p.height = cellRect.height();
            p.width = cellRect.width();
            holder.image.setLayoutParams(p);

            // Shown until the poster loads, so a cell shows the video name at full cell size.
            TextDrawable placeholder = new TextDrawable(mContext);
            placeholder.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
            placeholder.setBorderColor(mContext.getResources().getColor(R.color.white));
            placeholder.setText(item.getName());
            placeholder.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            placeholder.setTextColor(mContext.getResources().getColor(R.color.white));
            placeholder.setBounds(cellRect);

            String posterUrl = item.getPoster(cellRect.width());
            FXNowApplication.getInstance().getPicasso().load(posterUrl).fit().placeholder(placeholder).into(holder.image);

            SpannableStringBuilder builder = new SpannableStringBuilder();

            // 1209600 seconds is 14 days, and dates are stored in seconds, hence * 1000L. Their
            // string form must parse as a long, or parseLong throws. The NEW prefix appears only
            // within 14 days after availability; a future date gives a negative interval and no
            // prefix.
            long twoWeeks = 1209600 * 1000L;
            long availableDate = Long.parseLong(item.getAvailableDate().toString()) * 1000L;
            long interval = Calendar.getInstance().getTimeInMillis() - availableDate;

            if ((interval <= twoWeeks) && interval > 0) {
                String newString = mContext.getString(R.string.new_show).toUpperCase();
                builder.append(newString);

                int red = mContext.getResources().getColor(R.color.red);
                ForegroundColorSpan newSpan = new ForegroundColorSpan(red);
                // Both spans cover only the label and are exclusive at the end, so the appended
                // name keeps the default style.
                builder.setSpan(newSpan, 0, newString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Typeface face = TypefaceCache.getInstance().getTypefaceByName(mContext, mContext.getResources().getString(R.string.typeface_name_proxima_nova_bold));

                CustomTypefaceSpan faceSpan = new CustomTypefaceSpan("sans-serif", face);
                builder.setSpan(faceSpan, 0, newString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }

            builder.append(item.getName());
            holder.title.setText(builder);


            // The same 14 days in milliseconds. An expiration of 0 means none. Any other date
            // earlier than now plus 14 days, including a past one, shows a relative "expires"
            // line. Otherwise the detail is cleared so a recycled cell drops old text.
            long fourteenDays = 1209600000L;
            long fourteenDaysFromNow = System.currentTimeMillis() + fourteenDays;
            long expiration = Long.parseLong(item.getExpirationDate().toString()) * 1000L;
            if (expiration != 0 && expiration < fourteenDaysFromNow) {
                Calendar expiry = Calendar.getInstance();
                expiry.setTimeInMillis(expiration);
                String formatedExpiry = new PrettyTime().format(expiry);
                holder.detail.setText(Phrase
                                .from(mContext, R.string.expires_in)
                                .put("expiration", formatedExpiry)
                                .format()
                );
            } else {
                holder.detail.setText("");
            }

        }

        return v;
    }

    /**
     * Width is the screen width minus the list padding on both sides and each cell's padding on
     * both sides, split across the columns; height is scaled from width. Example: width 1200, list
     * padding 20, cell padding 10 and 3 columns give (1200-40-60)/3 = 366 wide and
     * (int)(366*1.48275862068966) = 542 tall.
     */
    private Rect getCellSize(Context context) {
        if (sCellSize == null) {
            sCellSize = new Rect();
        }
        sCellSize.left = sCellSize.top = 0;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int listPadding = context.getResources().getDimensionPixelSize(R.dimen.movie_list_margin_horizontal);
        int cellPadding = context.getResources().getDimensionPixelSize(R.dimen.movie_list_movie_margin_horizontal);

        int availableWidth = metrics.widthPixels - (listPadding * 2) - (mNumColumns * cellPadding * 2);
        sCellSize.right = availableWidth / mNumColumns;
        sCellSize.bottom = (int) (sCellSize.right * 1.48275862068966);

        return sCellSize;
    }

    class HeroViewHolder {
        ImageView playButton;
        Button detailsButton;
        FXTextView category;
        ExpandingTextView title;
        FXTextView detail;
        RelativeLayout sponserImage;
    }

    class MovieHolder {
        ImageView image;
        FXTextView title;
        FXTextView detail;
    }

    /**
     * The slot id matches the one requested in getHeroView. The change is posted to the sponsor
     * container so it runs on the UI thread, replacing old children with the slot's view before
     * the slot plays.
     */
    FreeWheelConnection.Callback freeWheelCallbacks = new FreeWheelConnection.Callback() {
        @Override
        public void onRequestComplete(IEvent event) {
            final ISlot nslot = fwConn.getAdContext().getSlotByCustomId("FXApps_DisplayOnly1");
            if(nslot != null){
                mSponsorImage.post(new Runnable() {
                    public void run() {
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mSponsorImage.removeAllViews();
                        mSponsorImage.addView(nslot.getBase(), p);
                        nslot.play();
                    }
                });
            }
        }
    };
}
