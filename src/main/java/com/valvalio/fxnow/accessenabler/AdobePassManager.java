/*
 * Drives a user's pay-TV sign-in through the AccessEnabler library and builds up the signed-in
 * user's profile. initialize signs the requestor id and sets the requestor. The library then
 * answers through the delegate callbacks here, and each one starts the next step: authentication,
 * a preauthorization check of configured networks, one authorization per returned resource,
 * provider lookup, then a chain of metadata requests (user id, max rating, upstream id) with an
 * account lookup in between. Steps share state in fields: the User being built, the cancel flag, a
 * pending resource count and the listeners that screens register. Sign-out loads the logout URL in
 * a WebView and waits for the library's redirect URL.
 */
package com.valvalio.fxnow.accessenabler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerException;
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;
import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.adobe.adobepass.accessenabler.utils.SerializableNameValuePair;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.crypto.SignatureGenerator;
import com.valvalio.fxnow.accessenabler.crypto.SigningCredential;
import com.valvalio.fxnow.interfaces.OnCompleteListener;
import com.valvalio.fxnow.service.AslClientFactory;
import com.valvalio.fxnow.service.model.PCSAccount;
import com.valvalio.fxnow.service.model.SlateHashConfig;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.valvalio.fxnow.util.ListUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.StringRequest;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.tv.RecommendationManager;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives every AccessEnabler callback through a ThreadSafeAccessEnablerDelegate wrapper, and
 * exposes the calls that start each step of the flow.
 */
public class AdobePassManager implements IAccessEnablerDelegate {
    private static final String TAG = AdobePassManager.class.getSimpleName();

    /**
     * Signed in initialize and passed to setRequestor, so the signature is always made over this
     * same string.
     */
    private static final String REQUESTOR_ID = "REQUESTOR_ID_PLACEHOLDER";
    private static final String CRED_STORE_PASS = "CRED_STORE_PASSWORD_PLACEHOLDER";
    /**
     * Decoded once so that equals() can match it against the plain URLs given to navigateToUrl and
     * to the sign-out WebView.
     */
    private static final String DECODED_ADOBEPASS_REDIRECT_URL = URLDecoder.decode(AccessEnabler.ADOBEPASS_REDIRECT_URL);
    private static final String SLATE_URL = "http://config.example/mvpd/fwhashmapping.json";
    /**
     * Provider ids that selectedPrimaryPass and selectedSecondaryPass set in place of a real
     * provider's id.
     */
    private static final String PRIMARY_PREVIEW = "TempPass_fx_60min";
    private static final String SECONDARY_PREVIEW = "TempPass_fx_5min";

    /**
     * Wraps a resource id for getAuthorization; for example, "fx" becomes <rss
     * version='2.0'><channel><title>fx</title></channel></rss>.
     */
    private static final String AUTH_Z_RSS = "<rss version='2.0'><channel><title>%s</title></channel></rss>";

    private boolean mIsInitialized = false;
    private Context mContext;
    private User mUser;
    private AccessEnabler mAccessEnabler;
    private UserSignInListener mUserSignInListener;
    private AuthListener mAuthListener;
    private SignOutListener mSignOutListener;
    private String mSignOutUrl;
    private SignatureGenerator mSignatureGenerator;
    private WebView mSignOutWebView;

    /**
     * Set once setRequestorComplete has run. cancel uses it to decide whether to log out at once
     * or leave the logout to setRequestorComplete.
     */
    private boolean mRequestorComplete;
    /**
     * Reset by initialize. While true, selectedProvider, setMetadataStatus and the account
     * response drop their results, and a late setRequestorComplete logs out.
     */
    private boolean mCanceled;
    /**
     * Only the latest listener hears setToken and tokenRequestFailed: preauthorization installs
     * mResourceTokenListener, and getShortLivedAuthorizationToken installs the caller's listener.
     */
    private ShortLivedMediaTokenListener mTokenListener;
    /**
     * Number of resource authorizations still unanswered from the last preauthorizedResources
     * call.
     */
    private int mResourceRequestCount;
    /**
     * Copied from initialize's argument. It decides whether setRequestorComplete calls
     * getAuthentication or checkAuthentication.
     */
    private boolean mNeedFullAuthFlow;
    private AslClientFactory.AslClient mAslClient;

