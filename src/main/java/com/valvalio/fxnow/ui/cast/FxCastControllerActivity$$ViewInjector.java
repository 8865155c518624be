/*
 * Binds every view of the cast controller screen to the matching field of a
 * FxCastControllerActivity and hooks its buttons to the activity's click handlers. inject looks up
 * each view by resource id through the ButterKnife Finder, casts it to the field's type and stores
 * it. For clickable views it also attaches an anonymous listener that forwards the click to a
 * handler method. reset puts each field that inject assigns back to null. inject needs the layout
 * already in place and must run before the activity reads any of these fields; reset is meant for
 * after the views are no longer used.
 */
package com.valvalio.fxnow.ui.cast;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.video.controls.widgets.AspectRatioSwitchView;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.VerticalSeekBar;
import com.valvalio.fxnow.widget.cast.CastButtonImageView;
import com.valvalio.fxnow.widget.cast.CastMoreEpisodesContainer;
import com.valvalio.fxnow.widget.tv.HeroGradientImageView;

public class FxCastControllerActivity$$ViewInjector {
  /**
   * source is the object the Finder searches; when the activity injects itself, that is the
   * activity. Each findRequiredView call throws if its id is absent, and the quoted text names the
   * field and handler in that error. So a layout missing any required id fails here, at injection
   * time, rather than later as a null field.
   */
  public static void inject(ButterKnife.Finder finder, final FxCastControllerActivity target, Object source) {
    // One scratch variable is reused for every lookup, so each cast and each listener applies only
    // to the view found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.base_container, "field 'mBaseLayout'");
    target.mBaseLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.background_image, "field 'mBackgroundImage'");
    target.mBackgroundImage = (HeroGradientImageView) view;
    view = finder.findRequiredView(source, R.id.video_header_container, "field 'mVideoHeaderContainer'");
    target.mVideoHeaderContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.network_logo, "field 'mNetworkLogo'");
    target.mNetworkLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleView'");
    target.mTitleView = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.subtitle_text, "field 'mSubtitleTitleView'");
    target.mSubtitleTitleView = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.center_container, "field 'mCenterContainer'");
    target.mCenterContainer = (FrameLayout) view;
    // The play/pause view gets both its field and a listener. The clicked view is passed through
    // to onMainPlayPausedClicked.
    view = finder.findRequiredView(source, R.id.play_pause_button, "field 'mPlayPause' and method 'onMainPlayPausedClicked'");
    target.mPlayPause = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onMainPlayPausedClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.progress, "field 'mLoading'");
    target.mLoading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.play_next_container, "field 'mPlayNextContainer'");
    target.mPlayNextContainer = (LinearLayout) view;
    // Both next buttons, this one and the one below, forward to the same onPlayNextClicked
    // handler. That handler does not read the view it receives, so the two behave the same when
    // tapped.
    view = finder.findRequiredView(source, R.id.play_next_fx, "field 'mPlayNextFx' and method 'onPlayNextClicked'");
    target.mPlayNextFx = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPlayNextClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.play_next_simpsons, "field 'mPlayNextSimpsons' and method 'onPlayNextClicked'");
    target.mPlayNextSimpsons = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPlayNextClicked(p0);
        }
      });
    // The random button forwards to onPlayRandomClicked, which starts a loader instead of playing
    // directly.
    view = finder.findRequiredView(source, R.id.play_random_simpsons, "field 'mPlayRandomSimpsons' and method 'onPlayRandomClicked'");
    target.mPlayRandomSimpsons = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPlayRandomClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.controllers_container, "field 'mControllersContainer'");
    target.mControllersContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cast_button_cc, "field 'mCCButton' and method 'onCCPressed'");
    target.mCCButton = (CastButtonImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCCPressed(p0);
        }
      });
    // The activity also triggers this listener through performClick, from onBackPressed,
    // onInfoClicked and setSeasonList. Removing it would stop the episodes panel from closing in
    // those paths as well.
    view = finder.findRequiredView(source, R.id.cast_button_more, "field 'mMoreButton' and method 'onMoreClicked'");
    target.mMoreButton = (CastButtonImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // onMoreClicked takes no arguments, so this listener drops the clicked view. The same
          // holds for the info, aspect-ratio and commentary handlers.
          target.onMoreClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.cast_button_info, "field 'mInfoButton' and method 'onInfoClicked'");
    target.mInfoButton = (CastButtonImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onInfoClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.cast_button_volume, "field 'mVolumeButton' and method 'onVolumeClicked'");
    target.mVolumeButton = (CastButtonImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onVolumeClicked(p0);
        }
      });
    // The field is typed as a plain View, so no cast is needed. The activity only changes its
    // visibility.
    view = finder.findRequiredView(source, R.id.simpsons_cast_controls, "field 'mSimpsonsControls'");
    target.mSimpsonsControls = view;
    view = finder.findRequiredView(source, R.id.cast_button_aspect_ratio_container, "field 'mAspectRatioContainer'");
    target.mAspectRatioContainer = (FrameLayout) view;
    // The handler name is spelled onAspectRationSwitched and must match the activity method
    // exactly.
    view = finder.findRequiredView(source, R.id.cast_button_aspect_ratio, "field 'mAspectRatioSwitch' and method 'onAspectRationSwitched'");
    target.mAspectRatioSwitch = (AspectRatioSwitchView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAspectRationSwitched();
        }
      });
    view = finder.findRequiredView(source, R.id.cast_button_commentary, "field 'mCommentarySwitch' and method 'onCommentaryClicked'");
    target.mCommentarySwitch = (CastButtonImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCommentaryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.cast_more_info_container, "field 'mMoreInfoContainer'");
    target.mMoreInfoContainer = (FrameLayout) view;
    // Optional lookups return null instead of throwing when the id is absent. This field and the
    // other findOptionalView fields then stay null for that layout, and casting null is allowed.
    view = finder.findOptionalView(source, R.id.cast_more_info_left_container);
    target.mTabletInfoLeftContainer = (ViewGroup) view;
    view = finder.findOptionalView(source, R.id.cast_more_info_right_container);
    target.mTabletInfoRightContainer = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.cast_more_info_thumb, "field 'mMoreInfoThumb'");
    target.mMoreInfoThumb = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cast_more_info_title, "field 'mMoreInfoTitle'");
    target.mMoreInfoTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.cast_more_info_episode_title, "field 'mMoreInfoEpisodeTitle'");
    target.mMoreInfoEpisodeTitle = (FXTextView) view;
    // Optional like the two containers above. The activity dereferences it only on its
    // tablet-or-landscape path.
    view = finder.findOptionalView(source, R.id.cast_more_info_episode_info);
    target.mMoreInfoEpisodeInfo = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.cast_more_info_starring, "field 'mMoreInfoStarring'");
    target.mMoreInfoStarring = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.cast_more_info_detail, "field 'mMoreInfoDetail'");
    target.mMoreInfoDetail = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.cast_more_info_addition_info, "field 'mMoreInfoAdditionalInfo'");
    target.mMoreInfoAdditionalInfo = (FXTextView) view;
    // Also optional and also read only on the activity's tablet-or-landscape path.
    view = finder.findOptionalView(source, R.id.cast_more_info_addition_movie_info);
    target.mTabletMovieAdditionalInfo = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.cast_more_episodes_view, "field 'mMoreEpisodesView'");
    target.mMoreEpisodesView = (CastMoreEpisodesContainer) view;
    view = finder.findRequiredView(source, R.id.controllers, "field 'mControllers'");
    target.mControllers = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.start_text, "field 'mStart'");
    target.mStart = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.end_text, "field 'mEnd'");
    target.mEnd = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.fx_seek_bar, "field 'mFxSeekBar'");
    target.mFxSeekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.simpsons_seek_bar, "field 'mSimpsonsSeekBar'");
    target.mSimpsonsSeekBar = (SeekBar) view;
    // Kept as a plain View because the activity only toggles its visibility and gives it a click
    // listener.
    view = finder.findRequiredView(source, R.id.volume_container, "field 'mVolumeContainer'");
    target.mVolumeContainer = view;
    view = finder.findRequiredView(source, R.id.volume_seekbar, "field 'mVolumeSlider'");
    target.mVolumeSlider = (VerticalSeekBar) view;
  }

  /**
   * Clears every field that inject assigns, both the required and the optional ones. The listeners
   * attached to the views are not removed here; the activity simply stops holding the views.
   */
  public static void reset(FxCastControllerActivity target) {
    target.mBaseLayout = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mBackgroundImage = null;
    target.mVideoHeaderContainer = null;
    target.mNetworkLogo = null;
    target.mTitleView = null;
    target.mSubtitleTitleView = null;
    target.mCenterContainer = null;
    target.mPlayPause = null;
    target.mLoading = null;
    target.mPlayNextContainer = null;
    target.mPlayNextFx = null;
    target.mPlayNextSimpsons = null;
    target.mPlayRandomSimpsons = null;
    target.mControllersContainer = null;
    target.mCCButton = null;
    target.mMoreButton = null;
    target.mInfoButton = null;
    target.mVolumeButton = null;
    target.mSimpsonsControls = null;
    target.mAspectRatioContainer = null;
    target.mAspectRatioSwitch = null;
    target.mCommentarySwitch = null;
    target.mMoreInfoContainer = null;
    target.mTabletInfoLeftContainer = null;
    target.mTabletInfoRightContainer = null;
    target.mMoreInfoThumb = null;
    target.mMoreInfoTitle = null;
    target.mMoreInfoEpisodeTitle = null;
    target.mMoreInfoEpisodeInfo = null;
    target.mMoreInfoStarring = null;
    target.mMoreInfoDetail = null;
    target.mMoreInfoAdditionalInfo = null;
    target.mTabletMovieAdditionalInfo = null;
    target.mMoreEpisodesView = null;
    target.mControllers = null;
    target.mStart = null;
    target.mEnd = null;
    target.mFxSeekBar = null;
    target.mSimpsonsSeekBar = null;
    target.mVolumeContainer = null;
    target.mVolumeSlider = null;
  }
}
