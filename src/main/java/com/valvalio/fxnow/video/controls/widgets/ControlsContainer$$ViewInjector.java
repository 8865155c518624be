/*
 * Binds the optional Up Next and preview pass views into the container's fields, leaving either
 * null when the layout lacks it; reset clears both.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

/**
 * ControlsContainer
 */
public class ControlsContainer$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ControlsContainer target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.up_next);
        target.mUpNextView = (UpNextView) view;
        view = finder.findOptionalView(source, R.id.preview_pass);
        target.mPreviewPassView = (AbsPreviewPassView) view;
    }

    public static void reset(ControlsContainer target) {
        target.mUpNextView = null;
        target.mPreviewPassView = null;
    }
}
