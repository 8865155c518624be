/*
 * Hosts the settings screen. onCreate gets the ASL client and FAPI config from the application,
 * sets up the toolbar with a settings title, and places a SettingsFragment in the content
 * container; that fragment's callbacks drive the rest. onItemClicked sends each Settings entry to
 * another activity, a dialog, or a WebViewFragment pushed onto the back stack. The
 * parental-controls path goes through PIN verification or a new-user wizard, whose results come
 * back through onActivityResult. A finished wizard registers a PCS account asynchronously and then
 * opens PCSActivity.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.adobe.primetime.va.plugins.nielsen.AdobeNielsenAPI;
import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.service.AslClientFactory;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.service.model.PCSAccount;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.DeviceDescription;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.FXTextView;
import com.google.android.libraries.cast.companionlibrary.cast.tracks.CaptionsPreferenceActivity;
import com.newrelic.agent.android.NewRelic;
import com.squareup.phrase.Phrase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for displaying Settings options to the user.
 */
public class SettingsActivity extends BaseFXActivity implements SettingsFragment.Callbacks {
    /**
     * Simple TAG name for showing logs messages.
     */
    private static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Request code for verifying the user's Pin.
     */
    private static final int PIN_REQUEST_CODE = 55;

    /**
     * Request code for creating a new user's Pin.
     */
    private static final int NEW_USER_REQUEST_CODE = 68;

    /**
     * Pre-set list of Setting entries accessed via enum.
     */
    public enum Settings {
        /**
         * Each value is handled by its own case in onItemClicked's switch.
         */
        SETTINGS_PCS,
        SETTINGS_CHANNEL_LOOKUP,
        SETTINGS_TERMS,
        SETTINGS_PRIVACY_POLICY,
        SETTINGS_HELP,
        SETTINGS_CAPTIONS,
        SETTINGS_EULA,
        SETTINGS_NIELSEN
    }

    /**
     * Our instance of the main Settings Fragment.
     */
    private SettingsFragment mSettingsFragment;

    /**
     * Both are read from the application in onCreate. mAslClient may still be null then, and
     * onNewUserFlowComplete looks it up again.
     */
    private FapiConfig mFapiConfig;
    private AslClientFactory.AslClient mAslClient;

    @Override
    protected boolean isCastActivity() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();

        // Passes the current user, or null when signed out, to the fragment on each resume. This
        // picks up changes made in activities started from this screen once the user returns.
        mSettingsFragment.setAuthStatus(FXNowApplication.getInstance().getCurrentUser());
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NewRelic.setInteractionName( SettingsActivity.class.getSimpleName() );
        setContentView(R.layout.activity_settings);

        // The fragment is kept in a field so onResume and the sign-out listener can update it
        // later.
        mSettingsFragment = SettingsFragment.newInstance();
        FXNowApplication application = FXNowApplication.getInstance();
        mAslClient = application.getAslClient();
        mFapiConfig = application.getFapiConfig();

        // Set up the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackgroundResource(R.color.black);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // The custom title layout is inflated into the toolbar because the default title is hidden
        // above.
        LayoutInflater.from(this).inflate(R.layout.settings_title, toolbar);
        FXTextView mSettingsTitle = (FXTextView) toolbar.findViewById(R.id.settings_title);
        mSettingsTitle.setText(R.string.title_activity_settings);

