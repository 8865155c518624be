/*
 * Binds the timer text view from the layout into the preview pass view's field, failing if
 * timer_text is absent; reset clears the field again.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

/**
 * AbsPreviewPassView
 */
public class AbsPreviewPassView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, AbsPreviewPassView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.timer_text, "field 'mTimerText'");
        target.mTimerText = (FXTextView) view;
    }

    public static void reset(AbsPreviewPassView target) {
        target.mTimerText = null;
    }
}
