/*
 * Runs a multi-step setup that collects an email, a four-digit PIN or both, each entered twice,
 * and returns them to the calling activity as result extras. The start reason chosen by a
 * startFor* method decides the path. A new user goes EnterEmail, ConfirmEmail, EnterPin,
 * ConfirmPin; an email update stops after ConfirmEmail; a PIN update goes UpdatePin, ConfirmPin.
 * mStep holds the current step: onContinueClicked and checkPinEntry validate and advance it,
 * onBackPressed moves it back, and animateToStep slides the content out, calls showStep and slides
 * it back in. The step, reason, email and PIN survive recreation through the saved state bundle.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.PinCodeView;

/**
 * Manages flow for entering Parental Control email and pin code
 */
public class PCSUserActivity extends AppCompatActivity implements TextWatcher {

    /**
     * The email extra is set for new-user and email-update flows, and the PIN extra for new-user
     * and PIN-update flows.
     */
    public static final String EXTRA_RESULT_EMAIL = "result_email";
    public static final String EXTRA_RESULT_PIN = "result_pin";

    /**
     * The reason travels as an int extra holding one of the three REASON values, and onCreate
     * rejects an intent that lacks it.
     */
    private static final String EXTRA_REASON = "extra_reason";
    private static final int REASON_NEW_USER = 0;
    private static final int REASON_UPDATE_EMAIL = 1;
    private static final int REASON_UPDATE_PIN = 2;
    /**
     * Keys for onSaveInstanceState; the step is stored by its ordinal.
     */
    private static final String B_KEY_STEP = "b_key_step";
    private static final String B_KEY_START_REASON = "b_key_start_reason";
    private static final String B_KEY_EMAIL = "b_key_email";
    private static final String B_KEY_PIN = "b_key_pin";
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.base_scroll_view)
    ScrollView mScrollView;
    @InjectView(R.id.base_container)
    LinearLayout mContainer;
    @InjectView(R.id.pcs_user_title)
    FXTextView mTitle;
    @InjectView(R.id.pcs_user_instructions)
    FXTextView mInstructions;
    @InjectView(R.id.email_entry)
    EditText mEmailEntry;
    @InjectView(R.id.email_continue)
    Button mContinue;
    @InjectView(R.id.pin_entry)
    PinCodeView mPinCode;
    /**
     * mEmail and mPin hold the first entry of each value, so the confirm step can compare against
     * it and back navigation can refill the field. mIsAnimating is true from the start of a slide
     * until the incoming slide ends.
     */
    private Step mStep;
    private String mEmail;
    private String mPin;
    private int mStartReason;
    private boolean mIsAnimating;
    private Interpolator mDecel;
    private Interpolator mAccel;

    public static void startForNewUser(Activity activity, int requestCode) {
        startForReason(activity, requestCode, REASON_NEW_USER);
    }

    public static void startForUpdateEmail(Activity activity, int requestCode) {
        startForReason(activity, requestCode, REASON_UPDATE_EMAIL);
    }

    public static void startForUpdatePin(Activity activity, int requestCode) {
        startForReason(activity, requestCode, REASON_UPDATE_PIN);
    }

    /**
     * The activity class comes from IntentUtils.getActivityClass, and the result returns to the
     * caller's onActivityResult under requestCode.
     */
    private static void startForReason(Activity activity, int requestCode, int reason) {
        Intent intent = new Intent(activity, IntentUtils.getActivityClass(activity, PCSUserActivity.class));
        intent.putExtra(EXTRA_REASON, reason);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcs_new_user);
        ButterKnife.inject(this);
        initToolbar();
        initViews();

        // Created once and reused for every slide animation.
        mDecel = new DecelerateInterpolator();
        mAccel = new AccelerateInterpolator();

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (!intent.hasExtra(EXTRA_REASON)) {
                // Guards against starting without a reason, since the reason decides both the
                // first step and which results are returned.
                throw new IllegalArgumentException("PCSUserActivity was not started from one of it's \"startFor*()\" methods");
            }
            mStartReason = intent.getIntExtra(EXTRA_REASON, REASON_NEW_USER);
            // PIN updates skip the email steps and open on UpdatePin; the other two reasons open
            // on EnterEmail.
            mStep = mStartReason == REASON_UPDATE_PIN ? Step.UpdatePin : Step.EnterEmail;
            showStep(mStep);
        } else {
            mStartReason = savedInstanceState.getInt(B_KEY_START_REASON, REASON_NEW_USER);
            // A missing step key reads as 0, which maps to EnterEmail.
            mStep = Step.fromOrdinal(savedInstanceState.getInt(B_KEY_STEP));
            mEmail = savedInstanceState.getString(B_KEY_EMAIL);
            mPin = savedInstanceState.getString(B_KEY_PIN);
            showStep(mStep);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A null email or PIN is stored as null and restored as null.
        outState.putInt(B_KEY_START_REASON, mStartReason);
        outState.putInt(B_KEY_STEP, mStep.ordinal());
        outState.putString(B_KEY_EMAIL, mEmail);
        outState.putString(B_KEY_PIN, mPin);
        super.onSaveInstanceState(outState);
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mToolbar.setBackgroundResource(R.color.black);
        LayoutInflater.from(this).inflate(R.layout.settings_title, mToolbar);
        ((FXTextView) mToolbar.findViewById(R.id.settings_title)).setText(R.string.title_activity_settings);
    }

    private void initViews() {
        mPinCode.addTextChangedListener(this);
        mPinCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean didHandle = false;
                // Fires on a hardware Enter key or the keyboard's Done action. The work runs only
                // on key down or when there is no key event, so one key press does not run it
                // twice, yet both down and up are reported as handled.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        checkPinEntry();
                    }
                    didHandle = true;
                }
                return didHandle;
            }
        });

        mEmailEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean didHandle = false;
                // Same Enter and Done handling as the PIN field, advancing the email steps exactly
                // as the continue button does.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        onContinueClicked();
                    }
                    didHandle = true;
                }
                return didHandle;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean superValue;

        if (item.getItemId() == android.R.id.home) {
            finish();
            superValue = true;
        } else {
            superValue = super.onOptionsItemSelected(item);
        }

        return superValue;
    }

    @Override
    public void onBackPressed() {
        // NOTE: Leave from the first step of the flow, otherwise step back
        if (mStep == Step.EnterEmail || (mStartReason == REASON_UPDATE_PIN && (mStep == Step.EnterPin || mStep == Step.UpdatePin))) {
            super.onBackPressed();
        } else {
            // Each back step slides in the reverse direction and refills the field with the
            // earlier entry. From ConfirmPin the flow returns to UpdatePin or EnterPin, depending
            // on the start reason.
            switch (mStep) {
                case ConfirmEmail:
                    mStep = Step.EnterEmail;
                    animateToStep(mStep, false);
                    break;
                case EnterPin:
                case UpdatePin:
                    mStep = Step.ConfirmEmail;
                    animateToStep(mStep, false);
                    break;
                case ConfirmPin:
                    mStep = mStartReason == REASON_UPDATE_PIN ? Step.UpdatePin : Step.EnterPin;
                    animateToStep(mStep, false);
                    break;
            }
        }
    }

    @OnClick(R.id.email_continue)
    protected void onContinueClicked() {
        if (mStep == Step.EnterEmail) {
            if (validateStep(Step.EnterEmail)) {
                mStep = Step.ConfirmEmail;
                mEmail = mEmailEntry.getText().toString();
                mEmailEntry.setText("");
                animateToStep(mStep, true);
            }
        } else {
            if (validateStep(Step.ConfirmEmail)) {
                if (mStartReason == REASON_UPDATE_EMAIL) {
                    finishFlow();
                } else {
                    mStep = Step.EnterPin;
                    animateToStep(mStep, true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden now, while showStep's request to show it for the PIN
                    // field runs only after the outgoing slide ends.
                    imm.hideSoftInputFromWindow(mEmailEntry.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // NOTE: Auto continue if possible
        if (!mIsAnimating && mPinCode.getPin().length() >= 4) {
            // Skipping while animating stops the refill of a four-digit PIN during a backward
            // slide from submitting it again; clearing the field gives length 0 and does nothing.
            checkPinEntry();
        }
    }

    /**
     * On a PIN entry step, a PIN of exactly four characters is stored in mPin and the flow moves
     * to ConfirmPin; otherwise the field is cleared. On ConfirmPin a match finishes the flow,
     * while a mismatch discards mPin and slides back to the entry step for a new PIN.
     */
    private void checkPinEntry() {
        if (mStep == Step.EnterPin || mStep == Step.UpdatePin) {
            if (validateStep(mStep)) {
                mStep = Step.ConfirmPin;
                mPin = mPinCode.getPin();
                mPinCode.setText("");
                animateToStep(mStep, true);
            } else {
                mPin = null;
                mPinCode.setText("");
            }
        } else {
            if (validateStep(Step.ConfirmPin)) {
                finishFlow();
            } else {
                mPin = null;
                mPinCode.setText("");
                mStep = mStartReason == REASON_UPDATE_PIN ? Step.UpdatePin : Step.EnterPin;
                animateToStep(mStep, false);
            }
        }
    }

    /**
     * Runs in two 150 ms halves: the container slides out and fades to transparent, then the new
     * step is shown and slides in from the opposite side. With a 1080-pixel-wide scroll view, a
     * forward move leaves to -1080 and enters from +1080, and a backward move does the reverse.
     * The content is swapped only while the container is invisible.
     */
    private void animateToStep(final Step step, final boolean isForward) {
        mIsAnimating = true;
        final int leavingX = (isForward ? -1 : 1) * mScrollView.getWidth();
        final int enterX = -leavingX;
        mContainer.animate()
                .translationX(leavingX)
                .alpha(0)
                .setDuration(150)
                .setInterpolator(mAccel)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        showStep(step);
                        // NOTE: If back-ing up, populate fields with previous entry
                        if (!isForward) {
                            if (step.isPinStep) {
                                mPinCode.setText(mPin);
                            } else {
                                mEmailEntry.setText(mEmail);
                            }
                        }
                        // The container jumps to the far side before the incoming slide, so it
                        // enters from there.
                        mContainer.setTranslationX(enterX);
                        mContainer.animate()
                                .translationX(0)
                                .alpha(1)
                                .setDuration(150)
                                .setInterpolator(mDecel)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        mIsAnimating = false;
                                    }
                                });
                    }
                });
    }

    /**
     * Swaps only text and visibility, not mStep, so callers set mStep first. PIN steps hide the
     * email field and continue button and ask for the soft keyboard on the PIN field.
     */
    private void showStep(Step step) {
        mTitle.setText(step.titleResId);
        mInstructions.setText(step.instructionsResId);
        if (step.isPinStep) {
            mPinCode.setVisibility(View.VISIBLE);
            mEmailEntry.setVisibility(View.GONE);
            mContinue.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mPinCode, 0);
        } else {
            mPinCode.setVisibility(View.GONE);
            mEmailEntry.setVisibility(View.VISIBLE);
            mContinue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns whether the current input passes the given step's check, and shows an alert on
     * failure. ConfirmEmail needs mEmail and ConfirmPin needs mPin, each set by the preceding
     * step. A PIN must be exactly four characters, so "123" and "12345" both fail.
     */
    private boolean validateStep(Step step) {
        boolean isValid = false;
        switch (step) {
            case EnterEmail: {
                String email = mEmailEntry.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    showAlert(R.string.emails_blank);
                } else {
                    isValid = true;
                }
                break;
            }
            case ConfirmEmail: {
                String confEmail = mEmailEntry.getText().toString();
                if (!mEmail.equals(confEmail)) {
                    showAlert(R.string.emails_not_matching);
                } else {
                    isValid = true;
                }
                break;
            }
            case EnterPin:
            case UpdatePin:
                if (TextUtils.isEmpty(mPinCode.getPin()) || mPinCode.getPin().length() != 4) {
                    showAlert(R.string.pin_not_long_enough);
                } else {
                    isValid = true;
                }
                break;
            case ConfirmPin:
                if (!mPin.equals(mPinCode.getPin())) {
                    showAlert(R.string.pin_not_matching);
                } else {
                    isValid = true;
                }
                break;
            default:
                throw new IllegalArgumentException("validateStep called with invalid Step");
        }
        return isValid;
    }

    private void showAlert(@StringRes int errorStringRes) {
        // The OK button has an empty listener; the dialog dismisses itself when the button is
        // clicked.
        new AlertDialog.Builder(this)
                .setTitle(errorStringRes)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Returns RESULT_OK with only the values the reason asked for, so an email update carries no
     * PIN extra and a PIN update carries no email extra.
     */
    private void finishFlow() {
        Intent returnIntent = new Intent();
        if (mStartReason == REASON_NEW_USER || mStartReason == REASON_UPDATE_EMAIL) {
            returnIntent.putExtra(EXTRA_RESULT_EMAIL, mEmail);
        }
        if (mStartReason == REASON_NEW_USER || mStartReason == REASON_UPDATE_PIN) {
            returnIntent.putExtra(EXTRA_RESULT_PIN, mPin);
        }
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Each constant carries its title, its instructions and whether it collects a PIN, which
     * showStep and the back refill read.
     */
    private enum Step {
        EnterEmail(R.string.enter_email, R.string.email_pin_recovery, false),
        ConfirmEmail(R.string.confirm_email, R.string.confirm_your_email_address, false),
        EnterPin(R.string.enter_pin, R.string.create_parental_control_pin, true),
        UpdatePin(R.string.update_pin, R.string.update_parental_control_pin, true),
        ConfirmPin(R.string.confirm_pin, R.string.confirm_parental_control_pin, true);

        @StringRes final int titleResId;
        @StringRes final int instructionsResId;
        final boolean isPinStep;

        Step(@StringRes int title, @StringRes int instructions, boolean isPinStep) {
            this.titleResId = title;
            this.instructionsResId = instructions;
            this.isPinStep = isPinStep;
        }

        /**
         * Maps a saved ordinal back to its constant by comparing it with each ordinal, and throws
         * for any value outside 0 to 4.
         */
        public static Step fromOrdinal(int ordinal) {
            Step step;
            if (ordinal == EnterEmail.ordinal()) {
                step = EnterEmail;
            } else if (ordinal == ConfirmEmail.ordinal()) {
                step = ConfirmEmail;
            } else if (ordinal == EnterPin.ordinal()) {
                step = EnterPin;
            } else if (ordinal == UpdatePin.ordinal()) {
                step = UpdatePin;
            } else if (ordinal == ConfirmPin.ordinal()) {
                step = ConfirmPin;
            } else {
                throw new IllegalArgumentException("Invalid ordinal passed in: " + ordinal);
            }
            return step;
        }
    }
}
