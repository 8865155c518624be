/*
 * Hosts the settings screen as one content placeholder whose fragment showFragment swaps as the
 * user moves from the settings list into legal pages, provider lookup, captions and the parental
 * control (PCS) flows. Fragments report back through the callback interfaces this activity
 * implements and through the anonymous PCS callback fields. Those fields sign each PCS request
 * with a freshly built signature map, show a blocking progress dialog, call the shared PCS or ASL
 * REST client, and on success update the cached user in AdobePassManager before returning to the
 * PCS menu. Logout is driven by AdobePassManager: a logout URL it asks to open is loaded in a
 * hidden WebView, which is torn down once the redirect URL is reached. onCreate must run first,
 * because it fetches the manager, clients and config from the application object that the other
 * handlers read.
 */
package com.valvalio.fxnow.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.service.AslClientFactory;
import com.valvalio.fxnow.service.PcsClientFactory;
import com.valvalio.fxnow.service.model.AccountRegister;
import com.valvalio.fxnow.service.model.AccountUpdate;
import com.valvalio.fxnow.service.model.Accounts;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.service.model.PinUpdate;
import com.valvalio.fxnow.service.model.RestrictionCreate;
import com.valvalio.fxnow.service.model.RestrictionUpdate;
import com.valvalio.fxnow.service.model.Signature;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.DeviceDescription;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.sample.castcompanionlibrary.cast.tracks.CaptionsPreferenceActivity;
import com.squareup.phrase.Phrase;

import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hosting activity for the settings screen.
 *
 * This activity is responsible for configuring the toolbar and swapping
 * fragments in and out of the content area as necessary.  It is also
 * responsible for displaying dialogs resulting from actions on the various
 * setting items.
 */
