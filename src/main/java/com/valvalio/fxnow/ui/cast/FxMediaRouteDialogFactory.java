/*
 * Supplies the media-route framework with this package's own controller and chooser dialog
 * fragments in place of the stock ones, and lets a caller set a cancel listener that each newly
 * built chooser dialog receives.
 */
package com.valvalio.fxnow.ui.cast;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;

public class FxMediaRouteDialogFactory extends MediaRouteDialogFactory {

    private static final String TAG = FxMediaRouteDialogFactory.class.getSimpleName();
    private DialogInterface.OnCancelListener mChooserDialogCancelledListener;

    @NonNull
    @Override
    public FxMediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new FxMediaRouteControllerDialogFragment();
    }

    @NonNull
    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        FxMediaRouteChooserDialogFragment dialogFragment =new FxMediaRouteChooserDialogFragment();
        // The listener is read when the chooser is built, so setChooserDialogCancelledListener
        // must be called before the chooser is requested; a later call does not reach a dialog
        // that already exists.
        dialogFragment.setOnCancelListener(mChooserDialogCancelledListener);
        return dialogFragment;
    }

    public void setChooserDialogCancelledListener(DialogInterface.OnCancelListener listener) {
        mChooserDialogCancelledListener = listener;
    }

}
