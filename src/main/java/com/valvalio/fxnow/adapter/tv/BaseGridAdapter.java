/*
 * Base for TV poster grids laid out in rows of COLUMN_COUNT. Each entry of mGridItems is a poster
 * item, a placeholder poster, a section title cell or a blank cell. Until subclasses replace the
 * list, it holds one row of title cells and two rows of placeholder posters. Binding loads poster
 * images through Picasso, using a text drawable built from the item as placeholder and error
 * image. Subclasses supply the image URI, the placeholder text, the click listener and the view
 * tags. Posters in the second row can be given a view to send focus to when moving up.
 */
package com.valvalio.fxnow.adapter.tv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.tv.ListPosterImageView;
import com.valvalio.fxnow.util.TypefaceCache;
import com.valvalio.fxnow.widget.TextDrawable;
import com.valvalio.fxnow.widget.tv.ZoomingOnFocusChangeListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGridAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_BLANK = 1;
    private static final int VIEW_TYPE_TITLE_SPACE = 2;

    /**
     * Items per grid row; the dummy rows and the second-row focus range are both sized from it.
     */
    protected static final int COLUMN_COUNT = 7;

    /**
     * Shared by all instances; -1 until the first constructor reads the poster dimensions from
     * resources.
     */
    protected static int sPosterWidth, sPosterHeight;

    /**
     * Looked up by the first adapter constructed and reused by every later one.
     */
    private static Typeface sPlaceHolderTypeface;

    static {
        sPosterWidth = -1;
        sPosterHeight = -1;
    }

    private Picasso mPicasso;
    protected List<GridItem> mGridItems;
    protected ListPosterImageView.OnPosterFocusedListener mPosterFocusedListener;

    protected View mViewToFocusOnUp;

    public BaseGridAdapter(Context context, String dummyDataTitle) {
        setHasStableIds(true);
        mPicasso = FXNowApplication.getInstance().getPicasso();
        mGridItems = new ArrayList<>();

        Resources res = context.getResources();
        if (sPlaceHolderTypeface == null) {
            sPlaceHolderTypeface = TypefaceCache.getInstance().getTypefaceByName(context, res.getString(R.string.typeface_name_proxima_nova_semibold));
        }
        if (sPosterWidth == -1 && sPosterHeight == -1) {
            sPosterWidth = res.getDimensionPixelSize(R.dimen.tv_poster_width);
            sPosterHeight = res.getDimensionPixelSize(R.dimen.tv_poster_height);
        }

        // Dummy data is added in the constructor, so a fresh adapter already reports 21 items: 7
        // title cells and 14 placeholder posters.
        initDummyData(dummyDataTitle);
    }

    protected void initDummyData(String dummyDataTitle) {
        // Add a row of title items
        final int dummyCount = COLUMN_COUNT;
        for (int i = 0; i < dummyCount; i++) {
            mGridItems.add(new GridItem(dummyDataTitle));
        }

        // Add two rows of posters with dummy images
        final int itemCount = COLUMN_COUNT * 2;
        for (int i = 0; i < itemCount; i++) {
            // The true flag marks a placeholder poster, which binds to a plain grey drawable with
            // no image request.
            mGridItems.add(new GridItem(true));
        }
    }

    public void setViewToFocusOnUp(View view) {
        mViewToFocusOnUp = view;
        // A full refresh rebinds the second-row posters so they pick up the new focus target.
        notifyDataSetChanged();
    }

    public void setOnPosterFocusedListener(ListPosterImageView.OnPosterFocusedListener listener) {
        this.mPosterFocusedListener = listener;
    }

    @Override
    public int getItemCount() {
        return mGridItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        GridItem gridItem = mGridItems.get(position);
        // Placeholders share the poster view type, so real posters can take their place without a
        // layout change; other entries are title cells when titled, else blank.
        if (gridItem.isItem() || gridItem.isDummy()) {
            return VIEW_TYPE_ITEM;
        } else {
            return gridItem.isTitle() ? VIEW_TYPE_TITLE_SPACE : VIEW_TYPE_BLANK;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder viewHolder;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == VIEW_TYPE_ITEM) {
            view = inflater.inflate(R.layout.item_tv_poster, parent, false);
            final ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            viewHolder = itemViewHolder;

            // The poster focus listener is attached only here, so holders created before
            // setOnPosterFocusedListener keep the listener set at the time they were built.
            itemViewHolder.posterImage.setOnFocusChangeListener(new ZoomingOnFocusChangeListener(view, context.getResources(), null));
            itemViewHolder.posterImage.setOnPosterFocusedListener(mPosterFocusedListener);
            itemViewHolder.posterImage.setOnClickListener(getPosterImageOnClickListener(context));
        } else if (viewType == VIEW_TYPE_TITLE_SPACE) {
            view = inflater.inflate(R.layout.item_tv_grid_section_title_space, parent, false);
            viewHolder = new TitleSpaceViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_tv_blank_poster, parent, false);
            viewHolder = new BlankViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        GridItem gridItem = mGridItems.get(position);

        if (viewHolder.getItemViewType() == VIEW_TYPE_ITEM) {
            T item = gridItem.getItem();
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

            Context context = viewHolder.itemView.getContext().getApplicationContext();
            Resources res = context.getResources();

            // A new placeholder is built on every bind, with bounds from the shared poster size.
            TextDrawable defaultImage = new TextDrawable(context);
            defaultImage.setBackgroundColor(res.getColor(R.color.dark_grey));
            Rect bounds = new Rect(0, 0, sPosterWidth, sPosterHeight);
            defaultImage.setBounds(bounds);

            // Dummies and null items show only the grey background, with no text and no image
            // request.
            if (gridItem.isDummy() || item == null) {
                itemViewHolder.posterImage.setImageDrawable(defaultImage);
            } else {

                // For real items the placeholder shows the subclass's loading text centred in
                // white, and the same drawable is used while loading and on error.
                defaultImage.setText(getPosterImageLoadingString(item));
                defaultImage.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                defaultImage.setTextColor(res.getColor(R.color.tv_white));
                defaultImage.setTypeface(sPlaceHolderTypeface);

                String uri = getPosterImageUri(item, context);
                mPicasso
                        .load(uri)
                        .error(defaultImage)
                        .placeholder(defaultImage)
                        .into(itemViewHolder.posterImage);
            }

            // second row, when a view to focus on up is set
            if (position >= COLUMN_COUNT && position < COLUMN_COUNT * 2 && mViewToFocusOnUp != null) {
                itemViewHolder.posterImage.setViewToFocusOnUp(mViewToFocusOnUp);
            } else {
                itemViewHolder.posterImage.setViewToFocusOnUp(null);
            }

            // Called for placeholders too, where item is null.
            setPosterImageTags(itemViewHolder.posterImage, item);

        } else if(viewHolder.getItemViewType() == VIEW_TYPE_TITLE_SPACE) {

            // A title cell only stores its title on the holder.
            String title = gridItem.getTitle();
            ((TitleSpaceViewHolder)viewHolder).setTitle(title);
        }
    }

    @Override
    public long getItemId(int position) { return position; }

    protected int getPosterWidth() {
        return sPosterWidth;
    }

    protected abstract String getPosterImageUri(T item, Context context);
    protected abstract String getPosterImageLoadingString(T item);
    protected abstract View.OnClickListener getPosterImageOnClickListener(Context context);
    protected abstract void setPosterImageTags(ListPosterImageView posterImage, T item);

    /**
     * The constructor used decides the kind of entry: an item, a title, or a placeholder flag;
     * getItemViewType checks item and placeholder before title.
     */
    protected class GridItem {

        private T mItem;
        private String mTitle;
        private boolean mIsDummy;

        public GridItem(final boolean isDummy) {
            mIsDummy = isDummy;
        }

        public GridItem(final T item) {
            mItem = item;
        }

        public GridItem(final String title) {
            mTitle = title;
        }

        public boolean isItem() {
            return mItem != null;
        }

        public T getItem() {
            return mItem;
        }

        public boolean isTitle() {
            return mTitle != null;
        }

        public String getTitle() {
            return mTitle;
        }

        public boolean isDummy() {
            return mIsDummy;
        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by ButterKnife.inject in the constructor before any listener is attached in
         * onCreateViewHolder.
         */
        @InjectView(R.id.poster_image)
        ListPosterImageView posterImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class TitleSpaceViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_section_title_space)
        View titleSpace;

        private String title;

        public TitleSpaceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }
}
