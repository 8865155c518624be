/*
 * Settings screen showing the user's rating restriction and email, with buttons that open a
 * restrictions screen or a user screen for changing the PIN or the email. PIN and email results
 * return through onActivityResult, keyed by two request codes, and are sent to the account service
 * as asynchronous updates. A non-cancelable progress dialog covers each request and is dismissed
 * on success or through showError. Displayed values are read from the pass manager's user, while
 * confirmed updates are written to the application's current user.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.service.AslClientFactory;
import com.valvalio.fxnow.service.model.PCSAccount;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.FXTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PCSActivity extends AppCompatActivity {

    private static final String TAG = PCSActivity.class.getSimpleName();

    /**
     * These codes tell the two results apart in onActivityResult; any other code goes to the
     * superclass.
     */
    private static final int REQUEST_CODE_PIN = 0;
    private static final int REQUEST_CODE_EMAIL = 1;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.restrictions_level)
    FXTextView mRestrictionsLevel;

    @InjectView(R.id.email_address)
    FXTextView mEmailAddress;

    /**
     * Set in onCreate; onResume and updateDisplayedEmail expect getUser on it to return a user.
     */
    private AdobePassManager mAdobePassManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcs_activity);
        ButterKnife.inject(this);

        mAdobePassManager = FXNowApplication.getInstance().getAdobePassManager();

        mToolbar.setBackgroundResource(R.color.black);

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false); // stops showing logo in both portrait and landscape.
            actionBar.setDisplayShowTitleEnabled(false); // stops showing title in both portrait and landscape.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The custom title layout is inflated into the toolbar itself, in place of the hidden
        // default title, and its text view is then found inside the toolbar.
        LayoutInflater.from(this).inflate(R.layout.settings_title, mToolbar);
        final FXTextView titleTextView = (FXTextView) mToolbar.findViewById(R.id.settings_title);
        titleTextView.setText(R.string.title_activity_settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onExitForeground in onPause, so the analytics session covers only the time
        // this screen is in front.
        comScore.onEnterForeground();

        // Rereading on each resume lets a change made in the restrictions screen show on return;
        // with no value, the layout's text stays.
        if (mAdobePassManager.getUser().getMaxRatingsUser() != null) {
            if (mAdobePassManager.getUser().getMaxRatingsUser() != null) {
                mRestrictionsLevel.setText(mAdobePassManager.getUser().getMaxRatingsUser());
            }
        }

        updateDisplayedEmail();
    }

    private void updateDisplayedEmail() {
        if (mAdobePassManager.getUser().getEmail() != null) {
            mEmailAddress.setText(mAdobePassManager.getUser().getEmail());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @OnClick(R.id.change_restrictions)
    public void changeRestrictions() {
        Intent intent = IntentUtils.getActivityIntent(this, PCSRestrictionsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.change_pin)
    public void changePin() {
        // Started for a result; the new PIN comes back through onActivityResult under
        // REQUEST_CODE_PIN.
        PCSUserActivity.startForUpdatePin(this, REQUEST_CODE_PIN);
    }

    @OnClick(R.id.change_email)
    public void changeEmail() {
        PCSUserActivity.startForUpdateEmail(this, REQUEST_CODE_EMAIL);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CODE_EMAIL) {
            if (resultCode == Activity.RESULT_OK) {
                String newEmail = data.getStringExtra("result_email");
                onEmailUpdate(newEmail);
            }
        } else if (requestCode == REQUEST_CODE_PIN) {
            // A cancelled result, or one with no data, changes nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String newPin = data.getStringExtra("result_pin");
                onPinUpdate(newPin);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onPinUpdate(final String pin) {
        final ProgressDialog progressDialog;
        // The request carries only the PIN and the standalone flag, which is sent as the string
        // "true".
        PCSAccount pcsAccount = new PCSAccount.Builder().setPincode(pin).setStandalone(Boolean.TRUE.toString())
                .build();

        final User user = FXNowApplication.getInstance().getCurrentUser();
        // The dialog is shown before the client and user checks, so every path below must end by
        // dismissing it.
        progressDialog = ProgressDialog.show(this, "", "Setting PIN...", true);

        AslClientFactory.AslClient client = FXNowApplication.getInstance().getAslClient();
        // A missing client or user skips the request but still ends in showError, which dismisses
        // the dialog.
        if (client != null && user != null) {
            // On Android, Retrofit runs these callbacks on the main thread, so they can dismiss
            // the dialog and show toasts.
            final Call<PCSAccount> call = client.updateAccount(user.getCustomEncodedUserId(), pcsAccount);
            (call).enqueue((new Callback<PCSAccount>() {
                @Override
                public void onResponse(Call<PCSAccount> call, Response<PCSAccount> response) {
                    // Retrofit calls onResponse for any HTTP reply; only a successful one with a
                    // body stores the PIN.
                    if (!response.isSuccessful() || response.body() == null) {
                        showError(progressDialog, R.string.pcs_error);
                        return;
                    }
                    // The PIN is stored locally only after the server has accepted it.
                    user.setPin(pin);
                    Toast.makeText(getApplicationContext(), "PIN Updated!", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<PCSAccount> call, Throwable t) {
                    showError(progressDialog, R.string.pcs_error);
                }
            }));
        } else {
            showError(progressDialog, R.string.pcs_error);
        }
    }

    private void onEmailUpdate(final String email) {
        ProgressDialog progressDialog;
        // The null-user path below dismisses the dialog directly rather than through showError, so
        // no toast appears.
        progressDialog = ProgressDialog.show(this, "", "Updating Email...", true);
        // Final copy so the anonymous callback can capture the dialog.
        final ProgressDialog dialog = progressDialog;

        PCSAccount pcsAccount = new PCSAccount.Builder().setEmail(email).setStandalone(Boolean.TRUE.toString())
                .build();

        final User user = FXNowApplication.getInstance().getCurrentUser();
        if (user == null) {
            Lumberjack.e(TAG, "User is null in mPcsEmailUpdateCallback.onEmailUpdate. This should never happen");
            progressDialog.dismiss();
            return;
        }
        AslClientFactory.AslClient client = FXNowApplication.getInstance().getAslClient();
        if (client != null) {
            final Call<PCSAccount> call = client.updateAccount(user.getCustomEncodedUserId(), pcsAccount);
            (call).enqueue((new Callback<PCSAccount>() {
                @Override
                public void onResponse(Call<PCSAccount> call, Response<PCSAccount> response) {
                    // Success is judged by the echoed email in the body, not by HTTP status: e.g.
                    // an error reply with no body, or a body lacking data.pcs.email, goes to
                    // showError.
                    PCSAccount result = response.body();
                    if (result == null || result.data == null || result.data.pcs == null || result.data.pcs.email
                            == null) {
                        showError(dialog, R.string.asl_update_error);
                    } else {
                        dialog.dismiss();
                        // The local user's email changes only after the server echoes it back, and
                        // the field is then refreshed.
                        user.setEmail(email);
                        updateDisplayedEmail();
                        Toast.makeText(getApplicationContext(), "Email Updated!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PCSAccount> call, Throwable t) {
                    showError(dialog, R.string.asl_update_error);
                }
            }));
        } else {
            showError(dialog, R.string.asl_update_error);
        }
    }

    /**
     * Shared by every failure path: dismisses the dialog, then shows the message.
     */
    private void showError(ProgressDialog progressDialog, int messageId) {
        progressDialog.dismiss();
        Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
