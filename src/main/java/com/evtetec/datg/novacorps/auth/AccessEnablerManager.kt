/*
 * Wraps one AccessEnabler instance behind request methods that return streams of type w, turning
 * its callback-style delegate into reactive subjects. Each request method calls into AccessEnabler
 * and returns one of the PublishSubjects; a delegate override later pushes the matching result
 * into that subject, so only subscribers present when the callback fires receive it. initialize
 * must run first: it creates the provider storage and the AccessEnabler and registers this object
 * as its delegate, and before that every null-safe AccessEnabler call is skipped. The chosen
 * provider is kept in kyln storage and cleared on logout or failed login, and telemetry records
 * authentication outcomes.
 */
package com.evtetec.datg.novacorps.auth

import android.content.Context
import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate
import com.adobe.adobepass.accessenabler.api.callback.AccessEnablerCallback
import com.adobe.adobepass.accessenabler.api.callback.model.AdvancedStatus
import com.adobe.adobepass.accessenabler.models.Event
import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.adobe.adobepass.accessenabler.models.MetadataStatus
import com.adobe.adobepass.accessenabler.models.Mvpd
import com.adobe.adobepass.accessenabler.models.decision.Decision
import com.adobe.adobepass.accessenabler.models.decision.PreauthorizeRequest
import com.adobe.adobepass.accessenabler.models.decision.PreauthorizeResponse
import com.evtetec.datg.drax.Optional
import com.evtetec.datg.drax.Present
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.kyln.KylnInternalStorage
import com.evtetec.datg.kyln.KylnStorage
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.novacorps.auth.models.AuthorizationToken
import io.reactivex.subjects.PublishSubject
import io.reactivex.w
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory

/**
 * A Kotlin object, so the enabler, subjects and storage below are process-wide and shared by every
 * caller.
 */
object AccessEnablerManager : IAccessEnablerDelegate {

    enum class AuthStatus {
        SUCCESS,
        FAILURE
    }

    /**
     * Tag names read from the parsed authorization token in translateToken.
     */
    private const val KEY_MVPD = "mvpdId"
    private const val KEY_REQUESTOR = "requestorID"
    private const val KEY_RESOURCE = "resourceID"
    private const val KEY_TTL = "ttl"
    private const val TAG = "AccessEnablerManager"
    /**
     * Any URL that contains this redirect is routed to the logout stream by navigateToUrl.
     */
    const val ADOBE_REDIRECT_URL = "adobepass://android.app"

    /**
     * Stays null until initialize runs; every call through it uses ?. and does nothing before
     * then.
     */
    private var accessEnabler: AccessEnabler? = null
    private val requestorObserver: PublishSubject<AuthStatus> = PublishSubject.r()
    /**
     * Authentication results carry the error code from setAuthenticationStatus, which is null or a
     * message on failure.
     */
    private val checkAuthenticationStatusObserver: PublishSubject<Pair<AuthStatus, String?>> = PublishSubject.r()
    /**
     * Feeds setSelectedProvider when it is given a null provider.
     */
    internal var getAuthenticationObserver: PublishSubject<Pair<AuthStatus, String?>> = PublishSubject.r()
    private val getAuthenticationTokenObserver: PublishSubject<AuthStatus> = PublishSubject.r()
    private val selectedProviderObserver: PublishSubject<Optional<Mvpd>> = PublishSubject.r()
    private val preAuthorizedResourcesObserver: PublishSubject<List<String>> = PublishSubject.r()
    private val metaDataStatusObserver: PublishSubject<Pair<MetadataKey?, MetadataStatus?>> = PublishSubject.r()
    internal var navigateToMvpdUrlObserver: PublishSubject<String> = PublishSubject.r()
    private val navigateToLogoutUrlObserver: PublishSubject<String> = PublishSubject.r()
    private val checkAuthorizationObserver: PublishSubject<AuthorizationStatus> = PublishSubject.r()
    internal var displayProviderDialogObserver: PublishSubject<ArrayList<Mvpd>> = PublishSubject.r()
    internal var trackingDataObserver: PublishSubject<Pair<Event, ArrayList<String>?>> = PublishSubject.r()
    /**
     * Receives the raw token in setToken before parsing, so it gets a value even when parsing
     * fails.
     */
    internal var checkAuthZTokenObservable: PublishSubject<String> = PublishSubject.r()

