package com.valvalio.fxnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.ui.BaseActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.ExpandingTextView;
import com.valvalio.fxnow.widget.FXFooterView;
import com.valvalio.fxnow.widget.TextDrawable;
import com.valvalio.fxnow.widget.simpsonsworld.aspect_views.AspectRatio;

import java.util.ArrayList;
import java.util.List;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * An abstract class that handles a RecyclerView of all our poster-layouts. These are all composed of
 * a Hero Cell and Poster Cells.
 *
 * It uses the helper abstract ViewHolder classes @see {@link HeroViewHolder} and @see {@link
 * PosterViewHolder}
 *
 * These must be implemented by subclasses of this Adapter to provide for specific logic associated
 * to their fragment
 */
public abstract class AbsPosterGridAdapter<T> extends RecyclerView.Adapter<AbsPosterGridAdapter.BaseViewHolder> {
    public static final String TAG = AbsPosterGridAdapter.class.getSimpleName();

    private static final String FREEWHEEL_ASSET_ID = "FXApps_DisplayOnly1";
    private static final int ITEM_TYPE_HERO = 0;
    private static final int ITEM_TYPE_ROW = 1;
    private static final int ITEM_TYPE_FOOTER = 2;

    protected static boolean sIsTablet;

    private FreeWheelConnection fwConn;
    private boolean mAdRequestComplete = false;
    private int mPosterWidth = -1;
    private int mPosterHeight = -1;
    private RelativeLayout mSponsorImage;

    private final FXFooterView.ScrollListener mScrollListener;

    private FreeWheelConnection.Callback mFreeWheelCallbacks = new FreeWheelConnection.Callback() {
        @Override
        public void onRequestComplete(IEvent event) {
            // Without a slot for our custom id there is nothing to show, so the sponsor container
            // is left as is.
            final ISlot nslot = fwConn.getAdContext().getSlotByCustomId(FREEWHEEL_ASSET_ID);
            if (nslot == null) {
                return;
            }
            // mSponsorImage belongs to the most recently created hero holder. If no hero has been
            // created yet the ad is dropped.
            if (mSponsorImage != null) {
                // Move view work from the callback to UI thread.
                mSponsorImage.post(new Runnable() {
                    @Override
                    public void run() {
                        // Old views are removed first so repeated completions don't stack ad
                        // views.
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mSponsorImage.removeAllViews();
                        mSponsorImage.addView(nslot.getBase(), p);
                        nslot.play();
                    }
                });
            }
        }
    };

    // view holder for the footer cell.
    private static class FooterViewHolder extends BaseViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * @return the FreeWheel site section id used for the sponsor ad request.
     */
    protected abstract String getFreewheelSiteSectionId();

    /**
     * Creates the hero view holder for the given view.
     *
     * @param itemView     view.
     * @return the HeroViewHolder.
     */
    protected abstract HeroViewHolder<T> getHeroViewHolder(View itemView);

    /**
     * Poster view holder for the items of the list.
     *
     * @param itemView     view holder.
     * @param posterWidth  width of the poster.
     * @param posterHeight height of the poster.
     * @return poster view holder.
     */
    protected abstract PosterViewHolder<T> getPosterViewHolder(View itemView,
            int posterWidth, int posterHeight);

    /**
     * Return if the positon should span all the components.
     *
     * @param position position
     * @return if this position is should span across the rows
     */
    public abstract boolean shouldPositionSpanAllColumns(int position);

    /**
     * Get the Hero Image Url. This can be null.
     *
     */
    @Nullable
    public abstract String getHeroImageUrl(int position);

    protected final List<T> mItems = new ArrayList<>();

    /**
     * Base ViewHolder that injects its views.
     */
    protected static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Base ViewHolder Hero Image.
     */
    abstract static class HeroViewHolder<T> extends BaseViewHolder {

        @InjectView(R.id.sponsor_image)
        RelativeLayout sponsorImage;
        @InjectView(R.id.detail)
        TextView detail;
        @InjectView(R.id.title)
        ExpandingTextView title;
        @InjectView(R.id.category)
        TextView category;
        @InjectView(R.id.play_button)
        @Optional
        ImageView playButton;
        @InjectView(R.id.details_button)
        @Optional
        Button detailsButton;

