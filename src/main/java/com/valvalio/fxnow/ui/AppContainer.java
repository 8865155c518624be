package com.valvalio.fxnow.ui;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvalio.fxnow.FXNowApplication;

/**
 * Supplies the root view group of an activity. The default returns the activity's content view.
 */
public interface AppContainer {
    /**
     * android.R.id.content is the frame that holds the activity's set content view. The
     * application argument is not used.
     */
    AppContainer DEFAULT = new AppContainer() {
        @Override
        public ViewGroup get(FXNowApplication application, Activity activity) {
            return ButterKnife.findById(activity, android.R.id.content);
        }
    };

    ViewGroup get(FXNowApplication mApplication, Activity mActivity);
}
