package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.text.style.CustomTypefaceSpan;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.valvalio.fxnow.util.TypefaceCache;
import com.valvalio.fxnow.widget.ExpandingTextView;
import com.valvalio.fxnow.widget.FXFooterView;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.TextDrawable;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Movie adapter for phone sized displays
 */
public class FXMoviePhoneAdapter extends BaseAdapter implements MovieAdapter {
    /**
     * Holds the spinner position as-is. The order of the spinner's sorts list must match
     * SORT_DATE_ADDED (0) and SORT_ALPHA (1).
     */
    private int mSort = SORT_DATE_ADDED;

    /**
     * The first video of the most recent non-empty list, taken before sorting. It is never part of
     * mMovies.
     */
    private Video mHeroMovie;
    private List<Video> mMovies;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Starts as the static no-op callbacks, which are initialized before any instance exists even
     * though they are declared at the bottom, so clicks before setCallbacks do nothing.
     */
    private Callbacks mCallbacks = sDefaultCallbacks;

    // Dimensions of the cell in pixels
    private static Rect sCellSize;

    /**
     * Reads mCallbacks at click time, so a later setCallbacks also reaches footers that already
     * exist.
     */
    private FXFooterView.ScrollListener mFooterListener = new FXFooterView.ScrollListener() {
        @Override
        public void scrollToTop() {
            mCallbacks.scrollToTop();
        }
    };

    // Sort options
    private final static int SORT_DATE_ADDED = 0;
    private final static int SORT_ALPHA      = 1;

    // Type indices for the different rows in the adapter
    private final static int ITEM_TYPE_HERO    = 0;
    private final static int ITEM_TYPE_FILTER  = 1;
    private final static int ITEM_TYPE_MOVIES  = 2;
    private final static int ITEM_TYPE_FOOTER  = 3;

    // Sort the content by the available date
    public static Comparator<Video> sDateComparator = new Comparator<Video>() {
        @Override
        public int compare(final Video a, final Video b) {
            // Ascending, so the earliest available date comes first.
            return a.getAvailableDate().intValue() - b.getAvailableDate().intValue();
        }
    };

    // Sort the content alphabetically
    public static Comparator<Video> sAlphaComparator = new Comparator<Video>() {
        @Override
        public int compare(final Video a, final Video b) {
            // String.compareTo orders by UTF-16 code unit, so uppercase names sort before
            // lowercase ones.
            return a.getName().compareTo(b.getName());
        }
    };

    // Two weeks in milliseconds, used to decide whether an expiration
    // notice is shown
    private static final long TWO_WEEKS_MILLISECONDS = 1209600000;

