/*
 * Feeds a RecyclerView grid of a show's extra clips grouped by category, with a header cell per
 * category, clip cells, blank spacer cells and a final scroll-to-top button. setShow flattens the
 * categories into mItems so that each header starts a row and clips fill the remaining columns,
 * and the view-type methods map positions onto those entries, with one extra position for the
 * button. Binding a category header also requests a FreeWheel sponsor ad for it once the
 * advertising-ID lookup has produced fwConn. Requests in flight are tracked in mPendingResults and
 * finished slots in mSponsorImages, and AdRowCallback refreshes the list so the loaded slot is
 * shown.
 */
package com.valvalio.fxnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.FXTextView;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

public class ExtrasTabletAdapter extends RecyclerView.Adapter<ExtrasTabletAdapter.BaseViewHolder> implements ExtrasAdapter {

    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder and onBindViewHolder;
     * SPACE marks blank grid cells and SCROLL_BUTTON the single trailing footer.
     */
    private static final int VIEW_TYPE_CATEGORY = 0;
    private static final int VIEW_TYPE_EXTRA = 1;
    private static final int VIEW_TYPE_SPACE = 2;
    private static final int VIEW_TYPE_SCROLL_BUTTON = 3;

    private static final String TAG = ExtrasTabletAdapter.class.getSimpleName();

    private static final DateFormat MINUTES_SECONDS = new SimpleDateFormat("mm:ss");

    /**
     * Number of grid columns; setShow pads every row to this width, so it must be positive or the
     * modulo there throws ArithmeticException.
     */
    private final int mColumnCount;
    /**
     * Grid cells in display order, rebuilt on every setShow; the footer is not stored here.
     */
    private final List<ExtraItem> mItems;
    private final Picasso mPicasso;
    private Show mShow;
    private Callbacks mCallbacks;
    private Extras mExtras;
    private final LayoutInflater mLayoutInflater;

    /**
     * Null until the advertising ID arrives; while it is null, category headers bind without
     * requesting ads.
     */
    private FreeWheelConnection fwConn;
    /**
     * Finished ad slots keyed by customId; a key may map to null when the request returned no
     * slot, and that key still blocks a new request.
     */
    private HashMap<String, ISlot> mSponsorImages;
    /**
     * Requests in flight keyed by customId, so rebinding a header while its request is pending
     * does not send a second one.
     */
    private HashMap<String, FreeWheelConnection> mPendingResults;

