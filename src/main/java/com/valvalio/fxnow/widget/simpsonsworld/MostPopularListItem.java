/*
 * A browse row showing a horizontally scrolling list of most popular episodes, with a spinner that
 * picks the time range. The constructor binds the views and fills the spinner from a string array.
 * It shows a loading indicator, which stays up until setVideoData hands episodes to the adapter. A
 * spinner change updates mSelectedFilter, records an analytics link, shows the loader again and
 * notifies the registered OnFilterSelectedListener; the list reappears only on the next
 * setVideoData. Tapping a tile plays that episode, and its share button opens the share dialog.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemSelected;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.simpsonsworld.BaseEpisodeTileAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsShareDialog;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;

import java.util.ArrayList;
import java.util.List;

public class MostPopularListItem extends BaseBrowseListItem {

  @InjectView(R.id.browse_list_item_popular_filter) Spinner mPopularFilter;
  @InjectView(R.id.browse_list_item_recycler_view) RecyclerView mRecyclerView;
  @InjectView(R.id.loading_indicator_container) View mLoadingIndicator;

  private MostPopularEpisodeAdapter mAdapter;
  /**
   * Starts as TODAY, whose position is 0, so a selection event for position 0 while TODAY is
   * current is ignored.
   */
  private Filter mSelectedFilter = Filter.TODAY;

  private OnFilterSelectedListener mOnFilterSelectedListener;

  public MostPopularListItem(Context context) {
    this(context, null);
  }

  public MostPopularListItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MostPopularListItem(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    LayoutInflater.from(context).inflate(R.layout.browse_most_popular_list_item, this);
    ButterKnife.inject(this);

    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);

    ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(getContext(),
        R.array.most_popular_filters, R.layout.popular_filter_selected_view);
    filterAdapter.setDropDownViewResource(R.layout.popular_filter_drop_down_item);
    mPopularFilter.setAdapter(filterAdapter);

    // The list starts hidden behind the loader until the first setVideoData call.
    showLoadingIndicator(true);

    mAdapter = new MostPopularEpisodeAdapter(context);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
        false));
    mRecyclerView.setHasFixedSize(true);
  }

  /**
   * Register a listener for changes to the selected filter. The current filter will be
   * broadcasted when this method is called.
   */
  public void setOnFilterSelectedListenerAndBroadcast(OnFilterSelectedListener onFilterSelectedListener) {
    mOnFilterSelectedListener = onFilterSelectedListener;
    broadcastCurrentFilter();
  }

  private void broadcastCurrentFilter() {
    if (mOnFilterSelectedListener != null) {
      mOnFilterSelectedListener.onFilterSelected(mSelectedFilter);
    }
  }

  /** Register a listener for changes to the selected filter but don't send the current filter. */
  public void setOnFilterSelectedListener(OnFilterSelectedListener onFilterSelectedListener) {
    mOnFilterSelectedListener = onFilterSelectedListener;
  }

  public Filter getSelectedFilter() {
    return mSelectedFilter;
  }

  /**
   * Hides the loader before handing over the data. A null list empties the row, because the
   * adapter clears its own list before adding anything.
   */
  public void setVideoData(List<Video> videos) {
    showLoadingIndicator(false);
    mAdapter.updateVideoData(videos);
  }

  /**
   * The recycler is made INVISIBLE rather than GONE, so it keeps its space and the row doesn't
   * collapse while loading.
   */
  private void showLoadingIndicator(boolean shouldShowLoadingIndicator) {
    mLoadingIndicator.setVisibility(shouldShowLoadingIndicator ? View.VISIBLE : View.GONE);
    mRecyclerView.setVisibility(shouldShowLoadingIndicator ? View.INVISIBLE : View.VISIBLE);
  }

  @OnItemSelected(R.id.browse_list_item_popular_filter)
  protected void onFilterSelected(int position) {
    // Acts only when the position differs from the current filter. For example, picking position 2
    // while TODAY (0) is current sets THIS_YEAR, tracks "this year" under "most popular|filter"
    // and notifies the listener. The cast requires the host to be a SimpsonsActivity.
    if (position != mSelectedFilter.mPosition) {
      showLoadingIndicator(true);
      mSelectedFilter = Filter.getFilterForPosition(position);
      SimpsonsActivity activity = (SimpsonsActivity) getContext();
      AnalyticsUtils.trackLink(activity, mSelectedFilter.name().replace("_", " ").toLowerCase(),
          "most popular|filter");
      broadcastCurrentFilter();
    }
  }

  @Override
  public void resetScrollState() {
    // Moves the horizontal list back to its first tile.
    mRecyclerView.scrollToPosition(0);
  }

  /**
   * Keeps its own list, mEpisodes. updateVideoData copies the caller's elements into it rather
   * than holding the caller's list.
   */
  public static class MostPopularEpisodeAdapter extends BaseEpisodeTileAdapter {
    private List<Video> mEpisodes;
    private Context mContext;
    private boolean mIsTablet;

    public MostPopularEpisodeAdapter(Context context) {
      super(context);
      mContext = context;
      mEpisodes = new ArrayList<>();
      mIsTablet = UiUtils.isTablet(context);
    }

    public void updateVideoData(List<Video> videos) {
      mEpisodes.clear();
      if (videos != null) {
        mEpisodes.addAll(videos);
      }
      notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int position) {
      // Listeners are attached once per holder and look up the episode by the holder's current
      // position at click time, so a recycled holder acts on whichever episode it now shows.
      final EpisodeTile itemView = (EpisodeTile) LayoutInflater.from(viewGroup.getContext()).inflate(
          R.layout.browse_episode_most_popular, viewGroup, false);
      final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView) {};
      itemView.setOnShareClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          final Context context = viewGroup.getContext();
          if (context instanceof Activity) {
            final FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            SimpsonsShareDialog.showShareDialog(fm, mEpisodes.get(holder.getPosition()).getGuid(), null);
          }
        }
      });
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Tracks "<link info>|<name>" under "most popular" and then plays the episode by GUID
          // with its auth flag. mContext must be a SimpsonsActivity.
          final Video episode = mEpisodes.get(holder.getPosition());
          SimpsonsActivity activity = (SimpsonsActivity) mContext;
          AnalyticsUtils.trackLink(activity, episode.getLinkTrackingInfo() + "|" + episode.getName(),
              "most popular");
          VodPlaybackBuilder.playVideo(mContext, episode.getGuid())
              .requiresAuth(episode.getRequiresAuth())
              .build();
        }
      });
      return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
      EpisodeTile episodeTile = (EpisodeTile) viewHolder.itemView;
      Video episode = mEpisodes.get(position);
      episodeTile.setVideo(episode, mIsTablet);

      // The base adapter sets the margins, which depend on the tile's position in the list.
      setupMargins(episodeTile, position);
    }

    @Override
    public int getItemCount() {
      return mEpisodes.size();
    }
  }

  /**
   * mPosition is the spinner index that each filter is matched against in onFilterSelected and
   * getFilterForPosition.
   */
  public enum Filter {
    TODAY(0),
    THIS_MONTH(1),
    THIS_YEAR(2);

    private final int mPosition;

    Filter(int position) {
      mPosition = position;
    }

    /**
     * Maps a spinner position to its filter, and any position other than 0, 1 or 2 falls back to
     * TODAY; for example, 5 gives TODAY.
     */
    public static Filter getFilterForPosition(int position) {
      return position == TODAY.mPosition ? TODAY : position == THIS_MONTH.mPosition ? THIS_MONTH :
          position == THIS_YEAR.mPosition ? THIS_YEAR : TODAY;
    }
  }

  /**
   * Receives the new filter after each change, and also the current filter when registered through
   * setOnFilterSelectedListenerAndBroadcast.
   */
  public interface OnFilterSelectedListener {
    public void onFilterSelected(Filter selectedFilter);
  }
}
