/*
 * Binds and clears the row field of a TVPreviewPassView, running the parent class's injector first
 * so the inherited fields are handled too.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class TVPreviewPassView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TVPreviewPassView target, Object source) {
    AbsPreviewPassView$$ViewInjector.inject(finder, target, source);

    View view;
    // A required lookup; the description string names the field in the error raised when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.preview_pass_row, "field 'mRow'");
    target.mRow = (LinearLayout) view;
  }

  public static void reset(TVPreviewPassView target) {
    AbsPreviewPassView$$ViewInjector.reset(target);

    target.mRow = null;
  }
}