    private const val KYLN_MVPD_FILE = ".adobeCurrentProvider"
    private const val KYLN_SELECTED_PROVIDER = "mvpd"
    /**
     * Stores the selected provider under KYLN_SELECTED_PROVIDER; null until initialize.
     */
    internal var kyln: KylnStorage? = null

    /**
     * Defaults to the Telemetry object; it is a var, so another implementation can be assigned.
     */
    internal var telemetry: Telemetry = Telemetry

    internal fun initialize(context: Context, resId1: Int, resId2: Int, certificateParent: String?) {
        // Storage is rebuilt on every call, but the enabler below is created only once.
        kyln = KylnInternalStorage(KYLN_MVPD_FILE, context)
        if (accessEnabler == null) {
            accessEnabler = AccessEnabler.Factory.getInstance(
                context,
                certificateParent,
                context.getString(resId1),
                context.getString(resId2)
            )
            // Registers this object so AccessEnabler callbacks land in the override methods that
            // feed the subjects.
            AccessEnabler.setDelegate(this)
        }
    }

    /**
     * Removes the stored provider and telemetry's last provider together, so later failure checks
     * see no provider.
     */
    private fun clearSelectedProvider() {
        kyln?.remove(KYLN_SELECTED_PROVIDER)

        telemetry.clearLastMvpd()
    }

    private fun translateToken(token: String): AuthorizationToken {
        // Takes the third piece after splitting on the signatureInfo tag; fewer than three pieces
        // throws, which setToken catches.
        val signatureData = token.split("<signatureInfo>")[2]
        val signatureStream = ByteArrayInputStream(signatureData.toByteArray())
        val builderFactory = DocumentBuilderFactory.newInstance()
        val docBuilder = builderFactory.newDocumentBuilder()
        val document = docBuilder.parse(signatureStream)

        return AuthorizationToken().apply {
            // The whole raw token is Base64-encoded, not just the parsed part.
            serializedToken = SignatureGenerator.base64Encode(token.toByteArray())
            // Each field takes the text of the first matching element; a missing tag or empty
            // element leaves it null.
            mvpd = document.getElementsByTagName(KEY_MVPD).item(0)?.firstChild?.nodeValue
            requestor = document.getElementsByTagName(KEY_REQUESTOR).item(0)?.firstChild?.nodeValue
            resource = document.getElementsByTagName(KEY_RESOURCE).item(0)?.firstChild?.nodeValue
            // A non-numeric ttl throws NumberFormatException, which also reaches setToken's catch.
            expires = document.getElementsByTagName(KEY_TTL).item(0)?.firstChild?.nodeValue?.toLong()
        }
    }

    internal fun checkAuthenticationStatus(): w<Pair<AuthStatus, String?>> {
        // The result arrives later through setAuthenticationStatus.
        accessEnabler?.checkAuthentication()

        return checkAuthenticationStatusObserver.f()
    }

    internal fun checkAuthorization(resourceId: String): w<AuthorizationStatus> {

        // Answered by setToken on success or tokenRequestFailed on failure, both pushing into
        // checkAuthorizationObserver.
        accessEnabler?.checkAuthorization(resourceId)

        return checkAuthorizationObserver.f()
    }

    internal fun checkAuthorizationToken(): w<String> = checkAuthZTokenObservable.f()

