/*
 * Gson model of the app's remote configuration, plus helpers that read it by device type. URL and
 * legal lookups use the TV maps when UiUtils.isTV is true, and a URL falls back to the mobile map
 * when its TV entry is empty. checkCompatibility compares the platform's CompatCheck with the
 * device SDK and the constant 68 and shows at most one non-cancelable dialog. It then passes the
 * user's choice back through a CheckCompatListener, which is kept in a field until a button is
 * pressed.
 */
package com.valvalio.fxnow.service.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.annotations.Ignore;
import com.valvalio.fxnow.util.UiUtils;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FapiConfig {
    public static final String SEARCH_URL = "search";
    private static final String TV_AUTH_CONFIG_URL = "config_auth";
    private static final String ASL_URL = "asl_baseurl";
    private static final String SHOP_URL = "shop_url";
    private static final String CONCURRENCY_BASE_URL = "adobe_concurrency_base_url";
    public static final String FAPI2_BASEURL = "fapi2_baseurl";
    public static final String HIDES_SIMPSONS_WORLD = "hidesSimpsonsWorld";

    public Map<String, String> legal;
    public Map<String, String> legal_tv;

    @LegalKey
    public static final String LEGAL_KEY_SUPPORT = "webview_url_help";
    @LegalKey
    public static final String LEGAL_KEY_TERMS = "webview_url_terms";
    @LegalKey
    public static final String LEGAL_KEY_PRIVACY = "webview_url_privacy";
    @LegalKey
    public static final String LEGAL_KEY_EULA = "webview_url_eula";

    /**
     * SOURCE retention keeps this marker out of the compiled classes; it only tags which constants
     * are keys for the legal maps.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LegalKey{}

    public Map<String, String> info;

    public Map<String, Map<String, String>> socialShare;

    public Map<String, String> urls;
    public Map<String, String> urls_tv;

    public Map<String, String> swAlertBar;

    public String nielsen_app_id;

    public List<PromotedMvpd> mvpd_topshelf;

    @SerializedName("universal_auth")
    public List<String> universalAuthNetworks;

    public Authorization authorization;

    public String simpsonsCommentaryWatchBannerShow;

    public String simpsons4X3WatchBannerShow;

    public List<String> simpsonsSeasons_4x3Availability;

    public List<SponsoredNavAd> sponsoredNavAds;

    @SerializedName("application_mobile")
    public CompatCheck mobileCheck;

    @SerializedName("application_tv")
    public CompatCheck tvCheck;

    public String adobe_concurrency_app_id;

    /**
     * checkCompatibility sets this listener and the dialog button handlers read it, then null it
     * after use.
     */
    @Ignore
    private CheckCompatListener mCompatListener;

    public String getFapi2BaseUrl(Context context) {
        return getUrl(context, FAPI2_BASEURL);
    }

    public String getGsaUrl(Context context) {
        return getUrl(context, SEARCH_URL);
    }

    public String getTvAuthConfigUrl(Context context) {
        return getUrl(context, TV_AUTH_CONFIG_URL);
    }

    public String getAslUrl(Context context) {
        return getUrl(context, ASL_URL);
    }
    
    public String getShopUrl(Context context) {
        return getUrl(context, SHOP_URL);
    }

    public String getConcurrencyBaseUrl(Context context) {
        return getUrl(context, CONCURRENCY_BASE_URL);
    }

    /**
     * On TV, urls_tv is tried first and an empty or missing entry falls back to urls; elsewhere
     * only urls is read. Both maps must be present for the lookups that reach them.
     */
    private String getUrl(Context context, String whichUrl) {
        String url;
        if (UiUtils.isTV(context)) {
            url = urls_tv.get(whichUrl);
            if(!TextUtils.isEmpty(url)) {
                return url;
            }
        }

        url = urls.get(whichUrl);
        return url;
    }

    /**
     * This is true only when info exists, holds the key, and its value equals "true" ignoring
     * case, so "TRUE" hides the item and a missing map or key does not.
     */
    public boolean hideSimpsonsWorld() {
        return !(info == null || !info.containsKey(HIDES_SIMPSONS_WORLD)) && info.get(HIDES_SIMPSONS_WORLD).equalsIgnoreCase("true");
    }

    public Map<String, String> getSwAlertBarConfig() {
        return swAlertBar;
    }

    /**
     * socialShare must hold an "email" map; the share base URL is that map's "body_share_baseurl"
     * entry.
     */
    public String getBaseShareUrl() {
        return socialShare.get("email").get("body_share_baseurl");
    }

    public List<String> getAvailability() {
        return simpsonsSeasons_4x3Availability;
    }

    /**
     * Walks the season numbers in list order and returns the last one reached before a jump of
     * more than one. For ["1","2","3","5"] it returns "3". For ["2","3"] it returns "xx", because
     * 2 - 0 > 1, and an empty list also yields "xx". Entries must parse as integers, or
     * Integer.parseInt throws NumberFormatException.
     */
    public String getMaxSeasonAvailable() {
        int lastSeason = 0;
        String maxSeason = "xx";
        for(String s : simpsonsSeasons_4x3Availability) {
            int seasonNumber = Integer.parseInt(s);
            if(seasonNumber - lastSeason > 1) {
                break;
            }
            maxSeason = s;
            lastSeason = seasonNumber;
        }

        return maxSeason;
    }

    public boolean shouldShowSimpsonsCommentaryWatchBanner() {
        return (simpsonsCommentaryWatchBannerShow != null && simpsonsCommentaryWatchBannerShow.equals("true"));
    }

    public String getLegalUrl(Context context, String key) {
        Map<String, String> map;
        if(UiUtils.isTV(context)) {
            map = legal_tv;
        } else {
            map = legal;
        }

        return map.get(key);
    }

    public List<PromotedMvpd> getMvpdTopshelf() {
        return mvpd_topshelf;
    }

    public String getNielsenAppId() {
        return nielsen_app_id;
    }

    public String getConcurrencyAppId() {
        return adobe_concurrency_app_id;
    }

    /**
     * Returns a new copy, so callers can change it without touching the config, and returns null
     * rather than an empty list when there are no networks.
     */
    @Nullable
    public ArrayList<String> getUniversalAuthArrayList() {
        if(universalAuthNetworks == null || universalAuthNetworks.size() == 0) {
            return null;
        }

        return new ArrayList<>(universalAuthNetworks);
    }

    /**
     * Returns true when no dialog was shown. The checks run in a fixed order: an unsupported SDK
     * wins over a mandatory update, which wins over a recommended one. The listener must be
     * non-null whenever an update or skip button can be pressed, because those handlers call it
     * directly.
     */
    public boolean checkCompatibility(CheckCompatListener listener, Activity context) {
        boolean noDialogShown = true;
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.Theme_Fxnow_LoadingDialog)
                .setCancelable(false)
                .setTitle(R.string.app_name);

        mCompatListener = listener;

        CompatCheck check = UiUtils.isTV(context) ? tvCheck : mobileCheck;
        if (check == null) {
            return noDialogShown;
        }

        // If the device SDK is below the configured minimum, the user may continue anyway or close
        // the app.
        if(check.minimumSdk > Build.VERSION.SDK_INT) {
            noDialogShown = false;
            String msg = check.sunsetMessage;
            if(TextUtils.isEmpty(msg)) {
                msg = context.getString(R.string.compat_check_device_msg);
            }
            builder.setMessage(msg);
            builder.setPositiveButton(context.getString(R.string.continue_on).toUpperCase(), mSkipUpdate);
            builder.setNegativeButton(R.string.dialog_close, mKillApp);
            showDialog(builder);
        } else if(check.mandatoryVersion > 68) {
            noDialogShown = false;
            String msg = check.mandatoryMessage;
            if(TextUtils.isEmpty(msg)) {
                msg = context.getString(R.string.compat_check_must_update_msg);
            }
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.dialog_update, mUpdateApp);
            builder.setNegativeButton(R.string.dialog_close, mKillApp);
            showDialog(builder);
        } else if (check.recommendedVersion > 68) {
            noDialogShown = false;
            String msg = check.recommendedMessage;
            if(TextUtils.isEmpty(msg)) {
                msg = context.getString(R.string.compat_check_recommend_update_msg);
            }
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.dialog_update, mUpdateApp);
            builder.setNegativeButton(R.string.dialog_skip, mSkipUpdate);
            showDialog(builder);
        } else {
            // With no dialog, no button will ever clear the listener, so it is dropped here.
            mCompatListener = null;
        }

        return noDialogShown;
    }

    /**
     * Focus is requested in the show listener because the dialog's buttons exist only once it is
     * shown. This makes the positive button the default for key input.
     */
    private void showDialog(AlertDialog.Builder builder) {
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.requestFocus();
            }
        });
        dialog.show();
    }

    public interface CheckCompatListener {
        void onSkipUpdate();
        void onOpenPlayStore();
    }

    /**
     * Close ends the whole process at once and never calls the listener.
     */
    private DialogInterface.OnClickListener mKillApp = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mCompatListener = null;
            System.exit(0);
        }
    };

    /**
     * Update and skip each notify the listener once and then clear it, so the config stops holding
     * the caller.
     */
    private DialogInterface.OnClickListener mUpdateApp = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mCompatListener.onOpenPlayStore();
            mCompatListener = null;
        }
    };

    private DialogInterface.OnClickListener mSkipUpdate = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mCompatListener.onSkipUpdate();
            mCompatListener = null;
        }
    };
}
