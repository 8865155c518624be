/*
 * Wraps the cast route chooser dialog in a custom theme and forwards cancellation to an optional
 * listener. setOnCancelListener may be called at any time before the dialog is cancelled, or with
 * null to clear it.
 */
package com.valvalio.fxnow.ui.cast;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.MediaRouteChooserDialog;
import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.view.ContextThemeWrapper;

import com.valvalio.fxnow.R;

public class FxMediaRouteChooserDialogFragment extends MediaRouteChooserDialogFragment {

    private static final String TAG = FxMediaRouteChooserDialogFragment.class.getSimpleName();
    private DialogInterface.OnCancelListener mOnCancelListener;

    @Override
    public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
        // Applying the theme wrapper before the parent builds the dialog lets the chooser use the
        // app's cast styling.
        Context appContext = new ContextThemeWrapper(context, R.style.Theme_CastChooserDialogWrapper);
        return super.onCreateChooserDialog(appContext, savedInstanceState);
    }

    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The parent's cancel handling runs first. The external listener is notified only
        // afterwards, and only if one is set.
        super.onCancel(dialog);
        if(mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }
}
