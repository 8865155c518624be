/*
 * Answers any broadcast it receives, ignoring the intent's contents, by re-sending the app's
 * sign-in status.
 */
package com.valvalio.fxnow.util.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FireCatalogCapabilitiesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FireCatalogUtils.broadcastStatusForCDF();
    }
}
