/*
 * Shows a themed confirmation dialog that, when the user taps Send, asks the PIN-reset service to
 * email a reset for the signed-in AdobePass user. The constructor gets the AdobePassManager
 * through the application context's service lookup and sets up both buttons. The positive button
 * calls sendResetEmail. That method fetches the reset client from the application the first time,
 * enqueues an asynchronous reset call keyed by the user's custom-encoded id, and reports the
 * outcome in a long toast.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.accessenabler.clientless.EmptyResponse;
import com.valvalio.fxnow.service.PinResetClientFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds dialogs used for resetting the user's pin via AdobePass.
 */
public class PinResetDialogBuilder extends AlertDialog.Builder {
    private AdobePassManager mAdobePassManager;

    private PinResetClientFactory.PinResetClient mPinResetClient;

    /**
     * Constructor
     *
     * @param context Context from which to retrieve AdobePassManager
     */
    public PinResetDialogBuilder(final Context context) {
        super(context, R.style.Theme_Fxnow_Dialog);
        // The manager is looked up by a custom service name on the application context rather than
        // on the context passed in.
        mAdobePassManager = (AdobePassManager) context
                .getApplicationContext()
                .getSystemService("fxnow.service.adobepass");

        setTitle(R.string.retrieve_pin);
        setMessage(R.string.pin_send_to_email);
        // Cancel has an empty listener because an AlertDialog button press already dismisses the
        // dialog.
        setNegativeButton(R.string.ccl_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // Do nothing
            }
        });

        setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sendResetEmail();
            }
        });
    }

    /**
     * Requests an email for resetting the user's pin.
     */
    private void sendResetEmail() {
        // The client is cached after the first lookup that finds one. If the application has none,
        // the request is skipped and no toast appears.
        if (mPinResetClient == null) {
            mPinResetClient = FXNowApplication.getInstance().getPinResetClient();
        }

        if (mPinResetClient != null) {
            final Call<EmptyResponse> call = mPinResetClient
                    .reset(mAdobePassManager.getUser()
                            .getCustomEncodedUserId());

            // Retrofit on Android delivers these callbacks on the main thread, so they can show
            // toasts. onResponse separates 2xx from error codes, and onFailure covers network or
            // conversion failures; both failure paths show the same message.
            call.enqueue(new Callback<EmptyResponse>() {
                @Override
                public void onResponse(final Call<EmptyResponse> call,
                        final Response<EmptyResponse> response) {
                    Toast.makeText(getContext(), response.isSuccessful()
                            ? R.string.pin_reset_success : R.string.pin_reset_error,
                            Toast.LENGTH_LONG)
                            .show();
                }

                @Override
                public void onFailure(final Call<EmptyResponse> call, final Throwable t) {
                    Toast.makeText(getContext(), R.string.pin_reset_error, Toast.LENGTH_LONG)
                            .show();
                }
            });
        }
    }
}