    /**
     * updateMovies does no inflation, so it can run before mLayoutInflater is set. A null or empty
     * list leaves mHeroMovie null and mMovies empty.
     */
    public FXMoviePhoneAdapter(final Context context, final List<Video> movies) {
        mContext = context;
        mMovies = new ArrayList<Video>();

        // Use robust method to load initial data
        updateMovies(movies);

        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Null or empty input returns early and keeps the previous hero and list. Otherwise the first
     * element always becomes the hero whatever the sort, and only the rest is sorted. Any mSort
     * other than SORT_DATE_ADDED sorts alphabetically.
     */
    private void updateMovies(List<Video> videos) {
        if (videos == null || videos.size() == 0) {
            return;
        }

        // Remove all existing items from the list so we can add in the new ones
        mMovies.clear();

        // Add all the movies to the list
        mMovies.addAll(videos);

        // Remove the hero movie from the list
        mHeroMovie = mMovies.remove(0);

        // Re-sort the list with the current sort predicate
        if (mSort == SORT_DATE_ADDED) {
            Collections.sort(mMovies, sDateComparator);
        } else {
            Collections.sort(mMovies, sAlphaComparator);
        }
    }

    /**
     * Example: 5 movies give ceil(5 / 2) = 3 grid rows plus hero, filter and footer, so 6 rows. 0
     * movies give 3.
     */
    @Override
    public int getCount() {
        // There are 3 items that have special views "Hero" "Filter" and "Footer"
        final int extraItems = 3;
        // Because the grid is 2 items wide we need to divide the number of items by 2
        final int gridItems = (int) Math.ceil(mMovies.size() * 1.0f / 2.0f);

        return extraItems + gridItems;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of ITEM_TYPE constants, because the list expects every type to
        // fall in [0, count).
        return 4;
    }

    /**
     * Grid row p covers movies (p - 2) * 2 and the one after it. With 5 movies, positions 2 to 4
     * are grid rows ((4 - 2) * 2 = 4 < 5) and position 5 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_HERO;

        if (position == 0) {
            // Always use the hero view for the movie
            type = ITEM_TYPE_HERO;
        } else if (position == 1) {
            // Always use the filter view as the second item in the list
            type = ITEM_TYPE_FILTER;
        } else if ((position - 2) * 2 < mMovies.size()) {
            // The rest is the grid cell
            type = ITEM_TYPE_MOVIES;
        } else {
            // Everything after the grid is the footer
            type = ITEM_TYPE_FOOTER;
        }

        return type;
    }

    /**
     * Returns the hero Video at 0, null for the filter, and for grid rows a List of one or two
     * videos, in the same pairing getItemViewType uses.
     */
    @Override
    public Object getItem(int position) {
        Object item = null;

        if (position == 0) {
            item = mHeroMovie;
        } else if (position == 1) {
            // The filter doesn't really have to have data
        } else if ((position - 2) * 2 < mMovies.size()) {
            int cellMinIndex = (position - 2) * 2;
            List<Video> videos = new ArrayList<Video>(2);

            item = videos;

            if (cellMinIndex < mMovies.size()) {
                videos.add(mMovies.get(cellMinIndex));
            }

            if (cellMinIndex + 1 < mMovies.size()) {
                videos.add(mMovies.get(cellMinIndex + 1));
            }
        }

        return item;
    }

    @Override
    public Video getHeroMovie() {
        return mHeroMovie;
    }

    @Override
    public void setCallbacks(final Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void setMovies(final List<Video> movies) {
        updateMovies(movies);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position comes straight from the spinner. Sorts mMovies in place and redraws. The hero keeps
     * its place.
     */
    private void updateSort(int position) {
        mSort = position;

        Comparator<Video> sorter = null;
        switch (mSort) {
        case SORT_DATE_ADDED:
            sorter = sDateComparator;
            break;

        case SORT_ALPHA:
            sorter = sAlphaComparator;
            break;
        }

        Collections.sort(mMovies, sorter);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;

        final int type = getItemViewType(position);

        switch (type) {
        case ITEM_TYPE_MOVIES:
            row = getMovieRow(position, convertView, parent);
            break;

        case ITEM_TYPE_HERO:
            row = getHeroView(convertView, parent);
            break;

        case ITEM_TYPE_FILTER:
            row = getSortView(convertView, parent);
            break;

        case ITEM_TYPE_FOOTER:
            // The list only hands back a convertView of the same view type, so a non-null one here
            // is already a footer.
            View footer = convertView;
            if (convertView == null) {
                footer = new FXFooterView(parent.getContext(), mFooterListener);
            }
            row = footer;
            break;

        default:
            row = new View(mContext);
        }

        return row;
    }

    private View getHeroView(View convertView, ViewGroup parent) {
        View row = convertView;
        HeroViewHolder holder;

        if (row == null) {
            row = mLayoutInflater.inflate(R.layout.row_movie_hero, parent, false);

            holder = new HeroViewHolder();
            holder.category = (FXTextView) row.findViewById(R.id.category);
            holder.title = (ExpandingTextView) row.findViewById(R.id.title);
            holder.detail = (FXTextView) row.findViewById(R.id.detail);

            row.setTag(holder);

        } else {
            holder = (HeroViewHolder) row.getTag();
        }

        final Video item = (Video) getItem(0);

        if (item == null) {
            row.setOnClickListener(null);
            holder.category.setText("");
            holder.title.setText("");
            holder.detail.setText("");
            return row;
        }

        // Re-attached on every bind so a recycled hero row opens the current hero, not the one it
        // was first built for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onMovieSelected(item.getGuid(), item.getHeader());
            }
        });

        holder.category.setText("");

        holder.title.setText(item.getName());

        // Adding setPivotX to 50% to handle large strings needing to be centered
        holder.title.setPivotXPercent(.5f);

        holder.detail.setText(item.getStarring());

        return row;
    }

    /**
     * Each row always keeps two child cells. An empty slot gets index -1 and stays in the row,
     * invisible, so the remaining cell still takes half the width.
     */
    public View getMovieRow(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            //Use a dimension to set the padding
            final int padding = mContext.getResources().getDimensionPixelSize(R.dimen.movie_list_margin_horizontal);
            row.setPadding(padding, 0, padding, 0);
        }

        int cellMinIndex = (position - 2) * 2;

        // TODO This nulifies any benefit from the view holder pattern and
        // is bad practice to do layout operations in getView()... however
        // there is no easy way around this for now. An easy way to handle
        // this while keeping speed of scrolling high is to limit the data
        // binding to the list as the user scrolls into view. You could
        // also perform this via creation of the view in a downloader thread...

