/*
 * Binds the resume and start-over buttons of a ContinueWatchingView to its fields and sends both
 * buttons' clicks to the view's single onClick. reset clears the two fields but leaves the click
 * listeners on the buttons.
 */
package com.valvalio.fxnow.widget.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

@SuppressWarnings("all")
public class ContinueWatchingView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContinueWatchingView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_resume_button, "field 'mResumeButton' and method 'onClick'");
    target.mResumeButton = (com.valvalio.fxnow.widget.tv.TVTextView) view;
    // Each listener holds the final target and forwards the clicked view, so onClick can tell the
    // buttons apart by comparing that view with mStartOverButton.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_over_button, "field 'mStartOverButton' and method 'onClick'");
    target.mStartOverButton = (com.valvalio.fxnow.widget.tv.TVTextView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the buttons keep their listeners.
   */
  public static void reset(ContinueWatchingView target) {
    target.mResumeButton = null;
    target.mStartOverButton = null;
  }
}