    public AdobePassManager(Context context) {
        // Keeps the application context, not the passed one, because this manager is stored on the
        // application and outlives screens.
        mContext = context.getApplicationContext();

        // Load the credentials used with the AdobePass signature generation.
        InputStream fileInputStream = context.getResources().openRawResource(R.raw.adobepass);
        // The raw resource is read as a credential store opened with CRED_STORE_PASS. Every
        // requestor signature comes from it.
        SigningCredential credential = new SigningCredential(fileInputStream, CRED_STORE_PASS);

        Lumberjack.d(TAG, "Credential file loaded.");

        // Initialize the signature generator.
        mSignatureGenerator = new SignatureGenerator(credential);

        Lumberjack.d(TAG, "Signature generator initialized.");

        mAslClient = FXNowApplication.getInstance().getAslClient();

        try {
            // Initialize the AccessEnabler library.
            mAccessEnabler = AccessEnabler.Factory.getInstance(mContext);
            // If the factory throws, mAccessEnabler stays null and the failure is only logged.
            mAccessEnabler.setDelegate(new ThreadSafeAccessEnablerDelegate(this));
        } catch (AccessEnablerException e) {
            Lumberjack.e(TAG, "Failed to initialize the AccessEnabler library.", e);
        }
    }

    /**
     * The manager the application holds (set by the loading and sign-in screens), or null before
     * one has been stored.
     */
    public static AdobePassManager getInstance(Context context) {
        return ((FXNowApplication) context.getApplicationContext()).getAdobePassManager();
    }

