/*
 * Binds TuneInView's network logo, air-date text and headline text fields to their views by id,
 * and reset sets all three back to null.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class TuneInView$$ViewInjector {
  /**
   * All three ids are required, so binding fails if the inflated layout lacks any of them.
   */
  public static void inject(ButterKnife.Finder finder, TuneInView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.network_logo, "field 'mNetworkLogo'");
    target.mNetworkLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.airdate_text, "field 'mAirdateText'");
    target.mAirdateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.headline_text, "field 'mHeadlineText'");
    target.mHeadlineText = (TextView) view;
  }

  public static void reset(TuneInView target) {
    target.mNetworkLogo = null;
    target.mAirdateText = null;
    target.mHeadlineText = null;
  }
}
