package com.evtetec.id.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.evtetec.id.android.activities.DIDLightBoxInteractionLifecycle;
import com.evtetec.id.android.annotation.DIDTrace;
import com.evtetec.id.android.constants.DIDErrorCode;
import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.constants.DIDResponseCode;
import com.evtetec.id.android.external.DIDExternal;
import com.evtetec.id.android.external.DIDExternalFactory;
import com.evtetec.id.android.guestcontroller.GuestController;
import com.evtetec.id.android.guestcontroller.GuestControllerResponse;
import com.evtetec.id.android.localdata.DIDGuestDataInitializationStrategyFactory;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategyFactory;
import com.evtetec.id.android.localization.DIDLocalizationAndConfigManager;
import com.evtetec.id.android.log.DIDEventParams;
import com.evtetec.id.android.log.DIDInstrumented;
import com.evtetec.id.android.log.DIDInvocationCountTracker;
import com.evtetec.id.android.log.DIDTracker;
import com.evtetec.id.android.log.DIDTrackerContext;
import com.evtetec.id.android.processor.DIDInternalElement;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <pre>
 *     <strong>WHAT IS THIS?</strong>
 *     This class provides the exposed interface to the Android OneID SDK.  It launches
 *     the various workflows, tracks the Guest session and provides access to the
 *     Guest's token.
 *
 *     <strong>Context</strong>
 *     An Android "Context" object is used to access the Android system resources
 *     such as the SharedPreferences.
 * </pre>
 */
