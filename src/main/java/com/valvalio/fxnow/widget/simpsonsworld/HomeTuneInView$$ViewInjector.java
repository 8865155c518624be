/*
 * Binds HomeTuneInView by first running TuneInView's bindings on the same target and source, then
 * binding its own image and subheadline views. reset clears the parent's fields the same way
 * before its own.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HomeTuneInView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final HomeTuneInView target, Object source) {
    TuneInView$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tunein_image, "field 'mTuneInImage'");
    target.mTuneInImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.subheadline_text, "field 'mSubheadlineText'");
    target.mSubheadlineText = (TextView) view;
    // Looked up as optional, so the field is null when the layout has no such id.
    view = finder.findOptionalView(source, R.id.tunein_details_container);
    target.mDetailsContainer = (FrameLayout) view;
  }

  public static void reset(HomeTuneInView target) {
    TuneInView$$ViewInjector.reset(target);

    target.mTuneInImage = null;
    target.mSubheadlineText = null;
    target.mDetailsContainer = null;
  }
}
