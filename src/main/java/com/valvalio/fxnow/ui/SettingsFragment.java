/*
 * Builds the settings screen as a list of Setting rows plus two footers. One footer signs in or
 * out; the other reports a bug and shows the app version. onActivityCreated works out the row
 * subtitles from the signed-in user's rating permissions and from stored channel numbers, then
 * hands the rows to a SettingsAdapter. Row clicks, the sign button and the report button are all
 * forwarded to the host activity through Callbacks, which onAttach requires and onDetach swaps for
 * a no-op set. setAuthStatus and setLoggingIn switch the sign footer between its button and a
 * loading view.
 */
package com.valvalio.fxnow.ui;

import android.app.Activity;
import android.content.Context;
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
import com.valvalio.fxnow.widget.TextView;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {

	public static SettingsFragment newInstance() {
		SettingsFragment f = new SettingsFragment();
		return f;
	}

	/**
	 * One list row: a title, a subtitle shown under it, and the SettingsActivity.Settings value
	 * passed to the activity when the row is clicked.
	 */
	public class Setting {
		String title, subTitle;
		SettingsActivity.Settings id;

		public Setting(String title, String subTitle, SettingsActivity.Settings id) {
			this.title = title;
			this.subTitle = subTitle;
			this.id = id;
		}

		public SettingsActivity.Settings getSetting() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getSubTitle() {
			return subTitle;
		}
	}

	private ListView mSettingsList;
	AdobePassManager mAdobePassManager;

	private Button mSigninButton;
	private View mLoading;

	/**
	 * Only inflates the layout and keeps a reference to the list; the rows and footers are added
	 * in onActivityCreated, once the activity is available.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

		mSettingsList = (ListView) rootView.findViewById(R.id.options);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must be assigned before createSigningView runs, because that method calls getUser() on
		// this manager to pick the button label.
		mAdobePassManager = FXNowApplication.getInstance().getAdobePassManager();

		// Both footers are added before setAdapter, which ListView requires on platform versions
		// before KitKat.
		mSettingsList.addFooterView(createSigningView(mSettingsList));
		mSettingsList.addFooterView(createBugView(mSettingsList));

		// Calculate Parental Control settings
		String restricted = "";
		if (mAdobePassManager != null && mAdobePassManager.getUser() != null) {
			// Once one rating is found restricted, this flag makes every later, higher rating in
			// the sequence restricted too. For example, if TV-PG is the first rating not
			// authorized for the user or the provider, the result is "Restricted: TV-PG, TV-14,
			// TV-MA".
			boolean restRestricted = false;
			if (!mAdobePassManager.getUser().userRatingAuthorized("TV-Y") || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-Y") || restRestricted) {
				restricted += "TV-Y, ";
				restRestricted = true;
			}

			if (!mAdobePassManager.getUser().userRatingAuthorized("TV-Y7") || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-Y7") || restRestricted) {
				restricted += "TV-Y7, ";
				restRestricted = true;
			}

			if (!mAdobePassManager.getUser().userRatingAuthorized("TV-Y7-FV") || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-Y7-FV") || restRestricted) {
				restricted += "TV-Y7-FV, ";
				restRestricted = true;
			}

			if (!mAdobePassManager.getUser().userRatingAuthorized("TV-G") || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-G") || restRestricted) {
				restricted += "TV-G, ";
				restRestricted = true;
			}

			if (!mAdobePassManager.getUser().userRatingAuthorized("TV-PG") || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-PG") || restRestricted) {
				restricted += "TV-PG, ";
				restRestricted = true;
			}

			if (!mAdobePassManager.getUser().userRatingAuthorized("TV-14") || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-14") || restRestricted) {
				restricted += "TV-14, ";
				restRestricted = true;
			}

			// This is the last rating in the sequence, so the flag is not updated here.
			if (!mAdobePassManager.getUser().userRatingAuthorized("TV-MA") || !mAdobePassManager.getUser().mvpdRatingAuthorized("TV-MA") || restRestricted) {
				restricted += "TV-MA, ";
			}

			// Drops the trailing ", " left by the last rating appended; with nothing restricted,
			// or with no signed-in user, the subtitle stays empty.
			if (restricted.length() > 0) {
				restricted = "Restricted: " + restricted.substring(0, restricted.length() - 2);
			}
		}

		// Calculate Custom Channel Lookup settings
		SharedPreferences spCCL = getActivity().getSharedPreferences(getString(R.string.location_prefs), Context.MODE_PRIVATE);

		// Built from whichever of the FX, FXX and FXM keys are present. For example, FX "45" and
		// FXM "120" give "FX Channel 45, FXM Channel 120" once the trailing ", " is cut off.
		String channelsString = "";

		if (spCCL.getString("FX", null) != null) {
			channelsString += "FX Channel " + spCCL.getString("FX", "") + ", ";
		}
		if (spCCL.getString("FXX", null) != null) {
			channelsString += "FXX Channel " + spCCL.getString("FXX", "") + ", ";
		}
		if (spCCL.getString("FXM", null) != null) {
			channelsString += "FXM Channel " + spCCL.getString("FXM", "") + ", ";
		}

		if (channelsString.length() > 0) {
			channelsString = channelsString.substring(0, channelsString.length() - 2);
		}

		ArrayList<Setting> settings = new ArrayList<Setting>();
		settings.add(new Setting(getString(R.string.parental_controls), restricted, SettingsActivity.Settings.SETTINGS_PCS));
		settings.add(new Setting(getString(R.string.channel_lookup), channelsString, SettingsActivity.Settings.SETTINGS_CHANNEL_LOOKUP));

		// The captions row is offered only below KitKat.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			settings.add(new Setting(getString(R.string.captions), "", SettingsActivity.Settings.SETTINGS_CAPTIONS));
		}

		settings.add(new Setting(getString(R.string.terms_of_use), "", SettingsActivity.Settings.SETTINGS_TERMS));
		settings.add(new Setting(getString(R.string.privacy_policy), "", SettingsActivity.Settings.SETTINGS_PRIVACY_POLICY));
		settings.add(new Setting(getString(R.string.help), "", SettingsActivity.Settings.SETTINGS_HELP));
		settings.add(new Setting(getString(R.string.eula_title), "", SettingsActivity.Settings.SETTINGS_EULA));

		final SettingsAdapter adapter = new SettingsAdapter(getActivity(), settings);
		mSettingsList.setAdapter(adapter);

		// With footers but no headers, list positions for the regular rows match the adapter's
		// positions, so getItem(position) returns the clicked Setting.
		mSettingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				mCallbacks.onItemClicked(((Setting) adapter.getItem(position)).getSetting());
			}
		});
	}

	private View createSigningView(ListView parent) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.row_settings_button, parent, false);

		mSigninButton = (Button) v.findViewById(R.id.sign_in_button);
		mLoading = v.findViewById(R.id.loading);

		setAuthStatus(mAdobePassManager.getUser());

		return v;
	}

	/**
	 * Resets the loading state and rebinds the button: with no user it reads sign in and calls
	 * onSignInClicked, otherwise it reads sign out and calls onSignOutClicked. Each click first
	 * switches to the loading view, which stays until this method or setLoggingIn(false) runs
	 * again.
	 */
	public void setAuthStatus(User user) {
		setLoggingIn(false);

		if (user == null) {
			mSigninButton.setText(R.string.sign_in);
			mSigninButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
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
	 * Shows either the loading view or the sign button, never both at once.
	 */
	public void setLoggingIn(boolean loggingIn) {
		if (loggingIn) {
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
		TextView version = (TextView) v.findViewById(R.id.version);

		// These defaults appear in the version label if the package lookup throws.
		String versionName = "Unknown";
		int versionCode = -1;
		try {
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;

		} catch (Exception e) {
			// Fall back to "Unknown" and -1
		}

		version.setText(getString(R.string.version_label, versionName, versionCode));

		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallbacks.onReportBugClicked();
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		AnalyticsUtils.trackPageView("settings:settings page", "settings", getActivity());
	}

	public interface Callbacks {
		public void onItemClicked(SettingsActivity.Settings settings);

		public void onSignInClicked();

		public void onSignOutClicked();

		public void onReportBugClicked();
	}

	/**
	 * Null until onAttach; after onDetach it holds sDummyCallbacks, so clicks that arrive after
	 * detaching do nothing.
	 */
	Callbacks mCallbacks;

	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemClicked(SettingsActivity.Settings settings) {
		}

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

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails at once when the host activity cannot receive this fragment's events.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalArgumentException("Activity " + activity.getClass().getSimpleName() + " must implement Callbacks.");
		}

		mCallbacks = ((Callbacks) activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mCallbacks = sDummyCallbacks;
	}
}
