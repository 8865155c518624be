/*
 * Binds TVLiveControlsView's views in two layers. The AbsLiveVideoControlsView binder runs first
 * for inherited fields, then the required cc_button is stored as a TVTextView and its clicks call
 * onClosedCaptionsClicked. reset keeps that order, clearing the inherited fields and then the
 * button reference.
 */
package com.valvalio.fxnow.video;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.video.controls.AbsLiveVideoControlsView$$ViewInjector;
import com.valvalio.fxnow.widget.tv.TVTextView;

public class TVLiveControlsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.video.TVLiveControlsView target, Object source) {
    AbsLiveVideoControlsView$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.cc_button, "field 'mClosedCaptionsButton' and method 'onClosedCaptionsClicked'");
    target.mClosedCaptionsButton = (TVTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClosedCaptionsClicked();
        }
      });
  }

  public static void reset(com.valvalio.fxnow.video.TVLiveControlsView target) {
    AbsLiveVideoControlsView$$ViewInjector.reset(target);
    target.mClosedCaptionsButton = null;
  }
}