        protected T mData;

        public HeroViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Set the data using the data set for the base adapter.
         *
         * @param personality personality with which to set data.
         */
        public void bindData(T personality) {
            mData = personality;
            setupDetail(personality);
            title.setText(getTitle(personality));
            // Tablets scale the title from its left edge, phones from its centre.
            title.setPivotXPercent(sIsTablet ? 0.0f : 0.5f);
            category.setText(getCategory(personality));

            // Some layouts don't have a play button.
            if (playButton != null) {
                setupPlayButton(personality);
            }
        }

        /**
         * Set the play button to this personality.
         *
         * @param personality personality with which to set data.
         */
        protected abstract void setupPlayButton(T personality);

        public abstract String getTitle(T personality);

        public abstract String getCategory(T personality);

        public abstract void setupDetail(T personality);

        /**
         * Called when the hero base view is clicked.
         *
         * @param view view that was clicked.
         */
        @OnClick(R.id.poster_hero_base_view)
        protected abstract void onBaseViewClicked(View view);

        /**
         * Play is an optional button that can exist, some subclasses do not have it.
         *
         * @param view view that was clicked.
         */
        @Optional
        @OnClick(R.id.play_button)
        protected abstract void onPlayButtonClicked(View view);

        /**
         * Details is an optional button that can exist, some subclasses do not have it.
         *
         * @param view view that was clicked.
         */
        @Optional
        @OnClick(R.id.details_button)
        protected abstract void onDetailsButtonClicked(View view);
    }

    /**
     * The base ViewHolder for all the poster.
     */
    abstract static class PosterViewHolder<T> extends BaseViewHolder {
        @InjectView(R.id.image)
        ImageView image;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.detail)
        TextView detail;

        protected int posterWidth;
        protected int posterHeight;

        protected T mData;

        TextDrawable placeholder;

        public PosterViewHolder(View itemView, int posterWidth, int posterHeight) {
            super(itemView);
            this.posterWidth = posterWidth;
            this.posterHeight = posterHeight;
        }

        /**
         * Set the data using the data set for the base adapter.
         *
         * @param personality personality with which to set data.
         */
        public void bindData(T personality) {
            mData = personality;
            Context context = itemView.getContext();
            setupTitle(context, mData);
            setupDetail(context, mData);
            String placeHolderTitle = getPlaceHolderTitle(mData);
            placeholder = getPlaceholder(placeHolderTitle);
            FXNowApplication.getInstance().getPicasso()
                    .load(getPosterImage(mData, posterWidth))
                    .placeholder(placeholder)
                    .centerCrop()
                    .resize(posterWidth, posterHeight)
                    .stableKey(placeHolderTitle + getAdapterPosition())
                    .into(image);

        }

        /**
         * Builds a grey, white-bordered placeholder with white centred text, sized to the poster.
         */
        TextDrawable getPlaceholder(String title) {
            Context context = itemView.getContext();
            TextDrawable placeholder = new TextDrawable(context);
            placeholder.setBackgroundColor(
                    context.getResources().getColor(R.color.grey));
            placeholder.setBorderColor(context.getResources().getColor(R.color.white));

            placeholder.setText(title);
            placeholder.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            placeholder.setTextColor(context.getResources().getColor(R.color.white));
            placeholder.setBounds(new Rect(0, 0, posterWidth, posterHeight));
            placeholder.setBounds(new Rect(0, 0, posterWidth, posterHeight));
            return placeholder;
        }

        public abstract String getPosterImage(T data, int posterWidth);

        public abstract void setupTitle(Context context, T data);

        public abstract String getPlaceHolderTitle(T data);

        public abstract void setupDetail(Context context, T data);