public class SettingsActivity extends FragmentActivity
        implements SettingsFragment.Callbacks,
        PinEntryFragment.Callback,
        PCSNewUserFragment.Callback,
        ProviderLookupFragment.Callbacks {

    /**
     * Created once in onCreate and kept so that onResume and the logout callbacks can refresh its
     * sign-in status even while another fragment fills the content area.
     */
    private SettingsFragment mSettingsFragment;
    /**
     * Shared, application-wide manager; a null getUser() means nobody is signed in. The PCS
     * handlers below dereference getUser() without null checks, and are reached only through the
     * signed-in branch of onItemClicked.
     */
    private AdobePassManager mAdobePassManager;
    /**
     * REST client for the PCS endpoints (PIN and restrictions); every call to it is paired with a
     * signature map.
     */
    private PcsClientFactory.PcsClient mPcsClient;
    /**
     * REST client for account registration and email updates; its calls take no signature map.
     */
    private AslClientFactory.AslClient mAslClient;
    /**
     * Supplies the legal page URLs by key in onItemClicked.
     */
    private FapiConfig mFapiConfig;
    /**
     * At most one logout WebView is alive at a time: it is replaced on each new logout URL and
     * destroyed on reaching the redirect URL or in onDestroy.
     */
    private WebView mLogoutWebView;

    /**
     * Enumeration of possible settings entries.
     */
    public enum Settings {
        /**
         * Each constant selects exactly one case of the switch in onItemClicked.
         */
        SETTINGS_PCS,
        SETTINGS_CHANNEL_LOOKUP,
        SETTINGS_TERMS,
        SETTINGS_PRIVACY_POLICY,
        SETTINGS_HELP,
        SETTINGS_CAPTIONS,
        SETTINGS_EULA,
    }

    /**
     * Receives a new PIN from PCSUpdatePinFragment and sends it to PCS; the locally cached PIN
     * only changes once the server reports success.
     */
    PCSUpdatePinFragment.Callback mPcsPinUpdateCallback = new PCSUpdatePinFragment.Callback() {
        @Override
        public void onPinUpdate(final String pin) {
            final Signature signature;
            try {
                // If signature generation throws either checked exception, the catch blocks only
                // print the trace; no dialog has been opened yet, so none is left on screen.
                signature = PcsClientFactory.generateSignature();
                // Signature map sent with the request: s is the hash, c the client, t the time, m
                // the selected provider's id and uid the user's id. All four PCS calls in this
                // activity build the same five-key map.
                HashMap<String,String> stupidsig = new HashMap<String, String>();
                stupidsig.put("s", signature.hash);
                stupidsig.put("c", signature.client);
                stupidsig.put("t", signature.time);
                stupidsig.put("m", mAdobePassManager.getUser().getSelectedProvider().getId());
                stupidsig.put("uid", mAdobePassManager.getUser().getuID());

                // Request body; the uid also goes separately as the first argument of updatePin.
                PinUpdate pu = new PinUpdate();
                pu.uid = mAdobePassManager.getUser().getuID();
                pu.userPin = pin;

                // Indeterminate, blocking dialog; both the success and failure paths dismiss it.
                final ProgressDialog dialog = ProgressDialog.show(SettingsActivity.this, "",
                        "Setting PIN...", true);

                mPcsClient.updatePin(mAdobePassManager.getUser().getuID(), pu, stupidsig,
                    new retrofit.Callback<PcsClientFactory.PcsPinResponse>() {
                    @Override
                    public void success(PcsClientFactory.PcsPinResponse pcsResponse, Response response) {
                        // An HTTP success whose body has success set to false is still treated as
                        // an error, and the cached PIN is left unchanged.
                        if (pcsResponse.success) {
                            mAdobePassManager.getUser().setPin(pin);
                            // saveUser persists the user after the PIN change, so the new PIN
                            // survives beyond this screen.
                            mAdobePassManager.saveUser();
                            // Returns to the PCS menu without a back stack entry.
                            showFragment(new PCSFragment(mPcsCallback));
                            Toast.makeText(getApplicationContext(), "PIN Updated!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Error setting PIN", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Error setting PIN", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Once the user has opened the PCS screen, a high-level PCS fragment is shown.
     * Upon the user clicking an item of interest, such as change PIN, these callbacks
     * fire and show the appropriate fragment for that flow.
     */
    PCSFragment.Callback mPcsCallback = new PCSFragment.Callback() {
        @Override
        public void onEmailChangeClicked() {
            // Every option on the PCS menu pushes its fragment onto the back stack, so pressing
            // back returns to the menu.
            showFragment(
                    new PCSUpdateEmailFragment(mPcsEmailUpdateCallback),
                    true
            );
        }

        @Override
        public void onRestrictionsChangeClicked() {
            showFragment(
                    new PCSRestrictionsFragment(mPcsRestrictionsUpdateCallback),
                    true
            );
        }

        @Override
        public void onPinChangeClicked() {
            showFragment(
                    new PCSUpdatePinFragment(mPcsPinUpdateCallback),
                    true
            );
        }

        @Override
        public void onPinForgotClicked() {
            showFragment(
                    new PinResetFragment(),
                    true
            );
        }
    };

    /**
     * Applies a new maximum TV rating. It picks between the create and update PCS endpoints
     * depending on whether the user already has a ratings map cached.
     */
    PCSRestrictionsFragment.Callback mPcsRestrictionsUpdateCallback = new PCSRestrictionsFragment.Callback() {
        @Override
        public void updateRestrictions(final String maxPcs) {
            // Built up front but only sent in the update branch; the create branch uses its own
            // RestrictionCreate body.
            final RestrictionUpdate ru = new RestrictionUpdate();
            ru.maxTelevisionRating = maxPcs;
            try {
                final Signature signature = PcsClientFactory.generateSignature();
                HashMap<String,String> stupidsig = new HashMap<String, String>();
                stupidsig.put("s", signature.hash);
                stupidsig.put("c", signature.client);
                stupidsig.put("t", signature.time);
                stupidsig.put("m", mAdobePassManager.getUser().getSelectedProvider().getId());
                stupidsig.put("uid", mAdobePassManager.getUser().getuID());

                // One dialog is shared by both branches, and each branch's callbacks dismiss it.
                final ProgressDialog dialog = ProgressDialog.show(SettingsActivity.this, "", "Updating Restrictions...", true);
                if(mAdobePassManager.getUser().getMaxRatingsUser()==null) {
                    // No restrictions stored for this user yet, so create them
                    final RestrictionCreate rc = new RestrictionCreate();
                    rc.maxTelevisionRating = maxPcs;
                    rc.uid = mAdobePassManager.getUser().getuID();

                    mPcsClient.createRestrictions(mAdobePassManager.getUser().getuID(), rc, stupidsig,
                            new retrofit.Callback<PcsClientFactory.PcsRatingResponse>() {
                                @Override
                                public void success(PcsClientFactory.PcsRatingResponse pcsStupidFuckingResponse, Response response) {
                                    dialog.dismiss();
                                    showFragment(new PCSFragment(mPcsCallback));
                                    LinkedTreeMap<String,String> restrictions;
                                    // The ratings map is checked again on success instead of
                                    // assuming it is still null, and a new map is created when
                                    // none exists.
                                    if (mAdobePassManager.getUser().getMaxRatingsUser() != null) {
                                        restrictions = mAdobePassManager.getUser().getMaxRatingsUser();
                                    } else {
                                        restrictions = new LinkedTreeMap<String, String>();
                                    }
                                    // The rating is cached under the key VCHIP; both branches, and
                                    // onRestrictionUpdate, write this same key.
                                    restrictions.put("VCHIP", maxPcs);
                                    // Only the in-memory user changes on this path; saveUser is
                                    // not called here, unlike after a PIN change.
                                    mAdobePassManager.getUser().setMaxRatingsUser(restrictions);
                                    Toast.makeText(getApplicationContext(), "Restrictions Updated!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "Error updating restrictions", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                } else {
                    mPcsClient.updateRestrictions(mAdobePassManager.getUser().getuID(), ru, stupidsig,
                            new retrofit.Callback<PcsClientFactory.PcsRatingResponse>() {
                        @Override
                        public void success(PcsClientFactory.PcsRatingResponse pcsStupidFuckingResponse, Response response) {
                            dialog.dismiss();
                            showFragment(new PCSFragment(mPcsCallback));

                            // This branch was chosen because the map was non-null, so it is
                            // updated in place.
                            LinkedTreeMap<String,String> restrictions= mAdobePassManager.getUser().getMaxRatingsUser();
                            restrictions.put("VCHIP", maxPcs);

                            mAdobePassManager.getUser().setMaxRatingsUser(restrictions);
                            Toast.makeText(getApplicationContext(), "Restrictions Updated!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error updating restrictions", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
        }
        }

        @Override
        public void showRestrictionGuide() {
            // Pushes the ratings guide onto the back stack so back returns to the restrictions
            // screen.
            showFragment(
                    new RatingsGuideFragment(),
                    true
            );
        }
    };

    PCSUpdateEmailFragment.Callback mPcsEmailUpdateCallback = new PCSUpdateEmailFragment.Callback() {
        @Override
        public void onEmailUpdate(final String email) {
            // Email changes go through the ASL account service, not PCS, so no signature map is
            // built.
            final ProgressDialog dialog = ProgressDialog.show(SettingsActivity.this, "", "Updating Email...", true);
            AccountUpdate au = new AccountUpdate();
            au.setEmail(email);

            mAslClient.updateAccount(mAdobePassManager.getUser().getuID(), au, new retrofit.Callback<Accounts>() {
                @Override
                public void success(Accounts accounts, Response response) {
                    // A successful response with a null accounts list means the server rejected
                    // the change. Its first message's errorDetails is shown, which assumes at
                    // least one message is present.
                    if (accounts.accounts != null) {
                        mAdobePassManager.getUser().setEmail(email);
                        // The cached email only changes once accounts come back; the user is not
                        // saved here.
                        showFragment(new PCSFragment(mPcsCallback));

                        Toast.makeText(getApplicationContext(), "Email Updated!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), accounts.messages.get(0).errorDetails, Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    dialog.dismiss();
                    // Non-network failures are expected to carry an Accounts body whose first
                    // message has an errorMessage. Network failures, and failures without a
                    // readable message, get a generic text instead.
                    Accounts accounts = null;
                    if(!error.isNetworkError()){
                        try {
                            // getBody converts the error body to Accounts; if that conversion
                            // throws, the generic text is used instead.
                            accounts = (Accounts)error.getBody();
                        } catch (RuntimeException e) {
                            accounts = null;
                        }
                    }
                    if(accounts != null && accounts.messages != null && !accounts.messages.isEmpty()){
                        Toast.makeText(getApplicationContext(), accounts.messages.get(0).errorMessage, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(), "Error updating email", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    /**
     * Registered with the shared manager in onCreate and removed in onDestroy.
     */
    private AdobePassManager.Callback mAdobePassCallbacks = new AdobePassManager.Callback() {
        @Override
        public void onNavigateToUrl(String url) {

            // Only URLs containing "/logout" after their first character are loaded, because a
            // match at index 0 fails the > 0 test. Any other URL is ignored.
            if (url != null && url.indexOf("/logout") > 0) {
                // The previous logout WebView is destroyed first, so a repeated logout never
                // leaves two alive.
                if (mLogoutWebView != null) {
                    mLogoutWebView.destroy();
                }
                mLogoutWebView = createLogoutWebView();
                mLogoutWebView.loadUrl(url);
            }
        }

        @Override
        public void onLogoutSuccessful() {
            // Refreshes the settings list with whatever user the manager now holds.
            mSettingsFragment.setAuthStatus(mAdobePassManager.getUser());
        }
    };
    /**
     * Shared by every logout WebView that createLogoutWebView builds.
     */
    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Exact string comparison against the decoded redirect constant. Returning false at
            // the end lets the WebView keep loading every URL itself, this one included.
            if (url.equals(java.net.URLDecoder.decode(AccessEnabler.ADOBEPASS_REDIRECT_URL))) {
                mLogoutWebView.destroy();
                mLogoutWebView = null;
                // Reaching the redirect URL means the logout has completed
                mSettingsFragment.setAuthStatus(null);
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load. The redirect URL is then never reached, so the
            // WebView stays alive until the next logout URL or onDestroy.
            handler.cancel();
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createLogoutWebView() {
        // Built off screen: it is never added to a layout and exists only to load the logout page
        // and its redirects.
        WebView webView = new WebView(this);
        WebSettings browserSettings = webView.getSettings();
        browserSettings.setJavaScriptEnabled(true);
        browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(webViewClient);
        return webView;
    }

    /**
     * Handle a click delegated from one of the general settings items.
     *
     * Each item represents a different type of destination.  Handling
     * a click on general settings item involves displaying the necessary
     * fragment in the content area.  For example, if the user clicks the
     * Terms of Use general setting item, we have to show a fragment hosting
     * a WebView pointing at the terms of use.  We create that fragment
     * here, then use the {@link #showFragment(Fragment, boolean)} method to display it.
     */
    @Override
    public void onItemClicked(Settings setting) {
        // A null toShow means no fragment swap happens at the end. This is the case for captions,
        // for the sign-in prompt and for the PIN entry path.
        Fragment toShow = null;
        // Defaults to true; channel lookup is the only case that clears it.
        boolean addToBackstack = true;

        switch (setting) {
            case SETTINGS_EULA:
                // Legal page URLs come from the remote config by key; each legal case also records
                // a page view.
                toShow = WebViewFragment.newInstance(
                        mFapiConfig.getLegalUrl("webview_url_eula"),
                        true
                );
                AnalyticsUtils.trackPageView("settings:eula", "settings", this);
                break;
            case SETTINGS_PRIVACY_POLICY:
                toShow = WebViewFragment.newInstance(
                        mFapiConfig.getLegalUrl("webview_url_privacy"),
                        true
                );
                AnalyticsUtils.trackPageView("settings:privacy policy", "settings", this);
                break;
            case SETTINGS_TERMS:
                toShow = WebViewFragment.newInstance(
                        mFapiConfig.getLegalUrl("webview_url_terms"),
                        true
                );
                AnalyticsUtils.trackPageView("settings:terms of use", "settings", this);
                break;
            case SETTINGS_PCS:
                // If not signed in, generate a prompt to sign in, else display the PCS fragment.
                if (mAdobePassManager.getUser() == null) {
                    AlertDialog dialog = new AlertDialog.Builder(SettingsActivity.this)
                            .setMessage("Please sign in with your cable provider to set parental controls")
                            .setTitle("Log in required")
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {}
                            }).create();
                    dialog.show();
                } else {
                    // A user with a PIN must enter it first. That fragment is shown right here
                    // with a back stack entry, and toShow stays null.
                    if(mAdobePassManager.getUser().getPin()!=null){
                        showFragment(new PinEntryFragment(this), true);
                    }else{
                        // No PIN yet, so a new PCS user has to be created first
                        addToBackstack = true;
                        toShow = PCSNewUserFragment.newInstance(this);
                    }
                }
                break;
            case SETTINGS_HELP:
                toShow = WebViewFragment.newInstance(
                        "http://www.streamapp.example/mobile/help",
                        true);
                AnalyticsUtils.trackPageView("settings:help", "settings", this);
                break;
            case SETTINGS_CHANNEL_LOOKUP:
                // Shown without a back stack entry, so pressing back does not return to the
                // settings list through the back stack.
                toShow = ProviderLookupFragment.newInstance();
                addToBackstack = false;
                break;
            case SETTINGS_CAPTIONS:
                // Captions open a separate activity instead of a fragment.
                Intent i = new Intent(Intent.ACTION_VIEW);

                i.setClass(SettingsActivity.this, CaptionsPreferenceActivity.class);
                startActivity(i);
                break;
        }
        if (toShow != null) {
            showFragment(toShow, addToBackstack);
        }
    }

    /**
     * Handle a click on the special sign in item in the settings.
     *
     * This launches the sign in activity.  The sign in state is refreshed
     * when this activity resumes.
     */
    @Override
    public void onSignInClicked() {
        // Sign-in status is not updated here; onResume refreshes it when the user comes back.
        Intent i = IntentUtils.getActivityIntent(this, SignInActivity.class);
        startActivity(i);

    }

    /**
     * Handle a click on the special sign out item in the settings.
     *
     * This will cause us to sign out our current user.
     */
    @Override
    public void onSignOutClicked() {
        // The outcome arrives asynchronously through mAdobePassCallbacks, via a logout URL to load
        // and then onLogoutSuccessful.
        mAdobePassManager.logout();
    }

    /**
     * Handle the user's click on the report bug item.
     *
     * To handle the user's click, we launch an activity to let them
     * compose an email message to us, built from templates and
     * resource strings.
     */
    @Override
    public void onReportBugClicked() {
        /* Read the version name and code from the installed package. */
        String version_name = "Unknown";
        // Fallbacks used if the package lookup fails: the report then says "Unknown" and -1.
        int version_code = -1;
        try {
            // Flags 0 asks for the basic package info only, which includes the version name and
            // code.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version_name = info.versionName;
            version_code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore it, we can't see our own app's info, but that's okay
        }

        // Set up the subject using some phrases and resources
        String subject = Phrase.from(this, R.string.bug_report_email_subject)
                .put("app", getString(R.string.app_name))
                .put("device", DeviceDescription.getDeviceName())
                .put("version_name", version_name)
                .put("version_code", String.valueOf(version_code))
                .format().toString();

        //  Set up the body using some phrases and resources
        String body = Phrase.from(this, R.string.bug_report_email_body)
                .put("app", getString(R.string.app_name))
                .put("device", DeviceDescription.getDeviceName())
                .put("version_name", version_name)
                .put("version_code", String.valueOf(version_code))
                .put("os", DeviceDescription.getOsVersion())
                .put("arch", DeviceDescription.getArchitecture())
                .format().toString();

        // Start the chooser for the user to pick a means of reporting the bug
        Intent i = IntentUtils.getEmailIntent(this, getString(R.string.bug_report_email_to), subject, body);
        // Wraps the email intent in a chooser so the user picks the app that sends the report.
        startActivity(Intent.createChooser(i, getString(R.string.bug_report_email_action)));
    }

    /**
     * A pin entry request was successful.  Thus, we'll display the PCS
     * menu fragment in the contents.
     */
    @Override
    public void pinSuccessful() {
        // Replaces the PIN entry fragment with the PCS menu without adding a new back stack entry.
        showFragment(new PCSFragment(mPcsCallback));
    }

    @Override
    public void pinFailure() {
        // The PIN entry fragment stays in place, so the user can try again after dismissing this
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(SettingsActivity.this)
                .setMessage("Please try again.")
                .setTitle("Incorrect PIN")
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                }).create();
        dialog.show();
    }

    /**
     * Sends a rating through the PCS update endpoint only, never create. On success it writes into
     * the cached ratings map directly, so it relies on that map already existing.
     */
    public void onRestrictionUpdate(final String restriction) {

        try {
            Signature signature = PcsClientFactory.generateSignature();
            HashMap<String,String> stupidsig = new HashMap<String, String>();
            stupidsig.put("s", signature.hash);
            stupidsig.put("c", signature.client);
            stupidsig.put("t", signature.time);
            stupidsig.put("m", mAdobePassManager.getUser().getSelectedProvider().getId());
            stupidsig.put("uid", mAdobePassManager.getUser().getuID());

            final RestrictionUpdate ru = new RestrictionUpdate();
            ru.maxTelevisionRating = restriction;

            final ProgressDialog dialog = ProgressDialog.show(SettingsActivity.this, "", "Setting Restrictions...", true);

            mPcsClient.updateRestrictions(mAdobePassManager.getUser().getuID(), ru, stupidsig,
                    new retrofit.Callback<PcsClientFactory.PcsRatingResponse>() {
                @Override
                public void success(PcsClientFactory.PcsRatingResponse pcsResponse, Response response) {
                    // Success is judged by a non-empty uid in the response body; an empty uid
                    // shows the error toast and leaves the cache unchanged.
                    if (pcsResponse.uid.length() > 0) {
                        LinkedTreeMap<String,String> restrictions= mAdobePassManager.getUser().getMaxRatingsUser();
                        restrictions.put("VCHIP", restriction);
                        mAdobePassManager.getUser().setMaxRatingsUser(restrictions);
                        showFragment(new PCSFragment(mPcsCallback));
                        Toast.makeText(getApplicationContext(), "Restrictions Updated!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error setting restrictions", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Error setting restrictions", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onChannelFound(HashMap<String, String> channels, String zipCode, String provider) {
        // Replaces the lookup fragment with the results without a back stack entry.
        showFragment(ChannelFinderFragment.newInstance(zipCode, provider, channels));
    }

    /**
     * Two chained calls set up a new PCS user. First an ASL account is registered, then a PIN is
     * created at PCS for the uID that registration returned. The dialog stays up across both
     * calls.
     */
    @Override
    public void onContinueClicked(final String email, final String pin) {
        final ProgressDialog dialog = ProgressDialog.show(SettingsActivity.this,
                "",
                getString(R.string.account_creating),
                true);

        AccountRegister au = new AccountRegister();
        au.email = email;
        // Registration identifies the user by the provider's display name and the user id from the
        // sign-in session, not by the PCS uID, which does not exist yet.
        au.data.provider = mAdobePassManager.getUser().getSelectedProvider().getDisplayName();
        au.data.id = mAdobePassManager.getUser().getUserId();

        mAslClient.registerAccount(au, new retrofit.Callback<Accounts>() {
            @Override
            public void success(Accounts accounts, Response response) {
                if (accounts.accounts != null) {
                    mAdobePassManager.getUser().setEmail(email);
                    // The uID is stored before the signature map is built, because the map's uid
                    // entry is read back from the user.
                    mAdobePassManager.getUser().setuID(accounts.getuID());

                    PinUpdate pu = new PinUpdate();
                    pu.userPin = pin;
                    pu.uid = accounts.getuID();

                    final Signature signature;
                    try {
                        signature = PcsClientFactory.generateSignature();
                        HashMap<String, String> stupidsig = new HashMap<String, String>();
                        stupidsig.put("s", signature.hash);
                        stupidsig.put("c", signature.client);
                        stupidsig.put("t", signature.time);
                        stupidsig.put("m", mAdobePassManager.getUser().getSelectedProvider().getId());
                        stupidsig.put("uid", mAdobePassManager.getUser().getuID());
                        mPcsClient.createPin(accounts.getuID(), pu, stupidsig, new retrofit.Callback<PcsClientFactory.PcsPinResponse>() {
                            @Override
                            public void success(PcsClientFactory.PcsPinResponse pcsPinResponse, Response response) {
                                // Any successful HTTP response to createPin counts as success,
                                // since the response body is not inspected. The PIN is then cached
                                // and saved.
                                mAdobePassManager.getUser().setPin(pin);
                                mAdobePassManager.saveUser();
                                showFragment(new PCSFragment(mPcsCallback));
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), getString(R.string.account_created), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), getString(R.string.account_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Registration answered without accounts; the first message's errorDetails is
                    // shown.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), accounts.messages.get(0).errorDetails, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                // Same fallback as the email update: it uses the server's first errorMessage when
                // the error body is readable, and the generic account error otherwise.
                Accounts accounts = null;
                if(!error.isNetworkError()){
                    try {
                        accounts = (Accounts)error.getBody();
                    } catch (RuntimeException e) {
                        accounts = null;
                    }
                }
                if(accounts != null && accounts.messages != null && !accounts.messages.isEmpty()){
                    Toast.makeText(getApplicationContext(), accounts.messages.get(0).errorMessage, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), getString(R.string.account_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Creation of our activity here initializes the toolbar
     * and sets the initial fragment.
     *
     * On tablets the window width is reduced to 80% of the
     * visible display frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        super.onCreate(savedInstanceState);

        // Only this instance of the settings list is refreshed by onResume and the logout
        // callbacks.
        mSettingsFragment = SettingsFragment.newInstance();

        FXNowApplication fxNowApp = FXNowApplication.getInstance();
        mAdobePassManager = fxNowApp.getAdobePassManager();
        // The manager is application-wide, so this registration is undone in onDestroy.
        mAdobePassManager.addCallback(mAdobePassCallbacks);

        mPcsClient = fxNowApp.getPcsClient();
        mAslClient = fxNowApp.getAslClient();
        mFapiConfig = fxNowApp.getFapiConfig();

        Toolbar aToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar arrow goes through onBackPressed, which pops the fragment back stack before
        // it finishes the activity.
        aToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        aToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        aToolbar.setBackgroundResource(R.color.black);
        // Phones get a title, while tablets show the toolbar without one.
        if (!UiUtils.isTablet(this)) {
            aToolbar.setTitle(R.string.title_activity_settings);
        }
        // If this is a tablet, change the size of the content area
        if (UiUtils.isTablet(this)) {
            Rect displayRectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            // The window is 80% of the visible frame width at full height. For example, a
            // 1280-pixel-wide frame gives (int)(1280 * 0.8f) = 1024 pixels.
            getWindow().setLayout((int)(displayRectangle.width() * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Finally, display the fragment
        showFragment(mSettingsFragment);
    }

    /**
     * Show the given fragment without adding a back stack entry.
     */
    public void showFragment(Fragment f) {
        // Without a back stack entry, the new fragment replaces the current one, and back does not
        // bring the replaced fragment back.
        showFragment(f, false);
    }

    /**
     * Show the fragment within the main fragment rectangle.
     *
     * For this to work, the resource R.id.contentPlaceholder must be used in
     * the activity's layout.
     */
    protected void showFragment(Fragment f, boolean addToBackstack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToBackstack) {
            // leaving history, add to backstack
            ft.addToBackStack(String.valueOf(f.getId()));
        }
        // change out fragment
        ft.replace(R.id.contentPlaceholder, f, f.getClass().getSimpleName());
        // commit schedules the transaction; the swap happens later on the main thread, not during
        // this call.
        ft.commit();
    }

    /**
     * Handle the activity's resume by notifying ComScore and updating our state.
     *
     * The user may have signed in or out while away, so the sign in status
     * shown in the settings fragment is refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onExitForeground in onPause so comScore tracks the time this screen is in
        // the foreground.
        comScore.onEnterForeground();
        // Picks up a sign-in made in SignInActivity, or a sign-out made elsewhere, while this
        // activity was away.
        mSettingsFragment.setAuthStatus(mAdobePassManager.getUser());
    }

    /**
     * Handle the activity's pause event, notifying ComScore as appropriate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    /**
     * Handle the selection, by clicking, of one of the items on the Action Bar.
     *
     * The first and only item we need to handle is the Home/Up button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home/Up is implicitly handled here
            case android.R.id.home:
                // The home item finishes the whole activity, unlike the toolbar arrow, which first
                // pops back stack entries.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Disconnect the listeners for our various events when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Without this removal, the long-lived manager would keep calling into this destroyed
        // activity and its fragment.
        this.mAdobePassManager.removeCallback(this.mAdobePassCallbacks);
        if (mLogoutWebView != null) {
            // A logout still in progress when the activity is destroyed is dropped together with
            // its WebView.
            mLogoutWebView.destroy();
            mLogoutWebView = null;
        }
        super.onDestroy();
    }

}
