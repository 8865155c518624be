/*
 * Checks the typed PIN against the user's stored PIN after every edit and reports the result to a
 * Callback. Nothing happens until at least four characters are entered. A match reports success
 * and hides the keyboard; a mismatch clears the field and reports failure.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.widget.PinCodeView;

public class PinEntryFragment extends Fragment {
    PinCodeView mPinView;
    AdobePassManager mAdobePassManager;

    public interface Callback {
        void pinSuccessful();

        void pinFailure();
    }

    Callback mDummyCallback = new Callback() {
        @Override
        public void pinSuccessful() {

        }

        @Override
        public void pinFailure() {

        }
    };

    Callback mCallback = mDummyCallback;

    public PinEntryFragment() {

    }

    public PinEntryFragment(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin, container, false);

        mPinView = (PinCodeView) view.findViewById(R.id.pin);
        mPinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear that checkPin itself performs on a
                // mismatch.
                checkPin();
            }
        });

        mAdobePassManager = (AdobePassManager) getActivity().getApplicationContext().getSystemService("fxnow.service.adobepass");

        return view;
    }

    public void checkPin() {
        // Below four characters nothing happens; from four on, every edit runs a full comparison
        // with the stored PIN.
        if(mPinView.getPin().length() >= 4) {
            if(mPinView.getPin().equals(mAdobePassManager.getUser().getPin())) {
                mCallback.pinSuccessful();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mPinView.getWindowToken(), 0);
            } else {
                // Clearing fires afterTextChanged again, but the empty text fails the length
                // check, so the checks do not loop.
                mPinView.setText("");
                mCallback.pinFailure();
            }
        }
    }
}
