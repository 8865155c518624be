/*
 * Builds the settings screen as a list of rows plus two footers: one is a sign-in/sign-out button
 * with a loading spinner, the other holds a bug-report button and the app version. Two row
 * subtitles are computed when the fragment is set up: one from the rating checks of the Adobe Pass
 * user, the other from channel numbers saved in shared preferences. Every click is passed to the
 * host activity through Callbacks, which onAttach requires and onDetach replaces with no-ops. The
 * host calls setAuthStatus or setLoggingIn afterwards to show the result of a sign-in or sign-out.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.adapter.SettingsAdapter;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {
    private ListView mSettingsList;
    /**
     * Set to the host activity in onAttach and to sDummyCallbacks in onDetach, so a click that
     * arrives after detach calls nothing.
     */
    Callbacks mCallbacks;
    /**
     * Shared no-op implementation used while the fragment has no host.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemClicked(SettingsActivity.Settings setting) {}

        @Override
        public void onSignInClicked() {

        }

        @Override
        public void onSignOutClicked() {

        }

        @Override
        public void onReportBugClicked() {

        }
    };

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * One list row: a title, an optional subtitle, and the enum id handed back to the host when
     * the row is clicked.
     */
    public class Setting {
        String title, subTitle;
        SettingsActivity.Settings id;

        public Setting(String title, String subTitle, SettingsActivity.Settings id) {
            this.title = title;
            this.subTitle = subTitle;
            this.id = id;
        }

        public SettingsActivity.Settings getSetting() {return id;};
        public String getTitle() {return title;};
        public String getSubTitle() {return subTitle;}
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only inflates the layout and finds the list here; filling it waits for
        // onActivityCreated, where the activity and application manager are available.
        View rootView = inflater.inflate(
                R.layout.fragment_settings, container, false);
        mSettingsList = (ListView) rootView.findViewById(R.id.options);
        
        return rootView;
    }
    

    AdobePassManager mAdobePassManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be assigned before createSigningView runs, because that method reads it to decide
        // between Sign in and Sign out.
        mAdobePassManager = FXNowApplication.getInstance().getAdobePassManager();

        // Both footers are added before setAdapter, because ListView before KitKat accepts footers
        // only before an adapter is set.
        mSettingsList.addFooterView(createSigningView(mSettingsList));
        mSettingsList.addFooterView(createBugView(mSettingsList));

        // Stays empty when there is no manager or no user, which leaves the parental controls
        // subtitle blank.
        String restricted = "";
        if (mAdobePassManager != null && mAdobePassManager.getUser() != null) {
            // Ratings are checked from lowest to highest, and this flag latches once one fails
            // either the user check or the MVPD check, so every later rating is listed as well.
            boolean restRestricted = false;
            if (!mAdobePassManager.getUser().userRatingAuthorized("TV-Y")
                    || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-Y")
                    || restRestricted) {
                restricted += "TV-Y, ";
                restRestricted = true;
            } if (!mAdobePassManager.getUser().userRatingAuthorized("TV-Y7")
                    || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-Y7")
                    || restRestricted) {
                restricted += "TV-Y7, ";
                restRestricted = true;
            } if (!mAdobePassManager.getUser().userRatingAuthorized("TV-Y7-FV")
                    || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-Y7-FV")
                    || restRestricted) {
                restricted += "TV-Y7-FV, ";
                restRestricted = true;
            } if (!mAdobePassManager.getUser().userRatingAuthorized("TV-G")
                    || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-G")
                    || restRestricted) {
                restricted += "TV-G, ";
                restRestricted = true;
            } if (!mAdobePassManager.getUser().userRatingAuthorized("TV-PG")
                    || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-PG")
                    || restRestricted) {
                restricted += "TV-PG, ";
                restRestricted = true;
            } if (!mAdobePassManager.getUser().userRatingAuthorized("TV-14")
                    || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-14")
                    || restRestricted) {
                restricted += "TV-14, ";
                restRestricted = true;
            } if (!mAdobePassManager.getUser().userRatingAuthorized("TV-MA")
                    || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-MA")
                    || restRestricted) {
                restricted += "TV-MA, ";
            }

            // Drops the trailing ", ", for example "TV-PG, TV-14, TV-MA, " becomes "Restricted:
            // TV-PG, TV-14, TV-MA".
            if (restricted.length() > 0) {
                restricted = "Restricted: " + restricted.substring(0, restricted.length() - 2);
            }
        }

        // Channel numbers are read from the private preferences file whose name is the
        // location_prefs string resource.
        SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.location_prefs), Activity.MODE_PRIVATE);

        String channelsString = "";
        // A null default tests whether the key exists at all, and the second read then takes the
        // stored value.
        if(prefs.getString("FX", null) != null){
            channelsString += "FX Channel " + prefs.getString("FX", "") + ", ";
        }
        if(prefs.getString("FXX", null) != null){
            channelsString += "FXX Channel " + prefs.getString("FXX", "") + ", ";
        }
        if(prefs.getString("FXM", null) != null){
            channelsString += "FXM Channel " + prefs.getString("FXM", "") + ", ";
        }

        // Removes the last separator, so with only FX stored as "5" the subtitle is "FX Channel
        // 5".
        if(channelsString.length() > 0){
            channelsString = channelsString.substring(0, channelsString.length() - 2);
        }

        // The order in which rows are added here is the order they appear in the list.
        ArrayList<Setting> settings = new ArrayList<Setting>();
        settings.add(new Setting(getString(R.string.parental_controls), restricted, SettingsActivity.Settings.SETTINGS_PCS));
        settings.add(new Setting(getString(R.string.channel_lookup), channelsString, SettingsActivity.Settings.SETTINGS_CHANNEL_LOOKUP));

        // The captions row is only added on versions before KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.add(new Setting(getString(R.string.captions), "", SettingsActivity.Settings.SETTINGS_CAPTIONS));
        }
        settings.add(new Setting(getString(R.string.terms_of_use), "", SettingsActivity.Settings.SETTINGS_TERMS));
        settings.add(new Setting(getString(R.string.privacy_policy), "", SettingsActivity.Settings.SETTINGS_PRIVACY_POLICY));
        settings.add(new Setting(getString(R.string.help), "", SettingsActivity.Settings.SETTINGS_HELP));
        settings.add(new Setting(getString(R.string.eula_title), "", SettingsActivity.Settings.SETTINGS_EULA));
        settings.add(new Setting(getString(R.string.nielsen_opt_out), "", SettingsActivity.Settings.SETTINGS_NIELSEN));

        final SettingsAdapter adapter = new SettingsAdapter(getActivity(), settings);
        mSettingsList.setAdapter(adapter);

        mSettingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footers come after all rows and there are no headers, so the list position
                // equals the adapter index of the clicked row.
                mCallbacks.onItemClicked(((Setting) adapter.getItem(position)).getSetting());
            }
        });
    }

    private Button mSigninButton;
    private View mLoading;

    /**
     * Caches the button and spinner used by setAuthStatus and setLoggingIn; both methods depend on
     * those views, so this must run before the host calls either of them.
     */
    private View createSigningView(ListView parent) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.row_settings_button, parent, false);
        mSigninButton = (Button) v.findViewById(R.id.sign_in_button);
        mLoading = v.findViewById(R.id.loading);

        setAuthStatus(mAdobePassManager != null ? mAdobePassManager.getUser() : null);

        return v;
    }

    /**
     * Hides the spinner, then sets the label and click listener: a null user gets Sign in, any
     * other user gets Sign out.
     */
    public void setAuthStatus(User user) {
        setLoggingIn(false);

        if(user == null) {
            mSigninButton.setText(R.string.sign_in);
            mSigninButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner stays visible until the host calls setAuthStatus or
                    // setLoggingIn(false).
                    setLoggingIn(true);
                    mCallbacks.onSignInClicked();
                }
            });
        } else {
            mSigninButton.setText(R.string.sign_out);
            mSigninButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoggingIn(true);
                    mCallbacks.onSignOutClicked();
                }
            });
        }
    }

    /**
     * Shows exactly one of the spinner and the button.
     */
    public void setLoggingIn(boolean loggingIn) {
        if(loggingIn) {
            mLoading.setVisibility(View.VISIBLE);
            mSigninButton.setVisibility(View.GONE);
        } else {
            mLoading.setVisibility(View.GONE);
            mSigninButton.setVisibility(View.VISIBLE);
        }
    }

    private View createBugView(ListView parent) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.row_settings_footer, parent, false);
        com.valvalio.fxnow.widget.Button report = (com.valvalio.fxnow.widget.Button) v.findViewById(R.id.report);
        FXTextView version = (FXTextView) v.findViewById(R.id.version);

        // If the package lookup throws, these defaults are shown, so the label reads Unknown with
        // code -1.
        String versionName = "Unknown";
        int versionCode = -1;
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            // Ignore Exception
        }
        // The version_label format string receives the version name and then the version code.
        version.setText(getString(R.string.version_label, versionName, versionCode));

        report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCallbacks.onReportBugClicked();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, not only the first display.
        AnalyticsUtils.trackPageView("settings:settings page", "settings", getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement Callbacks, otherwise attaching fails at once instead of failing
        // later on a click.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalArgumentException("Activity "
                    + activity.getClass().getSimpleName()
                    + " must implement Callbacks.");
        }
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = sDummyCallbacks;
    }

    /**
     * Implemented by the host activity; each method handles one kind of click.
     */
    public interface Callbacks {
        public void onItemClicked(SettingsActivity.Settings setting);
        public void onSignInClicked();
        public void onSignOutClicked();
        public void onReportBugClicked();
    }
}