    public ExtrasTabletAdapter(final Context context, int columnCount) {
        mPicasso = FXNowApplication.getInstance().getPicasso();
        mLayoutInflater = LayoutInflater.from(context);
        mColumnCount = columnCount;
        mShow = null;
        mExtras = new Extras();
        mItems = new ArrayList<>();
        mSponsorImages = new HashMap<>();
        mPendingResults = new HashMap<>();
        // The FreeWheel connection needs the advertising ID, which arrives asynchronously;
        // refreshing the whole list afterwards rebinds the headers so their ad requests go out.
        AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(context, new OnAdvertisingId() {
            @Override
            public void onAdvertisingId(String adId) {
                fwConn = FreeWheelConnection.newInstance(context.getApplicationContext(), adId);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void setShow(final Show show) {
        mShow = show;
        // A fresh Extras discards the previous show's categories, so calling setShow again
        // replaces the grid rather than appending to it.
        mExtras = new Extras();

        List<Video> videos = show.getVideoList();
        for (Video video : videos) {
            // Only clips whose show id equals this show's guid are grouped; other videos in the
            // list are skipped.
            if (video.isClip() && video.getShowId().equals(mShow.getGuid())) {
                mExtras.addClip(video);
            }
        }

        synchronized (mItems) {
            mItems.clear();

            ArrayList<ExtraCategory> categories = mExtras.getCategories();
            for (int i = 0; i < categories.size(); i++) {
                ExtraCategory category = categories.get(i);
                mItems.add(new ExtraItem(category, i));
                ArrayList<Video> clips = category.getClips();
                boolean isFirstRow = true;
                for (Video clip : clips) {
                    // A clip about to land in the first column gets a spacer placed there first,
                    // keeping clips out of the header's column. With 3 columns: the header makes
                    // size 1, clips go in at sizes 1 and 2, then size 3 adds a spacer before clip
                    // 3, so the rows read [H, c1, c2] and [S, c3, c4].
                    if (mItems.size() % mColumnCount == 0) {
                        mItems.add(new ExtraItem());
                        // Only clips in the header's own row keep isFirstRow true; every clip
                        // after the first spacer gets the row spacing as its top margin instead.
                        isFirstRow = false;
                    }
                    mItems.add(new ExtraItem(clip, isFirstRow));
                }
                // Pads the category's last row with spacers so the next header starts in the first
                // column.
                while (mItems.size() % mColumnCount != 0) {
                    mItems.add(new ExtraItem());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra position for the scroll-to-top footer, but none at all when there are no
        // items, so an empty show shows nothing.
        return mItems != null && mItems.size() != 0 ? mItems.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mItems.size() ? mItems.get(position).getViewType() : VIEW_TYPE_SCROLL_BUTTON;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View view;
        switch (viewType) {
            case VIEW_TYPE_CATEGORY:
                view = mLayoutInflater.inflate(R.layout.item_extra_header, parent, false);
                holder = new CategoryViewHolder(view);
                break;
            case VIEW_TYPE_EXTRA:
                view = mLayoutInflater.inflate(R.layout.item_extra_clip, parent, false);
                holder = new ExtraViewHolder(view);
                break;
            case VIEW_TYPE_SCROLL_BUTTON:
                view = mLayoutInflater.inflate(R.layout.row_episode_footer, parent, false);
                // Drops the left and right padding and copies the bottom padding onto the top.
                view.setPadding(0, view.getPaddingBottom(), 0, view.getPaddingBottom());
                holder = new FooterViewHolder(view);
                break;
            case VIEW_TYPE_SPACE:
            default:
                view = new Space(parent.getContext());
                holder = new BaseViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ExtraItem feedItem;
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_CATEGORY:
                feedItem = mItems.get(position);
                bindCategoryView((CategoryViewHolder) holder, feedItem.category, feedItem.categoryPosition);
                break;
            case VIEW_TYPE_EXTRA:
                feedItem = mItems.get(position);
                bindExtraView((ExtraViewHolder) holder, feedItem.clip, feedItem.isFirstRow);
                break;
            case VIEW_TYPE_SCROLL_BUTTON:
                ((FooterViewHolder)holder).button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.onScrollToTop();
                    }
                });
                break;
        }
    }

    private void bindExtraView(ExtraViewHolder holder, final Video clip, boolean isFirstRow) {
        Context context = holder.itemView.getContext();
        Resources res = context.getResources();

        // Tapping the thumbnail passes this clip to mCallbacks, which must already be set.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onClipPlayClick(clip);
            }
        });

        // The thumbnail URL is requested for the clip cell's width in pixels; missing_image shows
        // while loading and on failure.
        String url = clip.getThumbnail(context.getResources().getDimensionPixelSize(R.dimen.show_extra_clip_width));
        mPicasso.load(url)
                .placeholder(R.drawable.missing_image)
                .error(R.drawable.missing_image)
                .into(holder.image);

        // Duration is in seconds, so 125 is shown as 02:05, in minutes and seconds.
        int duration = clip.getDuration().intValue();
        holder.detail.setText(res.getString(R.string.show_extras_item_description, clip.getName(), String.format("%02d:%02d", duration / 60, duration % 60)));

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.imageLayout.getLayoutParams();
        // The first clip row of a category uses the top row padding and later rows use the tablet
        // row spacing.
        layoutParams.topMargin = isFirstRow ? res.getDimensionPixelOffset(R.dimen.show_extra_row_padding_top) : res.getDimensionPixelOffset(R.dimen.show_extra_tablet_row_spacing);
    }

    private void bindCategoryView(CategoryViewHolder holder, ExtraCategory category, int position) {
        Context context = holder.itemView.getContext();
        Resources res = context.getResources();

        holder.title.setText(category.getCategory());

        int videoCount = category.getClips().size();
        String numVideos = res.getString(R.string.show_extras_item_header_description, videoCount);
        // The count string is made plural by appending s only for more than one clip, so counts of
        // 1 and 0 stay as the resource gives them.
        if (videoCount > 1) {
            numVideos += 's';
        }
        holder.detail.setText(numVideos);

        int detailWidth = res.getDimensionPixelSize(R.dimen.ad_series_detail_width);
        int detailHeight = res.getDimensionPixelSize(R.dimen.ad_series_detail_height);
        // Ad ids number categories from 1: with a 300 by 250 detail size, the first category gets
        // customId 300x250_1 and adUnit 300x250|300x250_1.
        String customId = String.format("%dx%d_%d", detailWidth, detailHeight, position+1);
        String adUnit = String.format("%dx%d|%dx%d_%d", detailWidth, detailHeight, detailWidth, detailHeight, position+1);
        // Cleared on every bind because holders are recycled, so a header never keeps another
        // category's ad; loadSlot adds it back when a slot is cached.
        holder.sponsorImage.removeAllViews();
        if (fwConn != null && !mSponsorImages.containsKey(customId) && !mPendingResults.containsKey(customId)) { //request the ad only if it isn't loaded or pending
            Lumberjack.d(TAG, "Making request " + customId);
            fwConn.addCallback(new AdRowCallback(fwConn, customId));
            // The context is cast to Activity, so the list must be hosted in an Activity; the site
            // section is built from the show's network and show code.
            fwConn.staticAdRequest((Activity) context,
                    String.format("FXN_%s_shows_droid_%s_extras", mShow.getNetwork(), mShow.getShowcode()),
                    "FXApps_DisplayOnly1",
                    customId,
                    adUnit,
                    detailWidth,
                    detailHeight,
                    null);
            // Marked pending right after sending; AdRowCallback clears the mark and caches the
            // slot when the request completes.
            mPendingResults.put(customId, fwConn);
        }
        else if (mSponsorImages.containsKey(customId)){
            ISlot rowSlot = mSponsorImages.get(customId);
            if(rowSlot != null)
                loadSlot(rowSlot, holder.sponsorImage);
            else
                Lumberjack.w(TAG, customId + " slot is null");
        }
    }

    private void loadSlot(final ISlot nslot, final RelativeLayout sponsorImageLayout){
        //load ad into RelativeLayout
        if(nslot != null && sponsorImageLayout != null) {
            // Posting defers the attach to the layout's message queue, after the current bind has
            // finished.
            sponsorImageLayout.post(new Runnable() {
                @Override
                public void run() {
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    sponsorImageLayout.removeAllViews();
                    // A view can have only one parent, so the slot's view is detached from
                    // whichever header showed it before; that parent is assumed to be a
                    // RelativeLayout.
                    if (nslot.getBase().getParent() != null)
                        ((RelativeLayout) nslot.getBase().getParent()).removeAllViews();

                    sponsorImageLayout.addView(nslot.getBase(), layoutParams);
                    nslot.play();
                }
            });
        }
    }

    /**
     * One grid cell: a clip, a category header with its zero-based position, or, from the empty
     * constructor, a spacer.
     */
    private static class ExtraItem {
        private ExtraCategory category;
        private int categoryPosition;
        private Video clip;
        private boolean isFirstRow;

        public ExtraItem(Video clip, boolean isFirstRow) {
            this.clip = clip;
            this.isFirstRow = isFirstRow;
        }

        public ExtraItem(ExtraCategory category, int position) {
            this.category = category;
            this.categoryPosition = position;
        }

        public ExtraItem() {

        }

        public int getViewType() {
            // A clip takes precedence over a category; a cell with neither is a spacer.
            return clip != null ? VIEW_TYPE_EXTRA : (category != null ? VIEW_TYPE_CATEGORY : VIEW_TYPE_SPACE);
        }
    }

    protected static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            // Injection uses the holder's runtime class, so each subclass gets its annotated
            // fields bound here; a plain spacer holder has none.
            ButterKnife.inject(this, itemView);
        }
    }

    protected static class CategoryViewHolder extends BaseViewHolder {
        @InjectView(R.id.title)
        FXTextView title;
        @InjectView(R.id.sponsor_image)
        RelativeLayout sponsorImage;
        @InjectView(R.id.detail)
        FXTextView detail;

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class ExtraViewHolder extends BaseViewHolder {
        @InjectView(R.id.image)
        ImageView image;
        @InjectView(R.id.detail)
        FXTextView detail;
        @InjectView(R.id.image_layout)
        RelativeLayout imageLayout;

        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class FooterViewHolder extends BaseViewHolder {
        @InjectView(R.id.button)
        Button button;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Handles completion of one header's ad request, identified by the customId it was created
     * with.
     */
    private class AdRowCallback implements FreeWheelConnection.Callback {

        private FreeWheelConnection mFreeWheelConnection;
        private String mRequestId;

        public AdRowCallback(FreeWheelConnection connection, String adRequestId) {
            mFreeWheelConnection = connection;
            mRequestId = adRequestId;
        }

        @Override
        public void onRequestComplete(IEvent event) {
            // The slot is looked up by the same customId the request used; it may be null and is
            // stored anyway.
            ISlot nslot = mFreeWheelConnection.getAdContext().getSlotByCustomId(mRequestId);
            Lumberjack.i(TAG, "Request complete " + mRequestId + " = " + nslot);
            mSponsorImages.put(mRequestId, nslot);
            mPendingResults.remove(mRequestId);
            // Refreshing the whole list rebinds the matching header, which now finds its slot in
            // mSponsorImages and loads it.
            notifyDataSetChanged();
        }
    }
}
