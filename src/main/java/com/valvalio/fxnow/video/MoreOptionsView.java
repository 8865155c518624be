/*
 * Shows a tray of tabbed panels above the player's main controls. The playlist, clips and
 * recommendations tabs share one video list panel, and the other two panels show episode details
 * and the heartbeat view. Callers push data through the set methods, which store lists and show or
 * hide tabs, and which reselect the first visible tab while the tray is collapsed. Selecting a tab
 * runs onCheckedChanged, which shows one panel, recolors the background and loads the matching
 * list. expandTray and collapseTray slide the whole view by mCollapsedHeight while fading it, and
 * visibility doubles as the expanded state.
 */
package com.valvalio.fxnow.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.LongDescription;
import com.valvalio.fxnow.data.Season;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.widget.simpsonsworld.EpisodeDetailsView;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatEpisodeDetailView;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatLayout;
import com.valvalio.fxnow.widget.simpsonsworld.VideoListView;

import java.util.List;

/**
 * This class contains the heartbeat view and the secondary containers that appear in a
 * tray above the main controls of the video player.
 */
public class MoreOptionsView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

  @SuppressWarnings("unused")
  private static final String TAG = MoreOptionsView.class.getSimpleName();

  /**
   * Distance the tray slides down when collapsed. It is set in onSizeChanged and stays zero until
   * the first layout pass.
   */
  private int mCollapsedHeight;
  private String mCollectionTitle;
  /**
   * These lists and the collection title are read only in onCheckedChanged when their tab becomes
   * checked. While the tray is expanded, a new list reaches the video list only when its tab is
   * selected again.
   */
  private List<Video> mCollectionList;
  private List<Video> mRelatedClipsList;
  private List<Video> mRecommendedVideosList;
  private VideoListView.OnPlayRandomClickedListener mOnPlayRandomClickedListener;
  /**
   * Holds the latest animated collapse so that expandTray and an immediate collapse can cancel it.
   * The expand animation is not kept.
   */
  private ObjectAnimator mCollapseAnimator;

  @InjectView(R.id.more_container) FrameLayout mContainer;
  @InjectView(R.id.tab_container) RadioGroup mTabGroup;

  @InjectView(R.id.container_episode_details) ViewGroup mEpisodeDetailsContainer;
  @InjectView(R.id.episode_details) EpisodeDetailsView mEpisodeDetailsView;

  @InjectView(R.id.container_video_list) View mVideoListContainerView;
  @InjectView(R.id.list_title) TextView mVideoListTitleView;
  @InjectView(R.id.video_list) VideoListView mVideoListView;

  @InjectView(R.id.container_heartbeat) HeartbeatLayout mHeartbeatLayout;

  @InjectView(R.id.tab_more_playlist) View mPlaylistTab;
  @InjectView(R.id.tab_more_details) View mDetailsTab;
  @InjectView(R.id.tab_more_clips) View mClipsTab;
  @InjectView(R.id.tab_more_recommendations) View mRecommendationsTab;
  @InjectView(R.id.tab_more_popularity) View mHeartbeatTab;

  public MoreOptionsView(Context context) {
    super(context);
    init(context);
  }

  public MoreOptionsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MoreOptionsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Inflates the layout into this view and then binds the fields. The listener must be set after
   * binding because mTabGroup is null until then.
   */
  private void init(Context context) {
    this.setOrientation(LinearLayout.VERTICAL);
    LayoutInflater.from(context).inflate(R.layout.more_options_view, this);
    ButterKnife.inject(this);

    mTabGroup.setOnCheckedChangeListener(this);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (w != oldw || h != oldh) {
      // The tray slides down by its height minus the main controls height. For h = 600 px and a
      // 150 px dimension it moves 450 px, which puts its top where the bottom 150 px begin. A
      // height smaller than the dimension clamps to 0, so only the fade remains.
      mCollapsedHeight = Math.max(0, h - getResources().getDimensionPixelSize(R.dimen.main_controls_height));
    }
  }

  /**
   * Tabs are preferred in this order: playlist, details, clips, recommendations, heartbeat.
   * Clearing first matters because RadioGroup.check ignores an id that is already checked; without
   * it, reselecting the same tab would not rerun onCheckedChanged and a changed list would not
   * load. The clear itself reports id -1, which hides all three panels, so if no tab is visible
   * nothing is shown.
   */
  private void checkFirstAvailable() {
    mTabGroup.clearCheck();
    if (mPlaylistTab.getVisibility() == VISIBLE) {
      mTabGroup.check(R.id.tab_more_playlist);
    } else if (mDetailsTab.getVisibility() == VISIBLE) {
      mTabGroup.check(R.id.tab_more_details);
    } else if (mClipsTab.getVisibility() == VISIBLE) {
      mTabGroup.check(R.id.tab_more_clips);
    } else if (mRecommendationsTab.getVisibility() == VISIBLE) {
      mTabGroup.check(R.id.tab_more_recommendations);
    } else if (mHeartbeatTab.getVisibility() == VISIBLE) {
      mTabGroup.check(R.id.tab_more_popularity);
    }
  }

  /**
   * A null collection hides the playlist tab but leaves the previous title and list stored.
   * collection.getTitle() must be non-null, since it is upper-cased here.
   */
  public void setCollection(Collection collection) {
    if (collection == null) {
      mPlaylistTab.setVisibility(GONE);
    } else {
      mPlaylistTab.setVisibility(VISIBLE);
      mCollectionTitle = collection.getTitle().toUpperCase();
      mCollectionList = collection.getVideos();
    }

    if (!isExpanded()) {
      checkFirstAvailable();
    }
  }

  /**
   * episode must be non-null. The details tab shows only when the episode has a non-empty long
   * description, but the details view and heartbeat panel receive the episode either way.
   */
  public void setEpisodeDetails(Video episode) {
    mEpisodeDetailsView.setEpisodeData(episode);
    LongDescription longDescription = episode.getLongDescription();
    if (longDescription == null || TextUtils.isEmpty(longDescription.getLongDescription())) {
      mDetailsTab.setVisibility(GONE);
    } else {
      mDetailsTab.setVisibility(VISIBLE);
    }

    if (!isExpanded()) {
      checkFirstAvailable();
    }

    mHeartbeatLayout.setCurrentlyPlaying(episode);
  }

  public void setSeasons(List<Season> seasons) {
    mHeartbeatLayout.setSeasons(seasons);
  }

  /**
   * A null list and an empty list both hide the clips tab, and the list is stored as given.
   */
  public void setRelatedClipsList(List<Video> list) {
    mRelatedClipsList = list;
    if (mRelatedClipsList == null || mRelatedClipsList.isEmpty()) {
      mClipsTab.setVisibility(GONE);
    } else {
      mClipsTab.setVisibility(VISIBLE);
    }

    if (!isExpanded()) {
      checkFirstAvailable();
    }
  }

  public void setRecommendedVideosList(List<Video> list) {
    mRecommendedVideosList = list;
    if (mRecommendedVideosList == null || mRecommendedVideosList.isEmpty()) {
      mRecommendationsTab.setVisibility(GONE);
    } else {
      mRecommendationsTab.setVisibility(VISIBLE);
    }

    if (!isExpanded()) {
      checkFirstAvailable();
    }
  }

  /**
   * Stored rather than passed on at once, because the video list is shared by three tabs and only
   * the recommendations tab attaches this listener.
   */
  public void setOnPlayRandomClickedListener(VideoListView.OnPlayRandomClickedListener listener) {
    this.mOnPlayRandomClickedListener = listener;
  }

  public void setOnVideoTileClickListener(VideoListView.OnVideoTileClickListener listener) {
    mVideoListView.setOnVideoTileClickListener(listener);
  }

  public void setOnHeartbeatThumbnailTappedListener(HeartbeatEpisodeDetailView.OnThumbnailTappedListener listener) {
    mHeartbeatLayout.setOnThumbnailTappedListener(listener);
  }

  @OnClick(R.id.more_options_close)
  public void onCloseClick(View v) {
    collapseTray(true);
  }

  public void expandTray() {
    if (mCollapseAnimator != null) {
      mCollapseAnimator.cancel();
    }
    // If no tab is checked, as after reset, the first visible tab is chosen before the tray
    // appears. The view becomes VISIBLE before the animation starts, since isExpanded reads
    // visibility.
    if (!isExpanded()) {
      if (mTabGroup.getCheckedRadioButtonId() == -1) {
        checkFirstAvailable();
      }

      setVisibility(VISIBLE);

      PropertyValuesHolder pvY = PropertyValuesHolder.ofFloat("translationY", mCollapsedHeight, 0);
      PropertyValuesHolder pvA = PropertyValuesHolder.ofFloat("alpha", 0, 1);
      ObjectAnimator.ofPropertyValuesHolder(this, pvY, pvA).start();
    }
  }

  /**
   * When animated, the view stays VISIBLE until the animation ends. Until then isExpanded() is
   * true; expandTray() cancels the animation first, which hides the view, and then expands it.
   */
  public void collapseTray(boolean animate) {
    if (isExpanded()) {
      mHeartbeatLayout.collapseSeasons(false);

      if (!animate) {
        if (mCollapseAnimator != null) {
          mCollapseAnimator.cancel();
        }
        // INVISIBLE rather than GONE keeps the view in layout, so its size, and with it
        // mCollapsedHeight, stays valid for the next expand.
        setVisibility(INVISIBLE);
      } else {
        PropertyValuesHolder pvY = PropertyValuesHolder.ofFloat("translationY", 0, mCollapsedHeight);
        PropertyValuesHolder pvA = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this, pvY, pvA);
        anim.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            setVisibility(INVISIBLE);
          }
        });
        mCollapseAnimator = anim;
        anim.start();
      }
    }
  }

  /**
   * Clearing the check before collapsing makes the next expandTray pick the first visible tab
   * afresh. Collapsing without animation hides the view at once.
   */
  public void reset() {
    mTabGroup.clearCheck();
    collapseTray(false);
  }

  /**
   * Visibility is the only expanded state, so a view that is still VISIBLE during an animated
   * collapse counts as expanded.
   */
  public boolean isExpanded() {
    return getVisibility() == VISIBLE;
  }

  //
  // RadioGroup.OnCheckedChangeListener
  //

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // The three list tabs fall through to share the video list panel. For checkedId -1, which
    // clearCheck reports, every panel is hidden and the background is left unchanged.
    boolean showList = false;
    switch(checkedId) {
      case R.id.tab_more_playlist:
      case R.id.tab_more_clips:
      case R.id.tab_more_recommendations:
        showList = true;
    }
    mVideoListContainerView.setVisibility(showList ? VISIBLE : INVISIBLE);

    mEpisodeDetailsContainer.setVisibility(checkedId == R.id.tab_more_details ? VISIBLE : INVISIBLE);
    mHeartbeatLayout.setVisibility(checkedId == R.id.tab_more_popularity ? VISIBLE : INVISIBLE);

    switch(checkedId) {
      case R.id.tab_more_playlist:
        mContainer.setBackgroundColor(getResources().getColor(R.color.simpsons_background_red));
        mVideoListTitleView.setText(mCollectionTitle);
        mVideoListTitleView.setTextColor(getResources().getColor(R.color.simpsons_primary_yellow));
        mVideoListView.setVideoList(mCollectionList);
        // The playlist and clips tabs remove the play-random listener; only recommendations sets
        // it.
        mVideoListView.setOnPlayRandomClickedListener(null);
        mHeartbeatLayout.collapseSeasons(false);
        break;

      case R.id.tab_more_details:
        mContainer.setBackgroundColor(getResources().getColor(R.color.simpsons_background_red));
        mHeartbeatLayout.collapseSeasons(false);
        break;

      case R.id.tab_more_clips:
        mContainer.setBackgroundColor(getResources().getColor(R.color.simpsons_background_red));
        mVideoListTitleView.setText(R.string.more_title_clips);
        mVideoListTitleView.setTextColor(getResources().getColor(R.color.simpsons_primary_yellow));
        mVideoListView.setVideoList(mRelatedClipsList);
        mVideoListView.setOnPlayRandomClickedListener(null);
        mHeartbeatLayout.collapseSeasons(false);
        break;

      case R.id.tab_more_recommendations:
        mContainer.setBackgroundColor(getResources().getColor(R.color.simpsons_background_blue));
        mVideoListTitleView.setText(R.string.more_title_recommends);
        mVideoListTitleView.setTextColor(getResources().getColor(R.color.simpsons_white));
        mVideoListView.setVideoList(mRecommendedVideosList);
        mVideoListView.setOnPlayRandomClickedListener(mOnPlayRandomClickedListener);
        mHeartbeatLayout.collapseSeasons(false);
        break;

      // Only the heartbeat tab leaves the seasons as they are; every other tab folds them.
      case R.id.tab_more_popularity:
        mContainer.setBackgroundColor(getResources().getColor(R.color.black));
        break;

      default:
        break;
    }
  }

}
