/*
 * Checks a typed PIN against the PIN of the current user from AdobePassManager. Every text change
 * in the PinCodeView runs checkPin through afterTextChanged, which reports success or failure to
 * the callback. initialize and setPinEntryCallback must both be called before typing starts, since
 * checkPin uses both without null checks.
 */
package com.valvalio.fxnow.video;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.widget.PinCodeView;

public class PinEntryLayout extends FrameLayout implements TextWatcher {

  AdobePassManager mAdobePassManager;
  PinEntryCallback  mCallback;
  PinCodeView mPinView;

  InputMethodManager mInputMethodManager;

  public PinEntryLayout(Context context) {
    super(context);
    init(context);
  }

  public PinEntryLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PinEntryLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.fragment_pin, this);

    mPinView = (PinCodeView) findViewById(R.id.pin);
    mPinView.addTextChangedListener(this);

    mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  public void initialize(AdobePassManager adobePassManager) {
    mAdobePassManager = adobePassManager;
  }

  public void setPinEntryCallback(PinEntryCallback callback) {
    mCallback = callback;
  }

  public void checkPin() {
    // Below four characters nothing happens, so every keystroke before the fourth is ignored. At
    // four or more characters the whole PIN is compared.
    if (mPinView.getPin().length() >= 4) {
      if (mPinView.getPin().equals(mAdobePassManager.getUser().getPin())) {
        mCallback.pinSuccessful();
        mInputMethodManager.hideSoftInputFromWindow(mPinView.getWindowToken(), 0);
      } else {
        // Clearing the field fires afterTextChanged again, but that call sees length 0 and returns
        // at once, so there is no loop. The keyboard is hidden only on success.
        mPinView.setText("");
        mCallback.pinFailure();
      }
    }
  }


  //
  // TextWatcher
  //

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    checkPin();
  }

  public interface PinEntryCallback {

    void pinSuccessful();
    void pinFailure();

  }

}
