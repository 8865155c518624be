/*
 * Abstract base for video control overlays that sets up the toolbar inside an inflated layout.
 * setupToolbar adds the logo, inflates the given menu, and sets a back arrow that calls
 * onCloseVideo on mPlayerControlListener. It sends menu clicks to the subclass's onMenuItemClick
 * and adds the cast route button to the menu. Call it only after the children are inflated, and
 * set the listener before the arrow can be tapped.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.video.VideoPlayerLayout;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

public abstract class BaseVideoControlsView extends RelativeLayout implements Toolbar.OnMenuItemClickListener {
  protected Toolbar mToolbar;
  protected VideoPlayerLayout.PlayerControlListener mPlayerControlListener;

  public BaseVideoControlsView(Context context) {
    super(context);
  }

  public BaseVideoControlsView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseVideoControlsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setupToolbar(int menuId) {
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mToolbar.setLogo(R.drawable.logo_actionbar1);
    mToolbar.inflateMenu(menuId);
    mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    mToolbar.setNavigationOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mPlayerControlListener.onCloseVideo();
      }
    });
    mToolbar.setOnMenuItemClickListener(this);

    // The cast manager comes from the application singleton; the menu passed in is expected to
    // hold the media_route_menu_item entry that the route button attaches to.
    VideoCastManager videoCastManager = FXNowApplication.getInstance().getVideoCastManager();
    videoCastManager.addMediaRouterButton(mToolbar.getMenu(), R.id.media_route_menu_item);
  }

}