    @MainThread
    public void initialize(boolean requiresIsAuthenticatedAsyncCall) {
        // Holds one element, the service URL from resources, which setRequestor takes as a list.
        ArrayList<String> adobeURL = CollectionsUtils.newArrayList(new String[]{mContext.getString(R.string.adobe_pass)});

        // Both flags are reset for each attempt, so a cancel from an earlier attempt does not log
        // out this one.
        mRequestorComplete = false;
        mCanceled = false;

        try {
            String encodedSignature = mSignatureGenerator.generateSignature(REQUESTOR_ID);

            // Set only after signing returns. If signing throws, the flag stays false and
            // setRequestor is never called.
            mIsInitialized = true;

            mNeedFullAuthFlow = requiresIsAuthenticatedAsyncCall;

            // The result arrives later, asynchronously, in setRequestorComplete.
            mAccessEnabler.setRequestor(REQUESTOR_ID, encodedSignature, adobeURL);

        } catch (AccessEnablerException e) {
            Lumberjack.e(TAG, "Error initializing access enabler", e);
        }
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public void setInitialized(boolean initialized) {
        mIsInitialized = initialized;
    }

    public void setSignInListener(UserSignInListener signInListener) {
        // UserSignInListener extends AuthListener, which extends SignOutListener, so one object
        // fills all three slots. setAuthListener fills only two and leaves the sign-in slot as it
        // was.
        mUserSignInListener = signInListener;
        mAuthListener = signInListener;
        mSignOutListener = signInListener;
    }

    public void setAuthListener(AuthListener authListener) {
        mAuthListener = authListener;
        mSignOutListener = authListener;
    }

    public void setSignOutListener(SignOutListener signOutListener) {
        mSignOutListener = signOutListener;
    }

    /**
     * Needs mSignOutUrl, which navigateToUrl sets just before calling this. JavaScript and
     * automatic windows are enabled for the logout page, and mWebViewClient watches for the
     * redirect that marks the end of sign-out.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void createSignOutWebView(Activity activity) {
        mSignOutWebView = new WebView(activity);
        WebSettings webSettings = mSignOutWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSignOutWebView.setWebViewClient(mWebViewClient);
        mSignOutWebView.loadUrl(mSignOutUrl);
    }

    @Override
    public void setRequestorComplete(int statusCode) {
        mRequestorComplete = true;

        // Check if the user cancelled sign in or initial get authentication method.
        if (mCanceled) {
            logout();
        } else if (statusCode == 0) {
            setInitialized(false);
            if (mAuthListener != null) {
                mAuthListener.onAuthFailure("Failed to set requestor", false);
            }
        } else {
            // Any other status goes on to authentication, using the call chosen by the flag passed
            // to initialize.
            if (mNeedFullAuthFlow) {
                getAuthentication();
            } else {
                checkAuthentication();
            }
        }
    }

    @Override
    public void setAuthenticationStatus(int authenticationStatus,
            String errorCode) {
        // Status 0 passes the library's error code to onAuthFailure as the description. Otherwise
        // the flow goes on to preauthorization of the configured networks.
        if (authenticationStatus == 0) {
            if (mAuthListener != null) {
                mAuthListener.onAuthFailure(errorCode, false);
            }
        } else {
            checkAuthroizedNetworks();
        }
    }

    @Override
    public void setToken(String tokenType, String resourceId) {
        Lumberjack.d(TAG, "Token request Succeeded! resourceID = " + resourceId);
        if (mTokenListener != null) {
            // The token type reaches the listener as its token argument.
            mTokenListener.onTokenSuccess(tokenType, resourceId);
        }
    }

    @Override
    public void tokenRequestFailed(String resourceIds, String errorCode, String errorDescription) {
        Lumberjack.d(TAG, "Token request failed!");
        if (mTokenListener != null) {
            mTokenListener.onTokenFailure(resourceIds, errorCode, errorDescription);
        }
    }

    // Callback for AdobePass. The IDP website is done and a provider is selected.
    @Override
    public void selectedProvider(Mvpd mvpd) {
        // After a cancel the chosen provider is ignored. Otherwise the user records it, the
        // metadata chain starts with userID, and the slate hash is fetched at the same time with a
        // fresh client and no completion listener.
        if (!mCanceled) {
            if (mUser == null) {
                mUser = new User();
            }

            mUser.setSelectedProvider(mvpd);
            getUserMetadata("userID");

            loadSlateToken(new OkHttpClient(), null, mUser);
        }
    }

    @Override
    public void displayProviderDialog(ArrayList<Mvpd> list) {
        if (mUserSignInListener != null) {
            mUserSignInListener.onShowProviderList(list);
        }
    }

    @Override
    public void navigateToUrl(String url) {
        if (url.indexOf("/logout") > 0) {
            mSignOutUrl = url;
            if (mSignOutListener != null) {
                createSignOutWebView(mSignOutListener.getActivity());
            }
        } else if (DECODED_ADOBEPASS_REDIRECT_URL.equals(url)) {
            if (mSignOutListener != null) {
                mSignOutListener.onUserSignedOut();
            }
        } else if (mUserSignInListener != null) {
            mUserSignInListener.onShowMvpdWebview(url);
        }
    }

    @Override
    public void sendTrackingData(Event event, ArrayList<String> data) {
    }

    @Override
    public void setMetadataStatus(MetadataKey key, MetadataStatus status) {
        if (!this.mCanceled) {
            // Switches on the name that getUserMetadata attached. Each case requests the next
            // name, so answers arrive in the order userID, maxRating, upstreamUserID.
            switch (key.getArgument("user_metadata_name")) {
                case "userID":
                    String userId = (String) status.getUserMetadataResult();
                    if (mUser == null) {
                        mUser = new User();
                    }

                    mUser.setUserId(userId);
                    // An empty id skips the user token and account lookup and goes straight to
                    // maxRating.
                    if (TextUtils.isEmpty(userId)) {
                        getUserMetadata("maxRating");
                        break;
                    }

                    VideoStateManager.getUserToken(userId);

                    if (mAslClient == null) {
                        mAslClient = FXNowApplication.getInstance().getAslClient();
                    }
                    // With a client, the chain continues from mAccountsCallback on both success
                    // and failure. Without one, it continues here directly.
                    if (mAslClient != null) {
                        mAslClient.getAccount(userId).enqueue(mAccountsCallback);
                    } else {
                        getUserMetadata("maxRating");
                    }
                    break;
                case "maxRating":
                    if (status.getUserMetadataResult() != null) {
                        // The result is cast unchecked to a string map. A null result leaves the
                        // user's MVPD ratings unchanged but the chain still moves on.
                        LinkedTreeMap<String, String> maxRatings = (LinkedTreeMap<String, String>) status
                                .getUserMetadataResult();
                        if (this.mUser != null) {
                            this.mUser.setMaxRatingsMVPD(maxRatings);
                        }
                    }
                    getUserMetadata("upstreamUserID");
                    break;
                case "upstreamUserID":
                    String upstreamUserId = (String) status.getUserMetadataResult();
                    if (mUser != null) {
                        mUser.setUpstreamId(upstreamUserId);
                    }
                    // Success is reported only here, at the last link of the chain, once the
                    // upstream id is stored.
                    if (mAuthListener != null) {
                        mAuthListener.onAuthSuccess();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void preauthorizedResources(ArrayList<String> resources) {
        Lumberjack.d(TAG, "--CALLBACK: preauthorizedResources");

        if (mUser == null) {
            Lumberjack.d(TAG, "---User is null, creating a new user object");
            mUser = new User();
        }

        // ensure all returned results are lowercase
        ArrayList<String> safeResources = ListUtils.lowerCaseList(resources);

        if (resources != null) {
            Lumberjack.d(TAG, "---resources returned from adobe, iterating them");
            for (String resource : resources) {
                Lumberjack.d(TAG, "----resource: " + resource);
            }
        } else {
            Lumberjack.d(TAG, "----resources is null!!! ");
            // With a null list, the user's resources are set to null and the flow goes straight to
            // provider lookup.
            safeResources = null;
        }

        Lumberjack.d(TAG, "--Setting resources for the user.");
        mUser.setResources(safeResources, FXNowApplication.getInstance());

        if (safeResources != null && safeResources.size() > 0) {
            // For example, three resources set the count to 3 and send three authorization
            // requests. mResourceTokenListener counts each answer, success or failure, and calls
            // getSelectedProvider after the third.
            mTokenListener = mResourceTokenListener;
            mResourceRequestCount = safeResources.size();
            for (String resource : safeResources) {
                String packageBasicXMLString = String.format(AUTH_Z_RSS, resource);
                mAccessEnabler.getAuthorization(packageBasicXMLString);
            }
        } else {
            getSelectedProvider();
        }
    }

    // Public Interface Methods

    public void checkAuthentication() {
        mAccessEnabler.checkAuthentication();
    }

    public void getAuthentication() {
        mAccessEnabler.getAuthentication();
    }

    public void cancel() {
        // Before the requestor finishes there is nothing to log out of yet, so
        // setRequestorComplete does it once it sees mCanceled.
        if (mRequestorComplete) {
            logout();
        }
        mCanceled = true;
        // Passing null clears the user and the library's selected provider.
        setSelectedProvider(null);
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void logout() {
        // Clears the library session, the user, the user token, saved video states and, on TV,
        // recommendations.
        FXNowApplication.getInstance().setTriedUserStateLogin(false);

        mAccessEnabler.logout();
        mUser = null;
        VideoStateManager.clearUserToken();
        VideoStateManager.clearLocalSavedStates(mContext);
        if (UiUtils.isTV(mContext)) {
            RecommendationManager.clearUserRecommendations(mContext);
        }
    }

    public void checkAuthroizedNetworks() {
        // The network list comes from the application, and the answer arrives in
        // preauthorizedResources.
        ArrayList<String> networks = ((FXNowApplication) mContext.getApplicationContext()).getAuthedNetworkList();

        Lumberjack.d(TAG, "Checking authZ for networks from config: " + networks);
        mAccessEnabler.checkPreauthorizedResources(networks);
    }

    public void getAuthenticationToken() {
        mAccessEnabler.getAuthenticationToken();
    }

    /**
     * Binds the user when the request is built, so the response updates that object even if the
     * current user changes meanwhile.
     */
    private static abstract class LoadSlateTokenCallback implements StringRequest.StringCallback {

        private User mUser;

        public LoadSlateTokenCallback(@Nullable User user) {
            // With no user given, it falls back to the application's current user at construction
            // time.
            mUser = (user == null) ? FXNowApplication.getInstance().getCurrentUser() : user;
        }

        @Override
        public void onResponse(String response) {
            onResponse(mUser, response);
        }

        public abstract void onResponse(User user, String response);

        @Override
        public void onError(Exception e) {
            onError(mUser, e);
        }

        public abstract void onError(User user, Exception e);

    }

    /**
     * Fetches the slate hash mapping and stores the hash for the user's selected provider. The
     * listener, if given, is told when the request finishes, both after a response and after an
     * error.
     */
    public static void loadSlateToken(OkHttpClient okHttpClient, final OnCompleteListener listener,
            @Nullable User user) {
        StringRequest req = new StringRequest(okHttpClient, FXNowApplication.getInstance().getString(R.string.slate_url), new LoadSlateTokenCallback(user) {

            @Override
            public void onResponse(User user, String response) {
                // With no provider id there is nothing to look up, so any user gets an empty slate
                // hash.
                if (user == null || user.getSelectedProvider() == null || user.getSelectedProvider().getId() == null) {
                    if (user != null) {
                        user.setSlateHash("");
                    }
                    Lumberjack.v(TAG, "requires a user to get a slate hash");
                } else {
                    String providerName = user.getSelectedProvider().getId();
                    Gson gson = new Gson();
                    SlateHashConfig config;
                    try {
                        config = gson.fromJson(response, SlateHashConfig.class);
                        // Only the first mapping is read. For example, provider id "abc" with
                        // mappingList[0] {"abc":"h1"} gives slate hash "h1". An id that is absent
                        // leaves the hash unchanged.
                        if (config.mappingList != null && config.mappingList.length > 0) {
                            Map<String, String> map = config.mappingList[0];
                            if (map.containsKey(providerName)) {
                                String slateHash = map.get(providerName);
                                Lumberjack.d(TAG, "Retrieved slate hash : " + slateHash);
                                user.setSlateHash(slateHash);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        Lumberjack.e(TAG, "Error parsing slate hash config.", e);
                    }
                }

                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onError(User user, Exception e) {
                // A failed request leaves the user with an empty slate hash rather than a stale
                // one.
                if (user != null) {
                    user.setSlateHash("");
                }

                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        req.execute();
    }

    public interface ShortLivedMediaTokenListener {
        public void onTokenSuccess(String token, String resourceId);

        public void onTokenFailure(String resourceId, String errorCode, String errorDescription);
    }

    public interface SignOutListener {
        public void onUserSignedOut();

        public Activity getActivity();
    }

    /**
     * Extends SignOutListener, so every auth listener can also be handed the sign-out callbacks.
     */
    public interface AuthListener extends SignOutListener {
        public void onAuthSuccess();

        public void onAuthFailure(String errorDescription, boolean isDeviceError);
    }

    /**
     * The widest listener: it adds the provider list and the MVPD page to auth and sign-out.
     */
    public interface UserSignInListener extends AuthListener {
        public void onShowProviderList(ArrayList<Mvpd> mvpds);

        public void onShowMvpdWebview(String url);
    }

    /**
     * Expects a user with an id, since getUser() is dereferenced. It replaces mTokenListener, so
     * the answer goes to this caller. The resource is lowercased both for logging and for the
     * request.
     */
    public void getShortLivedAuthorizationToken(String resource, ShortLivedMediaTokenListener listener) {
        Lumberjack.d(TAG, "Getting short lived auth token for: " + resource.toLowerCase());
        mTokenListener = listener;
        VideoStateManager.getUserToken(getUser().getUserId());
        String packageBasicXMLString = String.format(AUTH_Z_RSS, resource.toLowerCase());
        mAccessEnabler.getAuthorization(packageBasicXMLString);
    }

    // Sets the provider id (MVPD ID) on the AccessEnabler.
    public void setSelectedProvider(Mvpd mvpd) {
        // A null provider drops the whole user, not only the provider.
        if (mvpd == null) {
            mUser = null;
        } else {
            if (mUser == null) {
                mUser = new User();
            }
            mUser.setSelectedProvider(mvpd);
        }
        if (mvpd != null) {
            mAccessEnabler.setSelectedProvider(mvpd.getId());
        } else {
            mAccessEnabler.setSelectedProvider(null);
        }
    }

    public void getSelectedProvider() {
        Lumberjack.d(TAG, "Calling getSelectedProvider()");
        mAccessEnabler.getSelectedProvider();
    }

    /**
     * The answer arrives in setMetadataStatus, keyed by this name.
     */
    public void getUserMetadata(String metadata) {
        // 3 is the user metadata scope
        MetadataKey key = new MetadataKey(3);
        SerializableNameValuePair nameValue = new SerializableNameValuePair(
                "user_metadata_name", metadata);
        key.addArgument(nameValue);
        mAccessEnabler.getMetadata(key);
    }

    public User getUser() {
        return mUser;
    }

    public void selectedPrimaryPass() {
        // Sets a preview pass id as the provider instead of a real provider's id.
        mAccessEnabler.setSelectedProvider(PRIMARY_PREVIEW);
    }

    public void selectedSecondaryPass() {
        mAccessEnabler.setSelectedProvider(SECONDARY_PREVIEW);
    }

    // AdobePass WebView Client

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the library redirect is acted on. Returning false lets the WebView keep loading
            // every URL itself.
            if (DECODED_ADOBEPASS_REDIRECT_URL.equals(url)) {
                // Destroyed and nulled so the next logout builds a fresh view.
                mSignOutWebView.destroy();
                mSignOutWebView = null;
                if (mSignOutListener != null) {
                    mSignOutListener.onUserSignedOut();
                }
            }
            return false;
        }
    };

    private ShortLivedMediaTokenListener mResourceTokenListener = new ShortLivedMediaTokenListener() {

        @Override
        public void onTokenSuccess(String token, String resourceId) {
            handleResponse();
        }

        @Override
        public void onTokenFailure(String resourceId, String errorCode, String errorDescription) {
            handleResponse();
        }

        // Once every resource has answered, move on to the selected provider.
        private void handleResponse() {
            // Counts down from the total set in preauthorizedResources. Provider lookup runs once,
            // when the count reaches 0.
            mResourceRequestCount--;
            if (mResourceRequestCount == 0) {
                getSelectedProvider();
            }
        }
    };

    /**
     * Receives the account lookup started from the userID case and always moves the metadata chain
     * on to maxRating.
     */
    Callback<PCSAccount> mAccountsCallback = new Callback<PCSAccount>() {
        @Override
        public void onResponse(Call<PCSAccount> call, Response<PCSAccount> response) {
            PCSAccount data = response.body();
            if (!mCanceled) {
                if (data != null && data.data != null && data.data.pcs != null) {
                    // mUser was set in the userID case before the request, so getUser() is not
                    // null here unless logout or a null provider cleared it meanwhile.
                    getUser().setEmail(data.data.pcs.email);
                    getUser().setMaxRatingsUser(data.data.pcs.rating);
                    getUser().setPin(data.data.pcs.pincode);
                }
                getUserMetadata("maxRating");
            }
        }

        @Override
        public void onFailure(Call<PCSAccount> call, Throwable t) {
            // A failed lookup still continues the chain, so account errors do not stall sign-in.
            getUserMetadata("maxRating");
        }
    };

}
