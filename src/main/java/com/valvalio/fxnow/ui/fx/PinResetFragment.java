/*
 * Shows the user's email and, when Reset is tapped, sends a signed PIN reset request through the
 * PCS client. The request uses a Retrofit callback, and a progress dialog stays up until the
 * reply. A fresh signature is made on each tap and sent as query options along with the provider
 * and user ids. The outcome is reported in a short toast.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.service.PcsClientFactory;
import com.valvalio.fxnow.service.model.Signature;
import com.valvalio.fxnow.widget.FXTextView;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PinResetFragment extends Fragment {

    FXTextView txtEmail;
    Button btnReset;

    AdobePassManager mAdobePassManager;
    PcsClientFactory.PcsClient mPcsClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pin_reset, container, false);

        mAdobePassManager = (AdobePassManager) getActivity().getApplicationContext().getSystemService("fxnow.service.adobepass");
        // The PCS client, like the manager, is looked up by a custom service name on the
        // application context.
        mPcsClient = (PcsClientFactory.PcsClient) getActivity().getApplicationContext().getSystemService("fxnow.service.pcs.client");

        txtEmail = (FXTextView) rootView.findViewById(R.id.email);
        btnReset = (Button) rootView.findViewById(R.id.btnReset);

        txtEmail.setText(mAdobePassManager.getUser().getEmail());

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If signing throws, the catch below runs before any dialog or request, so
                    // nothing visible happens.
                    final Signature signature = PcsClientFactory.generateSignature();

                    HashMap<String, String> options = new HashMap<>();
                    // The signature's hash, client and time go in as s, c and t, beside the
                    // provider id m and the user id.
                    options.put("s", signature.hash);
                    options.put("c", signature.client);
                    options.put("t", signature.time);
                    options.put("m", mAdobePassManager.getUser().getSelectedProvider().getId());
                    options.put("uid", mAdobePassManager.getUser().getuID());

                    // Indeterminate and shown before the request starts; both callback paths
                    // dismiss it.
                    final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Resetting PIN...", true);

                    // The user id goes both as the path argument and inside the options map.
                    mPcsClient.resetPin(mAdobePassManager.getUser().getuID(), options,
                            new Callback<PcsClientFactory.PcsPinResponse>() {
                                @Override
                                public void success(PcsClientFactory.PcsPinResponse pcsPinResponse, Response response) {
                                    // A response with success false dismisses the dialog and
                                    // shows an error toast.
                                    dialog.dismiss();
                                    if (pcsPinResponse.success) {
                                        Toast.makeText(getActivity().getApplicationContext(), "PIN Reset Email Sent", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity().getApplicationContext(), "Error sending PIN reset email", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    dialog.dismiss();
                                    Toast.makeText(getActivity().getApplicationContext(), "Error sending PIN reset email", Toast.LENGTH_SHORT).show();
                                }
                            });
                } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                    // Signing failures are only logged, with no message shown to the user.
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }
}
