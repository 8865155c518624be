/*
 * Looks up the countdown text and the video grid by id in the given source and assigns them to the
 * UpNextView fields; reset sets both back to null.
 */
package com.valvalio.fxnow.video.controls.widgets;

import androidx.leanback.widget.HorizontalGridView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class UpNextView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpNextView target, Object source) {
    View view;
    // Both lookups are required, so a layout missing either id fails during injection.
    view = finder.findRequiredView(source, R.id.starts_in, "field 'mStartsIn'");
    target.mStartsIn = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_list, "field 'mVideoList'");
    target.mVideoList = (HorizontalGridView) view;
  }

  public static void reset(UpNextView target) {
    target.mStartsIn = null;
    target.mVideoList = null;
  }
}