        // This for loop builds the slots for the movie row
        for (int i = 0; i < 2; i++) {
            View cell = null;

            if (i < row.getChildCount()) {
                cell = row.getChildAt(i);
            }

            int movieIndex = cellMinIndex + i;
            if (movieIndex >= mMovies.size()) {
                movieIndex = -1;
            }

            // Every cell, new or recycled, gets its visibility updated
            View movieCell = getMovieCell(movieIndex, cell, row);

            if (movieIndex >= 0) {
                if (movieCell != null) {
                    movieCell.setVisibility(View.VISIBLE);
                }
            } else {
                if (movieCell != null) {
                    movieCell.setVisibility(View.INVISIBLE);
                }
            }

            // The cell was inflated with the row as parent (not attached), so its params are
            // LinearLayout.LayoutParams and this cast holds.
            LinearLayout.LayoutParams cellParams = (LinearLayout.LayoutParams) movieCell.getLayoutParams();
            // Use weights to split up the width between cells
            cellParams.weight = 1;
            movieCell.setLayoutParams(cellParams);

            // Recycled cells already belong to this row, so each cell is added only once.
            if (movieCell.getParent() == null) {
                row.addView(movieCell);
            }
        }

        return row;
    }

    /**
     * With position -1 nothing is bound. The cell keeps whatever image, text and listener it last
     * had.
     */
    public View getMovieCell(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        MovieHolder holder;

        if (cell == null) {
            cell = mLayoutInflater.inflate(R.layout.row_movie, parent, false);

            holder = new MovieHolder();
            holder.image = (ImageView) cell.findViewById(R.id.image);
            holder.title = (FXTextView) cell.findViewById(R.id.title);
            holder.detail = (FXTextView) cell.findViewById(R.id.detail);
            // Set once at inflation. Recycled cells keep the red color.
            holder.detail.setTextColor(mContext.getResources().getColor(R.color.red));

            cell.setTag(holder);
        } else {
            holder = (MovieHolder) cell.getTag();
        }

        // if position is < 0 we leave the image
        // and text blank
        if (position >= 0) {
            final Video item = mMovies.get(position);

            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.onMovieSelected(item.getGuid(), item.getHeader());
                }
            });

            // Every cell shares one cached Rect, so all posters and placeholders have the same
            // size.
            Rect cellRect = getCellSize(mContext);

            // Used the row wide desired height to set the image height

            ViewGroup.LayoutParams imageParams = holder.image.getLayoutParams();

            // An explicit size lets Picasso's fit() resize to known dimensions.
            imageParams.height = cellRect.height();
            imageParams.width = cellRect.width();

            holder.image.setLayoutParams(imageParams);

            TextDrawable placeHolder = new TextDrawable(mContext);
            placeHolder.setBackgroundColor(mContext.getResources().getColor(
                    R.color.grey));
            placeHolder.setBorderColor(mContext.getResources().getColor(
                    R.color.white));
            placeHolder.setText(item.getName());
            placeHolder.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            placeHolder.setTextColor(mContext.getResources().getColor(
                    R.color.white));
            // The placeholder bounds match the image size, so the movie name is laid out across
            // the whole cell until the poster loads.
            placeHolder.setBounds(cellRect);

            String poster = null;

            // use width instead of height because the
            // image keeps the poster aspect ratio
            poster = item.getPoster(cellRect.width());

            Picasso p = FXNowApplication.getInstance().getPicasso();

            p.load(poster)
             .fit()
             .placeholder(placeHolder)
             .into(holder.image);

            SpannableStringBuilder name = new SpannableStringBuilder();

            // Two weeks in milliseconds. The label shows only while 0 < dateDiff <= twoWeeks.
            long twoWeeks = TWO_WEEKS_MILLISECONDS;
            // Time elapsed since the available date, which is stored in seconds
            long dateDiff = Calendar.getInstance().getTimeInMillis() - Long.parseLong(item.getAvailableDate().toString()) * 1000;
            // Show the "new" label if the difference is positive and within two weeks
            boolean newIcon = dateDiff <= twoWeeks && dateDiff > 0;

            if (newIcon) {
                String newString = mContext.getString(R.string.new_show).toUpperCase();
                name.append(newString);

                // Color the "new" label in red
                int color = mContext.getResources().getColor(R.color.red);
                name.setSpan(
                        new ForegroundColorSpan(color),
                        // Start index
                        0,
                        // End index -- the whole "new" label
                        newString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                Typeface typeface = TypefaceCache.getInstance().getTypefaceByName(mContext,
                        mContext.getResources().getString(R.string.typeface_name_proxima_nova_bold));

                CustomTypefaceSpan span = new CustomTypefaceSpan("sans-serif", typeface);

                name.setSpan(
                        span,
                        // Start index
                        0,
                        // End index -- the whole "new" label
                        newString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The space is added only after the label, so a name with no label starts at index
                // 0.
                name.append(" ");
            }

            name.append(item.getName());
            holder.title.setText(name);

            // Current date plus two weeks in milliseconds
            long twoWeekDate = System.currentTimeMillis() + TWO_WEEKS_MILLISECONDS;
            // Get the expiration date in milliseconds
            long expirationDate = Long.parseLong(item.getExpirationDate().toString()) * 1000;

            //
            // If the expiration date is set
            // and it is earlier than the current
            // date plus 2 weeks
            //
            if (expirationDate != 0 && expirationDate < twoWeekDate) {
                // build an expiring string
                Calendar c = Calendar.getInstance();
                // expirationDate is the item's value times 1000. For example, 1,000,000 becomes
                // 1,000,000,000. Zero is treated as unset and clears the text.
                c.setTimeInMillis(expirationDate);
                // A date that is already past also passes the check above, so PrettyTime can
                // produce a past phrase as well as a future one.
                PrettyTime pt = new PrettyTime();
                String expirationTime = pt.format(c);
                // The expires_in resource must contain an {expiration} key, or Phrase throws.
                holder.detail.setText(Phrase.from(mContext, R.string.expires_in)
                        .put("expiration", expirationTime).format());
            } else {
                // Clear detail
                holder.detail.setText("");
            }
        }

        return cell;
    }

    /**
     * Computed once per process and stored statically. Later calls return the same Rect whatever
     * context is passed.
     */
    private Rect getCellSize(final Context context) {
        if (sCellSize == null) {
            sCellSize = new Rect();

            sCellSize.left = 0;
            sCellSize.top = 0;

            // Height over width of the poster. For example, a width of 300 gives (int) 444.83 =
            // 444.
            final double ratio = 1.48275862068966;

            // The width should be the screen size divided by two, minus
            // the padding from the parent and the movie cell margins

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // Parent padding plus margin for the movie containter
            final int hPadding = context.getResources().getDimensionPixelSize(R.dimen.movie_list_margin_horizontal);
            // Plus the margin of the movie itself in the container
            final int cHPadding = context.getResources().getDimensionPixelSize(R.dimen.movie_list_movie_margin_horizontal);

            // To get the width of the cell multiply the horizontal margins by 2 because there is margin on the left and right
            // Multiply the total margins again by two because there is two columns
            // of content
            int width = metrics.widthPixels - hPadding * 2 - cHPadding * 2 * 2;

            // Example: a 1080 px screen with hPadding 16 and cHPadding 8 gives 1080 − 32 − 32 =
            // 1016, so each cell is 508 wide and (int) (508 × 1.48275862068966) = 753 tall.
            sCellSize.right = width / 2;
            // Height follows the poster aspect ratio
            sCellSize.bottom = (int) ((sCellSize.right) * ratio);
        }

        return sCellSize;
    }

    /**
     * The spinner, adapter and listener are built only when the row is inflated. Each bind only
     * restores the selection from mSort, so a recycled row shows the current sort.
     */
    private View getSortView(View convertView, ViewGroup parent) {
        View row = convertView;
        SortViewHolder holder;

        if (row == null) {
            row = mLayoutInflater.inflate(R.layout.row_sort, parent, false);

            holder = new SortViewHolder();
            holder.spinner = (Spinner) row.findViewById(R.id.spinner);

            final List<String> sorts =
                    CollectionsUtils.newArrayList(
                            mContext.getString(R.string.sort_date_added),
                            mContext.getString(R.string.sort_alpha));

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mContext,
                    R.layout.row_sort_item,
                    sorts) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Ignores convertView and inflates every time. The closed spinner shows the
                    // "sort by" strings, while the dropdown shows the plain names from sorts.
                    convertView = mLayoutInflater.inflate(R.layout.row_sort_item, parent, false);

                    FXTextView t = (FXTextView) convertView.findViewById(R.id.title);

                    if (position == 0) {
                        t.setText(R.string.sort_by_date_added);
                    } else {
                        t.setText(R.string.sort_by_alpha);
                    }

                    return convertView;
                }
            };

            adapter.setDropDownViewResource(R.layout.row_sort_dropdown_item);

            holder.spinner.setAdapter(adapter);
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position is used directly as the sort constant.
                    updateSort(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            row.setTag(holder);
        } else {
            holder = (SortViewHolder) row.getTag();
        }

        holder.spinner.setSelection(mSort);

        return row;
    }

    class SortViewHolder {
        Spinner spinner;
    }

    class HeroViewHolder {
        FXTextView category;
        ExpandingTextView title;
        FXTextView detail;
    }

    class MovieHolder {
        ImageView image;
        FXTextView title;
        FXTextView detail;
    }

    // Default callback if one isn't set
    private static MovieAdapter.Callbacks sDefaultCallbacks =
            new MovieAdapter.Callbacks() {
        @Override
        public void onMovieSelected(String guid, String header) {
            // Do nothing
        }

        @Override
        public void scrollToTop() {
            // Don't do anything
        }
    };
}
