/*
 * Binds the three required child views of a SpotlightView by id into its fields. reset sets those
 * fields back to null.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class SpotlightView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SpotlightView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spotlight_background, "field 'mBackground'");
    target.mBackground = (ImageView) view;
    
    view = finder.findRequiredView(source, R.id.spotlight_header, "field 'mHeader'");
    target.mHeader = (FXTextView) view;
    
    view = finder.findRequiredView(source, R.id.characters_container, "field 'mCharactersContainer'");
    target.mCharactersContainer = (LinearLayout) view;
  }

  /**
   * Clears only the references held in the fields.
   */
  public static void reset(SpotlightView target) {
    target.mBackground = null;
    target.mHeader = null;
    target.mCharactersContainer = null;
  }
}
