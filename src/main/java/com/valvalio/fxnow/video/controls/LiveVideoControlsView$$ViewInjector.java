/*
 * Binds the live controls view's network logo and three channel widgets to views in the inflated
 * layout, and clears those references on reset. Both inject and reset first delegate to the parent
 * class's binder, so inherited fields are handled before these four.
 */
package com.valvalio.fxnow.video.controls;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.video.controls.widgets.LiveChannelView;

public class LiveVideoControlsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.video.controls.LiveVideoControlsView target, Object source) {
    AbsLiveVideoControlsView$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every one
    // of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.network, "field 'mNetworkLogo'");
    target.mNetworkLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fx_channel, "field 'mFXChannelView'");
    target.mFXChannelView = (LiveChannelView) view;
    view = finder.findRequiredView(source, R.id.fxx_channel, "field 'mFXXChannelView'");
    target.mFXXChannelView = (LiveChannelView) view;
    view = finder.findRequiredView(source, R.id.fxm_channel, "field 'mFXMChannelView'");
    target.mFXMChannelView = (LiveChannelView) view;
  }

  public static void reset(com.valvalio.fxnow.video.controls.LiveVideoControlsView target) {
    AbsLiveVideoControlsView$$ViewInjector.reset(target);
    // Nulling the references lets the bound views be released once the target is unbound.
    target.mNetworkLogo = null;
    target.mFXChannelView = null;
    target.mFXXChannelView = null;
    target.mFXMChannelView = null;
  }
}