        @OnClick(R.id.poster_base_view)
        protected abstract void onPosterViewClicked(View view);
    }

    /**
     * When a {@link AbsPosterGridAdapter} is instantiated, we check the correct screen size.
     *
     * @param context           Context with the adapter will be created.
     * @param scrollListener    scrollListener that listens to changes while paginating or opening
     *                          menus.
     */
    public AbsPosterGridAdapter(final Context context, FXFooterView.ScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
        // Static, so every adapter instance shares the value from the most recently constructed
        // one.
        sIsTablet = UiUtils.isTablet(context);
        int deviceWidth = UiUtils.getDeviceWidth(context);
        Resources res = context.getResources();
        int columnCount = res.getInteger(R.integer.poster_list_column_count);
        int posterPadding = res.getDimensionPixelOffset(
                R.dimen.movie_list_movie_margin_horizontal);
        int totalPadding =
                columnCount * 2 * posterPadding; // left and right padding on each cell.
        // Poster size is derived from the device width and the column count.
        mPosterWidth = Math.round((float) (deviceWidth - totalPadding) / columnCount);
        mPosterHeight = Math.round(AspectRatio.POSTER.getHeightScalingFactor() * mPosterWidth);

        // The FreeWheel connection needs the advertising id, which arrives asynchronously. fwConn
        // stays null until this callback runs.
        AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(context, new OnAdvertisingId() {
            @Override
            public void onAdvertisingId(String advertisingId) {
                fwConn = FreeWheelConnection.newInstance(context.getApplicationContext(),
                        advertisingId);
                fwConn.addCallback(mFreeWheelCallbacks);
                // Re-binds the hero so onBindViewHolder can now send the ad request.
                notifyItemChanged(0);
            }
        });
    }

    /**
     * Given a set of elements, replace the old elements.
     *
     * @param items set of elements to replace the current elements with.
     */
    public void setData(List<T> items) {
        // Copies into the adapter's own list, so later changes to the caller's list are not seen.
        // A null list throws from addAll.
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int itemType) {
        BaseViewHolder holder;
        View itemView;
        switch (itemType) {
            case ITEM_TYPE_HERO:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_movie_hero, parent, false);
                HeroViewHolder heroViewHolder = getHeroViewHolder(itemView);
                // Remembered so the FreeWheel callback knows where to place the sponsor ad.
                mSponsorImage = heroViewHolder.sponsorImage;
                holder = heroViewHolder;
                break;
            case ITEM_TYPE_FOOTER:
                itemView = new FXFooterView(parent.getContext(), mScrollListener);
                holder = getFooterViewHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_movie, parent, false);
                holder = getPosterViewHolder(itemView, mPosterWidth, mPosterHeight);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_TYPE_HERO) {
            ((HeroViewHolder) holder).bindData(mItems.get(0));
            if (!mAdRequestComplete && fwConn != null) {
                // Issues the sponsor ad request at most once per adapter. The flag is set as soon
                // as the request is sent, not when it completes, so later re-binds of the hero
                // never request again. Until the advertising id arrives fwConn is null and this is
                // skipped. The constructor's notifyItemChanged(0) re-binds the hero so the request
                // goes out then.
                Lumberjack.d(TAG, "RequestAd");
                Context context = holder.itemView.getContext();
                // Precondition: the hero item view's context must be an Activity, or this cast
                // throws ClassCastException.
                fwConn.staticAdRequest((Activity) context, getFreewheelSiteSectionId(),
                        FREEWHEEL_ASSET_ID,
                        context.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_width),
                        context.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_height),
                        null);
                mAdRequestComplete = true;
            }
        } else if (holder.getItemViewType() != ITEM_TYPE_FOOTER) {
            ((PosterViewHolder) holder).bindData(mItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // the items (the first one is the hero) plus a footer.
        return mItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list there is no hero, so position 0 is the footer.
        if (position == 0 && !mItems.isEmpty()) {
            return ITEM_TYPE_HERO;
        }
        if (position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        return ITEM_TYPE_ROW;
    }

    private FooterViewHolder getFooterViewHolder(View itemView) {
        return new FooterViewHolder(itemView);
    }

    /**
     * Returns the BaseActivity behind the view's context when the context only wraps it,
     * otherwise the view's context.
     */
    protected Context getBaseActivityContext(View v) {
        Context context = v.getContext();
        // Unwraps only a single ContextWrapper level. Deeper wrapping returns the view's own
        // context.
        if (!(context instanceof BaseActivity)) {
            if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext instanceof BaseActivity) {
                    context = baseContext;
                }
            }
        }
        return context;
    }
}
