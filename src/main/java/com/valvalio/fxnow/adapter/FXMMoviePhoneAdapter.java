/*
 * Backs a phone list of movies whose rows are, in order, one hero movie, a sort spinner, rows of
 * two movie cells each and a back-to-top footer. The constructor takes the first video out as the
 * hero and sorts the rest; every position-based method then maps positions onto that layout with
 * the same arithmetic, where row position p shows movies at indices (p - 2) * 2 and (p - 2) * 2 +
 * 1. Choosing a spinner entry re-sorts the shared movie list in place and notifies the list so
 * rows rebind. Cell taps, hero taps and the footer button report through the current callbacks,
 * which start as no-ops.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.service.model.Mvpd;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.text.style.CustomTypefaceSpan;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.valvalio.fxnow.util.TypefaceCache;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.TextDrawable;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class FXMMoviePhoneAdapter extends BaseAdapter implements MovieAdapter {

    private final static int ITEM_TYPE_HERO = 0;
    private final static int ITEM_TYPE_FILTER = 1;
    private final static int ITEM_TYPE_MOVIES = 2;
    private final static int ITEM_TYPE_FOOTER = 3;
    private final static int ITEM_TYPE_FEATURED = 4;

    private static final int SORT_DATE_ADDED = 0;
    private static final int SORT_ALPHA = 1;

    /**
     * Orders by available date ascending, comparing the date values converted to int, so older
     * movies come first.
     */
    public static Comparator<Video> sDateComparator = new Comparator<Video>() {
        @Override
        public int compare(Video lhs, Video rhs) {
            return lhs.getAvailableDate().intValue() - rhs.getAvailableDate().intValue();
        }
    };

    public static Comparator<Video> sAlphaComparator = new Comparator<Video>() {
        @Override
        public int compare(Video lhs, Video rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    };

    /**
     * Cell size in pixels, computed once from the first context's screen metrics and then shared
     * by every adapter instance.
     */
    private static Rect sCellSize;

    /**
     * Movies shown in the two-column rows, excluding the hero; sorting reorders this list in
     * place.
     */
    private List<Video> mMovies;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private Video mHeroMovie;

    /**
     * Holds the spinner position, which doubles as the sort mode because entry 0 is date added and
     * entry 1 is alphabetical.
     */
    private int mSort = SORT_DATE_ADDED;

    /**
     * No-op callbacks so taps before setCallbacks is called still have a target.
     */
    private static MovieAdapter.Callbacks sDefaultCallbacks = new Callbacks(){
        @Override
        public void onMovieSelected(String guid, String title) {

        }

        @Override
        public void onScrollToTop() {

        }
    };

    private MovieAdapter.Callbacks mCallbacks = sDefaultCallbacks;

    /**
     * The incoming list must hold at least one video, since its first element becomes the hero and
     * remove(0) fails on an empty list.
     */
    public FXMMoviePhoneAdapter(Context context, List<Video> movies) {
        mContext = context;
        // Works on a new list so removing the hero and sorting do not reorder the caller's list.
        mMovies = CollectionsUtils.newArrayList(movies);
        mHeroMovie = mMovies.remove(0);
        // Sorting by name first and then by date relies on Collections.sort being stable, so
        // movies with equal dates stay in name order.
        Collections.sort(mMovies, sAlphaComparator);
        Collections.sort(mMovies, sDateComparator);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One hero row, one sort row and one footer plus one row per pair of movies; for 5 movies
        // this is 3 + ceil(2.5) = 6 rows.
        return 3 + (int)Math.ceil(mMovies.size() * 1f / 2);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        int viewType;
        if(position == 0) {
            viewType = ITEM_TYPE_HERO;
        }
        else if(position == 1) {
            viewType = ITEM_TYPE_FILTER;
        }
        else {
            // Rows from position 2 hold movies while their first index is in range; with 5 movies
            // positions 2, 3 and 4 start at 0, 2 and 4, and position 5 gives 6, which is past the
            // end, so it is the footer.
            if((position - 2) * 2 < mMovies.size()) {
                viewType = ITEM_TYPE_MOVIES;
            }
            else {
                viewType = ITEM_TYPE_FOOTER;
            }
        }

        return viewType;
    }

    @Override
    public Object getItem(int position) {
        // The sort row and the footer have no item, so both return null.
        Object object = null;
        if(position == 0) {
            object = mHeroMovie;
        }
        else if(position == 1) {
            //No Item
        }
        else {
            if((position - 2) * 2 < mMovies.size()) {
                // A movie row yields a list of one or two videos; the second is added only when
                // the row's second index exists, as in the last row of an odd count.
                object = new ArrayList<Video>(2);
                if((position - 2) * 2 < mMovies.size()) {
                    ((ArrayList)object).add(mMovies.get((position - 2) * 2));
                }
                if((position - 2) * 2 + 1 < mMovies.size()) {
                    ((ArrayList)object).add(mMovies.get((position - 2) * 2 + 1));
                }
            }
        }
        return object;
    }

    public Video getHeroMovie() {
        return mHeroMovie;
    }

    @Override
    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void setMovies(List<Video> available, List<Video> unavailable) {
        // Replaces the row list with the available movies and redraws without re-sorting them.
        mMovies = available;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position is applied as the sort mode directly, so it must be SORT_ALPHA or
     * SORT_DATE_ADDED for a comparator to be chosen.
     */
    private void updateSort(int position) {
        mSort = position;
        Comparator<Video> comparator = null;
        switch(mSort) {
            case SORT_ALPHA:
                comparator = sAlphaComparator;
                break;
            case SORT_DATE_ADDED:
                comparator = sDateComparator;
                break;
        }
        Collections.sort(mMovies, comparator);
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        // Each case inflates or recycles its own layout, so convertView is always the kind built
        // for the same view type.
        switch(getItemViewType(position)) {
            case ITEM_TYPE_HERO:
                v = getHeroView(convertView, parent);
                break;
            case ITEM_TYPE_FILTER:
                v = getSortView(convertView, parent);
                break;
            case ITEM_TYPE_MOVIES:
                v = getMovieRow(position, convertView, parent);
                break;
            case ITEM_TYPE_FOOTER:
                v = getFooterView(convertView, parent);
                break;
            default:
                v = new View(mContext);
        }
        return v;
    }

    private View getHeroView(View convertView, ViewGroup parent) {
        View v = convertView;
        HeroViewHolder holder;
        if(v == null) {
            v = mLayoutInflater.inflate(R.layout.row_movie_hero, parent, false);
            holder = new HeroViewHolder();
            holder.category = (FXTextView) v.findViewById(R.id.category);
            holder.title = (FXTextView) v.findViewById(R.id.title);
            holder.detail = (FXTextView) v.findViewById(R.id.detail);
            v.setTag(holder);
        }
        else {
            holder = (HeroViewHolder) v.getTag();
        }
        // Position 0 always maps to the hero movie held apart from the row list.
        final Video item = (Video) getItem(0);

        // The listener is replaced on every bind so a recycled hero view reports the movie it
        // currently shows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onMovieSelected(item.getGuid(), item.getHeader());
            }
        });
        holder.category.setText("");
        holder.title.setText(item.getName());
        holder.detail.setText(item.getStarring());
        return v;
    }

    /**
     * Builds a horizontal row holding exactly two cells, reusing the row's existing children when
     * the list recycles it.
     */
    public View getMovieRow(int position, View convertView, ViewGroup parent) {

        LinearLayout v = (LinearLayout)convertView;
        if(v == null) {
            v = new LinearLayout(mContext);
            v.setOrientation(LinearLayout.HORIZONTAL);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.movie_list_margin_horizontal);
            v.setPadding(padding, 0, padding, 0);
        }

        // Index of this row's first movie, so position 3 starts at movie 2.
        int start = (position - 2) * 2;
        View recycled;
        int nextPosition;
        for(int i = 0; i < 2; i++) {
            recycled = null;
            if(i < v.getChildCount()) {
                recycled = v.getChildAt(i);
            }
            nextPosition = start + i;
            // A slot past the end of the list gets -1, which makes getMovieCell skip binding and
            // leaves the cell blank.
            if(nextPosition >= mMovies.size()) {
                nextPosition = -1;
            }
            View view = getMovieCell(nextPosition, recycled, v);
            if(nextPosition < 0) {
                // The empty cell stays in the layout but invisible, so with its equal weight the
                // single remaining movie still takes only half the row.
                view.setVisibility(View.INVISIBLE);
            }
            else {
                if(recycled != null) {
                    // A recycled cell may have been hidden when it last served as an empty slot,
                    // so it is shown again once it holds a movie.
                    recycled.setVisibility(View.VISIBLE);
                }
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            // Equal weights split the row width evenly between the two cells.
            params.weight = 1;
            view.setLayoutParams(params);

            // Only newly inflated cells are attached; recycled children are already in this row.
            if(view.getParent() == null) {
                v.addView(view);
            }
        }

        return v;
    }

    /**
     * Inflates or reuses one poster cell and binds the movie at the given index; a negative index
     * returns the cell without changing its content.
     */
    public View getMovieCell(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        MovieHolder holder;
        if(v == null) {
            v = mLayoutInflater.inflate(R.layout.row_movie, parent, false);
            holder = new MovieHolder();
            holder.image = (ImageView) v.findViewById(R.id.image);
            holder.title = (FXTextView) v.findViewById(R.id.title);
            holder.detail = (FXTextView) v.findViewById(R.id.detail);
            // The detail line keeps this color for its whole life, so it is set once at inflation,
            // not on each bind.
            holder.detail.setTextColor(mContext.getResources().getColor(R.color.red));
            v.setTag(holder);
        }
        else {
            holder = (MovieHolder)v.getTag();
        }

        if(position >= 0) {
            final Video movie = mMovies.get(position);
            // The listener is set on every bind because recycled cells move between movies.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.onMovieSelected(movie.getGuid(), movie.getHeader());
                }
            });
            // Image size comes from the shared cell size so every poster has the same dimensions,
            // and the poster URL is requested for that width.
            Rect cellRect = getCellSize(mContext);
            ViewGroup.LayoutParams p = holder.image.getLayoutParams();
            p.height = cellRect.height();
            p.width = cellRect.width();
            holder.image.setLayoutParams(p);
            // A drawable showing the movie name on grey stands in until the poster image loads.
            TextDrawable placeholder = new TextDrawable(mContext);
            placeholder.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
            placeholder.setBorderColor(mContext.getResources().getColor(R.color.white));
            placeholder.setText(movie.getName());
            placeholder.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            placeholder.setTextColor(mContext.getResources().getColor(R.color.white));
            placeholder.setBounds(cellRect);
            String posterUrl = movie.getPoster(cellRect.width());
            FXNowApplication.getInstance().getPicasso()
                    .load(posterUrl)
                    .fit()
                    .placeholder(placeholder)
                    .into(holder.image);

            SpannableStringBuilder newTitle = new SpannableStringBuilder();

            // fourteen days in seconds
            long fourteenDays = 1209600;
            // Available and expiration dates are stored in seconds, so both are multiplied by 1000
            // to compare with millisecond clock times.
            long availableDate = Long.parseLong(movie.getAvailableDate().toString()) * 1000;
            long diff = Calendar.getInstance().getTimeInMillis() - availableDate;
            // A movie is marked new only if it became available within the last fourteen days; a
            // future available date gives a negative diff and no badge.
            if(diff <= fourteenDays * 1000 && diff > 0 ) {
                // The badge text gets color and bold typeface spans over its own length only, and
                // the following space and name are appended outside those spans.
                String newLength = mContext.getString(R.string.new_show).toUpperCase();
                newTitle.append(newLength);
                int color = mContext.getResources().getColor(R.color.red);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                newTitle.setSpan(span, 0, newLength.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Typeface typeface = TypefaceCache.getInstance().getTypefaceByName(mContext, "ProximaNova-Bold.otf");
                CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("sans-serif", typeface);
                newTitle.setSpan(customTypefaceSpan, 0, newLength.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                newTitle.append(" ");
            }

            newTitle.append(movie.getName());
            holder.title.setText(newTitle);
            // An expiration date of zero means none; any other date before fourteen days from now,
            // including one already past, shows a relative expiry phrase.
            long checkDate = System.currentTimeMillis() + (fourteenDays * 1000);
            long expDate = Long.parseLong(movie.getExpirationDate().toString()) * 1000;
            if(expDate != 0 && expDate < checkDate) {
                Calendar calExp = Calendar.getInstance();
                calExp.setTimeInMillis(expDate);
                PrettyTime pt = new PrettyTime();
                String exp = pt.format(calExp);
                holder.detail.setText(Phrase.from(mContext, R.string.expires_in).put("expiration", exp).format());
            }
            else {
                // Clears text left over from a movie this recycled cell showed earlier.
                holder.detail.setText("");
            }
        }

        return v;
    }

    /**
     * Width is the screen width less the row's side padding and each column's side margins, split
     * over two columns; height keeps a fixed ratio to width.
     */
    private Rect getCellSize(Context context) {
        if(sCellSize == null) {
            sCellSize = new Rect();
            sCellSize.left = 0;
            sCellSize.top = 0;


            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int hSpacing = context.getResources().getDimensionPixelSize(R.dimen.movie_list_margin_horizontal);
            int margin = context.getResources().getDimensionPixelSize(R.dimen.movie_list_movie_margin_horizontal);
            int columns = 2;
            // For example, 1080 pixels wide with padding 32 and margin 8 gives 1080 - 64 - 32 =
            // 984, so the cell is 492 wide and (int)(492 * 1.48275862068966) = 729 high.
            int areaWidth = metrics.widthPixels - hSpacing * 2 - margin * 2 * columns;
            sCellSize.right = areaWidth / columns;
            sCellSize.bottom = (int)(sCellSize.right * 1.48275862068966);
        }
        return sCellSize;
    }

    private View getSortView(View convertView, ViewGroup parent) {
        View v = convertView;
        SortViewHolder holder;
        if(v == null) {
            v = mLayoutInflater.inflate(R.layout.row_sort, parent, false);
            holder = new SortViewHolder();
            holder.spinner = (Spinner)v.findViewById(R.id.spinner);
            // Entry order must match the sort constants, date added at index 0 and alphabetical at
            // index 1, because the selected position is used as the sort mode.
            List<String> sorts = CollectionsUtils.newArrayList(new String[]{mContext.getString(R.string.sort_date_added), mContext.getString(R.string.sort_alpha)});
            ArrayAdapter<String> adapter =  new ArrayAdapter<String>(mContext, R.layout.row_sort_item, sorts){
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The closed spinner shows longer "sort by" labels chosen by position, while
                    // the drop-down rows use the plain labels from the list.
                    View v = mLayoutInflater.inflate(R.layout.row_sort_item, parent, false);
                    FXTextView t = (FXTextView)v.findViewById(R.id.title);
                    if(position == 0) {
                        t.setText(R.string.sort_by_date_added);
                    }
                    else {
                        t.setText(R.string.sort_by_alpha);
                    }
                    return v;
                }
            };
            adapter.setDropDownViewResource(R.layout.row_sort_dropdown_item);
            holder.spinner.setAdapter(adapter);
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Re-sorts the movie rows and redraws the list.
                    updateSort(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            v.setTag(holder);
        }
        else {
            holder = (SortViewHolder) v.getTag();
        }
        // Runs on every bind so a recycled or new sort row shows the current sort mode.
        holder.spinner.setSelection(mSort);
        return v;
    }

    public View getFooterView(View convertView, ViewGroup parent) {
        View v = convertView;
        // The button listener and carrier logo are set only when the footer is first inflated; a
        // recycled footer keeps whatever it showed then.
        if(v == null) {
            v = mLayoutInflater.inflate(R.layout.row_back_to_top, parent, false);
            Button button = (Button)v.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.onScrollToTop();
                }
            });

            View logoContainer = v.findViewById(R.id.layout_carrier_logo);
            View noLogoCarrier = v.findViewById(R.id.layout_no_carrier_logo);
            // Both containers must exist in the layout for the carrier section to be switched;
            // otherwise it is left as inflated.
            if(logoContainer != null && noLogoCarrier != null) {
                final FXNowApplication app = FXNowApplication.getInstance();
                User user = app.getAdobePassManager().getUser();
                // A signed-in user shows their selected provider's logo; without one, the no-logo
                // layout is shown instead.
                if(user != null) {
                    noLogoCarrier.setVisibility(View.GONE);
                    logoContainer.setVisibility(View.VISIBLE);
                    final ImageView logo = (ImageView) logoContainer.findViewById(R.id.carrier_logo);
                    String id = user.getSelectedProvider().getId();
                    final Mvpd mvpd = app.getMvpd(id);
                    app.getPicasso().load(mvpd.getLogoUrl()).into(logo);
                    logo.setScaleType(ImageView.ScaleType.FIT_END);
                    // The logo opens the provider's store page in a viewer only when a store URL
                    // is present.
                    if(!TextUtils.isEmpty(mvpd.getStoreUrl())) {
                        logo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mvpd.getStoreUrl())));
                            }
                        });
                    }
                }
                else {
                    logoContainer.setVisibility(View.GONE);
                    noLogoCarrier.setVisibility(View.VISIBLE);
                }
            }
        }
        return v;
    }

    /**
     * Caches the spinner so recycled sort rows skip the lookup.
     */
    class SortViewHolder {
        public Spinner spinner;
    }

    /**
     * Caches the hero row's text views between binds.
     */
    class HeroViewHolder {
        public FXTextView category;
        public FXTextView title;
        public FXTextView detail;
    }

    /**
     * Caches a poster cell's views; it is stored as the cell's tag and read back when the cell is
     * recycled.
     */
    class MovieHolder {
        public ImageView image;
        public FXTextView title;
        public FXTextView detail;
    }
}
