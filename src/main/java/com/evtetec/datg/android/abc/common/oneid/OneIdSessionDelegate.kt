/*
 * Wraps the OneID sign-in SDK for the app and exposes its flows as RxJava types. init picks a
 * OneID environment, builds the SDK config and registers a listener and a state callback.
 * launchLogin, launchRegistration, launchVerification, launchProfile and logout each return a
 * Maybe backed by the MaybeSubject stored in pendingOneIdInteraction; SDK callbacks either succeed
 * that subject or complete it empty. A successful sign-in runs onLogin, which records analytics,
 * syncs push settings and lets the login Maybe bind the profile, while logout and forced logout
 * run clearLoginData, which undoes those steps. Token refresh outcomes reach refreshAccessToken
 * through two PublishSubjects fed by the listener.
 */
package com.evtetec.datg.android.abc.common.oneid

import android.content.Context
import android.content.pm.PackageManager
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.common.content.Content
import com.evtetec.datg.android.abc.common.extensions.getOneIdEnvironment
import com.evtetec.datg.android.abc.common.pushnotifications.PushNotificationProviderSettings
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.profile.Profile
import com.evtetec.datg.android.abc.startup.steps.StartupStatus
import com.evtetec.datg.android.geo.GeoStatusRepository
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.rocket.Rocket
import com.evtetec.dtci.android.debugsettings.Environment
import com.evtetec.dtci.android.debugsettings.a
import com.evtetec.id.android.AuthCallbackData
import com.evtetec.id.android.Config
import com.evtetec.id.android.EmptyStringArgument
import com.evtetec.id.android.InvalidLanguageFormat
import com.evtetec.id.android.LoginCallbackData
import com.evtetec.id.android.NotInitialized
import com.evtetec.id.android.OneID
import com.evtetec.id.android.OneIDCallback
import com.evtetec.id.android.OneIDListener
import com.evtetec.id.android.OneIDState
import com.evtetec.id.android.OneIDStateCallback
import com.evtetec.id.android.OptionalConfigs
import com.evtetec.id.android.GuestCallbackData
import com.evtetec.id.android.UnidCallbackData
import com.evtetec.id.android.UpdateProfileCallbackData
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.MaybeSubject
import io.reactivex.subjects.PublishSubject
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit

private val TAG = OneIdSessionDelegate::class.java.simpleName

