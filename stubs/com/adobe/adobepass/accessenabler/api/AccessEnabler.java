// Stand-in for the pay-TV sign-in SDK: providers come from a setting (string-array adobepass_stub_providers), a user is signed out until a login on the stand-in's own provider page, and only a signed-in user is authorized; a preview pass runs once per device and is refused once it has expired.
package com.adobe.adobepass.accessenabler.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.google.gson.internal.LinkedTreeMap;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccessEnabler {
    /** Where a provider page sends the browser once the user has signed in (and where sign-out ends). */
    public static final String ADOBEPASS_REDIRECT_URL = "adobepass://android.app";

    private static final String TAG = "PayTvAuth";
    private static final String PREFS = "paytv_auth_stub";
    private static final String PROVIDERS_SETTING = "adobepass_stub_providers";
    private static final int USER_METADATA = 3;
    private static final long TOKEN_LIFETIME_MS = 7 * 60 * 1000L;
    private static final int TRACK_AUTHN = 1;
    private static final int TRACK_AUTHZ = 2;
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
    /** A preview pass is a provider whose id starts with TempPass and names its minutes. */
    private static final Pattern PASS_MINUTES = Pattern.compile("^TempPass.*?(\\d+)min");

    private static AccessEnabler sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    /** When each preview pass was first granted on this device; kept through sign-out, as the pass service keeps it. */
    private final SharedPreferences mPasses;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** Providers of the setting, by id. */
    private final Map<String, Provider> mProviders = new LinkedHashMap<>();
    private IAccessEnablerDelegate mDelegate;
    private String mRequestorId;
    /** The provider whose page is open; cleared when the sign-in ends either way. */
    private Provider mPending;

    public static class Factory {
        public static synchronized AccessEnabler getInstance(Context context) throws AccessEnablerException {
            if (context == null) {
                throw new AccessEnablerException("no context");
            }
            Context app = context.getApplicationContext();
            if (sInstance == null || sInstance.mContext != app) {
                sInstance = new AccessEnabler(app);
            }
            return sInstance;
        }
    }

    /** One line of the setting: id|display name|authorized resources (comma list)|TV rating cap|film rating cap. */
    private static final class Provider {
        final Mvpd mvpd = new Mvpd();
        final List<String> resources = new ArrayList<>();
        final String vchip;
        final String mpaa;

        Provider(String line) {
            String[] parts = line.split("\\|", -1);
            mvpd.setId(parts[0].trim());
            mvpd.setDisplayName(parts.length > 1 ? parts[1].trim() : parts[0].trim());
            if (parts.length > 2) {
                for (String resource : parts[2].split(",")) {
                    if (resource.trim().length() > 0) {
                        resources.add(resource.trim().toLowerCase(Locale.US));
                    }
                }
            }
            vchip = parts.length > 3 ? parts[3].trim() : "";
            mpaa = parts.length > 4 ? parts[4].trim() : "";
        }
    }

    private AccessEnabler(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mPasses = context.getSharedPreferences(PREFS + "_passes", Context.MODE_PRIVATE);
    }

    public void setDelegate(IAccessEnablerDelegate delegate) {
        mDelegate = delegate;
    }

    /** Throws without a requestor id; an unsigned requestor is refused through setRequestorComplete(0). */
    public void setRequestor(String requestorId, String signedRequestorId, ArrayList<String> spUrls)
            throws AccessEnablerException {
        if (TextUtils.isEmpty(requestorId)) {
            throw new AccessEnablerException("no requestor id");
        }
        boolean ok = !TextUtils.isEmpty(signedRequestorId);
        if (ok) {
            mRequestorId = requestorId;
            loadProviders();
        }
        Log.d(TAG, "requestor " + requestorId + (ok ? " set, " + mProviders.size() + " providers" : " refused (unsigned)")
                + " at " + spUrls);
        final int status = ok ? 1 : 0;
        post(new Runnable() {
            @Override
            public void run() {
                mDelegate.setRequestorComplete(status);
            }
        });
    }

    private void loadProviders() {
        mProviders.clear();
        int id = mContext.getResources().getIdentifier(PROVIDERS_SETTING, "array", mContext.getPackageName());
        if (id == 0) {
            Log.w(TAG, "no provider setting " + PROVIDERS_SETTING);
            return;
        }
        for (String line : mContext.getResources().getStringArray(id)) {
            Provider provider = new Provider(line);
            mProviders.put(provider.mvpd.getId(), provider);
        }
    }

    public void checkAuthentication() {
        final Provider provider = signedInProvider();
        post(new Runnable() {
            @Override
            public void run() {
                if (provider != null) {
                    mDelegate.setAuthenticationStatus(1, null);
                } else {
                    mDelegate.setAuthenticationStatus(0, "User not Authenticated Error");
                }
            }
        });
    }

    /** Signed in: reports it. Otherwise shows the provider page already chosen, or the provider list. */
    public void getAuthentication() {
        if (signedInProvider() != null) {
            checkAuthentication();
        } else if (mPending != null) {
            openProviderPage(mPending);
        } else {
            final ArrayList<Mvpd> mvpds = new ArrayList<>();
            for (Provider provider : mProviders.values()) {
                mvpds.add(copy(provider.mvpd));
            }
            post(new Runnable() {
                @Override
                public void run() {
                    mDelegate.displayProviderDialog(mvpds);
                }
            });
        }
    }

    /** A known provider opens its sign-in page; null drops a sign-in in progress. */
    public void setSelectedProvider(String providerId) {
        if (providerId == null) {
            mPending = null;
            return;
        }
        final Provider provider = mProviders.get(providerId);
        if (provider == null) {
            Log.w(TAG, "unknown provider " + providerId);
            post(new Runnable() {
                @Override
                public void run() {
                    mDelegate.setAuthenticationStatus(0, "Provider not Selected Error");
                }
            });
            return;
        }
        if (passExpired(providerId)) {
            Log.d(TAG, "preview pass " + providerId + " has expired on this device");
            post(new Runnable() {
                @Override
                public void run() {
                    mDelegate.setAuthenticationStatus(0, "Temporary Pass Expired Error");
                }
            });
            return;
        }
        mPending = provider;
        openProviderPage(provider);
    }

    /** Called when the provider page has sent the browser to the redirect URL: the pending sign-in completes. */
    public void getAuthenticationToken() {
        final Provider provider = mPending;
        mPending = null;
        if (provider != null && PASS_MINUTES.matcher(provider.mvpd.getId()).find() && !mPasses.contains(provider.mvpd.getId())) {
            mPasses.edit().putLong(provider.mvpd.getId(), System.currentTimeMillis()).apply();
        }
        if (provider != null) {
            mPrefs.edit()
                    .putString("provider", provider.mvpd.getId())
                    .putString("user_id", UUID.randomUUID().toString())
                    .putString("upstream_user_id", UUID.randomUUID().toString())
                    .apply();
            Log.d(TAG, "signed in with " + provider.mvpd);
        }
        final boolean signedIn = signedInProvider() != null;
        post(new Runnable() {
            @Override
            public void run() {
                track(TRACK_AUTHN, signedIn, provider);
                if (signedIn) {
                    mDelegate.setAuthenticationStatus(1, null);
                } else {
                    mDelegate.setAuthenticationStatus(0, "User not Authenticated Error");
                }
            }
        });
    }

    public void checkPreauthorizedResources(ArrayList<String> resources) {
        Provider provider = signedInProvider();
        final ArrayList<String> granted = new ArrayList<>();
        if (provider != null && resources != null) {
            for (String resource : resources) {
                if (resource != null && provider.resources.contains(resource.toLowerCase(Locale.US))) {
                    granted.add(resource);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                mDelegate.preauthorizedResources(granted);
            }
        });
    }

    /** Authorizes one resource (an RSS string whose title names it, or a bare id) for the signed-in user. */
    public void getAuthorization(final String resource) {
        final Provider provider = signedInProvider();
        Matcher title = TITLE.matcher(resource == null ? "" : resource);
        String id = title.find() ? title.group(1).trim() : String.valueOf(resource).trim();
        final String resourceId = id.toLowerCase(Locale.US);
        final String token = provider == null ? null : mediaToken(provider, resourceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (provider == null) {
                    track(TRACK_AUTHZ, false, null);
                    mDelegate.tokenRequestFailed(resource, "User Not Authenticated Error", "Sign in with a TV provider first.");
                } else if (!provider.resources.contains(resourceId)) {
                    track(TRACK_AUTHZ, false, provider);
                    mDelegate.tokenRequestFailed(resource, "User not Authorized Error",
                            provider.mvpd.getDisplayName() + " does not include " + resourceId + ".");
                } else {
                    track(TRACK_AUTHZ, true, provider);
                    mDelegate.setToken(token, resource);
                }
            }
        });
    }

    /** A short-lived token naming the resource, provider, user and expiry, Base64-encoded. */
    private String mediaToken(Provider provider, String resourceId) {
        String token = resourceId + ";" + provider.mvpd.getId() + ";" + mPrefs.getString("user_id", "") + ";"
                + (System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        return Base64.encodeToString(token.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public void getSelectedProvider() {
        Provider provider = signedInProvider();
        final Mvpd mvpd = provider == null ? null : copy(provider.mvpd);
        post(new Runnable() {
            @Override
            public void run() {
                mDelegate.selectedProvider(mvpd);
            }
        });
    }

    /** User metadata of the signed-in user: userID, upstreamUserID (Strings) and maxRating (a map); null otherwise. */
    public void getMetadata(final MetadataKey key) {
        Provider provider = signedInProvider();
        Object result = null;
        if (provider != null && key != null && key.getKey() == USER_METADATA) {
            String name = key.getArgument("user_metadata_name");
            if ("userID".equals(name)) {
                result = mPrefs.getString("user_id", null);
            } else if ("upstreamUserID".equals(name)) {
                result = mPrefs.getString("upstream_user_id", null);
            } else if ("maxRating".equals(name)) {
                LinkedTreeMap<String, String> ratings = new LinkedTreeMap<>();
                if (provider.vchip.length() > 0) {
                    ratings.put("VCHIP", provider.vchip);
                }
                if (provider.mpaa.length() > 0) {
                    ratings.put("MPAA", provider.mpaa);
                }
                result = ratings;
            }
        }
        final MetadataStatus status = new MetadataStatus(result);
        post(new Runnable() {
            @Override
            public void run() {
                mDelegate.setMetadataStatus(key, status);
            }
        });
    }

    /** Forgets the sign-in, then sends the browser to the redirect URL, which ends the sign-out. */
    public void logout() {
        mPending = null;
        mPrefs.edit().clear().apply();
        Log.d(TAG, "signed out");
        post(new Runnable() {
            @Override
            public void run() {
                mDelegate.navigateToUrl(ADOBEPASS_REDIRECT_URL);
            }
        });
    }

    private Provider signedInProvider() {
        String id = mPrefs.getString("provider", null);
        return id == null || passExpired(id) ? null : mProviders.get(id);
    }

    /** A pass runs out the minutes its id names after its first grant here; a clock set back before that grant does not renew it. */
    private boolean passExpired(String id) {
        Matcher minutes = PASS_MINUTES.matcher(id);
        if (!minutes.find() || !mPasses.contains(id)) {
            return false;
        }
        long age = System.currentTimeMillis() - mPasses.getLong(id, 0);
        return age < 0 || age >= Long.parseLong(minutes.group(1)) * 60_000L;
    }

    /** The stand-in's own sign-in page for a provider; signing in on it sends the browser to the redirect URL. */
    private void openProviderPage(Provider provider) {
        boolean pass = provider.mvpd.getId().startsWith("TempPass");
        String html = "<html><body style='font-family:sans-serif'><h2>" + TextUtils.htmlEncode(provider.mvpd.getDisplayName())
                + "</h2><p>" + (pass ? "Starting your preview pass." : "Sign in to watch with your TV provider.")
                + "</p><p><a href='" + ADOBEPASS_REDIRECT_URL + "'>Sign in</a></p>"
                + (pass ? "<script>location.href='" + ADOBEPASS_REDIRECT_URL + "';</script>" : "")
                + "</body></html>";
        final String url = "data:text/html," + Uri.encode(html);
        post(new Runnable() {
            @Override
            public void run() {
                mDelegate.navigateToUrl(url);
            }
        });
    }

    private void track(int type, boolean success, Provider provider) {
        mDelegate.sendTrackingData(new Event(type), new ArrayList<>(Arrays.asList(success ? "true" : "false",
                provider == null ? null : provider.mvpd.getId(), mRequestorId)));
    }

    private static Mvpd copy(Mvpd mvpd) {
        Mvpd copy = new Mvpd();
        copy.setId(mvpd.getId());
        copy.setDisplayName(mvpd.getDisplayName());
        return copy;
    }

    private void post(Runnable runnable) {
        if (mDelegate == null) {
            Log.w(TAG, "no delegate set; answer dropped");
            return;
        }
        mMain.post(runnable);
    }
}
