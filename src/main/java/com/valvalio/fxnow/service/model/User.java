/*
 * Holds the signed-in user's authentication state: granted resources, the chosen provider, rating
 * caps from the provider and from the user, identifiers and a PIN. Several setters store their
 * value and then dump the whole object through logUser. setResources also picks the single network
 * used for universal auth, which isAuthZedForNetwork checks before the resource list. Rating
 * checks compare RatingUtils values against the caps, and expiration times live in shared
 * preferences under one of two keys chosen by provider.
 */
package com.valvalio.fxnow.service.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.CustomEncoder;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.RatingUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class User implements Serializable {

	private static final String LOG_TAG = "AdobePassManager";

	public ArrayList<String> resources; // Still not 100% sure what these are
	public String authNetwork; // This is the chosen authenticated resource used for the universal auth app
	public Mvpd selectedProvider;
	/**
	 * Read by key: "VCHIP" for the TV cap, "MPAA" for the film cap and "URL" for where to change
	 * them.
	 */
	public LinkedTreeMap<String, String> maxRatingsMVPD;
	public String maxRatingsUser;
	public String userId;
	public String uID;
	public String name;
	public String email;
	public String upstreamId;
	public String pcsPIN;
	public String slateHash;

	/*
	 * Getters and setters
	 */

	public void setResources(ArrayList<String> res, FXNowApplication app) {

        resources = res;
		// Cleared first so a new resource list never keeps a network chosen from an earlier one;
		// it stays null when universal auth is off or res is null or empty.
		authNetwork = null;

		if (app.isUniversalAuthEnabled() && res != null && res.size() > 0) {
			ArrayList<String> networks = app.getAuthedNetworkList();
			// The first network in the app's list whose lower-cased name is in res wins, so list
			// order decides; e.g. networks [FX, FXX] with res [fxx, fx] give "fx". The contains
			// check is case-sensitive, so only lower-case entries in res can match.
			for (String network : networks)
				if (res.contains(network.toLowerCase())) {
					authNetwork = network.toLowerCase();
					break;
				}
		}

        logUser();
    }

	public ArrayList<String> getResources() {
		return resources;
	}

	public String getAuthNetwork() {
		return authNetwork;
	}

	public boolean isAuthZedForNetwork(String network) {
		return isAuthZedForNetwork(network, false);
	}

	/**
	 * For a non-empty network with isSpecificAuth false, a set authNetwork authorizes any network,
	 * even one missing from resources; otherwise the lower-cased network must appear in resources.
	 * A null or empty network is never authorized.
	 */
	public boolean isAuthZedForNetwork(String network, boolean isSpecificAuth) {
		// if universal auth, and not looking for a specific show, use authNetwork
		boolean authed = false;
		if (!TextUtils.isEmpty(network)) {
			if (!isSpecificAuth && authNetwork != null)
				authed = true;
			else if (resources != null)
				if (resources.contains(network.toLowerCase()))
					authed = true;
		}

		return authed;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		logUser();
	}
	
	public void setUpstreamId(String upstreamId) {
		this.upstreamId = upstreamId;
		logUser();
	}
	
	@Nullable
	public String getUpstreamId() {
		return upstreamId;
	}

	public void setMaxRatingsMVPD(LinkedTreeMap<String, String> maxRatingsMVPD) {
		this.maxRatingsMVPD = maxRatingsMVPD;
		logUser();
	}

    public void setMaxRatingsUser(String maxRatingsUser) {
        this.maxRatingsUser = maxRatingsUser;
        logUser();
    }

	public void setSelectedProvider(Mvpd provider) {
		selectedProvider = provider;
		logUser();
	}

	public void setPin(String selectedPin) {
		pcsPIN = selectedPin;
		logUser();
	}

	public String getPin() {
		return pcsPIN;
	}

	public Mvpd getSelectedProvider() {
		return selectedProvider;
	}

	public LinkedTreeMap<String,String> getMaxRatingsMVPD() {
		return maxRatingsMVPD;
	}

	public String getMaxRatingsUser() {
		return maxRatingsUser;
	}

	public String getUserId() {
		return userId;
	}
	
	public String getCustomEncodedUserId() {
		return CustomEncoder.encode(userId);
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public void setSlateHash(String hash) {
		slateHash = hash;
	}

	/**
	 * Returns "" instead of null so callers can use the hash without a null check.
	 */
	public String getSlateHash() {
		return slateHash == null ? "" : slateHash;
	}

	private static final String EXPIRATION_TIME_PRIMARY = "com.valvalio.fxnow.expiration_time_primary";
	private static final String EXPIRATION_TIME_SECONDARY = "com.valvalio.fxnow.expiration_time_secondary";

	/**
	 * The stored time is compared with the clock in whole seconds, so expirationTime is in epoch
	 * seconds. E.g. with 2000 stored and now at 1500, a new value of 3000 is dropped and 2000 is
	 * written back; once now passes 2000, the new value replaces it.
	 */
	public void setExpirationTime(boolean isSecondary, long expirationTime) {
		SharedPreferences sharedPreferences = FXNowApplication.getInstance().getSharedPreferences("simpsons_world", 0);
		String key = isSecondary ? EXPIRATION_TIME_SECONDARY : EXPIRATION_TIME_PRIMARY;

		// keep a stored expiration time that has not passed yet
		if (sharedPreferences.contains(key)) {
			long prevTime = sharedPreferences.getLong(key, 0);
			if (prevTime >= Calendar.getInstance().getTimeInMillis() / 1000)
				expirationTime = prevTime;
		}

		sharedPreferences.edit().putLong(key, expirationTime).apply();
	}

	public long getExpirationTime() {
		// Needs selectedProvider and its id to be set. The secondary key is used when the
		// lower-cased id contains the character "5"; with nothing stored under the key the result
		// is 0.
		boolean isSecondary = getSelectedProvider().getId().toLowerCase().contains("5");

		SharedPreferences sharedPreferences = FXNowApplication.getInstance().getSharedPreferences("simpsons_world", 0);
		return sharedPreferences.getLong(isSecondary ? EXPIRATION_TIME_SECONDARY : EXPIRATION_TIME_PRIMARY, 0);
	}

	/**
	 * Checks provider and id for null first, so this returns false instead of reading a missing
	 * id; the "temppass" match ignores case.
	 */
	public boolean onPreviewPass() {
		return getSelectedProvider() != null && getSelectedProvider().getId() != null && getSelectedProvider().getId().toLowerCase().contains("temppass");
	}

	/**
	 * Debug dump called from several setters; the PIN is only ever logged masked.
	 */
	public void logUser() {

		Lumberjack.d(LOG_TAG, "-----------");
		Lumberjack.d(LOG_TAG, "User Id: " + userId);
		Lumberjack.d(LOG_TAG, "Upstream Id: " + upstreamId);

		if (resources != null)
			for (int i = 0; i < resources.size(); i++)
				Lumberjack.d(LOG_TAG, "User Resource: " + resources.get(i));
		if (authNetwork != null)
			Lumberjack.d(LOG_TAG, "User Auth Resource " + authNetwork);
		if (selectedProvider != null)
			Lumberjack.d(LOG_TAG, "Selected Provider: " + selectedProvider.getId());
		else
			Lumberjack.d(LOG_TAG, "Selected Provider: null");
		if (maxRatingsMVPD != null) {
			Lumberjack.d(LOG_TAG, "MVPD - Max TV Rating: " + maxRatingsMVPD.get("VCHIP"));
			Lumberjack.d(LOG_TAG, "MVPD - Max MPAA Rating: " + maxRatingsMVPD.get("MPAA"));
		}
		if (maxRatingsUser != null)
			Lumberjack.d(LOG_TAG, "PCS - Max Rating: " + maxRatingsUser);
		if (pcsPIN != null)
			Lumberjack.d(LOG_TAG, "PCS Pin: ****");
		if (slateHash != null)
			Lumberjack.d(LOG_TAG, "Slate Hash: " + slateHash);

    }

	/*
	 * Methods
	 */

	public boolean mvpdRatingAuthorized(String rating) {

		// Starts as authorized, so a rating that is not a TV rating always passes, as does one
		// with no applicable cap.
		boolean authorized = true;

		if (RatingUtils.isTvRating(rating)) {

			int ratingVal = RatingUtils.tvRatingValue(rating);

			// A VCHIP cap takes precedence: if RatingUtils gives the rating 3 and the cap 4 it
			// passes, while 5 against 4 fails.
			if (maxRatingsMVPD != null && maxRatingsMVPD.get("VCHIP") != null)
				authorized = (ratingVal <= RatingUtils.tvRatingValue(maxRatingsMVPD.get("VCHIP")));

			else {

				// Without a VCHIP cap the same rating string is valued on the MPAA scale and
				// compared with the MPAA cap; with neither cap it stays authorized.
				int mpaaVal = RatingUtils.mpaaRatingValue(rating);

				if (maxRatingsMVPD != null && maxRatingsMVPD.get("MPAA") != null)
					authorized = (mpaaVal <= RatingUtils.mpaaRatingValue(maxRatingsMVPD.get("MPAA")));

			}

		}

		return authorized;

	}

    /**
     * Only TV ratings are checked, against the single cap maxRatingsUser; other ratings or a
     * missing cap pass.
     */
    public boolean userRatingAuthorized(String rating) {
        boolean authorized = true;

        if (RatingUtils.isTvRating(rating)) {

            int ratingVal = RatingUtils.tvRatingValue(rating);

            if (maxRatingsUser != null) {
                authorized = (ratingVal <= RatingUtils.tvRatingValue(maxRatingsUser));
            }
        }

        return authorized;
    }

	/**
	 * Needs maxRatingsMVPD to be non-null. With a "URL" entry the specific message is formatted
	 * with that URL, otherwise the generic message is used.
	 */
	public String getMvpdRatingChangeUrl(Context context) {
		String url = maxRatingsMVPD.get("URL");

		return (url == null) ?
				context.getString(R.string.video_auth_error_mvpd_generic) :
				context.getString(R.string.video_auth_error_mvpd_specific, url);
	}

	/**
	 * Joins the PCS restriction message and the change-URL text with one space.
	 */
	public String getMvpdRatingRestrictionString(Context context) {
		String result = context.getString(R.string.video_auth_error_mvpd_pcs);

        return result + " " + getMvpdRatingChangeUrl(context);
	}

}