public class DIDSession extends DIDSessionBase implements DIDRequestCode, DIDErrorCode, DIDResponseCode,
        DIDEventParams, IDIDSessionManager.DIDSessionManagerDelegate, DIDReachability.DIDReachabilityListener {
    private static final String TAG = DIDSession.class.getSimpleName();

    protected static final String SHARED_PREF_UNID_FILE_NAME = "oneid_unid";
    protected static final String SHARED_PREF_UNID_VERSION_FIELD_NAME = "oneIdSdkVersion";
    protected static final String ERROR_SESSION_NOT_ESTABLISHED = "SESSION_NOT_ESTABLISHED";
    protected static final String ERROR_INVALID_AGEBAND = "INVALID_AGEBAND";
    DIDTracker didTracker;
    private RequestSuccess forceTokenRefreshSuccessAction;
    private RequestFailure forceTokenRefreshFailureAction;

    static {
        // Formats the SDK version string; the result is not used.
        String.format(Locale.US, "OneID SDK version: %s (%d)", "3.27.1", Integer.valueOf(193221637));
    }

    /**
     * <pre>
     * <strong>Constructor</strong>
     * The DIDSession requires an Android Context object to use the Android
     * system resources.  This constructed version does not include a DIDSessionDelegate.
     * </pre>
     *
     * @param context An Android Context object needed for access to Android system resources.
     */
    @DIDInstrumented
    public DIDSession(final Context context) {
        this(context, null);
    }

    /**
     * <pre>
     * <strong>Constructor</strong>
     * Same as the single param constructor above but with a DIDSessionDelegate.
     * Loads the session config, starts the tracker and registers this object as the
     * delegate of the DIDSessionManager.
     * </pre>
     *
     * @param context The application's current Android Context object.
     * @param callback The DIDSessionDelegate instance used for communication between the
     *      OneID SDK and the client application.
     */
    @DIDInstrumented
    public DIDSession(final Context context, final DIDSessionDelegate callback) {
        super(callback, context);
        // The session config is loaded before the tracker starts and before start() reads the
        // client id, environment and SSO namespace.
        DIDSessionConfig.loadConfig(context);

        didTracker = DIDTracker.getInstance(context);
        didTracker.start(context);
        didTracker.logInstantEvent("api:setconfig", true);
        if (callback != null) {
            didTracker.logInstantEvent("api:setdelegate", false);
        }
        DIDInvocationCountTracker.load(context);

        // The shared session manager reports SSO and token-refresh results through this object's
        // callbacks below.
        DIDSessionManager.sharedInstance(context).setDelegate(this);

        // The fixed SDK version is written into "oneid_unid" on every construction.
        setSdkVersionToSharedPref(context, "3.27.1");

        // The lightbox cache is set up only for an Activity context. start() refreshes it and
        // stop() resets it.
        if (context instanceof Activity) {
            DIDLightBoxInteractionLifecycle.getInstance().initializeCache(context);
        }
    }

    /**
     *
     * @see DIDSession#DIDSession(Context, DIDSessionDelegate)
     *
     * @param context See the parameter listed in the original constructor above.
     * @param callback See the parameter listed in the original constructor above.
     * @param serviceConnection Not used.
     */
    @Deprecated
    @DIDTrace
    @DIDInstrumented
    public DIDSession(final Context context, final DIDSessionDelegate callback,
                      final DIDSilentServiceConnection serviceConnection) {
        this(context, callback);
    }

    void setSdkVersionToSharedPref(final Context context, final String sdkVersion) {
        // A null version writes nothing. apply() commits asynchronously, so a reader right after
        // construction may still see the old value.
        if (sdkVersion != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_UNID_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SHARED_PREF_UNID_VERSION_FIELD_NAME, sdkVersion);
            editor.apply();
        }
    }

    /**
     * <pre>
     * <strong>start()</strong>
     * Public interface to start the OneID SDK: registers the delegate, loads the
     * localization and config data, loads the cached Guest and configures the
     * UNID controller.
     * </pre>
     */
    @DIDTrace
    @DIDInstrumented
    public void start() {
        // start() runs again on every network reconnect, so each step here must tolerate repeated
        // calls.
        DIDLightBoxInteractionLifecycle.getInstance().refreshCache();

        // Add as a listener of the DIDSessionDelegateManager.
        if (didSessionDelegate != null) {
            DIDSessionDelegateManager.getInstance().addCallback(didSessionDelegate);
        }

        final DIDLocalizationAndConfigManager localizationAndConfigManager = DIDLocalizationAndConfigManager.getInstance();
        // Localization and config are loaded before the Guest is loaded.
        localizationAndConfigManager.load(context);

        // The UNID controller receives the Guest JSON only after this load step.
        DIDGuestDataInitializationStrategyFactory.getInitializationStrategy(context, DIDSessionConfig.getSSONamespace()).loadGuest(guestDataStorageStrategy);

        DIDGuest guest = DIDGuest.getInstance();
        DIDUnidController unidController = DIDUnidController.getInstance();

        /** Set unidController config. */
        unidController.setConfig(DIDSessionConfig.getClientId(), DIDSessionConfig.getEnv(), DIDSessionConfig.getLanguagePreference(), context);
        // The client id, environment and language come from the config loaded by the constructor,
        // so start() must not run before it.
        unidController.setGuest(guest.getGuestJSON(), context);

        DIDLogger.d(TAG, String.format("DIDService.start() COMPLETE, Guest login status is: %s", guest.isLoggedIn() ? "LOGGED-IN" : "NOT logged-in."));
    }

    /**
     * <pre>
     * <strong>stop()</strong>
     * Public interface to stop the OneID SDK: removes the delegate callback, resets the
     * cache, cancels pending requests, clears the SSO request flag and stops the tracker.
     * </pre>
     */
    @DIDTrace
    @DIDInstrumented
    public void stop() {
        // This mirrors start(): the callback is removed only when a delegate was given.
        if (didSessionDelegate != null) {
            DIDSessionDelegateManager.getInstance().removeCallback();
        }

        DIDLightBoxInteractionLifecycle.getInstance().resetCache();

        // Requests still pending on the shared session manager are cancelled before the tracker
        // stops.
        DIDSessionManager.sharedInstance(context).guestController.cancelPendingRequests();

        // Clear the SSO request flag
        SharedPreferences prefs = context.getSharedPreferences("did_sso_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The SSO request flag lives in the "did_sso_data" file. apply() writes it asynchronously.
        editor.remove("did_sso_request_flag");
        editor.apply();

        didTracker.stop(context);
    }

    /**
     * <pre>
     * <strong>setDefaultOptionalConfigs()</strong>
     * Sets the default "DIDOptionalConfigs" object used to customize the workflows.
     * It remains set until <code>clearDefaultOptionalConfigs()</code> is called.
     * </pre>
     *
     * @param defaultOptionalConfigs The default configuration options.
     */
    @DIDInstrumented
    public void setDefaultOptionalConfigs(final DIDOptionalConfigs defaultOptionalConfigs) {
        this.defaultOptionalConfigs = defaultOptionalConfigs;
        // The tracker gets the same object, including the null passed by
        // clearDefaultOptionalConfigs.
        didTracker.setOptionalConfigData(defaultOptionalConfigs);
        didTracker.logInstantEvent("api:setdefaultoptions", true);
    }

    /**
     * <pre>
     * <strong>clearDefaultOptionalConfigs()</strong>
     * Resets the "defaultOptionalConfigs" to "null".
     * </pre>
     */
    @DIDInstrumented
    public void clearDefaultOptionalConfigs() {
        setDefaultOptionalConfigs(null);
    }

    /**
     * <pre>
     * <strong>isFacebookCapable()</strong>
     * Indicates whether the Facebook external is available.
     * </pre>
     *
     * @return <code>boolean</code> - Indicator of whether the Facebook external is
     *     there and is available.
     */
    @DIDInstrumented
    public boolean isFacebookCapable() {
        DIDExternal external = DIDExternalFactory.createExternal(768);
        // No external from the factory means false. The context is set before availability is
        // queried.
        if (external != null) {
            external.setContext(context);
            return external.isAvailable();
        }
        return false;
    }

    /**
     * <pre>
     * <strong>isGooglePlusCapable()</strong>
     * Same as <code>isGoogleCapable()</code>.
     *
     * @return <code>boolean</code> - indicator of whether the Google external is
     *     there and is available.
     *
     * @deprecated
     * </pre>
     */
    @Deprecated
    @DIDInstrumented
    public boolean isGooglePlusCapable() {
        return isGoogleCapable();
    }

    /**
     * <pre>
     * <strong>isGoogleCapable()</strong>
     * Indicates whether the Google external is available.
     *
     * @return <code>boolean</code> - indicator of whether the Google external is
     *     there and is available.
     * </pre>
     */
    @DIDInstrumented
    public boolean isGoogleCapable() {
        DIDExternal external = DIDExternalFactory.createExternal(769);
        // No external from the factory means false. The context is set before availability is
        // queried.
        if (external != null) {
            external.setContext(context);
            return external.isAvailable();
        }
        return false;
    }

    /**
     * Returns the raw Guest data.
     *
     * @return <code>JSONObject</code> - The raw form of the Guest data
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public JSONObject getGuestData() {
        didTracker.logInstantEvent("api:getguestdata", "deprecatedMethod(getGuestData)", null, true);
        JSONObject returnVal;

        DIDGuest guest = DIDGuest.getInstance();
        returnVal = guest.getGuestJSON();

        return returnVal;
    }

    /**
     * <pre>
     * <strong>getGuest(Context context, OneIDCallback<GuestCallbackData> callback)</strong>
     * Gets the Guest data without the full payload and without forcing a refresh.
     * </pre>
     *
     * @param context required context
     * @param callback OneIDCallback handling the result.
     */
    public void getGuest(Context context, OneIDCallback<GuestCallbackData> callback) {
        getGuest(context, false, false, callback);
    }

    /**
     * <pre>
     * <strong>getGuest(Context context, boolean fullPayload, OneIDCallback<GuestCallbackData> callback)</strong>
     * Gets the Guest data without forcing a refresh.
     * </pre>
     *
     * @param context required context
     * @param fullPayload true if the full payload is wanted, false otherwise.
     * @param callback OneIDCallback handling the result.
     */
    public void getGuest(Context context, boolean fullPayload, OneIDCallback<GuestCallbackData> callback) {
        getGuest(context, fullPayload, false, callback);
    }

    /**
     * <pre>
     * <strong>getGuest(Context context, boolean fullPayload, boolean forceRefresh, OneIDCallback callback)</strong>
     * Gets the Guest data contained in the current OneID "Guest" object.
     * </pre>
     *
     * @param context required context
     * @param fullPayload true if the full payload is wanted, false otherwise.
     * @param forceRefresh true to force a refresh of the Guest data.
     * @param callback OneIDCallback handling the result.
     */
    @DIDTrace
    public void getGuest(final Context context, final boolean fullPayload, final boolean forceRefresh, final OneIDCallback<GuestCallbackData> callback) {
        DIDGuest.getInstance(context, fullPayload, forceRefresh, callback);
    }

    private boolean isGuestComplete(final DIDGuest guest) {
        return guest.isFullPayload();
    }

    /**
     * Send email verification request to OneID service.
     * Check to see if email is already verified prior to sending request to service.
     * @param context required context
     * @param optionalConfigs {@link DIDOptionalConfigs} optional configs object, can be null
     * @param callback OneIDCallback handling the result.
     */
    @DIDTrace
    @DIDInstrumented
    public void launchEmailVerification(final Context context, final DIDOptionalConfigs optionalConfigs, final OneIDCallback<EmailVerificationCallbackData> callback) {
        // Checks run in this order: logged in, has profile, email already verified, age band.
        // Every branch except the request path calls the callback directly and expects it to be
        // non-null.
        final String correlationId = didTracker.startNewLaunchEvent("api:launch:emailverification", null, false);
        final DIDGuest guest;
        if (isLoggedInInternal()) {
            guest = DIDGuest.getInstance();
            if (guest.hasProfile()) {
                DIDProfile profile = guest.getProfile();
                if (profile.isEmailVerified()) {
                    didTracker.logTimedEvent(correlationId, true);
                    callback.onSuccess(new EmailVerificationCallbackData(35, null));
                } else if (!"CHILD".equalsIgnoreCase(profile.getAgeBand())) {
                    if (callback != null) {
                        // The delegate manager holds the callback only weakly under 266, so the
                        // caller must keep it reachable until the workflow reports back.
                        WeakReference<OneIDCallback> callbackWeakReference = new WeakReference<>(callback);
                        DIDSessionDelegateManager.getInstance().addOneIDCallback(266, callbackWeakReference);
                    } else {
                        DIDLogger.w(TAG, "Email verification callback parameter is null");
                    }
                    // The request starts even when no callback was given; that case is only
                    // logged.
                    startRequest(266, getJSON(optionalConfigs));
                } else {
                    DIDLogger.w(TAG, "Guest's age band is CHILD, terminating email verification");
                    didTracker.trackError(correlationId, "INVALID_AGEBAND", "FAILURE_BY_DESIGN", null);
                    didTracker.logTimedEvent(correlationId, false);
                    callback.onFailure(new EmailVerificationCallbackData(36, null, new DIDException("INVALID_AGEBAND")));
                }
            } else {
                DIDLogger.e(TAG, "Guest object doesn't have a profile field");
                didTracker.trackError(correlationId, "SESSION_NOT_ESTABLISHED", "FAILURE_BY_DESIGN", null);
                didTracker.logTimedEvent(correlationId, false);
                callback.onFailure(new EmailVerificationCallbackData(36, null, new DIDException("SESSION_NOT_ESTABLISHED")));
            }
        } else {
            DIDLogger.e(TAG, "Guest is not logged in, can't launch email verification");
            didTracker.trackError(correlationId, "SESSION_NOT_ESTABLISHED", "FAILURE_BY_DESIGN", null);
            didTracker.logTimedEvent(correlationId, false);
            callback.onFailure(new EmailVerificationCallbackData(36, null, new DIDException("SESSION_NOT_ESTABLISHED")));
        }
    }

    /**
     * <pre>
     * <strong>launchReauth()</strong>
     * Launches the re-authentication of the logged in Guest using the
     * DefaultOptionalConfigs.
     * </pre>
     */
    @DIDInstrumented
    public void launchReauth() {
        reauthHelper(null, null);
    }

    /**
     * <pre>
     * <strong>launchReauth(String override)</strong>
     * The override string is not used.
     * </pre>
     *
     * @param override Not used.
     *
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public void launchReauth(String override) {
        reauthHelper(null, "deprecatedMethod(launchReauth)");
    }

    /**
     * <pre>
     * <strong>launchReauth(DIDOptionalConfigs optionalConfigs)</strong>
     * Variant of the <code>launchReauth(…)</code> method that launches the
     * workflow with the specified OptionalConfigs.
     *
     * @param optionalConfigs the configuration options used in the currently
     *   active Launch(…) workflow.
     * </pre>
     */
    @DIDTrace
    @DIDInstrumented
    public void launchReauth(DIDOptionalConfigs optionalConfigs) {
        reauthHelper(optionalConfigs, null);
    }

    private void reauthHelper(DIDOptionalConfigs optionalConfigs, String apiName) {
        if (isLoggedInInternal()) {
            didTracker.startNewLaunchEvent("api:launch:reauth", apiName, false);
            // A Guest authenticated through a social provider is not sent to the reauth request.
            // The delegate gets onReauth instead, and without a delegate nothing further happens.
            // The launch event is logged either way.
            if (DIDAuthenticatorUtils.isAuthenticatedViaSocial(guestDataStorageStrategy)) {
                if (didSessionDelegate != null)
                    didSessionDelegate.onReauth();
            } else {
                this.startRequest(257, getJSON(optionalConfigs));
            }
        } else {
            // When not logged in, only a log line is written. There is no launch event and no
            // delegate call.
            DIDLogger.e(TAG, "Trying to reauth when user is not logged in");
        }
    }

    /**
     * <pre>
     * <strong>launchLogin()</strong>
     * This method is used to log in the user with their OneID credentials.
     *
     * Variant without any parameters uses the existing DefaultOptionalConfigs.
     * </pre>
     */
    @DIDInstrumented
    public void launchLogin() {
        loginHelper(null, null);
    }

    /**
     * <pre>
     * <strong>launchLogin(DIDOptionalConfigs optionalConfigs)</strong>
     *
     * This variant allows specification of an OptionalConfigs for the current
     * launch of the workflow only.
     * </pre>
     *
     * @param optionalConfigs the configuration options used in the currently
     *   active Launch(…) workflow.
     */
    @DIDTrace
    @DIDInstrumented
    public void launchLogin(DIDOptionalConfigs optionalConfigs) {
        loginHelper(optionalConfigs, null);
    }

    /**
     * <pre>
     * <strong>launchLogin(String override)</strong>
     * The override string is not used.
     * </pre>
     *
     * @param override Not used.
     *
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public void launchLogin(String override) {
        loginHelper(null, "deprecatedMethod(launchLogin)");
    }

    private void loginHelper(DIDOptionalConfigs optionalConfigs, String apiName) {
        didTracker.startNewLaunchEvent("api:launch:login", apiName, false);
        // Log the current guest out before opening the login view
        this.logout();
        this.startRequest(256, this.getJSON(optionalConfigs));
    }

    /**
     * <pre>
     * <strong>launchSocialRegistration()</strong>
     * Launches the social registration workflow using the DefaultOptionalConfigs.
     * </pre>
     *
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public void launchSocialRegistration() {
        launchSocialRegistration((DIDOptionalConfigs) null);
    }

    /**
     * <pre>
     * <strong>launchSocialRegistration(DIDOptionalConfigs optionalConfigs)</strong>
     * Variant that allows specification of an OptionalConfigs.  The current
     * Guest is logged out first.
     * </pre>
     *
     * @param optionalConfigs the configuration options used in the currently
     *   active Launch(…) workflow.
     *
     * @deprecated
     */
    @Deprecated
    @DIDTrace
    @DIDInstrumented
    public void launchSocialRegistration(DIDOptionalConfigs optionalConfigs) {
        didTracker.startNewLaunchEvent("api:launch:socialregistration", false);
        // Log the current guest out before opening the login view
        this.logout();
        this.startRequest(264, this.getJSON(optionalConfigs));
    }

    /**
     * <pre>
     * <strong>launchSocialRegistration(String override)</strong>
     * The override string is not used.
     * </pre>
     *
     * @param override Not used.
     *
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public void launchSocialRegistration(String override) {
        // This goes through the no-argument variant, so the launch event carries no deprecated API
        // name, unlike the other String overloads.
        launchSocialRegistration();
    }

    /**
     * <pre>
     * <strong>launchRegistration()</strong>
     * Launches the workflow for creating a new user identity.  This version uses the
     * DefaultOptionalConfigs.
     * </pre>
     */
    @DIDInstrumented
    public void launchRegistration() {
        registrationHelper(null, null);
    }

    /**
     * <pre>
     * <strong>launchRegistration(DIDOptionalConfigs optionalConfigs)</strong>
     * This variant allows the caller to pass in specific OptionalConfigs for this
     * launch.
     * </pre>
     *
     * @param optionalConfigs the configuration options used in the currently
     *   active Launch(…) workflow.
     */
    @DIDTrace
    @DIDInstrumented
    public void launchRegistration(DIDOptionalConfigs optionalConfigs) {
        registrationHelper(optionalConfigs, null);
    }

    /**
     * <pre>
     * <strong>launchRegistration(String override)</strong>
     * The override string is not used.
     * </pre>
     *
     * @param override Not used.
     *
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public void launchRegistration(String override) {
        registrationHelper(null, "deprecatedMethod(launchRegistration)");
    }

    private void registrationHelper(DIDOptionalConfigs optionalConfigs, String apiName) {
        didTracker.startNewLaunchEvent("api:launch:registration", apiName, false);
        // Log the current guest out before opening the registration view
        this.logout();
        this.startRequest(259, getJSON(optionalConfigs));
    }

    /**
     * <pre>
     * <strong>launchProfile()</strong>
     * This method is used to launch the web view for displaying and
     * editing user data. Uses the DefaultOptionalConfigs.
     * </pre>
     */
    @DIDInstrumented
    public void launchProfile() {
        profileHelper(null, null);
    }

    /**
     * <pre>
     * <strong>launchProfile(DIDOptionalConfigs optionalConfigs)</strong>
     * This variant allows the caller to pass in specific OptionalConfigs for this
     * launch.
     * </pre>
     *
     * @param optionalConfigs the configuration options used in the currently
     *   active Launch(…) workflow.
     */
    @DIDTrace
    @DIDInstrumented
    public void launchProfile(DIDOptionalConfigs optionalConfigs) {
        profileHelper(optionalConfigs, null);
    }

    /**
     * <pre>
     * <strong>launchProfile(String override)</strong>
     * The override string is not used.
     * </pre>
     *
     * @param override Not used.
     *
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public void launchProfile(String override) {
        profileHelper(null, "deprecatedMethod(launchProfile)");
    }

    private void profileHelper(DIDOptionalConfigs optionalConfigs, String apiName) {
        // Double check that the user is logged in before attempting to open profile.
        if (isLoggedInInternal()) {
            didTracker.startNewLaunchEvent("api:launch:profile", apiName, false);
            startRequest(258, getJSON(optionalConfigs));
        } else {
            DIDLogger.e(TAG, "Trying to launch profile when user is not logged in");
        }
    }

    /**
     * <pre>
     * <strong>launchRecoverUsername()</strong>
     *
     * This method is used to launch the web view for recovering a
     * forgotten username. Uses the DefaultOptionalConfigs.
     * </pre>
     */
    @DIDInstrumented
    public void launchRecoverUsername() {
        recoverUsernameHelper(null, null);
    }

    /**
     * <pre>
     * <strong>launchRecoverUsername(DIDOptionalConfigs optionalConfigs)</strong>
     *
     * This variant allows the caller to pass in specific OptionalConfigs for this
     * launch.
     * </pre>
     *
     * @param optionalConfigs the configuration options used in the currently
     *   active Launch(…) workflow.
     */
    @DIDTrace
    @DIDInstrumented
    public void launchRecoverUsername(DIDOptionalConfigs optionalConfigs) {
        recoverUsernameHelper(optionalConfigs, null);
    }

    /**
     * <pre>
     * <strong>launchRecoverUsername(String override)</strong>
     * The override string is not used.
     * </pre>
     *
     * @param override Not used.
     *
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public void launchRecoverUsername(String override) {
        recoverUsernameHelper(null, "deprecatedMethod(launchRecoverUsername)");
    }

    private void recoverUsernameHelper(DIDOptionalConfigs optionalConfigs, String apiName) {
        // Double check that the user is *not* logged in before attempting to
        // recover username.
        if (!isLoggedInInternal()) {
            didTracker.startNewLaunchEvent("api:launch:recoverusername", apiName, false);
            startRequest(260, getJSON(optionalConfigs));
        } else {
            DIDLogger.e(TAG, "Trying to recover username when user is already logged in");
        }
    }

    /**
     * <pre>
     * <strong>launchResetPassword()</strong>
     *
     * This method is used to launch the web view for resetting a
     * forgotten password.  Uses the DefaultOptionalConfigs.
     * </pre>
     */
    @DIDInstrumented
    public void launchResetPassword() {
        resetPasswordHelper(null, null);
    }

    /**
     * <pre>
     * <strong>launchResetPassword(DIDOptionalConfigs optionalConfigs)</strong>
     *
     * Variant that allows specifying an OptionalConfigs for the method.
     * </pre>
     *
     * @param optionalConfigs the configuration options used in the currently
     *   active Launch(…) workflow.
     */
    @DIDTrace
    @DIDInstrumented
    public void launchResetPassword(DIDOptionalConfigs optionalConfigs) {
        resetPasswordHelper(optionalConfigs, null);
    }

    /**
     * <pre>
     * <strong>launchResetPassword(String override)</strong>
     * The override string is not used.
     * </pre>
     *
     * @param override Not used.
     *
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public void launchResetPassword(String override) {
        resetPasswordHelper(null, "deprecatedMethod(launchResetPassword)");
    }

    private void resetPasswordHelper(DIDOptionalConfigs optionalConfigs, String apiName) {
        // Double check that user is *not* logged in before attemping to
        // reset password.
        if (!isLoggedInInternal()) {
            didTracker.startNewLaunchEvent("api:launch:resetpassword", apiName, false);
            startRequest(261, getJSON(optionalConfigs));
        } else {
            DIDLogger.e(TAG, "Trying to reset password when user is already logged in");
        }
    }

    /**
     * <pre>
     * <strong>launchDisplayName()</strong>
     * Launches the web view that lets the user change their display name.
     * Uses the DefaultOptionalConfigs.
     * </pre>
     */
    @DIDInstrumented
    public void launchDisplayName() {
        displayNameHelper(null, null);
    }

    /**
     * <pre>
     * <strong>launchDisplayName(DIDOptionalConfigs optionalConfigs)</strong>
     * This variant allows the caller to pass in specific OptionalConfigs for this
     * launch.
     * </pre>
     *
     * @param optionalConfigs the configuration options used in the currently
     *   active Launch(…) workflow.
     */
    @DIDTrace
    @DIDInstrumented
    public void launchDisplayName(DIDOptionalConfigs optionalConfigs) {
        displayNameHelper(optionalConfigs, null);
    }

    /**
     * <pre>
     * <strong>launchDisplayName(String override)</strong>
     * The override string is not used.
     * </pre>
     *
     * @param override Not used.
     *
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public void launchDisplayName(String override) {
        displayNameHelper(null, "deprecatedMethod(launchDisplayName)");

    }

    private void displayNameHelper(DIDOptionalConfigs optionalConfigs, String apiName) {
        // Double check that user is logged in before attempting to launch
        // the "change display name" workflow.
        if (isLoggedInInternal()) {
            didTracker.startNewLaunchEvent("api:launch:displayname", apiName, false);
            startRequest(262, getJSON(optionalConfigs));
        } else {
            DIDLogger.e(TAG, "Trying to launch displayName when user is not logged in");
        }
    }

    /**
     * <pre>
     * <strong>getActivityStatus(String activityCode,
     * RequestSuccess successAction, RequestFailure failureAction)</strong>
     * Requests the status of the given activity from the OneID service.
     * </pre>
     *
     * @param activityCode The activity code to check.
     *
     * @param successAction call back method to be used if the request completes successfully.
     *
     * @param failureAction call back method to be used if the request fails.
     */
    @DIDInstrumented
    public void getActivityStatus(final String activityCode, final RequestSuccess successAction, final RequestFailure failureAction) {
        final String correlationId = didTracker.correlationIdForNewTimedEvent("api:getactivitystatus", true);
        DIDSessionManager.sharedInstance(context).getActivityStatus(activityCode,
                new RequestSuccess() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // The timed event is closed before the caller's action runs. Both actions
                        // are called without a null check, so they must be given.
                        didTracker.logTimedEvent(correlationId, true);
                        successAction.onSuccess(data);
                    }
                },
                new RequestFailure() {
                    @Override
                    public void onFailure(DIDException exception) {
                        didTracker.logTimedEvent(correlationId, false);
                        failureAction.onFailure(exception);
                    }
                },
                correlationId
        );
    }

    /**
     * <pre>
     * <strong>launchRequestActivity(DIDOptionalConfigs optionalConfigs, String activityCode)</strong>
     * Launches the request activity view for the given activity code.
     * </pre>
     */
    @DIDInstrumented
    public void launchRequestActivity(DIDOptionalConfigs optionalConfigs, final String activityCode) {
        // A null or empty code returns without a launch event, a request or any callback.
        if (DIDUtils.isNullOrEmpty(activityCode)) {
            DIDLogger.e(TAG, "Trying to launch request activity with null or empty activityCode");
            return;
        }
        didTracker.startNewLaunchEvent("api:launch:requestactivity", false);
        JSONObject jsonObject = getJSON(optionalConfigs);

        try {
            // If the put fails, the error is only logged and the request still starts, without the
            // code.
            jsonObject.put("activityCode", activityCode);
        } catch (JSONException e) {
            DIDLogger.logException(TAG, e);
        }
        startRequest(265, jsonObject);
    }

    /**
     * <pre>
     * <strong>logout()</strong>
     * Logs the Guest out if there is a token and notifies the delegate.
     * </pre>
     */
    @DIDTrace
    @DIDInstrumented
    public void logout() {
        // Reset success and failure actions
        forceTokenRefreshSuccessAction = null;
        // Clearing both actions first means a refresh that completes after logout calls no caller
        // action. Without a token nothing else happens: no event, no session manager logout and no
        // delegate call.
        forceTokenRefreshFailureAction = null;
        /** Check if we have a token. */
        if (DIDGuest.getInstance().hasToken()) {
            /** Get the swid */
            String swid = DIDGuest.getInstance().getProfile().getSWID();
            // This relies on a Guest with a token also having a profile.
            didTracker.logInstantEvent("api:logout", null, swid, false);

            DIDSessionManager.sharedInstance(context).logout();

            /** Send a delegate update if the didSessionDelegate is not null */
            if (didSessionDelegate != null) {
                didSessionDelegate.onLogout();
            }
            // The UNID controller gets a null Guest last, after the session manager and the
            // delegate have been told.
            DIDUnidController.getInstance().setGuest(null, context);
        }
    }

    /**
     * <pre>
     * <strong>isLoggedIn()</strong>
     * Indicates that there is a Guest available.
     * </pre>
     *
     * @return <code>boolean</code> indication if there is a logged in Guest.
     */
    @DIDInstrumented
    public boolean isLoggedIn() {
        didTracker.logInstantEvent("api:getloggedinstatus", true);
        return isLoggedInInternal();
    }

    /**
     * Internal checks go through here to avoid logging the tracker event that isLoggedIn()
     * records.
     */
    protected boolean isLoggedInInternal() {
        return DIDGuest.getInstance().hasGuest();
    }

    /**
     * <pre>
     * <strong>isEmailVerified()</strong>
     * Indicates whether the email of the current Guest has been verified.
     * </pre>
     *
     * @return <code>boolean</code> – Value indicating whether the current Guest's
     *      email address is verified.
     */
    @DIDInstrumented
    public boolean isEmailVerified() {
        didTracker.logInstantEvent("api:getemailverifiedstatus", true);
        if (DIDGuest.getInstance().hasGuest() && (DIDGuest.getInstance().getProfile().isEmailVerified())) {
            return true;
        }
        return false;
    }

    /**
     * <pre>
     * <strong>getLowTrust()</strong>
     * Gets the trust state of the current Guest's token.
     *</pre>
     *
     * @return <code>boolean</code> - false if there is a Guest whose token is low trust,
     *     true otherwise.
     */
    @DIDInstrumented
    public boolean getLowTrust() {
        didTracker.logInstantEvent("api:gettruststatestatus", true);
        // With no Guest, or if reading the token throws NullPointerException, the method returns
        // true.
        try {
            if (DIDGuest.getInstance().hasGuest()) {
                return !(DIDGuest.getInstance().getTokenInternal().getLowTrust());
            }
        } catch (NullPointerException e) {
            // ignored; falls through and returns true
        }
        return true;
    }

    /**
     * <pre>
     * <strong>getCanUseSite()</strong>
     * Gets whether the current Guest can use the site.
     * </pre>
     *
     * @return <code>boolean</code> Value from the session config.
     */
    @DIDInstrumented
    public boolean getCanUseSite() {
        didTracker.logInstantEvent("api:getcanusesite", false);
        return DIDSessionConfig.getCanUseSite();
    }

    /**
     * <pre>
     * <strong>getDoNotDisturb()</strong>
     * Gets the "do not disturb" flag from the session config.
     * </pre>
     *
     * @return <code>Boolean</code> Value indicating the "do not disturb" flag status of the
     * current Guest.  This value can be <code>null</code>.
     */
    @DIDInstrumented
    public Boolean getDoNotDisturb() {
        return DIDSessionConfig.getDoNotDisturb();
    }

    /**
     * <pre>
     * <strong>setDoNotDisturb(Boolean doNotDisturb)</strong>
     * Sets the "do not disturb" flag in the session config.  When the flag is off and
     * the Guest can't use the site, the stored "can use site" request is started and cleared.
     * </pre>
     *
     * @param doNotDisturb the new "do not disturb" flag.
     */
    @DIDInstrumented
    public void setDoNotDisturb(Boolean doNotDisturb) {
        didTracker.logInstantEvent("api:setdonotdisturb", true);
        DIDSessionConfig.setDoNotDisturb(doNotDisturb);
        // The stored can-use-site request is started once and then cleared, so turning the flag
        // off again does not replay it.
        if (Boolean.FALSE.equals(DIDSessionConfig.getDoNotDisturb()) && !DIDSessionConfig.getCanUseSite()) {
            startRequest(DIDSessionConfig.getCanUseSiteRequest(), false);
            DIDSessionConfig.setCanUseSiteRequest(null);
        }
    }

    /**
     * Retrieves SWID Value
     * @return SWID UUID Value, or the anonymous SWID if there is none
     */
    public String getSWID() {
        didTracker.logInstantEvent("api:getswid", true);
        // getProfile() is read without a Guest check, so a profile object must exist even when
        // logged out.
        String response = DIDGuest.getInstance().getProfile().getSWID();

        //Make sure there is a SWID to return
        if (response == null) {
            //If no SWID, get (or create and store) the anonymous one
            response = getAnonymousSWID(context);
        }

        return response;
    }

    /**
     * <pre>
     * <strong>getToken()</strong>
     * Gets the Guest's token.  A token that is still valid long enough is returned
     * directly, otherwise a token refresh is forced first.
     *
     * @param optionalConfigs
     *      the configuration options for the operation, can be null.
     * @param callback
     *      callback object handling the result.
     * </pre>
     */
    public void getToken(DIDOptionalConfigs optionalConfigs, final OneIDCallback<TokenCallbackData> callback) {
        final String correlationId = didTracker.correlationIdForNewTimedEvent("api:gettoken", optionalConfigs, true);
        if (!isLoggedInInternal()) {
            DIDLogger.e(TAG, "NOT_LOGGED_IN");
            didTracker.trackError(correlationId, "NOT_LOGGED_IN", "FAILURE_BY_DESIGN", null);
            didTracker.logTimedEvent(correlationId, false);
            // A logged-out call fails at once. No refresh is attempted and the timed event is
            // closed as a failure.
            callback.onFailure(new TokenCallbackData(4));
            return;
        }
        DIDToken idToken = DIDGuest.getInstance().getTokenInternal();
        final int ttl = idToken.getTTL();
        // A TTL of 0 skips the expiry check entirely, so every call with such a token forces a
        // refresh.
        if (ttl != 0) {
            // Check the time until access token expires:
            final long remainingLife = idToken.getSecondsUntilAccessTokenExpiration();
            // The cast truncates the tenth of the TTL. With a TTL of 3600 the buffer is 360
            // seconds, so 400 seconds left keeps the current token and 300 left forces a refresh.
            // A TTL under 10 gives a buffer of 0, so any non-negative remaining life is accepted.
            int buffer = (int) (ttl * 0.1);
            // The current token is used while at least 10% of its TTL or more than 600 seconds remain.
            if (remainingLife >= buffer || remainingLife > 600L) {
                didTracker.logTimedEvent(correlationId, true);
                callback.onSuccess(new TokenCallbackData(39, idToken));
                return;
            }
        }

        // Only a weak reference to the caller's callback is kept while the refresh is pending. The
        // caller must hold its own strong reference until the result arrives. Otherwise the result
        // is dropped and only a WEAK_REFERENCE_MISSING error is tracked.
        final WeakReference<OneIDCallback<TokenCallbackData>> callbackWeakReference = new WeakReference<>(callback);
        forceTokenRefresh(
                new RequestSuccess() {
                    @Override
                    public void onSuccess(final JSONObject data) {
                        OneIDCallback<TokenCallbackData> callback = callbackWeakReference.get();
                        if (callback == null) {
                            DIDLogger.w(TAG, "getToken completed successfully but callback is missing");
                            didTracker.trackError(correlationId, "WEAK_REFERENCE_MISSING", "FAILURE_BY_DESIGN", "missing(callback)");
                        }
                        // The timed event is closed as a success even when the callback has been
                        // collected.
                        didTracker.logTimedEvent(correlationId, true);
                        if (callback != null) {
                            callback.onSuccess(new TokenCallbackData(39, DIDGuest.getInstance().getTokenInternal()));
                        }
                    }
                },
                new RequestFailure() {
                    @Override
                    public void onFailure(final DIDException exception) {
                        OneIDCallback<TokenCallbackData> callback = callbackWeakReference.get();
                        if (callback == null) {
                            DIDLogger.w(TAG, "getToken failed but callback is missing");
                            didTracker.trackError(correlationId, "WEAK_REFERENCE_MISSING", "FAILURE_BY_DESIGN", "missing(callback)");
                        }
                        didTracker.logTimedEvent(correlationId, false);
                        if (callback != null) {
                            callback.onFailure(new TokenCallbackData(40, exception));
                        }
                    }
                }
        );
    }

    /**
     * <pre>
     * <strong>getUNID()</strong>
     * Provides access to the UNID and the reason for its value.
     * </pre>
     *
     * @return <code>Map<String, String></code> – The key for the UNID value
     *      is "unid" and the key used for the reason is "unidReason".
     */
    @DIDInstrumented
    public Map<String, String> getUNID() {
        DIDUnidController unidController = DIDUnidController.getInstance();
        Map<String, String> result = new HashMap<String, String>(4);
        result.put("unid", unidController.getUnid());
        String unidReason = unidController.getUnidReason();
        result.put("unidReason", unidReason);
        // The event is marked failed only when the reason is exactly "error". A null reason counts
        // as success.
        didTracker.logInstantEvent("api:getunid", String.format("reason(%s)", unidReason), null, !"error".equals(unidReason));
        return result;
    }

    /**
     * <pre>
     * <strong>forceTokenRefresh()</strong>
     * Forces a token refresh without success or failure actions.
     * </pre>
     */
    @DIDTrace
    @DIDInstrumented
    public void forceTokenRefresh() {
        forceTokenRefresh((DIDSession.RequestSuccess) null, (DIDSession.RequestFailure) null);
    }

    /**
     * <pre>
     * <strong>forceTokenRefresh(RequestSuccess successAction,
     * RequestFailure failureAction)</strong>
     * Forces a token refresh; the given actions are called with the new token
     * or the error.
     * </pre>
     */
    @DIDInstrumented
    public void forceTokenRefresh(RequestSuccess successAction, RequestFailure failureAction) {
        // Only one pair of actions is held. A second call before the first refresh completes
        // replaces the pair, and the earlier actions are never called.
        forceTokenRefreshSuccessAction = successAction;
        forceTokenRefreshFailureAction = failureAction;
        DIDSessionManager.sharedInstance(context).forceTokenRefresh();
    }

    /**
     * <pre>
     * <strong>refreshGuestData()</strong>
     * Starts the request that refreshes the Guest data.
     * </pre>
     *
     * @deprecated
     */
    @Deprecated
    @DIDTrace
    @DIDInstrumented
    public void refreshGuestData() {
        startRequest(513);
    }

    /**
     * <pre>
     * <strong>launchNewsletters(DIDOptionalConfigs optionalConfigs, String promotionId)</strong>
     * Launches the newsletter workflow for the given promotion.
     * </pre>
     */
    @DIDTrace
    @DIDInstrumented
    public void launchNewsletters(DIDOptionalConfigs optionalConfigs, final String promotionId) {
        newsletterHelper(optionalConfigs, promotionId, null);
    }

    /**
     * <pre>
     * Launches the newsletter workflow for the given promotion using the
     * DefaultOptionalConfigs.
     * </pre>
     *
     * @param promotionId
     *   The unique ID of the newsletter to sign up user for.
     */
    @DIDInstrumented
    public void launchNewsletters(final String promotionId) {
        newsletterHelper(null, promotionId, null);
    }

    /**
     * <pre>
     * Variant of the launchNewsletters(...) method with swapped parameters.
     * </pre>
     *
     * @param promotionId
     *   The unique ID of the newsletter to sign up user for.
     * @param optionalConfigs the configuration options to use in the currently active
     *   Launch(…) workflow.
     *
     * @deprecated
     */
    @Deprecated
    @DIDInstrumented
    public void launchNewsletters(final String promotionId, DIDOptionalConfigs optionalConfigs) {
        newsletterHelper(optionalConfigs, promotionId, "deprecatedMethod(launchNewsletters)");
    }

    private void newsletterHelper(final DIDOptionalConfigs optionalConfigs, final String promotionId, String transactionalPromotion) {
        // A null or empty promotion id returns without a launch event or request.
        if (DIDUtils.isNullOrEmpty(promotionId)) {
            return;
        }

        // The third argument goes into the launch event in the same slot the other helpers use for
        // the API name.
        didTracker.startNewLaunchEvent("api:launch:newsletters", transactionalPromotion, false);

        JSONObject jsonObject = getJSON(optionalConfigs);

        try {
            // If the put fails, the error is only logged and the request still starts, without the
            // promotion id.
            jsonObject.put("promotionId", promotionId);
        } catch (JSONException e) {
            DIDLogger.logException(TAG, e);
        }
        startRequest(263, jsonObject);
    }


    /**
     * Restarts the session when the network becomes reachable again.
     *
     * @param connected The network connectivity
     */
    @DIDInstrumented
    @Override
    public void onNetworkReachabilityChange(boolean connected) {
        DIDLogger.d(TAG, String.format("onNetworkReachabilityChange(%s)", (connected ? "CONNECT" : "***** DISCONNECT")));
        // Only need to restart services when coming back online.
        if (connected) {
            // A reconnect re-runs start(), which re-adds the delegate callback and reloads the
            // config and the Guest.
            start();
        }
    }

    /**
     * Gets the list of editable profile fields of the user's account
     * @param successAction Action to perform on success
     * @param failureAction Action to perform on failure
     */
    @DIDTrace
    @DIDInstrumented
    public void getEditableProfileFields(final RequestSuccess successAction, final RequestFailure failureAction) throws Exception {
        DIDSessionManager dss = DIDSessionManager.sharedInstance(context);
        RequestSuccess sa = new RequestSuccess() {
            @Override
            public void onSuccess(final JSONObject data) {
                // The caller's actions are called without a null check, so both must be given.
                successAction.onSuccess(data);
            }
        };

        RequestFailure fa = new RequestFailure() {
            @Override
            public void onFailure(final DIDException exception) {
                failureAction.onFailure(exception);
            }
        };

        dss.getEditableProfileFields(sa, fa);
    }

    /**
     * Sets new values of the editable profile fields of the user's account
     * @param data The new values
     * @param successAction Action to perform on success
     * @param failureAction Action to perform on failure
     */
    @DIDTrace
    @DIDInstrumented
    public void setEditableProfileFields(JSONObject data, final RequestSuccess successAction, final RequestFailure failureAction) throws Exception {
        DIDSessionManager dss = DIDSessionManager.sharedInstance(context);
        dss.setEditableProfileFields(data,
                new RequestSuccess() {
                    @Override
                    public void onSuccess(final JSONObject data) {
                        // The caller's actions are called without a null check, so both must be
                        // given.
                        successAction.onSuccess(data);
                    }
                },
                new RequestFailure() {
                    @Override
                    public void onFailure(final DIDException exception) {
                        failureAction.onFailure(exception);
                    }
                }
        );
    }

    /**
     * Gets the inline newsletter details for a campaign and blocks until they are available.
     *
     * @deprecated
     * @see #getInlineNewsletters(Context, String, DIDOptionalConfigs, OneIDCallback)
     */
    @Deprecated
    public NewsletterDetails getInlineNewsletters(String campaignId, DIDOptionalConfigs optionalConfigs) throws DIDException {
        final String correlationId = didTracker.correlationIdForNewTimedEvent("api:getinlinenewsletters", optionalConfigs, false);
        didTracker.logInstantEvent("api:getinlinenewsletters", "deprecatedMethod(getInlineNewsletters)", null, false);
        final CountDownLatch latch = new CountDownLatch(1);

        final NewsletterDetails newsletterDetails = new NewsletterDetails();

        //noinspection Convert2Lambda
        final OneIDCallback<GetInlineNewslettersCallbackData> callback = new OneIDCallback<GetInlineNewslettersCallbackData>() {
            @Override
            public void onSuccess(final GetInlineNewslettersCallbackData callbackData) {
                newsletterDetails.copy(callbackData.getNewsletterDetails());
                latch.countDown();
            }

            @Override
            public void onFailure(final GetInlineNewslettersCallbackData callbackData) {
                // Failures are thrown to the caller of this method
                didTracker.trackError(correlationId, "NO_VALID_CAMPAIGN", "FAILURE_BY_DESIGN", "deprecatedMethod(getInlineNewsletters)");
                didTracker.logTimedEvent(correlationId, false);
                throw callbackData.getError();
            }
        };

        // The local variable keeps callback strongly reachable for the whole call, so this weak
        // reference cannot be cleared while the helper uses it.
        WeakReference<OneIDCallback<GetInlineNewslettersCallbackData>> callbackWeakReference = new WeakReference<>(callback);

        // Unlike the callback variant, no Guest refresh is made first, so a logged-in Guest
        // without the full payload fails with INVALID_PROFILE.
        final boolean isLoggedIn = isLoggedInInternal();
        // The helper runs on this thread with no Guest refresh step. On success the latch is
        // already at zero by the time await is reached. A failure is thrown from onFailure and
        // leaves this method through this call, before await.
        getInlineNewslettersHelper(campaignId, optionalConfigs, isLoggedIn, correlationId, callbackWeakReference);

        try {
            // This blocks the calling thread until the latch is counted down. An interrupt while
            // waiting is reported as MISSING_NEWSLETTER_DETAILS.
            latch.await();
        } catch (Exception e) {
            didTracker.trackError(correlationId, "MISSING_NEWSLETTER_DETAILS", "FAILURE_BY_DESIGN", "deprecatedMethod(getInlineNewsletters)");
            didTracker.logTimedEvent(correlationId, false);
            throw new DIDException("MISSING_NEWSLETTER_DETAILS");
        }
        didTracker.logTimedEvent(correlationId, true);
        return newsletterDetails;
    }

    /**
     * Gets the guest specific, inline set of campaign specific lists and legal details.
     * The Guest data is refreshed first if the logged in Guest is not complete.
     *
     * @param context
     * @param campaignId
     * @param optionalConfigs
     * @param callback
     */
    public void getInlineNewsletters(final Context context, final String campaignId, final DIDOptionalConfigs optionalConfigs,
                                     final OneIDCallback<GetInlineNewslettersCallbackData> callback) {
        final String correlationId = didTracker.correlationIdForNewTimedEvent("api:getinlinenewsletters", optionalConfigs, false);

        final boolean isLoggedIn = isLoggedInInternal();

        // A logged-in Guest without the full payload is refreshed first, because the helper
        // rejects an incomplete Guest. A logged-out call goes straight to the helper.
        if (isLoggedIn && !isGuestComplete(DIDGuest.getInstance())) {
            DIDTrackerContext trackerContext = didTracker.getTrackerContext(correlationId);
            GuestController.GuestControllerListener listener = new GuestController.GuestControllerListener() {
                @Override
                public void onResponse(final GuestControllerResponse response) {
                    // The response counts as usable when no error is flagged, or when an error is
                    // flagged but the error object is null.
                    if (!response.hasError() || response.getError() == null) {
                        if (response.hasData()) {
                            try {
                                // The refreshed data is merged into the shared Guest and then
                                // persisted through the storage strategy. If either step throws,
                                // the request ends with INVALID_PROFILE and the helper is not
                                // reached.
                                DIDGuest.getInstance().update(response.getData());
                                guestDataStorageStrategy.setGuestData(DIDGuest.getInstance().getGuestJSON().toString());
                            } catch (Exception e) {
                                DIDException exception = new DIDException("INVALID_PROFILE");
                                didTracker.trackError(correlationId, "INVALID_PROFILE", "FAILURE_BY_DESIGN", null);
                                didTracker.logTimedEvent(correlationId, false);
                                callback.onFailure(new GetInlineNewslettersCallbackData(response.getStatusCode(), exception));
                                return;
                            }
                        }

                        // isLoggedIn was captured before the refresh, so the helper still treats
                        // this as a logged-in call.
                        getInlineNewslettersHelper(campaignId, optionalConfigs, isLoggedIn, correlationId, new WeakReference<>(callback));
                    } else {
                        DIDException exception = new DIDException("INVALID_PROFILE");
                        int statusCode = response.getStatusCode();
                        didTracker.trackError(correlationId, "INVALID_PROFILE", "FAILURE_BY_DESIGN", null);
                        didTracker.logTimedEvent(correlationId, false);
                        callback.onFailure(new GetInlineNewslettersCallbackData(statusCode, exception));
                    }
                }

                @Override
                public void onErrorResponse(final VolleyError error) {
                    DIDException exception = new DIDException("INVALID_PROFILE");
                    // When the error carries no network response, the status code falls back to
                    // 48.
                    int statusCode = (error.networkResponse != null) ? error.networkResponse.statusCode : 48;
                    didTracker.trackError(correlationId, "INVALID_PROFILE", "FAILURE_BY_DESIGN", null);
                    didTracker.logTimedEvent(correlationId, false);
                    callback.onFailure(new GetInlineNewslettersCallbackData(statusCode, exception));
                }
            };

            GuestController.refreshGuestData(context,
                    (trackerContext == null) ? null : trackerContext.getCurrentSessionIdsAndReporting(), listener);
        } else {
            getInlineNewslettersHelper(campaignId, optionalConfigs, isLoggedIn, correlationId, new WeakReference<>(callback));
        }
    }

    private void getInlineNewslettersHelper(String campaignId, DIDOptionalConfigs optionalConfigs, boolean isLoggedIn, String correlationId,
                                            WeakReference<OneIDCallback<GetInlineNewslettersCallbackData>> callbackWeakReference) throws DIDException {
        // The callback is read once. The checks below run in a fixed order: campaign id, site
        // config, age band, completeness, country, campaign presence, opt-in state. Each failure
        // returns right away.
        OneIDCallback<GetInlineNewslettersCallbackData> callback = callbackWeakReference.get();

        if (campaignId == null) {
            didTracker.trackError(correlationId, "NO_VALID_CAMPAIGN", "FAILURE_BY_DESIGN", null);
            didTracker.logTimedEvent(correlationId, false);
            callback.onFailure(new GetInlineNewslettersCallbackData(new DIDException("NO_VALID_CAMPAIGN")));
            return;
        }

        DIDLocalizationAndConfigManager configManager = DIDLocalizationAndConfigManager.getInstance();
        JSONObject siteConfigData = configManager.getSiteConfigData();

        if (siteConfigData == null) {
            didTracker.trackError(correlationId, "SiteConfigData is null", "FAILURE_BY_DESIGN", null);
            didTracker.logTimedEvent(correlationId, false);
            callback.onFailure(new GetInlineNewslettersCallbackData(new DIDException("SiteConfigData is null")));
            return;
        }

        DIDGuest guest = DIDGuest.getInstance();
        DIDProfile profile = guest.getProfile();

        if (isLoggedIn) {
            // The age band is compared case-sensitively here, so only an exact "CHILD" is
            // age-gated. launchEmailVerification ignores case for the same check.
            if (profile.getAgeBand().equals("CHILD")) {
                didTracker.trackError(correlationId, "AGE_GATED", "FAILURE_BY_DESIGN", null);
                didTracker.logTimedEvent(correlationId, false);
                callback.onFailure(new GetInlineNewslettersCallbackData(new DIDException("AGE_GATED")));
                return;
            }

            if (!isGuestComplete(guest)) {
                callback.onFailure(new GetInlineNewslettersCallbackData(new DIDException("INVALID_PROFILE")));
                return;
            }
        }

        // Only a logged-in Guest's profile is consulted for the country. A logged-out call uses
        // the IP-detected country alone.
        DIDProfile profileToDetermineCountry = (isLoggedIn) ? profile : null;
        String countryCode = determineCountryCode(profileToDetermineCountry);

        // Locale.US.getCountry() is "US". The match ignores case, so "us" passes, while a null
        // country code fails.
        if (!Locale.US.getCountry().equalsIgnoreCase(countryCode)) {
            didTracker.trackError(correlationId, "INVALID_LOCATION", "FAILURE_BY_DESIGN", null);
            didTracker.logTimedEvent(correlationId, false);
            callback.onFailure(new GetInlineNewslettersCallbackData(new DIDException("INVALID_LOCATION")));
            return;
        }

        try {
            // A missing "newsletters" or "ADULT" object throws JSONException and ends in
            // INVALID_JSON, not NO_VALID_CAMPAIGN.
            JSONObject newslettersJson = siteConfigData.getJSONObject("newsletters").getJSONObject("ADULT");
            if (!newslettersJson.has(campaignId)) {
                didTracker.trackError(correlationId, "NO_VALID_CAMPAIGN", "FAILURE_BY_DESIGN", null);
                didTracker.logTimedEvent(correlationId, false);
                callback.onFailure(new GetInlineNewslettersCallbackData(new DIDException("NO_VALID_CAMPAIGN")));
                return;
            }

            List<JSONObject> newsletterObjects = getNewslettersForCampaign(campaignId);

            List<NewsletterDetails.LegalDetail> legalDetails = new ArrayList<>();
            JSONArray subscriptions = null;
            String email = null;

            if (isLoggedIn) {
                email = profile.getEmail();
                // Subscriptions come from the Guest's "marketing" array. When that array is
                // absent, every newsletter is reported as not subscribed.
                subscriptions = guest.getGuestJSON().optJSONArray("marketing");

                // An empty campaign list counts as all opted in. So a logged-in Guest whose data
                // has any "marketing" array gets ALREADY_OPT_IN for such a campaign.
                if (subscriptions != null && isAllOptedIn(subscriptions, newsletterObjects)) {
                    didTracker.trackError(correlationId, "ALREADY_OPT_IN", "FAILURE_BY_DESIGN", null);
                    didTracker.logTimedEvent(correlationId, false);
                    // The timed event is closed before the callback is told.
                    callback.onFailure(new GetInlineNewslettersCallbackData(new DIDException("ALREADY_OPT_IN")));
                    return;
                }
            } else {
                // Legal details are built only for a logged-out Guest. A logged-in call gets an
                // empty legal list plus the profile email, while a logged-out call gets a null
                // email.
                legalDetails = getLegalDetails();
            }

            List<NewsletterDetails.MarketingDetail> marketingDetails = getMarketingDetails(newsletterObjects, isLoggedIn, subscriptions);

            didTracker.logTimedEvent(correlationId, true);
            callback.onSuccess(new GetInlineNewslettersCallbackData(new NewsletterDetails(campaignId, email, legalDetails, marketingDetails)));
        } catch (JSONException e) {
            DIDLogger.wtf(TAG, "Error processing JSON while building NewsletterDetails", e);
            didTracker.trackError(correlationId, "INVALID_JSON", "UNKNOWN_ERROR", e.getMessage());
            didTracker.logTimedEvent(correlationId, false);
            callback.onFailure(new GetInlineNewslettersCallbackData(new DIDException("INVALID_JSON", e)));
        }
    }

    private String determineCountryCode(final DIDProfile profile) {
        final DIDLocalizationAndConfigManager configManager = DIDLocalizationAndConfigManager.getInstance();

        //Check for profile and [first] check region, then countryCodeDetected
        String userProfileCountryCode = (profile != null) ? profile.getRegion() : null;
        // Lookup order is the profile region, then the profile's detected country code, then the
        // IP-detected country. An empty string counts as missing at each step. For example, region
        // "" with detected "us" gives "us".
        if (userProfileCountryCode == null || userProfileCountryCode.isEmpty()) {
            userProfileCountryCode = (profile != null) ? profile.getCountryCodeDetected() : null;
        }

        //Fall back to the country detected by IP.
        final String ipDetectedCountryCode = (userProfileCountryCode == null || userProfileCountryCode.isEmpty()) ? configManager.getIPDetectedCountry() : userProfileCountryCode;

        return ipDetectedCountryCode;
    }

    private List<NewsletterDetails.MarketingDetail> getMarketingDetails(List<JSONObject> newsletterObjects, boolean isLoggedIn,
                                                                        JSONArray subscriptions) throws JSONException {
        DIDLocalizationAndConfigManager configManager = DIDLocalizationAndConfigManager.getInstance();
        List<NewsletterDetails.MarketingDetail> marketingDetails = new ArrayList<>();

        for (JSONObject newsletterObject : newsletterObjects) {
            String newsletterCode = newsletterObject.getString("name");
            // "name" and "checked" are required on each list entry. A missing one throws
            // JSONException and fails the whole request with INVALID_JSON.
            boolean enabled = newsletterObject.getBoolean("checked");

            // subscribed is always false for logged-out calls and for Guests without a marketing
            // array.
            boolean subscribed = (isLoggedIn && subscriptions != null) ? isOptedIn(subscriptions, newsletterCode) : false;

            // Each newsletter name must have an entry under epcPlainText.list in the localized EPC
            // data. A missing entry throws and fails the whole request.
            JSONObject newsletterData = configManager.getL10nEpc()
                    .getJSONObject("epcPlainText")
                    .getJSONObject("list")
                    .getJSONObject(newsletterCode);

            JSONArray linkData = newsletterData.getJSONArray("links");
            List<NewsletterDetails.PlainTextLink> links = new ArrayList<>();
            for (int i = 0, linkDataLength = linkData.length(); i < linkDataLength; i++) {
                JSONObject link = linkData.getJSONObject(i);
                links.add(new NewsletterDetails.PlainTextLink(link.getInt("start"), link.getString("text"), link.getString("href")));
            }

            marketingDetails.add(new NewsletterDetails.MarketingDetail(newsletterCode, enabled, subscribed, newsletterData.getString("text"),
                    newsletterData.getString("textId"), links));
        }
        return marketingDetails;
    }

    private List<NewsletterDetails.LegalDetail> getLegalDetails() throws JSONException {
        DIDLocalizationAndConfigManager configManager = DIDLocalizationAndConfigManager.getInstance();
        JSONObject siteConfigData = configManager.getSiteConfigData();
        List<NewsletterDetails.LegalDetail> legalDetails = new ArrayList<>();

        JSONObject legal = siteConfigData.getJSONObject("legal");
        JSONArray create = legal.getJSONObject("ADULT").getJSONArray("CREATE");
        JSONObject l10nLegal = configManager.getL10nLegal();
        for (int i = 0, createLength = create.length(); i < createLength; i++) {
            JSONObject c = create.getJSONObject(i);
            String key = c.getString("key");

            // The localized legal text is keyed by the legal key plus "_create". For example, a
            // key K looks up "K_create".
            JSONObject legalPlainText = l10nLegal.getJSONObject("legalPlainText").getJSONObject(key + "_create");
            List<NewsletterDetails.PlainTextLink> links = new ArrayList<>();

            JSONArray linkData = legalPlainText.getJSONArray("links");
            for (int n = 0, linksLength = linkData.length(); n < linksLength; n++) {
                JSONObject link = linkData.getJSONObject(n);
                links.add(new NewsletterDetails.PlainTextLink(link.getInt("start"), link.getString("text"), link.getString("href")));
            }

            legalDetails.add(new NewsletterDetails.LegalDetail(key, c.getBoolean("displayCheckbox"), false, legalPlainText.getString("text"), links));
        }
        return legalDetails;
    }

    /**
     * This flattens the "lists" array of every entry in the campaign array into one list, keeping
     * campaign order.
     */
    private List<JSONObject> getNewslettersForCampaign(String campaignId) throws JSONException {
        DIDLocalizationAndConfigManager configManager = DIDLocalizationAndConfigManager.getInstance();
        List<JSONObject> extractedLists = new ArrayList<>();

        JSONObject siteConfigData = configManager.getSiteConfigData();

        JSONArray campaignListArray = siteConfigData.getJSONObject("newsletters").getJSONObject("ADULT").getJSONArray(campaignId);
        if (campaignListArray != null) {
            for (int i = 0; i < campaignListArray.length(); i++) {
                JSONObject campaignObject = campaignListArray.getJSONObject(i);
                JSONArray lists = campaignObject.optJSONArray("lists");

                for (int n = 0; lists != null && n < lists.length(); n++) {
                    extractedLists.add(lists.getJSONObject(n));
                }
            }
        }
        return extractedLists;
    }

    /**
     * This stops at the first newsletter that is not opted in. An empty list returns true.
     */
    private boolean isAllOptedIn(JSONArray subscriptions, List<JSONObject> newslettersList) throws JSONException {
        boolean optedIn = true;

        for (JSONObject newsletter : newslettersList) {
            if (!isOptedIn(subscriptions, newsletter.getString("name"))) {
                optedIn = false;
                break;
            }
        }
        return optedIn;
    }

    private boolean isOptedIn(JSONArray marketingData, String newsletterCode) throws JSONException {
        boolean optedIn = false;
        // A newsletter counts only when an entry with the same code has subscribed true. An entry
        // with subscribed false does not end the search, but the loop stops at the first match.
        for (int i = 0, length = marketingData.length(); !optedIn && i < length; i++) {
            JSONObject optInObject = marketingData.getJSONObject(i);
            String code = optInObject.getString("code");
            if (code.equals(newsletterCode) && optInObject.getBoolean("subscribed")) {
                optedIn = true;
            }
        }
        return optedIn;
    }

    @DIDTrace
    public void setInlineNewsletters(final Context context, final NewsletterDetails completedDetails, final DIDOptionalConfigs optionalConfigs,
                                     final OneIDCallback<InlineNewslettersCallbackData> callback) {
        final String correlationId =  didTracker.correlationIdForNewTimedEvent("api:setinlinenewsletters", optionalConfigs, false);
        // A null argument throws InvalidParameterException, a runtime exception, instead of going
        // to the callback. The error is tracked and the timed event closed first.
        if (completedDetails == null) {
            didTracker.trackError(correlationId, "MISSING_NEWSLETTER_DETAILS", "FAILURE_BY_DESIGN", null);
            didTracker.logTimedEvent(correlationId, false);
            throw new InvalidParameterException("completedDetails cannot be null");
        }

        if (completedDetails.getEmail() == null) {
            didTracker.trackError(correlationId, "INVALID_EMAIL", "FAILURE_BY_DESIGN", "email(missing)");
            didTracker.logTimedEvent(correlationId, false);
            callback.onFailure(new InlineNewslettersCallbackData(38, null, new DIDException("INVALID_EMAIL")));
            return;
        }

        final boolean isLoggedIn = isLoggedInInternal();

        DIDGuest guest = DIDGuest.getInstance();
        DIDProfile profile = guest.getProfile();

        // For a logged-in Guest the submitted email must equal the profile email exactly,
        // including case.
        if (isLoggedIn && !completedDetails.getEmail().equals(profile.getEmail())) {
            didTracker.trackError(correlationId, "INVALID_EMAIL", "FAILURE_BY_DESIGN", "email(mismatch)");
            didTracker.logTimedEvent(correlationId, false);
            callback.onFailure(new InlineNewslettersCallbackData(38, null, new DIDException("INVALID_EMAIL")));
            return;
        }

        final DIDProfile profileToDetermineCountry = (isLoggedIn) ? profile : null;
        final String countryCode = determineCountryCode(profileToDetermineCountry);

        // This is the same US-only rule applied when the details were fetched.
        if (!Locale.US.getCountry().equalsIgnoreCase(countryCode)) {
            didTracker.trackError(correlationId, "INVALID_LOCATION", "FAILURE_BY_DESIGN", String.format("country(%s)", countryCode));
            didTracker.logTimedEvent(correlationId, false);
            callback.onFailure(new InlineNewslettersCallbackData(38, null, new DIDException("INVALID_LOCATION")));
            return;
        }


        // Only the logged-out path passes the country code. Both paths hand over the callback as a
        // weak reference, so the caller must keep it reachable.
        if (isLoggedIn) {
            WeakReference<OneIDCallback<InlineNewslettersCallbackData>> callbackWeakReference = new WeakReference<>(callback);
            DIDSessionManager.sharedInstance(context).updateMarketingForLoggedInGuest(context, completedDetails, optionalConfigs, correlationId, callbackWeakReference);
        } else {
            WeakReference<OneIDCallback<InlineNewslettersCallbackData>> callbackWeakReference = new WeakReference<>(callback);
            DIDSessionManager.sharedInstance(context).createMarketingForLoggedOutGuest(context, completedDetails, countryCode, optionalConfigs, correlationId, callbackWeakReference);
        }
    }

    private String getAnonymousSWID(final Context context) {
        // This must use the same preferences file and key as clearAnonymousSWID, or the clear
        // would leave the stored value behind.
        SharedPreferences anonymousPreferences = context.getSharedPreferences("DisneyID", Context.MODE_PRIVATE);
        return getAnonymousSWID(anonymousPreferences);
    }

    @DIDInternalElement
    @DIDInstrumented
    public static String getAnonymousSWID(final SharedPreferences prefs) {
        // The anonymous SWID is created on first use and reused until clearAnonymousSWID removes
        // it. It is a lowercase random UUID of 36 characters.
        String swid = prefs.getString("did.anonSwid", null);

        if (swid == null) {
            swid = UUID.randomUUID().toString().toLowerCase(Locale.US);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("did.anonSwid", swid);
            // apply() writes asynchronously, but the same prefs object returns the new value right
            // away.
            editor.apply();
        }
        return swid;
    }

    static void clearAnonymousSWID(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("DisneyID", Context.MODE_PRIVATE);
        prefs.edit().remove("did.anonSwid").apply();
    }

    @Override
    @DIDInstrumented
    public void onSSOLoginSuccess(final DIDAdditionalAction additionalAction) {
        handleAdditionalAction(additionalAction);
    }

    @Override
    @DIDInstrumented
    public void onSSOLoginFailure(final DIDSessionManagerFailure sessionManagerFailure) {
        // On an SSO failure a forced logout only removes the account cache of the storage strategy
        // for the SSO namespace. logout() is not called and the delegate is not told.
        if (sessionManagerFailure.isForcedLogout()) {
            DIDGuestDataStorageStrategyFactory.getGuestDataStorageStrategy(context, DIDSessionConfig.getSSONamespace()).removeAccountCache();
        }
    }

    @Override
    @DIDInstrumented
    public void onTokenRefreshSuccess(final DIDAdditionalAction additionalAction) {
        if (didSessionDelegate != null) {
            didSessionDelegate.onForceTokenRefreshSuccess();
        }
        if (forceTokenRefreshSuccessAction != null) {
            // The pair is consumed once. The failure action is dropped before the success action
            // runs, and the success action is cleared after it returns, so a later refresh result
            // does not reach either of them.
            forceTokenRefreshFailureAction = null;
            forceTokenRefreshSuccessAction.onSuccess(DIDGuest.getInstance().getTokenJSON());
            forceTokenRefreshSuccessAction = null;
        }
        handleAdditionalAction(additionalAction);
    }

    @Override
    @DIDInstrumented
    public void onTokenRefreshFailure(final DIDSessionManagerFailure sessionManagerFailure) {
        DIDException exception = new DIDException(sessionManagerFailure);
        if (didSessionDelegate != null) {
            didSessionDelegate.onForceTokenRefreshFailure(exception);
        }
        if (forceTokenRefreshFailureAction != null) {
            // The same one-shot rule applies on failure. The success action is dropped before the
            // failure action runs.
            forceTokenRefreshSuccessAction = null;
            forceTokenRefreshFailureAction.onFailure(exception);
            forceTokenRefreshFailureAction = null;
        }
        // The forced logout runs after the failure has been reported, so the delegate sees
        // onForceTokenRefreshFailure before onLogout.
        if (sessionManagerFailure.isForcedLogout()) {
            logout();
        }
    }

    public interface RequestFailure {
        void onFailure(DIDException exception);
    }

    public interface RequestSuccess {
        void onSuccess(JSONObject data);
    }

    public interface DIDSilentServiceConnection {
        void onServiceConnected();

        void onServiceDisconnected();
    }
}
