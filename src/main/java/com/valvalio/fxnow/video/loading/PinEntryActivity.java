/*
 * Asks for a PIN and finishes with RESULT_OK when it matches, or RESULT_CANCELED on back. Once at
 * least four characters are in, a text watcher compares them with the current user's cached PIN
 * and succeeds at once on a match. Otherwise it keeps the entry, fetches the account through the
 * ASL client and hides the entry behind a progress bar. The account callback treats the server PIN
 * as the authority, updates the cached one and compares again. Every wrong or failed outcome goes
 * through cancel, which restores the entry and shows an error dialog.
 */
package com.valvalio.fxnow.video.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.AslClientFactory;
import com.valvalio.fxnow.service.model.PCSAccount;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.fx.PinResetDialogBuilder;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.PinCodeView;
import com.valvalio.fxnow.widget.ProgressBar;

import retrofit2.Call;
import retrofit2.Response;

public class PinEntryActivity extends AppCompatActivity {

    /**
     * Read once in onCreate. When it is null, no cached PIN can match and the server check is
     * skipped in favour of cancel.
     */
    private User mUser;
    /**
     * Kept for the account callback, which compares it with the server PIN after the entry view
     * has been hidden.
     */
    private String mEnteredPin;

    @InjectView(R.id.toolbar)
    protected Toolbar mToolbar;

    @InjectView(R.id.pin_text)
    protected FXTextView mPinText;

    @InjectView(R.id.pin_entry)
    PinCodeView mPinView;

    @InjectView(R.id.progress)
    ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pin_entry_activity);
        ButterKnife.inject(this);

        mPinView.addTextChangedListener(mPinWatcher);

        mUser = FXNowApplication.getInstance().getCurrentUser();

        mToolbar.setBackgroundResource(R.color.black);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the toolbar's up button report RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private TextWatcher mPinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the text in cancel drops the length to 0, so that change does not start
            // another check.
            if (mPinView.getPin().length() >= 4) {
                if (mUser != null && mPinView.getPin().equals(mUser.getPin())) {
                    correctPin();
                } else {
                    mEnteredPin = mPinView.getPin();
                    AslClientFactory.AslClient aslClient = FXNowApplication.getInstance().getAslClient();

                    // Without a client, a user or a user id, the PIN cannot be checked remotely
                    // and counts as wrong. Returning here skips hiding the entry that cancel has
                    // just shown again.
                    if (aslClient != null && mUser != null && !TextUtils.isEmpty(mUser.getUserId())) {
                        aslClient.getAccount(mUser.getCustomEncodedUserId())
                                .enqueue(mAccountsCallback);
                    } else {
                        cancel();
                        return;
                    }
                }

                // Runs after both a local match and a sent request, so the progress bar shows and
                // the keyboard hides while the result is pending.
                mProgressBar.setVisibility(View.VISIBLE);
                mPinView.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mPinView.getWindowToken(), 0);
            }
        }
    };

    @OnClick(R.id.forgot_pin_button)
    public void forgotPinClicked() {
        PinResetDialogBuilder builder = new PinResetDialogBuilder(this);
        builder.show();
    }

    private void correctPin() {
        setResult(RESULT_OK);
        finish();
    }

    private void cancel() {
        // An answer that comes after the user has left the screen has no one to tell.
        if (isFinishing()) {
            return;
        }
        mPinView.setText("");
        mPinView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_Fxnow_Dialog)
                .setMessage("Please try again.")
                .setTitle("Incorrect PIN")
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { }
                })
                .create();
        dialog.show();
    }

    private retrofit2.Callback<PCSAccount> mAccountsCallback = new retrofit2.Callback<PCSAccount>() {
        @Override
        public void onResponse(Call<PCSAccount> call, Response<PCSAccount> response) {

            PCSAccount account = response.body();
            // an error response has no body
            if (account == null) {
                cancel();
                return;
            }

            // the pin from the account is the most up to date, so ignore the user pin
            if (mUser.getPin() != null && mUser.getPin().equals(account.data.pcs.pincode)) {
                cancel();
            } else {
                // Otherwise the server PIN replaces the cached one and decides the result. With
                // server "5678" the entry "5678" succeeds, and with "9999" it fails.
                mUser.setPin(account.data.pcs.pincode);
                // if the entered pin matched the one from the account object that comes back, then it is correct as well
                if (mEnteredPin.equals(account.data.pcs.pincode)) {
                    correctPin();
                } else {
                    cancel();
                }
            }
        }

        @Override
        public void onFailure(Call<PCSAccount> call, Throwable t) {
            // A network failure is handled the same as a wrong PIN.
            cancel();
        }
    } ;
}
