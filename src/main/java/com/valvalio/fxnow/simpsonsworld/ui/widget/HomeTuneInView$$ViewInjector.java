/*
 * Binds HomeTuneInView's views. inject first runs the TuneInView binding for the inherited fields,
 * then looks up and casts the image and subheadline views. reset clears the parent's fields first
 * and then these two, so no bound field stays set.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HomeTuneInView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.simpsonsworld.ui.widget.HomeTuneInView target, Object source) {
    TuneInView$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tunein_image, "field 'mTuneInImage'");
    target.mTuneInImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.subheadline_text, "field 'mSubheadlineText'");
    target.mSubheadlineText = (android.widget.TextView) view;
  }

  public static void reset(com.valvalio.fxnow.simpsonsworld.ui.widget.HomeTuneInView target) {
    TuneInView$$ViewInjector.reset(target);
    target.mTuneInImage = null;
    target.mSubheadlineText = null;
  }
}
