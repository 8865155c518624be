/*
 * Supplies the cast controller dialog fragment with the custom FxMediaRouteControllerDialog. The
 * dialog it creates is also kept in a field.
 */
package com.valvalio.fxnow.ui.cast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialogFragment;

public class FxMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {

    private FxMediaRouteControllerDialog mCustomControllerDialog;

    @Override
    public FxMediaRouteControllerDialog onCreateControllerDialog(Context context,
            Bundle savedInstanceState) {
        // A new dialog is built on each call, and the field is overwritten with it.
        mCustomControllerDialog = new FxMediaRouteControllerDialog(context);

        // Volume controls are disabled in the controller dialog.
        mCustomControllerDialog.setVolumeControlEnabled(false);
        return mCustomControllerDialog;
    }
}