    internal fun checkPreauthorizedResources(resources: ArrayList<String>): w<List<String>> {
        // The local cache is disabled, so each call asks for fresh decisions.
        val request: PreauthorizeRequest = PreauthorizeRequest.Builder()
            .setResources(resources)
            .disableFeatures(PreauthorizeRequest.FEATURE.LOCAL_CACHE)
            .setDelegate(this)
            .build()

        return w.a {
            accessEnabler?.preauthorize(request, object : AccessEnablerCallback<PreauthorizeResponse> {
                override fun onResponse(response: PreauthorizeResponse?) {
                    // Keeps only authorized decisions; a null response or null list gives an empty
                    // list.
                    val preauthorizedResources: List<Decision> = response?.resources?.let {
                        it.filter { it.isAuthorized }
                    } ?: emptyList()

                    val authorizedResources = StringBuilder().apply {
                        preauthorizedResources.forEach {
                            // Only error-free decisions are logged, but all authorized ids are
                            // emitted: with A authorized, B authorized with an error and C denied,
                            // the log shows A while the result is A and B.
                            if (it.isAuthorized && it.error == null) {
                                append(it.id)
                                append(" ")
                            }
                        }
                    }
                    Groot.info("Preauthorized resources", authorizedResources.toString())
                    it.onSuccess(preauthorizedResources.map { it.id })
                }

                override fun onFailure(response: PreauthorizeResponse?) {
                    Groot.error("Preauthorized resources", "None")
                    // Failure emits an empty list instead of an error, so subscribers cannot tell
                    // failure from no authorized resources.
                    it.onSuccess(emptyList())
                }
            })
        }
    }

    override fun displayProviderDialog(mvpds: ArrayList<Mvpd>?) {
        // A null list becomes an empty one so subscribers never receive null.
        displayProviderDialogObserver.onNext(mvpds ?: ArrayList())
    }

    internal fun getAuthentication() {
        // Returns nothing; results come through getAuthenticationObserver, or
        // navigateToMvpdUrlObserver and displayProviderDialogObserver.
        accessEnabler?.getAuthentication()
    }

    internal fun getAuthenticationToken(): w<AuthStatus> {
        accessEnabler?.getAuthenticationToken()
        return getAuthenticationTokenObserver.f()
    }

    /**
     * Returns null when no provider is stored, kyln is not initialized, or reading throws.
     */
    internal fun getCurrentProvider(): Mvpd? {
        var mvpd: Mvpd? = null
        try {
            mvpd = kyln?.get(KYLN_SELECTED_PROVIDER, Mvpd::class.java)
        } catch (exception: Exception) {
            Groot.error(TAG, "getCurrentProvider failed ${exception.message}")
        }
        return mvpd
    }

    internal fun getMetaData(metadataKey: MetadataKey): w<Pair<MetadataKey?, MetadataStatus?>> {
        accessEnabler?.getMetadata(metadataKey)
        return metaDataStatusObserver
            .a { it.first?.key == metadataKey.key && metadataKey.argumentsAsString == it.first?.argumentsAsString }
            .k()
            .f()
    }

    internal fun getMetaDataHouseholdId(): w<String> = getMetaData(keyGenerator("householdID"))
        .e {
            // A missing result becomes an empty string.
            it.second?.userMetadataResult?.toString() ?: ""
        }

    internal fun getMetaDataIsHba(): w<Boolean> = getMetaData(keyGenerator("hba_status"))
        .e {
            // Kotlin's toBoolean ignores case, so TRUE gives true; a missing value becomes an
            // empty string and gives false.
            it.second?.userMetadataResult?.toString().orEmpty().toBoolean()
        }

    internal fun getMetaDataMvpd(): w<String> = getMetaData(keyGenerator("mvpd"))
        .e {
            it.second?.userMetadataResult?.toString() ?: ""
        }

    internal fun getMetaDataUserId(): w<String> = getMetaData(keyGenerator("userID"))
        .e {
            it.second?.userMetadataResult?.toString() ?: ""
        }

