/*
 * Abstracts where an activity's root ViewGroup comes from. The DEFAULT instance ignores the
 * application argument and returns the view with id android.R.id.content, found through
 * ButterKnife.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvalio.fxnow.FXNowApplication;

/**
 * Supplies the root view group for an activity.
 */
public interface AppContainer {
    ViewGroup get(FXNowApplication app, Activity activity);

    AppContainer DEFAULT = new AppContainer() {
        @Override
        public ViewGroup get(FXNowApplication app, Activity activity) {
            return (ViewGroup) ButterKnife.findById(activity, android.R.id.content);
        }
    };
}
