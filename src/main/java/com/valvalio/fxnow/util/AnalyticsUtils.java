/*
 * Static helpers that send page views, app events, link clicks, failed logins and deep-link
 * campaign launches to Adobe Analytics and Audience Manager, and that build the visitor and device
 * ids sent with them. Page views pass through the trackPageView overloads, which look up the
 * current user's selected provider and skip a repeat of the previous page within one second, using
 * the last* fields. They then fill page.* keys into one map and call trackState. Events and links
 * build their own maps and call trackAction. trackState and trackAction add page.aam, and
 * video.aamEvent for names starting "video.", after the Analytics call and before signalling
 * Audience Manager with the same map.
 */
package com.valvalio.fxnow.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.AudienceManager;
import com.adobe.mobile.Config;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.BaseActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import net.hockeyapp.android.ExceptionHandler;

public class AnalyticsUtils {

    private static final String TAG = AnalyticsUtils.class.getSimpleName();

    /**
     * Built when the class loads, from the application's version name, e.g. "FXNOW ANDROID|"
     * followed by that name. The application instance must exist before this class is first used.
     */
    public static final String DEVICE_ID = "FXNOW ANDROID" + "|" + FXNowApplication.getInstance().getVersionName();
    public static final String TV_DEVICE_ID = "FXNOW ANDROID TV" + "|" + FXNowApplication.getInstance().getVersionName();
    public static final String FIRE_DEVICE_ID = "FXNOW Kindle" + "|" + FXNowApplication.getInstance().getVersionName();
    public static final String FIRE_TV_DEVICE_ID = "FXNOW Fire TV" + "|" + FXNowApplication.getInstance().getVersionName();

    /**
     * Both formats use the device's default locale and time zone: "hh:mm a" gives a 12-hour time
     * such as "07:05 PM", and "EEEE" gives the full weekday name.
     */
    private static final DateFormat PARTING_HOUR_FORMAT = new SimpleDateFormat("hh:mm a");
    private static final DateFormat PARTING_DAY_FORMAT = new SimpleDateFormat("EEEE");

    private static final String SITE_ID = "fxnowandroid";

    private static final String AUDIENCE_MANAGER_BUSINESS_UNIT = "FX";

    /**
     * The previous page view, read and replaced by duplicateEvent on every page view.
     */
    private static String lastPageServer;
    private static String lastPageName;
    private static String lastPageType;
    private static HashMap<String, Object> lastPageData;
    private static long lastPageTime;

    /**
     * Deep-link query parameter names mapped to the launch label sent as my.launch; only
     * parameters listed here are tracked.
     */
    private static final HashMap<String, String> sAudienceManagerPatterns = new HashMap<>(22);

    static {
        sAudienceManagerPatterns.put("ppc", "Paid Search");
        sAudienceManagerPatterns.put("bac", "Banner Ad");
        sAudienceManagerPatterns.put("emc", "Email");
        sAudienceManagerPatterns.put("psm", "Paid Social Media (other)");
        sAudienceManagerPatterns.put("aff", "Affiliates");
        sAudienceManagerPatterns.put("tsm", "tagged Social Media (other)");
        sAudienceManagerPatterns.put("xtra", "Other");
        sAudienceManagerPatterns.put("xtrafb", "xTra FaceBook");
        sAudienceManagerPatterns.put("tsm:fb", "tagged Social Media:Facebook");
        sAudienceManagerPatterns.put("tsm:twt", "tagged Social Media:Twitter");
        sAudienceManagerPatterns.put("tsm:tblr", "tagged Social Media:Tumblr");
        sAudienceManagerPatterns.put("tsm:goopl", "tagged Social Media: Google+");
        sAudienceManagerPatterns.put("tsm:pin", "tagged Social Media: Pinterest");
        sAudienceManagerPatterns.put("tsm:insta", "tagged Social Media: Instagram");
        sAudienceManagerPatterns.put("tsm:yt", "tagged Social Media: YouTube");
        sAudienceManagerPatterns.put("psm:fb", "tagged Social Media:Facebook (paid)");
        sAudienceManagerPatterns.put("psm:twt", "tagged Social Media:Twitter (paid)");
        sAudienceManagerPatterns.put("psm:tblr", "tagged Social Media:Tumblr (paid)");
        sAudienceManagerPatterns.put("psm:goopl", "tagged Social Media: Google+ (paid)");
        sAudienceManagerPatterns.put("psm:pin", "tagged Social Media: Pinterest (paid)");
        sAudienceManagerPatterns.put("psm:insta", "tagged Social Media: Instagram (paid)");
        sAudienceManagerPatterns.put("paid", "Paid Traffic");
        sAudienceManagerPatterns.put("deeplink", "Deep Link");
        sAudienceManagerPatterns.put("cmpid", "External Parameter:");
        sAudienceManagerPatterns.put("intcmp", "Internal Parameter");
    }

