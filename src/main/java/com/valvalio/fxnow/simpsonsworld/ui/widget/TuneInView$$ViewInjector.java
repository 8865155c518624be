/*
 * Looks up the network logo, air date and headline views in a source and stores them in a
 * TuneInView's fields. All three are required, so a missing one makes ButterKnife throw; reset
 * clears the three references.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class TuneInView$$ViewInjector {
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
