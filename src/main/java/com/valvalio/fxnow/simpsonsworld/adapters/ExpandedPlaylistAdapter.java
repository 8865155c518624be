/*
 * Turns a flat list of either videos or collections into list rows, each showing one to three
 * tiles, with the column count read from a resource. Only one list type is active at a time, and
 * each setter replaces that data and asks the list to refresh. getCount and getItem cut the flat
 * list into row-sized sublists. getView inflates the row layout that matches the column count,
 * keeps a holder in the view's tag, applies the colors and hands the row's slice to the holder.
 * The holder fills one tile per item and hides any unused tiles; video tiles open playback and a
 * share dialog, while collection tiles open playlist playback.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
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
import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.ui.ExpandedPlaylistActivity;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsShareDialog;
import com.valvalio.fxnow.simpsonsworld.ui.widget.EpisodeTile;
import com.valvalio.fxnow.simpsonsworld.utils.IntentUtils;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExpandedPlaylistAdapter extends BaseAdapter {
   /**
    * Chooses which list getCount, getItem and getView read; only the list given to the most recent
    * setter is used.
    */
   private static final int TYPE_VIDEOS = 0;
   private static final int TYPE_COLLECTIONS = 1;

   /**
    * Switching type leaves the other list's contents in place, but that list is ignored until its
    * setter is called again.
    */
   private int mType = TYPE_VIDEOS;
   private List<Video> mVideoItems;
   private List<Collection> mCollectionItems;
   /**
    * Must be 1, 2 or 3, otherwise getRowLayout and getViewHolder throw as soon as the first row is
    * inflated.
    */
   private int mColumnCount = 1;

   private boolean mShouldFormatClips = false;

   /**
    * Both colors stay 0 until setColors is called, and getView applies them on every bind.
    */
   private int mBackgroundColor;
   private int mDividerColor;

   public ExpandedPlaylistAdapter(Context context) {
      // Read once here, so every row this adapter creates uses the same layout, which is what lets
      // any recycled row be reused for any position.
      mColumnCount = context.getResources()
            .getInteger(R.integer.expanded_playlist_column_count);
      // The adapter owns these lists; setters copy entries in, so later changes to a caller's list
      // do not reach the rows.
      mVideoItems = new ArrayList<Video>();
      mCollectionItems = new ArrayList<Collection>();
   }

   public void setShouldFormatClips(boolean shouldFormat) {
      mShouldFormatClips = shouldFormat;
      notifyDataSetChanged();
   }

   /**
    * A null list clears the videos, which gives zero rows.
    */
   public void setVideoItems(List<Video> items) {
      mType = TYPE_VIDEOS;
      mVideoItems.clear();
      if (items != null) {
         mVideoItems.addAll(items);
      }
      notifyDataSetChanged();
   }

   /**
    * Same as setVideoItems, but for collections; a null list leaves an empty collection list.
    */
   public void setCollectionItems(List<Collection> items) {
      mType = TYPE_COLLECTIONS;
      mCollectionItems.clear();
      if (items != null) {
         mCollectionItems.addAll(items);
      }
      notifyDataSetChanged();
   }

   public void setColors(int backgroundColor, int dividerColor) {
      mBackgroundColor = backgroundColor;
      mDividerColor = dividerColor;
      notifyDataSetChanged();
   }

   /**
    * Rows are the item count divided by the column count, rounded up, for example 7 videos in 3
    * columns gives 7.0 / 3 = 2.33, which rounds up to 3 rows. The double keeps the partial last
    * row, which integer division (7 / 3 = 2) would drop. An empty list gives 0.
    */
   @Override public int getCount() {
      double dataCount; 
      if (mType == TYPE_VIDEOS) {
          dataCount = mVideoItems.size();
      } else {
          dataCount = mCollectionItems.size();
      }
      return (int) Math.ceil(dataCount / mColumnCount);
   }

   /**
    * Every row reports id 0, so the ids do not tell rows apart.
    */
   @Override public long getItemId(int position) {
      return 0;
   }

   /**
    * Returns the items for one row as a view into the adapter's list, not a copy. For example,
    * with 7 items, 3 columns and position 2, the range is 6 to 9, capped to 7, so the slice holds
    * only item 6.
    */
   @Override public List getItem(int position) {
      final int fromIndex = position * mColumnCount;
      final int toIndex = (position + 1) * mColumnCount;
      List list;
      if (mType == TYPE_VIDEOS) {
          list = mVideoItems;
      } else {
          list = mCollectionItems;
      }
      // The cap keeps the last, shorter row inside the list's bounds.
      return list.subList(fromIndex, Math.min(toIndex, list.size()));
   }

   /**
    * A holder is built only when a row view is first inflated and is then stored in its tag, so
    * recycled rows reuse the same holder. This works because the column count, and with it the
    * layout, is the same for every row, and both data types use the same tiles.
    */
   @Override public View getView(int position, View convertView, ViewGroup parent) {
      AbsViewHolder viewHolder;
      if (convertView == null) {
         LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
         // Passing the parent supplies its layout params, while false leaves attaching the row to
         // the list.
         convertView = layoutInflater.inflate(getRowLayout(), parent, false);

         viewHolder = getViewHolder(convertView);
         convertView.setTag(viewHolder);

      } else {
         viewHolder = (AbsViewHolder) convertView.getTag();
      }

      // Colors are applied on every bind, so recycled rows pick up the current colors.
      convertView.setBackgroundColor(mBackgroundColor);
      viewHolder.divider.setBackgroundColor(mDividerColor);

      // The flag sends the row's slice to the video or the collection binding, and both use the
      // same tiles.
      viewHolder.setData(parent.getContext(), getItem(position), mType == TYPE_VIDEOS);

      return convertView;
   }

   /**
    * Must map the column counts exactly as getViewHolder does, because each holder expects the
    * column ids found in its own layout.
    */
   private int getRowLayout() {
      switch (mColumnCount) {
         case 1:
            return R.layout.expanded_list_item;
         case 2:
            return R.layout.expanded_list_two_column_item;
         case 3:
            return R.layout.expanded_list_three_column_item;
         default:
            throw new IllegalStateException("Invalid column count");
      }
   }

   /**
    * The holder chosen here must match the layout from getRowLayout; a holder with more columns
    * than the layout provides would fail its required view lookups.
    */
   private AbsViewHolder getViewHolder(View convertView) {
      switch (mColumnCount) {
         case 1:
            return new SingleColumnHolder(convertView);
         case 2:
            return new TwoColumnHolder(convertView);
         case 3:
            return new ThreeColumnHolder(convertView);
         default:
            throw new IllegalStateException("Invalid column count");
      }
   }

   /**
    * Holds the row's divider and its tiles in column order, so item i of a row's slice is drawn by
    * tileViews.get(i).
    */
   public static abstract class AbsViewHolder {
      protected List<TileHolder> tileViews;
      @InjectView(R.id.expanded_list_item_divider) View divider;

      protected AbsViewHolder(View view) {
         tileViews = new ArrayList<TileHolder>();
         // Injection follows the runtime class, so the subclass binder sets the divider and the
         // subclass's column fields before the subclass constructor body runs and reads them.
         ButterKnife.inject(this, view);
      }

      static class TileHolder {
         @InjectView(R.id.expanded_list_item_title) TextView title;
         @InjectView(R.id.expanded_list_item_season_episode) TextView seasonEpisode;
         @InjectView(R.id.expanded_list_item_description) TextView description;
         @InjectView(R.id.expanded_list_item_thumbnail) ImageView thumbnail;
         @InjectView(R.id.expanded_list_item_fx_icon) ImageView fxIcon;
         @InjectView(R.id.expanded_list_item_share_icon) ImageView shareIcon;

         /**
          * The whole column view, so hiding it hides the tile's image and all of its text
          * together.
          */
         private View root;

         public TileHolder(View view) {
            ButterKnife.inject(this, view);
            root = view;
         }

         public void setVisibility(int visibility) {
            root.setVisibility(visibility);
         }

         public void setTitle(CharSequence titleText) {
            title.setText(titleText);
         }

         public void setDescription(CharSequence descriptionText) {
            description.setText(descriptionText);
         }

         /**
          * Null or empty text sets the line to GONE, taking no space; collections always pass
          * null. Any other text makes the line visible again, since recycled tiles may have hidden
          * it.
          */
         public void setSeasonEpisode(CharSequence seasonEpisodeText) {
            if (TextUtils.isEmpty(seasonEpisodeText)) {
               seasonEpisode.setVisibility(View.GONE);
            } else {
               seasonEpisode.setVisibility(View.VISIBLE);
               seasonEpisode.setText(seasonEpisodeText);
            }
         }

         public ImageView getThumbnail() {
            return this.thumbnail;
         }

         public void setThumbnailClickListener(View.OnClickListener listener) {
            thumbnail.setOnClickListener(listener);
         }

         /**
          * INVISIBLE rather than GONE, so the icon keeps its space in the layout.
          */
         public void showShareIcon(boolean show) {
            shareIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
         }

         public void setShareClickListener(View.OnClickListener listener) {
            shareIcon.setOnClickListener(listener);
         }
      }

      /**
       * itemCount caps the slice at the holder's tile count; tiles past it are set INVISIBLE so
       * they keep their space. For example, a last row with 1 item in a 3-column layout shows tile
       * 0 and hides tiles 1 and 2.
       */
      public void setData(final Context context, List data, boolean isVideoData) {
         int itemCount = Math.min(data.size(), getLayoutColumnCount());
         if (isVideoData) {
            setVideos(context, data, itemCount);
         } else {
            setCollections(context, data, itemCount);
         }

         if (getLayoutColumnCount() > itemCount) {
            for (int i = itemCount; i < getLayoutColumnCount(); i++) {
              setVisibilty(i, View.INVISIBLE);
            }
         }
      }

      /**
       * Each used tile is set VISIBLE first, because a recycled row may have hidden it during an
       * earlier, shorter bind. Titles are uppercased with Locale.US so the result does not change
       * with the device's locale.
       */
      private void setVideos(final Context context, List<Video> videoItems, int itemCount) {
         for (int i = 0; i < itemCount; i++) {
            final Video videoItem = videoItems.get(i);
            setVisibilty(i, View.VISIBLE);

            TileHolder currentTile = tileViews.get(i);
            currentTile.setTitle(videoItem.getName().toUpperCase(Locale.US));
            currentTile.setDescription(videoItem.getDescription());
            currentTile.setSeasonEpisode(EpisodeTile.getSeasonEpisodeString(context, videoItem));

            // Picasso resizes the image to the tile's dimensions and shows the placeholder while
            // it loads; a new load into a recycled ImageView replaces the earlier request for that
            // view.
            Picasso.with(context)
                   .load(videoItem.getThumbnailUrl())
                   .resizeDimen(R.dimen.episode_tile_width,
                                R.dimen.episode_tile_height)
                   .centerCrop()
                   .placeholder(R.drawable.tile_placeholder)
                   .into(currentTile.getThumbnail());

            // A new listener on each bind captures the current item. It casts the context to
            // ExpandedPlaylistActivity to get the analytics values, sends the link info and name
            // joined by "|", and then starts playback by the video's guid.
            currentTile.setThumbnailClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  AnalyticsUtils.trackSimpsonsLink(((ExpandedPlaylistActivity)context).getLocale(),
                                                   ((ExpandedPlaylistActivity)context).getLocaleType(),
                                                   videoItem.getLinkTrackingInfo() + "|" + videoItem.getName(),
                                                   ((ExpandedPlaylistActivity)context).getPosition());
                  IntentUtils.launchVideoPlayback(context, videoItem.getGuid());
               }
            });

            currentTile.showShareIcon(true);
            // Opens the share dialog for this video's guid through the support fragment manager;
            // the click does nothing when the context is not an Activity.
            currentTile.setShareClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  if (context instanceof Activity) {
                     final FragmentManager fm = ((ActionBarActivity) context).getSupportFragmentManager();
                     SimpsonsShareDialog.showShareDialog(fm, videoItem.getGuid(), null);
                  }
               }
            });
         }
      }

      /**
       * Collection tiles hide the season line and the share icon. A click sends the collection's
       * tracking name under "playlists" and then starts playback with the collection's videos and
       * id.
       */
      private void setCollections(final Context context, List<Collection> collectionItems, int itemCount) {
         for (int i = 0; i < itemCount; i++) {
            final Collection collection = collectionItems.get(i);
            setVisibilty(i, View.VISIBLE);

            TileHolder currentTile = tileViews.get(i);
            currentTile.setTitle(collection.getTitle().toUpperCase(Locale.US));
            currentTile.setDescription(collection.getSubtitle());
            currentTile.setSeasonEpisode(null);

            Picasso.with(context)
                   .load(collection.getThumbnailUrl())
                   .resizeDimen(R.dimen.episode_tile_width,
                                R.dimen.episode_tile_height)
                   .centerCrop()
                   .placeholder(R.drawable.tile_placeholder)
                   .into(currentTile.getThumbnail());

            currentTile.setThumbnailClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  AnalyticsUtils.trackSimpsonsLink(((ExpandedPlaylistActivity)context).getLocale(),
                                                   ((ExpandedPlaylistActivity)context).getLocaleType(),
                                                   collection.getLinkTrackingName(),
                                                   "playlists");
                  IntentUtils.launchPlaylistPlayback(context, collection.getVideos(), collection.getId(),
                                                     0);
               }
            });

            currentTile.showShareIcon(false);
         }
      }

      /**
       * i must be below tileViews.size(), which callers keep by bounding their loops with
       * getLayoutColumnCount.
       */
      private void setVisibilty(int i, int visibility) {
         tileViews.get(i).setVisibility(visibility);
      }

      /**
       * Must equal the number of tiles the subclass adds, because setData uses it to bound every
       * index into tileViews.
       */
      protected abstract int getLayoutColumnCount();
   }




   /**
    * Built only through getViewHolder. columnItem1 is set during the super constructor; because
    * the field has no initializer, that value survives, whereas adding an initializer would
    * overwrite it once super returns.
    */
   public static class SingleColumnHolder extends AbsViewHolder {
      @InjectView(R.id.expanded_list_item_1) View columnItem1;

      private SingleColumnHolder(View view) {
         super(view);
         tileViews.add(new TileHolder(columnItem1));
      }

      @Override protected int getLayoutColumnCount() {
         return 1;
      }
   }

   /**
    * Tiles are added in column order, so the first item of a row's slice goes to column 1 and the
    * second to column 2.
    */
   public static class TwoColumnHolder extends AbsViewHolder {
      @InjectView(R.id.expanded_list_item_1) View columnItem1;
      @InjectView(R.id.expanded_list_item_2) View columnItem2;

      private TwoColumnHolder(View view) {
         super(view);
         tileViews.add(new TileHolder(columnItem1));
         tileViews.add(new TileHolder(columnItem2));
      }

      @Override protected int getLayoutColumnCount() {
         return 2;
      }
   }

   /**
    * Same pattern as the two-column holder: the three injected columns become tiles 0, 1 and 2,
    * matching getLayoutColumnCount.
    */
   public static class ThreeColumnHolder extends AbsViewHolder {
      @InjectView(R.id.expanded_list_item_1) View columnItem1;
      @InjectView(R.id.expanded_list_item_2) View columnItem2;
      @InjectView(R.id.expanded_list_item_3) View columnItem3;

      private ThreeColumnHolder(View view) {
         super(view);
         tileViews.add(new TileHolder(columnItem1));
         tileViews.add(new TileHolder(columnItem2));
         tileViews.add(new TileHolder(columnItem3));
      }

      @Override protected int getLayoutColumnCount() {
         return 3;
      }
   }
}