    /**
     * Prefers the user identifier set on Adobe Config and falls back to the Analytics tracking
     * identifier when that is null or empty.
     */
    public static String getVisitorId() {
        String id = Config.getUserIdentifier();

        if (TextUtils.isEmpty(id)) {
            id = Analytics.getTrackingIdentifier();
        }

        return id;
    }

    /**
     * Page view for the signed-in user's provider, if any.
     */
    public static void trackPageView(String pageName, String pageType) {
        // The cast picks the map overload; a bare null would also match the overload that takes a
        // Context.
        trackPageView(pageName, pageType, (HashMap<String, Object>) null);
    }

    public static void trackPageView(String pageName, String pageType, HashMap<String, Object> extraData) {
        User user = FXNowApplication.getInstance().getCurrentUser();
        String providerId = user != null && user.getSelectedProvider() != null
                ? user.getSelectedProvider().getId() : null;
        // A null page server makes the five-argument trackPageView use SITE_ID.
        trackPageView(null, pageName, pageType, providerId, extraData);
    }

    public static void trackEvent(String action, String tool, String linkName) {
        trackEvent(action, tool, linkName, null);
    }

    /**
     * An app event: the action with the tool used and the link's name (each left out when null)
     * added to the given data.
     */
    public static void trackEvent(String action, String tool, String linkName, HashMap<String, Object> extraData) {
        // A caller's map is filled in place and keeps the added keys.
        HashMap<String, Object> data = extraData == null ? new HashMap<String, Object>() : extraData;
        if (tool != null) {
            data.put("event.tool", tool);
        }
        if (linkName != null) {
            data.put("event.linkName", linkName);
        }
        // e.g. "FXNOW ANDROID|<version> (26)" on a device that is neither a TV nor a Fire device.
        data.put("event.mobileNameAppID", getDeviceId(FXNowApplication.getInstance()));
        trackAction(action, data);
    }

    /**
     * "on" or "off": whether the viewer last had captions on (the players' saved choice).
     */
    public static String getCaptionOptions(Context context) {
        // Defaults to "off" when no choice has been saved.
        return context.getSharedPreferences("com.valvalio.fxnow.video_prefs", Context.MODE_PRIVATE)
                .getBoolean("CAPTIONS", false) ? "on" : "off";
    }

    /**
     * Reads the device's advertising id off the main thread. The platform's settings hold it on
     * devices that keep it there ("advertising_id"); elsewhere the result is null, which the ad
     * and analytics code accept.
     */
    public static Callable<String> getGoogleAdvertisingIDTask(final Context context) {
        // Only the application context is captured, so the returned Callable does not hold an
        // Activity that was passed in.
        final Context appContext = context.getApplicationContext();
        return new Callable<String>() {
            @Override
            public String call() {
                return Settings.Secure.getString(appContext.getContentResolver(), "advertising_id");
            }
        };
    }