open class OneIdSessionDelegate(
    context: Context,
    contentManager: Content.Manager,
    analyticsTracker: Lazy<AnalyticsTracker>,
    profileManager: Profile.Manager,
    pushNotificationProviderSettings: PushNotificationProviderSettings,
    loginRepository: OneIdLoginStatusRepository,
    userRepository: UserConfigRepository,
    oneIdAccessTokenRefresher: OneIdAccessTokenRefresher,
    geoStatusRepository: GeoStatusRepository,
    debugSettings: a
) {

    internal val context = context
    private val contentManager = contentManager
    internal val analyticsTracker = analyticsTracker
    internal val profileManager = profileManager
    private val pushNotificationProviderSettings = pushNotificationProviderSettings
    private val loginRepository = loginRepository
    private val userRepository = userRepository
    private val oneIdAccessTokenRefresher = oneIdAccessTokenRefresher
    private val geoStatusRepository = geoStatusRepository
    private val debugSettings = debugSettings

    /**
     * At most one pending flow is tracked at a time; createMaybeSubject completes the previous
     * subject before replacing it, and callbacks act on whatever subject is current when they
     * fire.
     */
    private var pendingOneIdInteraction: MaybeSubject<Unit>? = null

    /**
     * Holds the last state reported through MyOneIDStateListener; getIsLoggedIn only trusts the
     * SDK once this equals OneIDState.Ready.
     */
    private var oneIdStatus: OneIDState? = null
        set(value: OneIDState?) {
            field = value
        }

    /**
     * Cached login flag, set in init, in the login, registration and verification success
     * callbacks and in logout; checkHasReceivedForcedLogout and checkOneIdStartupStatus read it
     * rather than asking the SDK.
     */
    var isLoggedIn: Boolean = false
    private var isLogoutPending = false

    /**
     * Filled only by a successful checkUnid and stays null if the result map has no "unid" entry.
     */
    var unid: String? = null
        private set

    /**
     * Built on first use from the context resource, with its "%PLATFORM%" placeholder replaced by
     * the platform resource.
     */
    private val contextValue: String by lazy {
        context.getString(R.string.oneid_context).replace(
            "%PLATFORM%",
            context.getString(R.string.oneid_platform)
        )
    }

    /**
     * A LinkedHashMap keeps "sources" ahead of "context" in insertion order when the map is handed
     * to the SDK.
     */
    private var reportingValues: Map<String, String> =
        LinkedHashMap<String, String>().apply {
            put("sources", context.getString(R.string.oneid_source))
            put("context", contextValue)
        }

    /**
     * Shared builder; each launch method calls build() on it, so any change made to it affects
     * every later flow.
     */
    internal var optionalConfigs: OptionalConfigs.OptionalConfigsBuilder =
        OptionalConfigs.OptionalConfigsBuilder().apply {
            reportingValues(reportingValues)
        }

    /**
     * A PublishSubject replays nothing, so a subscriber only sees refreshes that succeed after it
     * subscribes.
     */
    val resultSubject = PublishSubject.create<Unit>()

    /**
     * Fed by onTokenRefreshFailure and turned into an error inside refreshAccessToken.
     */
    private val refreshFailureSubject = PublishSubject.create<Unit>()

    /**
     * Does nothing unless the SDK reports a logged-in user; otherwise it requests a token and
     * installs the profile error interceptor.
     */
    private fun checkOneIdStatus() {

        if (OneID.shared().isLoggedIn) {
            // Written from inside the token callback; the log line below only prints "***" when it
            // is non-null, so the token itself is never logged.
            var token: String? = null
            val checkOneIdStatusCallback = object : OneIDCallback<AuthCallbackData> {
                override fun onFailure(authCallbackData: AuthCallbackData) {}
                override fun onSuccess(authCallbackData: AuthCallbackData) {
                    token = authCallbackData.result?.get("access_token")
                }
            }
            OneID.shared().getToken(checkOneIdStatusCallback)

            // Routes profile request errors to the refresher; clearLoginData sets this back to
            // null on logout.
            com.evtetec.datg.nebula.profile.Profile.errorInterceptor =
                oneIdAccessTokenRefresher::refreshAccessTokenIfUnauthorized

            Groot.info(TAG, "Token updated: swid = ${OneID.shared().swid} - access token = ${token?.let { "***" }}")
        }
    }

    /**
     * Shared success path for login, registration and verification; it runs only after the launch
     * callbacks have updated isLoggedIn.
     */
    internal fun onLogin() {
        Groot.debug(TAG, "onLogin")

        checkOneIdStatus()

        analyticsTracker.get().trackOneIdLogin(layoutTitle)
        analyticsTracker.get().trackAccountState()

        // Succeeding the pending subject is what lets createLoginMaybe go on to bind the profile
        // and merge video progress and favorites.
        pendingOneIdInteraction?.onSuccess(Unit)

        // Remembering the login lets checkHasReceivedForcedLogout detect a later logout that
        // happened while the app was not running.
        loginRepository.wasLastLoggedIn = true

        val pushNotificationSettings = userRepository.getPushNotificationSettings()
        pushNotificationProviderSettings.setPushNotificationSubscription(pushNotificationSettings)

        // Fire-and-forget on the io scheduler; a failure is logged and tracked, then swallowed so
        // sign-in is not affected.
        profileManager
            .setNotificationPreference(pushNotificationSettings)
            .doOnError { throwable ->
                Groot.error(TAG, "Error updating the notifications preference", throwable)
                analyticsTracker.get().trackGenericError(
                    throwable,
                    "Error updating the notifications preference",
                    component = Element.EDIT_PROFILE
                )
            }
            .onErrorComplete()
            .subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Wraps any exception into an Oops under the NOVA_CORPS_ONE_ID component; element may be null.
     */
    internal fun trackError(
        error: Exception,
        element: Element? = null,
        code: ErrorCode
    ) {
        analyticsTracker.get().trackOneIdError(
            Oops(
                error.localizedMessage,
                error,
                Component.NOVA_CORPS_ONE_ID,
                element,
                code
            )
        )
    }

    open fun checkHasReceivedForcedLogout(): Boolean {
        // True only when the SDK-derived flag says logged out but the last session ended logged
        // in, for example isLoggedIn false after init with wasLastLoggedIn true; clearing then
        // resets wasLastLoggedIn, so the next call returns false.
        if (!isLoggedIn && loginRepository.wasLastLoggedIn) {
            Groot.debug(TAG, "Received an offline forced logout")
            clearLoginData()
            return true
        }
        return false
    }

    /**
     * Startup never fails on this step, because the finally block emits Success even if the status
     * check throws.
     */
    open fun checkOneIdStartupStatus(): Single<StartupStatus> {
        return Single.create<StartupStatus> { emitter ->
            try {
                checkOneIdStatus()
                if (isLoggedIn) {
                    analyticsTracker.get().trackOneIdLoginConfirmation(layoutTitle)
                }
            } finally {
                emitter.onSuccess(StartupStatus.Success)
            }
        }
    }

    /**
     * Both callbacks complete the stream, so callers cannot tell success from failure except
     * through whether unid was set.
     */
    fun checkUnid(): Completable {
        return Completable.create {
            val callback = object : OneIDCallback<UnidCallbackData> {
                override fun onFailure(unidCallbackData: UnidCallbackData) {
                    Groot.error(
                        TAG, "Error getUNID \n" +
                                "CODE: ${unidCallbackData.error?.code} \n" +
                                "MESSAGE: ${unidCallbackData.error?.message} \n"
                    )
                    it.onComplete()
                }

                override fun onSuccess(unidCallbackData: UnidCallbackData) {
                    unid = unidCallbackData.result?.get("unid")
                    // Completes from onSuccess; onFailure logs and completes too, so startup goes on.
                    it.onComplete()
                }
            }
            OneID.shared().getUNID(callback)
        }
    }

    /**
     * Passed to the login, login-confirmation and logout analytics events; it is an empty string
     * until a caller assigns it.
     */
    var layoutTitle: String = ""

    /**
     * When onLogin succeeds the subject, the profile is bound to OneID, and then local video
     * progress and remote favorites are loaded in parallel. If any of these steps fails, the error
     * is logged and turned into completion, so the Maybe still emits Unit. When a callback instead
     * completes the subject empty, flatMap never runs and the Maybe completes without a value.
     */
    protected open fun createLoginMaybe() =
        createMaybeSubject()
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Favorites have their own onErrorComplete, so a favorites failure does not cancel
                // the video-progress update running in the same merge.
                profileManager
                    .bindWithOneId()
                    .andThen(
                        Completable.mergeArray(
                            profileManager.updateLocalVideoProgress(),
                            profileManager.loadRemoteFavoriteList().onErrorComplete()
                        )
                    )
                    .doOnError { throwable ->
                        Groot.error(TAG, "Error on profile bind or video or favorites reset", throwable)
                        analyticsTracker.get().trackGenericError(
                            throwable,
                            "Error on profile bind or video or favorites reset",
                            component = Element.BIND_PROFILE
                        )
                    }
                    .onErrorComplete()
                    .toSingleDefault(Unit)
                    .toMaybe()
            }

    /**
     * SDK-level listener passed to OneID.initialize; it is the only source for the two refresh
     * subjects.
     */
    private val oneIDListener: OneIDListener = object : OneIDListener {

        // Ends a pending flow with success whenever the SDK signals logout.
        override fun onLogout() {
            pendingOneIdInteraction?.onSuccess(Unit)
        }

        // Pushing to refreshFailureSubject makes a waiting refreshAccessToken fail at once rather
        // than waiting out its timeout.
        override fun onTokenRefreshFailure() {
            Groot.error(TAG, "Failed to refresh access token.")
            refreshFailureSubject.onNext(Unit)
            trackError(
                Exception("Error refreshing OneID token"),
                Element.ONE_ID_REFRESH_AUTH_REQUEST,
                ErrorCode.ONE_ID_REFRESH_ONE_ID_TOKEN
            )
        }

        // Re-runs checkOneIdStatus before signalling, so the new interceptor and token state are
        // in place when refreshAccessToken's subscriber resumes.
        override fun onTokenRefreshSuccess() {
            Groot.debug(TAG, "Token updated successfully.")
            checkOneIdStatus()
            resultSubject.onNext(Unit)
        }
    }

    private val oneIDStateCallback = MyOneIDStateListener()

    /**
     * Before the SDK reports Ready, the presence of Guardians.oneId stands in for login state; for
     * example, during initialization a stored oneId yields true.
     */
    fun getIsLoggedIn(): Boolean =
        if (oneIdStatus == OneIDState.Ready) OneID.shared().isLoggedIn else Guardians.oneId != null

    @Throws(
        PackageManager.NameNotFoundException::class,
        EmptyStringArgument::class,
        InvalidLanguageFormat::class,
        NotInitialized::class,
        MalformedURLException::class
    )
    /**
     * Must run before any other method that calls OneID.shared(); the Config below throws
     * MalformedURLException if the CSS override URL cannot be parsed.
     */
    fun init() {
        val oneIdEnv = Guardians.getOneIdEnvironment()

        // If present select current IAM environment, else staging for QA debug settings and production otherwise
        val oneIdEnvironment = when {
            oneIdEnv == OneID.Environment.PROD.env -> OneID.Environment.PROD
            oneIdEnv == OneID.Environment.QA.env -> OneID.Environment.QA
            oneIdEnv == OneID.Environment.STG.env -> OneID.Environment.STG
            // Reached only when Guardians supplies no known environment value; this branch selects
            // STG, and every other case falls back to PROD.
            debugSettings.a() == Environment.QA -> OneID.Environment.STG
            else -> OneID.Environment.PROD
        }

        // A cssOverrideUrl from the Guardians OneID configuration takes precedence over the
        // bundled resource URL.
        val config = Config(
            oneIdEnvironment,
            context.getString(R.string.oneid_client_id),
            geoStatusRepository.getDefaultLanguage(),
            URL(
                Guardians.oneIdConfiguration?.cssOverrideUrl
                    ?: context.getString(R.string.oneid_abc_css_override)
            ),
            OneID.LogLevel.DEBUG
        )
        OneID.initialize(config, oneIDListener, context, oneIdIntegrationListener = oneIDStateCallback)

        // Read after initialize so that getIsLoggedIn sees whatever state the SDK has reported so
        // far.
        isLoggedIn = getIsLoggedIn()
    }

    /**
     * The SDK screen opens only when the returned Maybe is subscribed, not when this method is
     * called.
     */
    fun launchLogin(): Maybe<Unit> {
        return createLoginMaybe()
            .doOnSubscribe {
                val loginCallback = object : OneIDCallback<LoginCallbackData> {
                    // Completing the subject empty makes the login Maybe finish without a value
                    // and skips the profile binding.
                    override fun onFailure(data: LoginCallbackData) {
                        pendingOneIdInteraction?.onComplete()
                    }

                    override fun onSuccess(data: LoginCallbackData) {
                        isLoggedIn = OneID.shared().isLoggedIn
                        onLogin()
                    }
                }
                OneID.shared().launchLogin(context, loginCallback, optionalConfigs.build())
            }
    }

    fun launchRegistration(): Maybe<Unit> {
        return createLoginMaybe()
            .doOnSubscribe {
                val registrationCallback = object : OneIDCallback<LoginCallbackData> {
                    override fun onFailure(data: LoginCallbackData) {
                        pendingOneIdInteraction?.onComplete()
                    }

                    override fun onSuccess(data: LoginCallbackData) {
                        isLoggedIn = OneID.shared().isLoggedIn
                        onLogin()
                    }
                }
                OneID.shared().launchRegistration(context, registrationCallback, optionalConfigs.build())
            }
    }

    /**
     * Optional email is passed through as an empty string when null; the three lambdas let the
     * caller record analytics for each outcome.
     */
    fun launchVerification(
        userEmail: String? = null,
        trackingAccountCreated: () -> Unit = { },
        trackLoggedIn: () -> Unit = { },
        trackFail: () -> Unit = { },
    ): Maybe<Unit> {
        return createLoginMaybe()
            .doOnSubscribe {
                OneID.shared().launchIdentityFlow(
                    context, userEmail.orEmpty(), object : OneIDCallback<GuestCallbackData> {

                        override fun onFailure(error: GuestCallbackData) {
                            Groot.debug(TAG, "Verification fail")
                            trackFail.invoke()
                            pendingOneIdInteraction?.onComplete()
                        }

                        override fun onSuccess(result: GuestCallbackData) {
                            Groot.debug(TAG, "Verification success")
                            isLoggedIn = OneID.shared().isLoggedIn
                            // When accountCreated is true only trackingAccountCreated runs;
                            // otherwise trackLoggedIn runs only if the SDK now reports a login,
                            // and neither runs when both are false. onLogin is called in every
                            // success case.
                            if (result.getAccountCreated() == true) {
                                trackingAccountCreated.invoke()
                            } else if (isLoggedIn) {
                                trackLoggedIn.invoke()
                            }
                            onLogin()
                        }
                    }, optionalConfigs.build()
                )
            }
    }

    /**
     * Uses the bare subject without createLoginMaybe, so a profile update emits Unit without
     * rebinding the profile.
     */
    fun launchProfile(): Maybe<Unit> {
        return createMaybeSubject()
            .doOnSubscribe {
                val profileCallback = object : OneIDCallback<UpdateProfileCallbackData> {
                    override fun onFailure(data: UpdateProfileCallbackData) {
                        pendingOneIdInteraction?.onComplete()
                    }

                    override fun onSuccess(data: UpdateProfileCallbackData) {
                        pendingOneIdInteraction?.onSuccess(Unit)
                    }
                }
                OneID.shared().launchProfile(context, profileCallback, optionalConfigs.build())
            }
    }

    fun logout(): Maybe<Unit> {
        // Set as soon as logout() is called, even if the returned Maybe is never subscribed.
        isLogoutPending = true
        return createMaybeSubject()
            .doOnSubscribe {
                // The SDK logout and the cleanup run on subscription; clearLoginData then succeeds
                // the subject created just above, so the Maybe emits Unit before the background
                // cache resets finish.
                OneID.shared().logout()
                isLoggedIn = OneID.shared().isLoggedIn
                clearLoginData()
            }
    }

    /**
     * Whichever of success, failure or the timeout comes first ends the Single. Failure and
     * timeout both pass through doOnError, which tracks them, and are then passed on to the
     * subscriber.
     */
    fun refreshAccessToken(): Single<Unit> {
        Groot.debug(TAG, "Refreshing access token for ${Guardians.oneId}")

        // Waits up to 20 s for a signal from the OneID listener. resultSubject replays nothing, so
        // only a refresh that ends after this call satisfies it.
        return resultSubject
            .mergeWith(refreshFailureSubject.flatMap { Observable.error<Unit>(Exception("Error refreshing OneID token")) })
            .firstOrError()
            .timeout(20, TimeUnit.SECONDS)
            .doOnError { throwable ->
                analyticsTracker.get()
                    .trackGenericError(
                        throwable,
                        "Refresh Token timeout",
                        code = ErrorCode.ONE_ID_REFRESH_ONE_ID_TOKEN,
                        component = Element.ONE_ID_REFRESH_AUTH_REQUEST
                    )
            }
    }

    /**
     * Shared by logout and forced logout and undoes what onLogin set up: the Authorization header,
     * the stored oneId, the profile interceptor and the last-login flag.
     */
    private fun clearLoginData() {
        Groot.debug(TAG, "Clearing login data")
        Rocket.removeGlobalHeader("Authorization")
        Guardians.oneId = null

        // Signals the pending flow right away; the later signal on completion has no effect on a
        // MaybeSubject that has already terminated.
        pendingOneIdInteraction?.onSuccess(Unit)

        com.evtetec.datg.nebula.profile.Profile.errorInterceptor = null

        analyticsTracker.get().trackOneIdLogout(layoutTitle)

        loginRepository.wasLastLoggedIn = false

        val pushNotificationSettings = userRepository.getPushNotificationSettings()
        pushNotificationProviderSettings.setPushNotificationSubscription(pushNotificationSettings)

        // If any of the four tasks fails, the merge ends with that error, which is logged, tracked
        // and swallowed; the work runs on the io scheduler and nothing waits for it.
        Completable
            .mergeArray(
                contentManager.resetProfileTileGroupsCache(),
                profileManager.updateLocalVideoProgress(),
                profileManager.loadRemoteFavoriteList(),
                profileManager.setNotificationPreference(pushNotificationSettings)
            )
            .doOnComplete { pendingOneIdInteraction?.onSuccess(Unit) }
            .doOnError { throwable ->
                Groot.error(TAG, "Failed to clear login data.", throwable)
                analyticsTracker.get().trackGenericError(throwable, "Failed to clear login data.", component = Element.CLEAR_FAVORITES)
            }
            .onErrorComplete()
            .subscribeOn(Schedulers.io()).subscribe()
    }

    private fun createMaybeSubject(): MaybeSubject<Unit> {

        val subject = MaybeSubject.create<Unit>()

        // If there is a pending request, emit final event to that observer.
        pendingOneIdInteraction?.run {
            onComplete()
        }

        // Replaces the reference before the caller subscribes, so callbacks from the new flow
        // always reach this subject.
        pendingOneIdInteraction = subject

        return subject
    }

    /**
     * Inner class so that it can write oneIdStatus on the enclosing delegate.
     */
    inner class MyOneIDStateListener : OneIDStateCallback {
        override fun stateChange(oneIDState: OneIDState) {
            oneIdStatus = oneIDState
            Groot.debug(TAG, "OneID initialization state = ${oneIDState.name}")
        }
    }
}