        // The root fragment is shown without a back-stack entry, so Back from it leaves the
        // activity.
        showFragment(mSettingsFragment);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the PIN entry screen opens PCSActivity. Any other result leaves the
        // user on settings.
        if (requestCode == PIN_REQUEST_CODE) {
            // User has completed the PIN entry flow, so show PCS result
            if (resultCode == RESULT_OK) {
                startActivity(IntentUtils.getActivityIntent(this, PCSActivity.class));
            }
        } else if (requestCode == NEW_USER_REQUEST_CODE) {
            // The user has completed the create-pin wizard flow
            if (data != null && resultCode == RESULT_OK) {
                // These extra keys must match the ones the create-PIN wizard puts in its result
                // intent.
                final String email = data.getStringExtra("result_email");
                final String pin = data.getStringExtra("result_pin");
                onNewUserFlowComplete(email, pin);
            }
        }
    }

    /**
     * Replaces the currently visible Fragment with the provided Fragment.
     *
     * @param fragment The new Fragment to display
     */
    public void showFragment(final Fragment fragment) {
        showFragment(fragment, false);
    }

    /**
     * Each call replaces the container's content and tags the fragment with its simple class name.
     * When addToBackstack is true, the transaction is recorded under that name, so Back undoes the
     * replace and shows the previous fragment.
     */
    protected void showFragment(final Fragment fragment, boolean addToBackstack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        final String fragmentName = fragment.getClass().getSimpleName();

        // Replace whatever is in the fragment container view with this fragment,
        // and optionally add the transaction to the back stack
        transaction.replace(R.id.contentPlaceholder, fragment, fragmentName);
        if (addToBackstack) {
            transaction.addToBackStack(fragmentName);
        }

        // Commit the transaction
        transaction.commit();
    }

    @Override
    protected int getDrawerPosition() {
        return 6;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClicked(final Settings setting) {
        // Stays null for entries that start an activity or show a dialog. Only a non-null fragment
        // is shown, with a back-stack entry, after the switch.
        Fragment fragmentToShow = null;

        switch (setting) {
            case SETTINGS_PCS:
                FXNowApplication app = FXNowApplication.getInstance();
                User user = app.getCurrentUser();
                // A user counts as signed in only with a non-empty user id. A null PIN then sends
                // them through the new-user wizard; otherwise they must enter their existing PIN
                // first.
                if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                    // Already logged in with adobepass
                    if (user.getPin() == null) {
                        // This user needs to setup parental controls
                        PCSUserActivity.startForNewUser(this, NEW_USER_REQUEST_CODE);
                    } else {
                        Intent intent = IntentUtils.getActivityIntent(this, SettingsPinEntryActivity.class);
                        // The result returns to onActivityResult under PIN_REQUEST_CODE, and only
                        // a successful entry leads on to PCSActivity.
                        startActivityForResult(intent, PIN_REQUEST_CODE);
                    }
                } else {

                    // Not logged in with adobepass
                    AlertDialog dialog = new AlertDialog.Builder(SettingsActivity.this)
                            .setMessage("Please sign in with your cable provider to set parental controls")
                            .setTitle("Log in required")
                            .setPositiveButton( R.string.dialog_ok, new DialogInterface.OnClickListener()
                            {
                                // OK needs no action because the dialog closes itself on click.
                                @Override
                                public void onClick( DialogInterface dialog, int which )
                                {

                                }
                            } )
                            .create();
                    dialog.show();
                }
                break;
            case SETTINGS_TERMS:
                // Each legal page URL is looked up by key from the FAPI config and opened in a
                // WebViewFragment. A page view is tracked under the "settings" section.
                String termsUrl = mFapiConfig.getLegalUrl(SettingsActivity.this, "webview_url_terms");
                fragmentToShow = WebViewFragment.newInstance(termsUrl, true);
                AnalyticsUtils.trackPageView( "settings:terms of use", "settings" );
                break;
            case SETTINGS_PRIVACY_POLICY:
                String privacyPolicy = mFapiConfig.getLegalUrl(SettingsActivity.this, "webview_url_privacy");
                fragmentToShow = WebViewFragment.newInstance(privacyPolicy, true);
                AnalyticsUtils.trackPageView( "settings:privacy policy", "settings" );
                break;
            case SETTINGS_HELP:
                // Help differs from the other legal pages by also passing a width dimension
                // resource to the fragment.
                fragmentToShow = WebViewFragment.newInstance(
                        mFapiConfig.getLegalUrl(SettingsActivity.this, FapiConfig.LEGAL_KEY_SUPPORT), true,
                        R.dimen.settings_help_width);
                AnalyticsUtils.trackPageView( "settings:help", "settings" );
                break;
            case SETTINGS_EULA:
                String eula = mFapiConfig.getLegalUrl(SettingsActivity.this, "webview_url_eula");
                fragmentToShow = WebViewFragment.newInstance(eula, true);
                AnalyticsUtils.trackPageView( "settings:eula", "settings" );
                break;
            case SETTINGS_CHANNEL_LOOKUP:
                // A saved zipcode means a channel lookup was done before. In that case the saved
                // zipcode, provider and client id go straight to ChannelsActivity, with missing
                // values sent as empty strings. Otherwise the lookup starts fresh in
                // ChannelLookupActivity.
                final SharedPreferences locationPrefs = getSharedPreferences(getString(R.string.location_prefs), MODE_PRIVATE);
                final boolean zipcodeExists = locationPrefs.contains(getString(R.string.zipcode));
                Intent lookupIntent;
                if(zipcodeExists){
                    lookupIntent = IntentUtils.getActivityIntent(this, ChannelsActivity.class);
                    lookupIntent.putExtra("zipcode", locationPrefs.getString(getString(R.string.zipcode), ""));
                    lookupIntent.putExtra("provider", locationPrefs.getString(getString(R.string.provider), ""));
                    lookupIntent.putExtra("client_id", locationPrefs.getString(getString(R.string.client_id), ""));
                } else {
                    lookupIntent = IntentUtils.getActivityIntent(this, ChannelLookupActivity.class);
                }
                startActivity(lookupIntent);

                break;
            case SETTINGS_CAPTIONS:
                // The caption preferences screen is set as the explicit class, so that class is
                // what starts regardless of the ACTION_VIEW action.
                final Intent captionsIntent = new Intent(Intent.ACTION_VIEW);
                captionsIntent.setClass(this, CaptionsPreferenceActivity.class);
                startActivity(captionsIntent);
                break;
            case SETTINGS_NIELSEN:
                // With an empty opt-out URL, an error dialog is shown and the break skips the web
                // view. With a URL, fragmentToShow is set and control carries on into default,
                // whose break ends the switch.
                final String url = AdobeNielsenAPI.optOutUrlString();
                if(TextUtils.isEmpty(url)){
                    new AlertDialog.Builder(this, R.style.Theme_Fxnow_Dialog)
                            .setTitle(R.string.nielsen_error)
                            .setMessage(R.string.nielsen_lacks_url)
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick( final DialogInterface dialogInterface, final int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                    break;
                }
                fragmentToShow = WebViewFragment.newInstance(url, true);
            default:
                break;
        }

        // The chosen fragment is added to the back stack so Back returns to the settings list.
        if (fragmentToShow != null) {
            showFragment(fragmentToShow, true);
        }
    }

    @Override
    public void onSignInClicked() {
        // The sign-in screen is started without a result. onResume refreshes the auth status when
        // the user comes back.
        Intent i = IntentUtils.getActivityIntent(this, SignInActivity.class);
        this.startActivity(i);
    }

    @Override
    public void onSignOutClicked() {
        // Log out of adobe pass
        AdobePassManager adobePassManager = FXNowApplication.getInstance().getAdobePassManager();
        // The listener is registered before logout so onUserSignedOut can update this screen. With
        // no manager, tapping sign out does nothing.
        if (adobePassManager != null) {
            adobePassManager.setSignOutListener(mSignOutListener);
            adobePassManager.logout();
        }
    }

    @Override
    public String getLocale() {
        return "settings";
    }

    @Override
    public String getLocaleType(){
        return null;
    }

    /**
     * After sign-out, the fragment is given a null user and the listener unregisters itself, so
     * later logouts do not call back into this activity.
     */
    private AdobePassManager.SignOutListener mSignOutListener = new AdobePassManager.SignOutListener() {

        @Override
        public Activity getActivity() {
            return SettingsActivity.this;
        }

        @Override
        public void onUserSignedOut() {
            // Update the settings screen
            mSettingsFragment.setAuthStatus(null);
            AdobePassManager adobePassManager = FXNowApplication.getInstance().getAdobePassManager();
            if (adobePassManager != null) {
                adobePassManager.setSignOutListener(null);
            }
        }

    };

    @Override
    public void onReportBugClicked() {
        // If the package lookup fails, the report still goes out, with versionName "Unknown" and
        // versionCode -1.
        String versionName;
        int versionCode = -1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "Unknown";
        }
        // Phrase fills the named placeholders of the subject and body templates, so each key put
        // here must match a placeholder in the string resource.
        String subject = Phrase.from(this, R.string.bug_report_email_subject)
                               .put("app", getString(R.string.app_name))
                               .put("device", DeviceDescription.getDeviceName())
                               .put("version_name", versionName)
                               .put("version_code", String.valueOf(versionCode))
                               .format()
                               .toString();
        String body = Phrase.from(this, R.string.bug_report_email_body)
                               .put("app", getString(R.string.app_name))
                               .put("device", DeviceDescription.getDeviceName())
                               .put("version_name", versionName)
                               .put("version_code", String.valueOf(versionCode))
                               .put("os", DeviceDescription.getOsVersion())
                               .put("arch", DeviceDescription.getArchitecture())
                               .format()
                               .toString();

        Intent i = IntentUtils.getEmailIntent(this, getString(R.string.bug_report_email_to), subject,
                                                     body);
        // The chooser lets the user pick which email app sends the report.
        i = Intent.createChooser(i, getString(R.string.bug_report_email_action));
        startActivity(i);
    }

    public void onNewUserFlowComplete(final String email, final String pin) {
        // The progress dialog stays up while the account is created. A null user, an error
        // response, a failure, a thrown exception and a missing client each dismiss it, either
        // directly or through showError.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.account_creating), true);

        FXNowApplication app = FXNowApplication.getInstance();
        final User user = app.getCurrentUser();
        if (user == null) {
            Lumberjack.e(TAG, "User is null in SettingsActivity.onNewUserFlowComplete. This should never happen");
            dialog.dismiss();
        }
        else {
            // The lookup is retried in case the client was not available yet when onCreate ran.
            if (mAslClient == null) {
                mAslClient = FXNowApplication.getInstance().getAslClient();
            }

            if (mAslClient != null) {
                // The account links the wizard's email and PIN to the user's custom-encoded id and
                // the display name of their selected provider.
                PCSAccount pcsAccount = new PCSAccount.Builder()
                        .setEmail(email)
                        .setPincode(pin)
                        .setUsername(user.getCustomEncodedUserId())
                        .setProvider(user.getSelectedProvider().getDisplayName())
                        .build();

                try {
                    final Call<PCSAccount> call = mAslClient.registerAccount(pcsAccount);
                    call.enqueue(new Callback<PCSAccount>() {
                        @Override
                        public void onResponse(final Call<PCSAccount> call, final Response<PCSAccount> response) {
                            // Success is judged by a non-null body, not by the status code.
                            // Retrofit gives a null body for error responses, so those take the
                            // error branch.
                            PCSAccount pcsAccount = response.body();
                            if (pcsAccount != null) {
                                // Update user of app
                                user.setEmail(email);
                                user.setPin(pin);
                                // The local user changes only after the server returns the
                                // account. The maximum rating starts at TV-MA, the last level in
                                // the ratings guide.
                                user.setMaxRatingsUser("TV-MA");

                                // Show the parental controls screen
                                Intent intent = IntentUtils.getActivityIntent(SettingsActivity.this, PCSActivity.class);
                                startActivity(intent);

                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), getString(R.string.account_created), Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // showError then dismisses the already hidden dialog and shows the
                                // error toast.
                                dialog.hide();
                                showError(dialog, R.string.account_error);
                            }
                        }

                        @Override
                        public void onFailure(final Call<PCSAccount> call, final Throwable t) {
                            dialog.hide();
                            showError(dialog, R.string.account_error);
                        }
                    });

                } catch (Exception ex) {
                    // Catches exceptions thrown while creating or enqueuing the call. Network
                    // errors arrive in onFailure instead.
                    showError(dialog, R.string.account_error);
                }

            } else {
                showError(dialog, R.string.account_error);
            }
        }
    }

    /**
     * Dismisses the progress dialog and shows the given string resource as a short toast.
     */
    private void showError(ProgressDialog dialog, int account_error) {
        dialog.dismiss();
        Toast.makeText(getApplicationContext(), account_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener here means the manager no longer holds the sign-out listener that
        // refers to this destroyed activity.
        AdobePassManager adobePassManager = FXNowApplication.getInstance().getAdobePassManager();
        if(adobePassManager != null) {
            adobePassManager.setSignOutListener(null);
        }
        super.onDestroy();
    }

}