    internal fun getMetadataAllowMirroring(): w<Boolean> = getMetaData(keyGenerator("allowMirroring"))
        .e {
            (it.second?.userMetadataResult?.toString() ?: "true").toBoolean()
        }

    fun getMetadataContractType(): w<String> = getMetaData(keyGenerator("contractType"))
        .e {
            it.second?.userMetadataResult?.toString() ?: ""
        }

    fun getMetadataUpstreamUserId(): w<String> = getMetaData(keyGenerator("upstreamUserID"))
        .e {
            it.second?.userMetadataResult?.toString() ?: ""
        }

    internal fun getSelectedProvider(): w<Optional<Mvpd>> {
        accessEnabler?.getSelectedProvider()
        return selectedProviderObserver.f()
    }

    /**
     * Every user metadata request uses this key, with the metadata name sent as the
     * user_metadata_name argument.
     */
    internal fun keyGenerator(data: String): MetadataKey = MetadataKey(3).apply {
        addArgument(android.util.Pair("user_metadata_name", data))
    }

    internal fun logOut(): w<String> {
        accessEnabler?.logout()
        return navigateToLogoutUrlObserver.f()
    }

    override fun navigateToUrl(url: String?) {
        url?.let {
            if (url.contains("logout") || url.contains(ADOBE_REDIRECT_URL)) {
                navigateToLogoutUrlObserver.onNext(url)
            } else {
                navigateToMvpdUrlObserver.onNext(url)
            }
        }
    }

    override fun preauthorizedResources(resources: ArrayList<String>?) {
        preAuthorizedResourcesObserver.onNext(resources ?: ArrayList())
    }

    override fun selectedProvider(mvpd: Mvpd?) {
        // A null provider becomes an empty Optional so the stream carries no nulls.
        selectedProviderObserver.onNext(Optional.fromNullable(mvpd))
    }

    override fun sendTrackingData(event: Event, params: ArrayList<String>?) {
        trackingDataObserver.onNext(Pair(event, params))
    }

    override fun setAuthenticationStatus(statusCode: Int, errorCode: String?) {
        val status = when (statusCode) {
            1 -> {
                "success"
            }
            0 -> {
                "logout or error"
            }
            else -> {
                "unknown"
            }
        }
        Groot.debug(TAG, "Access Enabler - authN status: $status - Error code: $errorCode")

        if (statusCode == 1) {
            telemetry.trackAuthNSuccess()
            checkAuthenticationStatusObserver.onNext(Pair(AuthStatus.SUCCESS, errorCode))
            getAuthenticationObserver.onNext(Pair(AuthStatus.SUCCESS, errorCode))
            getAuthenticationTokenObserver.onNext(AuthStatus.SUCCESS)
        } else {

            // A logout error (any case) clears the provider and emits an empty string to the
            // logout stream, then returns, so the failure results below are not sent.
            if (errorCode != null && errorCode.equals("logout", true)) {
                clearSelectedProvider()
                navigateToLogoutUrlObserver.onNext("");
                return
            }

            // if we don't have an mvpd and there's a recorded mvpd, then that indicates that
            // we've had a failed login and we should track that
            if (errorCode == "Provider not Selected Error") {

                // A stored provider with no selection means a login with that provider failed, so
                // a login failure is tracked.
                val currentMvpd = getCurrentProvider()
                if (currentMvpd != null) {
                    telemetry.trackLoginFailure()
                }

                // clear the mvpd *after* the we send failure in order to give reference as to which
                // mvpd had failed
                clearSelectedProvider()

            } else {
                telemetry.trackAuthNFailure(errorCode)
            }

            // Every non-logout failure reaches all three authentication streams, after telemetry
            // and clearing.
            checkAuthenticationStatusObserver.onNext(Pair(AuthStatus.FAILURE, errorCode))
            getAuthenticationObserver.onNext(Pair(AuthStatus.FAILURE, errorCode))
            getAuthenticationTokenObserver.onNext(AuthStatus.FAILURE)
        }
    }

