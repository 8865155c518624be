/*
 * Parental-controls settings screen that shows the signed-in user's email and "VCHIP" rating
 * limit, and routes its four buttons to a Callback by view id. The Callback is a no-op placeholder
 * unless the fragment was built with the one-argument constructor. User data comes from the
 * AdobePassManager returned by the application context's "fxnow.service.adobepass" service. Each
 * resume records a page view.
 */
package com.valvalio.fxnow.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.TextView;

public class PCSFragment extends Fragment implements View.OnClickListener {
    
    /* interface for the activity */
    public interface Callback {
        void onEmailChangeClicked();
        void onPinChangeClicked();
        void onRestrictionsChangeClicked();
        void onPinForgotClicked();
    }

    Button btnEmail;
    Button btnPin;
    Button btnForgotPin;
    Button btnRestrictions;
    
    TextView txtEmail;
    TextView txtRestrictions;
    
    AdobePassManager mAdobePassManager;
    /**
     * Placeholder whose methods do nothing, so onClick can call mCallback without a null check.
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

    
    /**
     * Only an instance made here forwards clicks; the no-argument constructor keeps the
     * placeholder.
     */
    public PCSFragment(Callback callback) {
        mCallback = callback;
    }
    
    public PCSFragment() {
    }
    
    @Override
    public void onClick(View v) {
        // Each button id maps to one callback; a view with any other id does nothing.
        switch (v.getId()){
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.fragment_settings_pcs, container, false);

        // Fetched by name from the application context's services and read below for the user's
        // details.
        mAdobePassManager = (AdobePassManager)getActivity().getApplicationContext().getSystemService("fxnow.service.adobepass");

        btnEmail = (Button)rootView.findViewById(R.id.email);
        btnPin = (Button)rootView.findViewById(R.id.pin);
        btnForgotPin = (Button)rootView.findViewById(R.id.forgotPin);
        btnRestrictions = (Button)rootView.findViewById(R.id.restrictions);
        
        txtEmail = (TextView)rootView.findViewById(R.id.txtEmail);
        txtRestrictions = (TextView)rootView.findViewById(R.id.txtRestrictions);
        
        // Each field is filled only when the user has a value for it; otherwise the layout's own
        // text stays.
        if (mAdobePassManager.getUser().getEmail() != null) {
            txtEmail.setText(mAdobePassManager.getUser().getEmail());
        }
        if (mAdobePassManager.getUser().getMaxRatingsUser() != null ) {
            // The "VCHIP" entry of the user's ratings map is cast to CharSequence for display.
            if (mAdobePassManager.getUser().getMaxRatingsUser().get("VCHIP") != null) {
                txtRestrictions.setText((CharSequence)mAdobePassManager.getUser().getMaxRatingsUser().get("VCHIP"));
            }
        }
        
        // All four buttons share this fragment as listener and are told apart in onClick.
        btnEmail.setOnClickListener(this);
        btnPin.setOnClickListener(this);
        btnForgotPin.setOnClickListener(this);
        btnRestrictions.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume, not just the first display.
        AnalyticsUtils.trackPageView("settings:parental controls:step 1", "settings", getActivity());
    }
}