    /**
     * Delivers the advertising id (possibly null) to the listener on the main thread.
     */
    public static void getGoogleAdvertisingIdInfoAsync(final Context context, final OnAdvertisingId listener) {
        final Callable<String> task = getGoogleAdvertisingIDTask(context);
        // Runs on the thread pool rather than AsyncTask's default serial executor, so it does not
        // wait behind other tasks.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Any exception from the settings read is logged and turned into a null id.
                    return task.call();
                } catch (Exception e) {
                    Lumberjack.e(TAG, "Could not read the advertising id", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                listener.onAdvertisingId(advertisingId);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void trackPageView(String pageName, String mCompuGation, Context context) {
        // mCompuGation becomes the page type; the provider id is looked up the same way as in the
        // two-string overload.
        trackPageView(pageName, mCompuGation, context, null);
    }

    public static void trackPageView(String pageName, String mCompuGation, Context context, HashMap<String, Object> extraData) {
        String providerId = null;

        // The application's current user; null when signed out or before a manager exists.
        User user = FXNowApplication.getInstance().getCurrentUser();

        if (user != null && user.getSelectedProvider() != null) {
            providerId = user.getSelectedProvider().getId();
        }

        trackPageView(null, pageName, mCompuGation, providerId, extraData);
    }

    /**
     * True only when the page server (or a null one), name, type and extra data (or null data)
     * equal the previous page view and under 1000 ms have passed; mvpd is not compared. Every
     * call, duplicate or not, becomes the new previous page, so repeats keep being dropped. For
     * example, "home" is sent at 0 ms; sent again at 800 ms it is dropped and the time moves to
     * 800; at 1700 ms it is dropped too, since 900 < 1000.
     */
    private static boolean duplicateEvent(String pageServer, String pageName, String pageType, String mvpd, HashMap<String, Object> extraData) {
        boolean isDuplicate = false;

        try {
            // A null page server matches whatever server came before.
            if (pageServer == null || pageServer.equals(lastPageServer)) {
                // A null name or type throws here, and the catch below then counts the call as
                // new.
                if (pageName.equals(lastPageName)) {
                    if (pageType.equals(lastPageType)) {
                        if (extraData == null || extraData.equals(lastPageData)) {
                            // Math.abs makes a clock that moved backwards compare by the size of
                            // the gap rather than always falling inside the window.
                            if (Math.abs(System.currentTimeMillis() - lastPageTime) < 1000) {
                                isDuplicate = true;
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException e) { //catch null exception and do nothing
        }

        lastPageServer = pageServer;
        lastPageName = pageName;
        lastPageType = pageType;
        lastPageData = extraData == null ? null : new HashMap<>(extraData);
        lastPageTime = System.currentTimeMillis();

        return isDuplicate;
    }

    public static void trackPageView(String pageServer, String pageName, String pageType, String mvpd, HashMap<String, Object> extraData) {
        /** Don't send duplicate page views */
        if (duplicateEvent(pageServer, pageName, pageType, mvpd, extraData)) {
            return;
        }

        // The caller's map is filled in place. lastPageData holds a copy taken before the page.*
        // keys below are added, so later calls compare against the caller's original entries.
        if (extraData == null) {
            extraData = new HashMap<>();
        }

        // duplicateEvent has already seen the caller's value, so an empty server is replaced by
        // SITE_ID only in what is sent.
        if (TextUtils.isEmpty(pageServer)) {
            pageServer = SITE_ID;
        }

        // e.g. pageName "shows:drama:episodes" gives three parts and secondaryLen 2, primaryName
        // "fxnowandroid:shows:drama:episodes" and channel "fxnowandroid:shows:drama". The last
        // part never enters the channel.
        final String[] pageNameParts = pageName.split(":");
        final int secondaryLen = pageNameParts.length - 1;

        String primaryName = pageServer + ":" + pageName;

        extraData.put("page.name", primaryName);
        extraData.put("page.type", pageType);

        /** Populate page.channel with the first levels of page name */
        StringBuilder channel = new StringBuilder(pageServer);
        for (int i = 0; i < secondaryLen; i++) {
            channel.append(":");
            channel.append(pageNameParts[i]);
        }
        extraData.put("page.channel", channel.toString());

        extraData.put("page.server", pageServer);

        extraData.put("page.siteContentDrillDown", primaryName);

        extraData.put("page.pagesConv", primaryName);

        // page.contentLevel1 to 4 each add one more part, up to four parts and never the last one;
        // any remaining levels repeat the deepest value. With the example above, level1 is
        // "fxnowandroid:shows" and levels 2 to 4 are "fxnowandroid:shows:drama". A one-part name
        // such as "home" makes all four "fxnowandroid:".
        int i = 0;
        StringBuilder level = new StringBuilder();
        while (i < Math.min(secondaryLen, 4)) {
            if (!TextUtils.isEmpty(level)) {
                level.append(":");
            }
            level.append(pageNameParts[i]);
            extraData.put("page.contentLevel" + (++i), pageServer + ":" + level);
        }
        while (i < 4) {
            extraData.put("page.contentLevel" + (++i), pageServer + ":" + level);
        }

        // Time parting uses the moment of sending, in the device's default time zone.
        Date now = new Date();
        extraData.put("page.timePartingHour", PARTING_HOUR_FORMAT.format(now));
        extraData.put("page.timePartingDay", PARTING_DAY_FORMAT.format(now));

        extraData.put("page.userAgent", "D=User-Agent");

        extraData.put("page.sponsorName", "no sponsor");

        final String appId = getDeviceId(FXNowApplication.getInstance());
        extraData.put("page.mobileNameAppID", appId);

        // page.mvpd is left out when no provider is selected.
        if (mvpd != null) {
            extraData.put("page.mvpd", mvpd);
        }

        trackState(primaryName, extraData);
    }

    public static String getDeviceId(Context context) {
        // The id from getId followed by a fixed " (26)" suffix.
        return new StringBuilder(getId(context)).append(" (").append(26).append(")").toString();
    }

    public static String getId(Context context) {
        // Fire and TV gives FIRE_TV_DEVICE_ID, Fire alone gives FIRE_DEVICE_ID, TV alone gives
        // TV_DEVICE_ID, and anything else gives DEVICE_ID.
        if (!UiUtils.isFire()) {
            if (!UiUtils.isTV(context)) {
                return DEVICE_ID;
            } else {
                return TV_DEVICE_ID;
            }
        } else {
            if (UiUtils.isTV(context)) {
                return FIRE_TV_DEVICE_ID;
            } else {
                return FIRE_DEVICE_ID;
            }
        }
    }

    public static void trackLink(BaseActivity activity, String linkName, String position) {
        // The activity supplies its locale and locale type; a null locale means nothing is
        // tracked.
        trackLink(activity.getLocalClassName(), activity.getLocale(), activity.getLocaleType(), linkName, position);
    }

    private static void trackLink(String className, String activityLocale, String activityLocaleType, String linkName, String position) {
        if (activityLocale != null) {
            HashMap<String, Object> data = new HashMap<>();

            final String appName;

            // Checked in this order, so the first match wins: a class name that holds both
            // "Simpsons" and "Show" maps to "simpsonsworld".
            if (className.contains("MainActivity")) {
                appName = "home";
            } else if (className.contains("Simpsons")) {
                appName = "simpsonsworld";
            } else if (className.contains("Show")) {
                appName = "shows";
            } else if (className.contains("Movie")) {
                appName = "movies";
            } else {
                appName = "unknown";
                // An unmatched class is still tracked as "unknown", and a Throwable naming it is
                // saved through HockeyApp's ExceptionHandler.
                ExceptionHandler.saveException(new Throwable("Uncaught class name : " + className +
                        ". Catch in trackLink method in AnalyticsUtils."), null);
            }

            // e.g. "FXNOW ANDROID|<version>:shows:<locale>", with ":<locale type>" appended when a
            // type is given.
            String originatingPage = getId(FXNowApplication.getInstance()) + ":" + appName + ":" + activityLocale;

            if (activityLocaleType != null) {
                originatingPage += ":" + activityLocaleType;
            }

            data.put("link.originatingPage", originatingPage);

            data.put("link.name", linkName);

            data.put("link.pageLinkName", originatingPage + "|" + position + "|" + linkName);

            data.put("link.position", position);

            // The action name drops spaces from the link name, so "Watch Now" becomes
            // "link.WatchNow".
            trackAction("link." + linkName.replace(" ", ""), data);

        } else {
            Lumberjack.e(TAG, "tried to track a link action without overriding getLocale() properly");
        }
    }

    /**
     * Sends the same data as trackLink with the app name fixed to "simpsonsworld", but without the
     * locale check, so a null locale is written as the text "null".
     */
    public static void trackSimpsonsLink(String activityLocale, String activityLocaleType, String linkName, String position) {
        HashMap<String, Object> data = new HashMap<>();
        String originatingPage;
        final String appName = "simpsonsworld";

        originatingPage = getId(FXNowApplication.getInstance()) + ":" + appName + ":" + activityLocale;

        if (activityLocaleType != null) {
            originatingPage += ":" + activityLocaleType;
        }

        data.put("link.originatingPage", originatingPage);

        data.put("link.name", linkName);

        data.put("link.pageLinkName", originatingPage + "|" + position + "|" + linkName);

        data.put("link.position", position);

        trackAction("link." + linkName.replace(" ", ""), data);
    }

    public static void trackState(final String state, final HashMap<String, Object> data) {
        // The Analytics call comes before updateDataForAAM, so page.aam and video.aamEvent are
        // added only after it, just before the Audience Manager signal.
        Analytics.trackState(state, data);
        updateDataForAAM(state, data);
        AudienceManager.signalWithData(data, new AudienceManager.AudienceManagerCallback<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> aamData) {
                // The callback only logs; the returned Audience Manager data is not kept.
                Log.d(TAG, String.format("Tracked state \"%s\" with data %s", state, data));
            }
        });
    }

    public static void trackAction(final String action, final HashMap<String, Object> data) {
        Analytics.trackAction(action, data);
        updateDataForAAM(action, data);
        AudienceManager.signalWithData(data, new AudienceManager.AudienceManagerCallback<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> aamData) {
                Log.d(TAG, String.format("Tracked action \"%s\" with data %s", action, data));
                Log.d(TAG, String.format(" -- AAM returned %s", aamData));
            }
        });
    }

    public static void trackFailedLogin(String error) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("page.error", error);
        // Sent as the action "error.served", with the error text under page.error.
        trackAction("error.served", data);
    }

    private static void updateDataForAAM(String stateOrAction, HashMap<String, Object> data) {
        data.put("page.aam", stateOrAction);

        // e.g. "video.play" adds video.aamEvent "play". substring(6) removes the six characters of
        // "video.", and a bare "video." adds nothing.
        if (stateOrAction.startsWith("video.")) {
            final String videoAction = stateOrAction.substring(6);
            if (!TextUtils.isEmpty(videoAction)) {
                data.put("video.aamEvent", videoAction);
            }
        }
    }

    public static void trackCampaignParamaters(Uri deepLink) {
        // One "app_launch" action is sent per recognised parameter, so a link carrying both cmpid
        // and intcmp sends two.
        Set<String> queryParams = deepLink.getQueryParameterNames();

        for (String queryParam : queryParams) {
            if (sAudienceManagerPatterns.containsKey(queryParam)) {
                trackAction("app_launch", getCampaignMap(deepLink.getQueryParameter(queryParam), queryParam));
            }
        }
    }

    private static HashMap<String, Object> getCampaignMap(String campaignValue, String pattern) {
        HashMap<String, Object> campaign = new HashMap<>(2);
        campaign.put("my.campaign", campaignValue);
        // my.campaign holds the parameter's first value from the link, and my.launch the label for
        // its name.
        campaign.put("my.launch", sAudienceManagerPatterns.get(pattern));
        return campaign;
    }

}
