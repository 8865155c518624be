/*
 * Binds ChannelsActivity's views: inject looks up each required view in source by id, casts it to
 * FXTextView or ProgressBar and stores it on target. It also attaches a listener to the
 * change-location button that calls changeLocation. reset nulls the stored fields.
 */
package com.valvalio.fxnow.ui.fx;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.ProgressBar;

public class ChannelsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChannelsActivity target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the quoted field name appears in its message;
    // a view of another type fails the cast.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.fx_channel, "field 'mFXChannel'");
    target.mFXChannel = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.fxx_channel, "field 'mFXXChannel'");
    target.mFXXChannel = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.fxm_channel, "field 'mFXMChannel'");
    target.mFXMChannel = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.zipcode, "field 'mZipcode'");
    target.mZipcode = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.service_provider, "field 'mProvider'");
    target.mProvider = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.call_support, "field 'mCallSupport'");
    target.mCallSupport = (FXTextView) view;
    // The change-location button is looked up only to attach its click listener. No field keeps
    // it, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_change_location, "method 'changeLocation'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.changeLocation();
        }
      });
  }

  /**
   * Listeners stay on their views; only the field references are dropped.
   */
  public static void reset(ChannelsActivity target) {
    target.mTitle = null;
    target.mProgressBar = null;
    target.mFXChannel = null;
    target.mFXXChannel = null;
    target.mFXMChannel = null;
    target.mZipcode = null;
    target.mProvider = null;
    target.mCallSupport = null;
  }
}
