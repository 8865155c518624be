/*
 * Shows the parental-control settings menu: the user's email, their current VCHIP rating limit,
 * and four buttons whose taps go to a Callback. The Callback is a no-op unless the constructor
 * that takes one was used. The user data comes from an AdobePassManager fetched by a custom
 * service name on the application context.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.FXTextView;

public class PCSFragment extends Fragment implements View.OnClickListener{
    Button btnEmail, btnPin, btnForgotPin, btnRestrictions;
    FXTextView txtEmail, txtRestrictions;
    AdobePassManager mAdobePassManager;

    public interface Callback {
        void onEmailChangeClicked();
        void onRestrictionsChangeClicked();
        void onPinChangeClicked();
        void onPinForgotClicked();
    }

    /**
     * Keeps mCallback non-null when the no-argument constructor is used, so taps do nothing
     * instead of throwing.
     */
    Callback mDummyCallback = new Callback() {
        @Override
        public void onEmailChangeClicked() {

        }

        @Override
        public void onRestrictionsChangeClicked() {

        }

        @Override
        public void onPinChangeClicked() {

        }

        @Override
        public void onPinForgotClicked() {

        }
    };

    Callback mCallback = mDummyCallback;

    public PCSFragment() {
        
    }

    /**
     * The callback is held only in this field, so an instance built through the no-argument
     * constructor keeps the no-op one.
     */
    public PCSFragment(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id; only the four button ids have a case, and any other id does
        // nothing.
        switch(v.getId()) {
            case R.id.pin:
                mCallback.onPinChangeClicked();
                break;

            case R.id.email:
                mCallback.onEmailChangeClicked();
                break;

            case R.id.restrictions:
                mCallback.onRestrictionsChangeClicked();
                break;

            case R.id.forgotPin:
                mCallback.onPinForgotClicked();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_pcs, container, false);

        // The manager is looked up by a custom service name on the application context.
        mAdobePassManager = (AdobePassManager) getActivity().getApplicationContext().getSystemService("fxnow.service.adobepass");

        btnEmail = (Button) rootView.findViewById(R.id.email);
        btnPin = (Button) rootView.findViewById(R.id.pin);
        btnForgotPin = (Button) rootView.findViewById(R.id.forgotPin);
        btnRestrictions = (Button) rootView.findViewById(R.id.restrictions);
        txtEmail = (FXTextView) rootView.findViewById(R.id.txtEmail);
        txtRestrictions = (FXTextView) rootView.findViewById(R.id.txtRestrictions);

        // Email and rating text are set only when present; otherwise the layout's own text stays.
        if(mAdobePassManager.getUser().getEmail() != null) {
            txtEmail.setText(mAdobePassManager.getUser().getEmail());
        }

        if(mAdobePassManager.getUser().getMaxRatingsUser() != null) {
            // The user's max-ratings map is keyed by rating system, and only the "VCHIP" entry is
            // shown.
            if(mAdobePassManager.getUser().getMaxRatingsUser().get("VCHIP") != null) {
                txtRestrictions.setText(mAdobePassManager.getUser().getMaxRatingsUser().get("VCHIP"));
            }
        }

        btnEmail.setOnClickListener(this);
        btnPin.setOnClickListener(this);
        btnForgotPin.setOnClickListener(this);
        btnRestrictions.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, including returns from the screens the callbacks open.
        AnalyticsUtils.trackPageView("settings:parental controls:step 1", "settings", getActivity());
    }
}
