/*
 * Butter Knife binding for WatchHeaderView. inject looks up the title and the tab radio group by
 * id in the source and assigns them to the target's package-private fields. reset sets those
 * fields back to null.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

// Generated code from Butter Knife. Do not modify!
public class WatchHeaderView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.simpsonsworld.ui.widget.WatchHeaderView target, Object source) {
        View view;
        // The quoted text names the field in the error Butter Knife reports when the required view
        // is missing.
        view = finder.findRequiredView(source, R.id.watch_title, "field 'mWatchTitle'");
        target.mWatchTitle = (com.valvalio.fxnow.simpsonsworld.ui.widget.AnimatedColorTextView) view;
        view = finder.findRequiredView(source, R.id.watch_tab_radio_group, "field 'mWatchTabRadioGroup'");
        target.mWatchTabRadioGroup = (android.widget.RadioGroup) view;
    }

    public static void reset(com.valvalio.fxnow.simpsonsworld.ui.widget.WatchHeaderView target) {
        target.mWatchTitle = null;
        target.mWatchTabRadioGroup = null;
    }
}