    override fun setMetadataStatus(key: MetadataKey?, status: MetadataStatus?) {
        metaDataStatusObserver.onNext(Pair(key, status))
    }

    internal fun setRequestor(requestorId: String): w<AuthStatus> {
        // With a configured auth URL, it is passed as a one-element list; otherwise the
        // single-argument overload is used.
        Guardians.auth?.authUrl?.let {
            accessEnabler?.setRequestor(requestorId, arrayListOf(it))
        } ?: run {
            accessEnabler?.setRequestor(requestorId)
        }

        return requestorObserver.f()
    }

    override fun setRequestorComplete(responseCode: Int) {
        // Only code 1 counts as success; any other code is tracked as an error and reported as
        // FAILURE.
        when (responseCode) {
            1 -> {
                Groot.debug(TAG, "setRequestor success")
                requestorObserver.onNext(AuthStatus.SUCCESS)
            }
            else -> {
                Groot.error(TAG, "setRequestor failed")
                telemetry.trackMvpdError(
                    Oops(
                        "setRequestor failed",
                        component = Component.NOVA_CORPS_AUTH,
                        element = Element.ACCESS_ENABLER_INITIALIZE,
                        errorCode = ErrorCode.DEFAULT
                    )
                )
                requestorObserver.onNext(AuthStatus.FAILURE)
            }
        }
    }

    internal fun setSelectedProvider(provider: Mvpd?): w<String> {

        // Stored before the enabler call; a null provider leaves the stored one in place, since
        // storeSelectedProvider ignores null.
        storeSelectedProvider(provider)
        accessEnabler?.setSelectedProvider(provider?.id)

        return when (provider) {
            // With no provider, subscribers get the authentication error code, or an empty string
            // when there is none.
            null -> getAuthenticationObserver.g { it.second ?: "" }
            else -> {
                // With a provider, a login attempt is tracked and the caller waits for the login
                // URL from navigateToUrl.
                telemetry.trackLoginAttempt()
                navigateToMvpdUrlObserver
            }
        }.k()
            .f()
    }

    override fun setToken(token: String, resourceId: String) {
        try {
            checkAuthZTokenObservable.onNext(token)
            val authorizationToken = translateToken(token)
            // A parse failure from translateToken becomes NotAuthorized with the exception text,
            // not an error on the stream.
            checkAuthorizationObserver.onNext(Authorized(authorizationToken))
        } catch (e: Exception) {
            checkAuthorizationObserver.onNext(NotAuthorized("Error Parsing authZ token: $e", NotAuthorized.Reason.NOT_AUTHORIZED))
        }
    }

    override fun status(advancedStatus: AdvancedStatus?) {
        // Only logs; advanced status reaches no subject.
        Groot.warn(
            TAG,
            "Advanced error status: status(${advancedStatus?.id?.toString()}, " +
                "${advancedStatus?.level?.toString()}, " +
                "${advancedStatus?.message?.toString()}, " +
                "${advancedStatus?.resource?.toString()})"
        )
    }

    internal fun storeProvider(): w<Optional<Mvpd>> {
        return getSelectedProvider()
            .d { provider ->
                if (provider is Present) {
                    // Only a present provider is stored; an empty Optional leaves storage
                    // unchanged.
                    storeSelectedProvider(provider.value)
                }
            }
    }

    // persists the selected provider to storage
    private fun storeSelectedProvider(mvpd: Mvpd?) {
        // A null provider is ignored, so this never clears storage; clearSelectedProvider does
        // that.
        mvpd?.also {
            kyln?.put(KYLN_SELECTED_PROVIDER, it)
        }
    }

    override fun tokenRequestFailed(requestedMethod: String?, code: String?, message: String?) {
        checkAuthorizationObserver.onNext(
            NotAuthorized(
                if (message != "null") message else null,
                NotAuthorized.Reason.NOT_AUTHORIZED
            )
        )
    }
}
