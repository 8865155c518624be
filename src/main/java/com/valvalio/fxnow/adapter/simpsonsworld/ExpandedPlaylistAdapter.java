/*
 * Shows either videos or collections as rows of one to three tiles each, with the tile count read
 * from a resource integer. getCount and getItem cut the active list into consecutive groups of
 * that size. getView inflates the matching row layout once, keeps an AbsViewHolder subclass in the
 * view's tag and hands it the group. The holder fills one TileHolder per item, hides leftover
 * tiles, and wires tile clicks to analytics, playback and sharing.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.simpsonsworld.ExpandedPlaylistActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsShareDialog;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExpandedPlaylistAdapter extends BaseAdapter {
    /**
     * Values of mType. Replacing a list through its setter switches the adapter to that list,
     * while addVideos leaves the mode unchanged.
     */
    private static final int TYPE_VIDEOS = 0;
    private static final int TYPE_COLLECTIONS = 1;
    private int mType = TYPE_VIDEOS;

    private int mBackgroundColor;
    private int mDividerColor;
    /**
     * Tiles per row, read from resources in the constructor. getRowLayout and getViewHolder accept
     * only 1, 2 or 3 and throw IllegalStateException for any other value.
     */
    private int mColumnCount = 1;

    private boolean mShouldFormatClips = false;
    private List<Video> mVideoItems;
    private List<Collection> mCollectionItems;
    /**
     * Being static lets the static nested holder's share listener read it. As a result it is
     * shared by every adapter instance, the latest setCollectionId call wins, and the listener
     * reads it when clicked, not when the row is bound.
     */
    private static String mCollectionId;

    /**
     * setCharacterId and setIsCommentary do not notify, so rows already on screen keep the old
     * values until they are bound again.
     */
    private String mCharacterId;
    private boolean mIsCommentary = false;

    public ExpandedPlaylistAdapter(Context context) {
        super();
        mColumnCount = context.getResources().getInteger(R.integer.expanded_playlist_column_count);

        mVideoItems = new ArrayList<Video>();
        mCollectionItems = new ArrayList<Collection>();
    }

    public void setShouldFormatClips(boolean formatClips) {
        mShouldFormatClips = formatClips;
        notifyDataSetChanged();
    }

    /**
     * Copies items into the video list and switches to video mode. A null argument empties the
     * list, which leaves zero rows.
     */
    public void setVideoItems(List<Video> items) {
        mType = TYPE_VIDEOS;
        mVideoItems.clear();

        if (items != null) {
            mVideoItems.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void setCollectionId(String id){
        mCollectionId = id;
    }

    /**
     * Appends without changing the mode, so the videos only appear while video mode is active.
     * videos must be non-null because it goes straight to addAll.
     */
    public void addVideos(List<Video> videos){
        mVideoItems.addAll(videos);

        notifyDataSetChanged();
    }

    /**
     * Works like setVideoItems, but fills the collection list and switches to collection mode.
     */
    public void setCollectionItems(List<Collection> items) {
        mType = TYPE_COLLECTIONS;
        mCollectionItems.clear();

        if (items != null) {
            mCollectionItems.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void setIsCommentary(boolean isCommentary) {
        mIsCommentary = isCommentary;
    }

    /**
     * Colours reach every row, recycled ones included, because getView applies them on each bind.
     */
    public void setColors(int backgroundColor, int dividerColor) {
        mBackgroundColor = backgroundColor;
        mDividerColor = dividerColor;
        notifyDataSetChanged();
    }

    public void setCharacterId(@Nullable String characterId){
        this.mCharacterId = characterId;
    }

    @Override
    public int getCount() {
        // Counts rows, not items: the item count divided by the column count, rounded up so that a
        // partial last row still counts. For example, 7 videos in 3 columns gives 7 / 3 = 2.33, so
        // 3 rows. An empty list gives 0.
        double itemCount = (double)(mType == TYPE_VIDEOS ? mVideoItems.size() : mCollectionItems.size()) / mColumnCount;
        return (int) Math.ceil(itemCount);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List getItem(int position) {
        // Row position maps to a group of mColumnCount items, with the end capped at the list size
        // for the last row. For example, with 7 items and 3 columns, position 2 gives start 6 and
        // end min(9, 7) = 7, which is a one-item group.
        int startIndex = position * mColumnCount;
        int endIndex = (position + 1) * mColumnCount;

        List items;
        if (mType == TYPE_VIDEOS) {
            items = mVideoItems;
        } else {
            items = mCollectionItems;
        }

        // subList returns a view backed by the adapter's own list, not a copy.
        return items.subList(startIndex, Math.min(endIndex, items.size()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsViewHolder holder;
        // New rows get the layout for the current column count and keep their holder in the tag.
        // Recycled rows reuse that holder, so the column count must not change while rows exist.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(getRowLayout(), parent, false);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbsViewHolder)convertView.getTag();
        }

        // Colours are applied on every bind, so recycled rows pick up the current colours.
        convertView.setBackgroundColor(mBackgroundColor);
        holder.divider.setBackgroundColor(mDividerColor);

        // mType tells the holder whether the group holds Video or Collection objects.
        holder.setData(parent.getContext(), getItem(position), mType == TYPE_VIDEOS, mIsCommentary, mCharacterId);

        return convertView;
    }

    /**
     * Each holder requires the expanded_list_item_N views it binds, so the layout chosen here must
     * match the holder getViewHolder picks for the same count.
     */
    private int getRowLayout() {
        int layoutId;
        switch (mColumnCount) {
            case 1:
                layoutId = R.layout.expanded_list_item;
                break;
            case 2:
                layoutId = R.layout.expanded_list_two_column_item;
                break;
            case 3:
                layoutId = R.layout.expanded_list_three_column_item;
                break;
            default:
                throw new IllegalStateException("Invalid column count");
        }

        return layoutId;
    }

    private AbsViewHolder getViewHolder(View v) {
            AbsViewHolder holder;
        switch (mColumnCount) {
            case 1:
                holder = new SingleColumnHolder(v);
                break;
            case 2:
                holder = new TwoColumnHolder(v);
                break;
            case 3:
                holder = new ThreeColumnHolder(v);
                break;
            default:
                throw new IllegalStateException("Invalid column count");
        }


        return holder;
    }

    /**
     * Holds a row's divider and its tiles in column order. Tile index x receives item x of the
     * row's group.
     */
    public abstract static class AbsViewHolder {
        @InjectView(R.id.expanded_list_item_divider)
        View divider;

        protected List<TileHolder> tileViews;

        /**
         * Commentary flag from the last video bind. The playback listener reads it when clicked.
         */
        private boolean mIsCommentary;

        protected AbsViewHolder(View view) {
            tileViews = new ArrayList<TileHolder>();
            // ButterKnife runs the binder for the runtime subclass, which also binds the divider.
            // The subclass's column fields are therefore set before its constructor body wraps
            // them in tiles.
            ButterKnife.inject(this, view);
        }

        public void setData(Context context, List items, boolean isVideo, boolean isCommentary, @Nullable String characterId) {

            // Number of tiles to fill: the group size, capped at the layout's columns. For
            // example, a last row with 1 item in a 3-column layout gives size 1, so tiles 1 and 2
            // are hidden below.
            int size = Math.min(items.size(), getLayoutColumnCount());

            if (isVideo) {
                mIsCommentary = isCommentary;
                setVideos(context, items, size, characterId);
            } else {
                setCollections(context, items, size);
            }

            // On a recycled row, tiles past size may still show an earlier row's content, which is
            // why they are hidden here.
            if (getLayoutColumnCount() > size) {
                //Set unused views to INVISIBLE to preserve spacing between columns
                for (int i = size; i < getLayoutColumnCount(); i++) {
                    setVisibilty(i, View.INVISIBLE);
                }
            }
        }

        /**
         * Each filled tile is made visible again, because an earlier bind of this recycled row may
         * have hidden it.
         */
        private void setVideos(final Context context, List items, int size, @Nullable final String char_id) {
            for (int x = 0; x < size; x++) {
                final Video videoItem = (Video)items.get(x);
                setVisibilty(x, View.VISIBLE);
                TileHolder currentTile = tileViews.get(x);
                // Locale.US keeps the upper-casing independent of the device locale.
                currentTile.setTitle(videoItem.getName().toUpperCase(Locale.US));
                currentTile.setDescription(videoItem.getDescription());
                currentTile.setSeasonEpisode(videoItem.getSnEpString());
                // Requests a thumbnail sized for the tile width, then scales and crops it to the
                // tile dimensions, showing the placeholder while it loads.
                Picasso.with(context)
                        .load(videoItem.getThumbnail(
                                context.getResources().getDimensionPixelSize(R.dimen.episode_tile_width)))
                        .resizeDimen(R.dimen.episode_tile_width, R.dimen.episode_tile_height)
                        .centerCrop().placeholder(R.drawable.tile_placeholder)
                        .into(currentTile.getThumbnail());
                // The listener casts the context, which is the list's context, to
                // ExpandedPlaylistActivity for the analytics locale and position, so the list must
                // live in that activity.
                currentTile.setThumbnailClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.trackSimpsonsLink(((ExpandedPlaylistActivity)context).getLocale(),
                                ((ExpandedPlaylistActivity)context).getLocaleType(),
                                videoItem.getLinkTrackingInfo() + "|" + videoItem.getName(),
                                ((ExpandedPlaylistActivity)context).getPosition());

                        // mIsCommentary is read from the holder when clicked, whereas char_id was
                        // fixed at bind time.
                        VodPlaybackBuilder builder = VodPlaybackBuilder
                                .playVideo(context, videoItem.getGuid())
                                .withUId(videoItem.getUID())
                                .requiresAuth(videoItem.getRequiresAuth())
                                .withAudioCommentary(mIsCommentary);
                        // Character-moments playback is requested only when a non-empty character
                        // id was bound.
                        if(!TextUtils.isEmpty(char_id))
                            builder.fromCharacterMoments(char_id);
                        builder.build();
                    }
                });

                // Collection rows hide this icon, so a recycled tile must show it again here.
                currentTile.showShareIcon(true);
                currentTile.setShareClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(context instanceof Activity){
                            FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                            SimpsonsShareDialog.showShareDialog(manager, videoItem.getGuid(), mCollectionId);
                        }
                    }
                });
            }
        }

        private void setCollections(final Context context, List items, int size) {
            for (int x = 0; x < size; x++) {
                final Collection collection = (Collection)items.get(x);
                setVisibilty(x, View.VISIBLE);
                TileHolder currentTile = tileViews.get(x);
                currentTile.setTitle(collection.getTitle().toUpperCase(Locale.US));
                currentTile.setDescription(collection.getSubtitle());
                // Passing null hides the season and episode line.
                currentTile.setSeasonEpisode(null);
                Picasso.with(context)
                        .load(collection
                                .getThumbnail(context.getResources()
                                        .getDimensionPixelSize(R.dimen.episode_tile_width)))
                        .resizeDimen(R.dimen.episode_tile_width, R.dimen.episode_tile_height)
                        .centerCrop().placeholder(R.drawable.tile_placeholder)
                        .into(currentTile.getThumbnail());
                currentTile.setThumbnailClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.trackSimpsonsLink(((ExpandedPlaylistActivity)context).getLocale(),
                                ((ExpandedPlaylistActivity)context).getLocaleType(),
                                collection.getLinkTrackingName(),
                                "playlists");

                        // Playback starts at the collection's first video, index 0, so the
                        // collection needs at least one video.
                        Video video = collection.getVideos().get(0);
                        VodPlaybackBuilder
                                .playVideo(context, video.getGuid())
                                .withUId(video.getUID())
                                .requiresAuth(video.getRequiresAuth())
                                .fromCollection(collection.getId(), 0)
                                .build();
                    }
                });

                // Collections get no share action, so the icon is hidden.
                currentTile.showShareIcon(false);
            }
        }

        /**
         * index must be below the layout's column count, which is the size of tileViews.
         */
        private void setVisibilty(int index, int visibility) {
            tileViews.get(index).setVisibility(visibility);
        }

        /**
         * Must equal the number of TileHolders the subclass adds.
         */
        protected abstract int getLayoutColumnCount();

        /**
         * Wraps one tile's views. It keeps the tile's container as root, so the whole tile can be
         * shown or hidden.
         */
        static class TileHolder {
            @InjectView(R.id.expanded_list_item_title)
            TextView title;

            @InjectView(R.id.expanded_list_item_season_episode)
            TextView seasonEpisode;

            @InjectView(R.id.expanded_list_item_description)
            TextView description;

            @InjectView(R.id.expanded_list_item_thumbnail)
            ImageView thumbnail;

            @InjectView(R.id.expanded_list_item_fx_icon)
            ImageView fxIcon;

            @InjectView(R.id.expanded_list_item_share_icon)
            ImageView shareIcon;

            private View root;

            public TileHolder(View view) {
                ButterKnife.inject(this, view);
                root = view;
            }

            public void setVisibility(int visibilty) {
                root.setVisibility(visibilty);
            }

            public void setTitle(CharSequence titleText) {
                title.setText(titleText);
            }

            public void setDescription(CharSequence descriptionText) {
                description.setText(descriptionText);
            }

            public void setSeasonEpisode(CharSequence seEpText) {
                // Null or empty text removes the line with GONE so that the gap closes. Otherwise
                // the line is shown again, which matters for recycled tiles.
                if (TextUtils.isEmpty(seEpText)) {
                    seasonEpisode.setVisibility(View.GONE);
                } else {
                    seasonEpisode.setVisibility(View.VISIBLE);
                    seasonEpisode.setText(seEpText);
                }
            }

            public ImageView getThumbnail() {
                return thumbnail;
            }

            public void setThumbnailClickListener(View.OnClickListener listener) {
                thumbnail.setOnClickListener(listener);
            }

            public void showShareIcon(boolean show) {
                // INVISIBLE keeps the icon's space, so the tile layout does not shift between
                // video and collection rows.
                shareIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }

            public void setShareClickListener(View.OnClickListener listener) {
                shareIcon.setOnClickListener(listener);
            }
        }
    }

    public static class SingleColumnHolder extends AbsViewHolder {
        @InjectView(R.id.expanded_list_item_1)
        View columnItem1;

        /**
         * The private constructor means only getViewHolder in the adapter creates holders.
         */
        private SingleColumnHolder(View view) {
            super(view);

            // columnItem1 was bound by the base constructor and becomes tile 0.
            tileViews.add(new TileHolder(columnItem1));
        }

        @Override
        protected int getLayoutColumnCount() {
            return 1;
        }
    }

    public static class TwoColumnHolder extends AbsViewHolder {
        @InjectView(R.id.expanded_list_item_1)
        View columnItem1;

        @InjectView(R.id.expanded_list_item_2)
        View columnItem2;

        private TwoColumnHolder(View view) {
            super(view);

            // Tiles are added in column order to match the order of items in a row's group.
            tileViews.add(new TileHolder(columnItem1));
            tileViews.add(new TileHolder(columnItem2));
        }

        @Override
        protected int getLayoutColumnCount() {
            return 2;
        }
    }

    public static class ThreeColumnHolder extends AbsViewHolder {
        @InjectView(R.id.expanded_list_item_1)
        View columnItem1;

        @InjectView(R.id.expanded_list_item_2)
        View columnItem2;

        @InjectView(R.id.expanded_list_item_3)
        View columnItem3;

        private ThreeColumnHolder(View view) {
            super(view);

            // Index i of tileViews receives item i of the row's group.
            tileViews.add(new TileHolder(columnItem1));
            tileViews.add(new TileHolder(columnItem2));
            tileViews.add(new TileHolder(columnItem3));
        }

        @Override
        protected int getLayoutColumnCount() {
            return 3;
        }
    }
}
