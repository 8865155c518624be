/*
 * Turns navigation requests into Android intents and starts them from the injected Context. Most
 * routes build one intent through the target activity's factory, set flags, and call
 * startActivity. The deep-link routes use TaskStackBuilder instead, so that a synthetic back stack
 * is built (home or content details below, target on top) and Back lands on a sensible screen.
 * Private builders for the home, details and auth intents are shared across routes. The OneID
 * routes do no intent work and return the session delegate's Maybe directly.
 */
package com.evtetec.datg.android.abc.common

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.TaskStackBuilder
import com.evtetec.datg.android.abc.analytics.nielsen.NielsenWebViewActivity
import com.evtetec.datg.android.abc.chromecast.controller.CastExpandedControllerActivity
import com.evtetec.datg.android.abc.common.content.AuthLayoutType
import com.evtetec.datg.android.abc.common.content.ContentHolder
import com.evtetec.datg.android.abc.common.extensions.isTablet
import com.evtetec.datg.android.abc.common.oneid.OneIdSessionDelegate
import com.evtetec.datg.android.abc.common.ui.WebViewActivity
import com.evtetec.datg.android.abc.common.ui.player.PlayerData
import com.evtetec.datg.android.abc.details.ContentDetailsActivity
import com.evtetec.datg.android.abc.details.TabletContentDetailsActivity
import com.evtetec.datg.android.abc.details.about.ContentDetailsAboutActivity
import com.evtetec.datg.android.abc.help.feedback.FeedbackActivity
import com.evtetec.datg.android.abc.help.questionanswer.QuestionAnswerActivity
import com.evtetec.datg.android.abc.home.hero.HeroData
import com.evtetec.datg.android.abc.live.liveevent.LiveEventActivity
import com.evtetec.datg.android.abc.main.MainActivity
import com.evtetec.datg.android.abc.more.about.AbcAboutActivity
import com.evtetec.datg.android.abc.more.debugsettings.DebugSettingsActivity
import com.evtetec.datg.android.abc.more.help.AbcHelpActivity
import com.evtetec.datg.android.abc.more.settings.AbcSettingsActivity
import com.evtetec.datg.android.abc.onboarding.OnboardingActivity
import com.evtetec.datg.android.abc.player.VodPlayerActivity
import com.evtetec.datg.android.abc.reboarding.ReboardingActivity
import com.evtetec.datg.android.abc.signin.ProviderSelectionActivity
import com.evtetec.datg.android.abc.signin.SignInSuccessActivity
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.pluto.model.HelpIssue
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.Link
import com.evtetec.datg.nebula.pluto.model.Show
import com.evtetec.datg.nebula.pluto.model.Theme
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import io.reactivex.Maybe
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Each direct start carries FLAG_ACTIVITY_NEW_TASK because the injected Context is not assumed to
 * be an Activity, and starting an activity from a non-Activity context without that flag throws.
 */
@Singleton
open class AbcRouter @Inject constructor(
        private val context: Context,
        private val sessionDelegate: OneIdSessionDelegate
) : Router {

    /**
     * Picks the tablet or phone details class, but both go through
     * ContentDetailsActivity.newIntent with the class passed in. No flags are set here: direct
     * callers add NEW_TASK themselves, and stack callers leave flags to TaskStackBuilder.
     */
    private fun buildContentDetailsIntent(contentHolder: ContentHolder?, source: String?, sourceType: String?): Intent {
        val activity = if (context.isTablet()) TabletContentDetailsActivity::class.java else ContentDetailsActivity::class.java
        return ContentDetailsActivity.newIntent(context, contentHolder, source, sourceType, activity)
    }

    /**
     * With clearBackStack true the flags are NEW_TASK|CLEAR_TASK, which empties the task so
     * MainActivity becomes its root; with false only NEW_TASK is set. Assigning flags replaces any
     * flags the factory had set.
     */
    private fun buildHomeIntent(clearBackStack: Boolean): Intent {
        return MainActivity.getIntent(context)
                .apply { flags = if (clearBackStack) FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK else FLAG_ACTIVITY_NEW_TASK }
    }

    /**
     * Uses the same flag rule as buildHomeIntent, but the storyteller deep link is carried into
     * MainActivity through its storyteller factory.
     */
    private fun buildHomeIntentForStoryteller(storytellerDeepLink: String, clearBackStack: Boolean): Intent {
        return MainActivity.getStorytellerIntent(context, storytellerDeepLink)
                .apply { flags = if (clearBackStack) FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK else FLAG_ACTIVITY_NEW_TASK }
    }

    /**
     * This call passes all five arguments, so it resolves to the private createAuthIntent overload
     * and not the open one.
     */
    override fun authentication(playerData: PlayerData?, heroData: HeroData?, brand: Brand?, isLocalAuth: Boolean, layoutTabId: String?) {
        val intent = createAuthIntent(playerData, heroData, brand, isLocalAuth, layoutTabId)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    /**
     * Only brand and local auth are set; player, hero and tab data fall back to their null
     * defaults.
     */
    override fun authenticationForLive(brand: Brand?) {
        val isLocalLiveAuth = true
        authentication(brand = brand, isLocalAuth = isLocalLiveAuth)
    }

    /**
     * The resulting stack is the live section (plus any declared parents) with provider selection
     * on top, so leaving sign-in returns to live. The four-argument call resolves to the protected
     * open overload, which a subclass may override.
     */
    override fun authenticationForLiveAsDeeplink() {
        val deeplinkLiveIntent = MainActivity.getLiveIntent(context)
        val networksSelectionIntent = createAuthIntent(null, null, null, true)

        TaskStackBuilder.create(context).apply {
            addNextIntentWithParentStack(deeplinkLiveIntent)
            addNextIntent(networksSelectionIntent)
            startActivities()
        }
    }

    /**
     * Provider selection, carrying playerData with isLocalAuth false, sits on top of content
     * details and its parent stack. This means cancelling sign-in lands on the show's details
     * page.
     */
    override fun authenticationForPlayerAsDeepLinkWithShow(playerData: PlayerData, contentHolder: ContentHolder) {
        val networksSelectionIntent = createAuthIntent(playerData, null, null, false)
        val contentDetailsIntent = buildContentDetailsIntent(contentHolder, null, null)
        TaskStackBuilder.create(context).apply {
            addNextIntentWithParentStack(contentDetailsIntent)
            addNextIntent(networksSelectionIntent)
            startActivities()
        }
    }

    override fun authenticationSuccess(playerData: PlayerData?, heroData: HeroData?, trackingId: String?, about: Layout?, layoutType: AuthLayoutType, brand: Brand?) {
        val intent = SignInSuccessActivity.newIntent(context, playerData, heroData, trackingId, about, layoutType, brand)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    /**
     * Returns false without starting anything when no activity resolves the VIEW intent, which
     * lets callers fall back to another URL. Returns true once the intent has been started.
     */
    override fun browser(url: String): Boolean {
        val uri = Uri.parse(url)
        return Intent(Intent.ACTION_VIEW, uri)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
                .takeIf { context.packageManager.queryIntentActivities(it, 0).isNotEmpty() }
                ?.let {
                    context.startActivity(it)
                    true
                }
                ?: false
    }

    override fun contentDetails(contentHolder: ContentHolder, source: String?, sourceType: String?) {
        val intent = buildContentDetailsIntent(contentHolder, source, sourceType)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    /**
     * Home is cleared and rebuilt beneath details, and the details screen is tagged with the fixed
     * source type "deeplink".
     */
    override fun contentDetailsAsDeepLink(contentHolder: ContentHolder, source: String?) {
        val homeIntent = buildHomeIntent(true)
        val detailsIntent = buildContentDetailsIntent(contentHolder, source, "deeplink")

        TaskStackBuilder.create(context).apply {
            addNextIntent(homeIntent)
            addNextIntent(detailsIntent)
            startActivities()
        }
    }

    /**
     * Forwards with a null layoutTabId. Kotlin prefers this exact four-parameter match over the
     * private overload's defaults, so four-argument calls land here.
     */
    protected open fun createAuthIntent(playerData: PlayerData? = null, heroData: HeroData? = null, brand: Brand? = null, isLocalAuth: Boolean = false): Intent {
        return createAuthIntent(playerData, heroData, brand, isLocalAuth, null)
    }

    /**
     * link.urlValue is tried only when no activity handles link.value. If neither resolves,
     * nothing is started and the Boolean result is discarded.
     */
    override fun externalAppOrBrowser(link: Link) {
        browser(link.value) || browser(link.urlValue)
    }

    override fun goToAboutMenu() {
        val intent = AbcAboutActivity.newIntent(context)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    override fun goToCastExpandedControls() {
        val intent = CastExpandedControllerActivity.newIntent(context)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    override fun goToContentDetailsAboutPage(about: LayoutModule, show: Show?, theme: Theme?) {
        val intent = ContentDetailsAboutActivity.newIntent(context, about, show, theme)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    override fun goToDebugSettings() {
        val intent = DebugSettingsActivity.newIntent(context)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    override fun goToFeedback(about: Layout?) {
        val intent = FeedbackActivity.newIntent(context)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    override fun goToHelpPage() {
        val intent = AbcHelpActivity.newIntent(context)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    /**
     * CLEAR_TOP reuses an existing LiveEventActivity in the task and drops the activities above
     * it, instead of stacking a second copy.
     */
    override fun goToLiveEventPage(layout: Layout, networkId: String?, networkShortCode: String?) {
        val intent = LiveEventActivity.newIntent(context, layout, networkShortCode, networkId)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP }
        context.startActivity(intent)
    }

    override fun goToOnboarding(needsWelcome: Boolean) {
        val intent = Intent(context, OnboardingActivity::class.java)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    override fun goToQuestionAnswer(issue: HelpIssue) {
        val intent = QuestionAnswerActivity.newIntent(context, issue)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    override fun goToReboarding(layout: Layout) {
        val intent = ReboardingActivity.newIntent(context, layout)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    override fun goToSettings() {
        val intent = AbcSettingsActivity.newIntent(context)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    override fun goToShowsPage(tabId: String?) {
        val intent = MainActivity.getShowsIntent(context, tabId)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    /**
     * When needsWelcome is true, onboarding is stacked above home so Back from onboarding reaches
     * home; the fade animation is used only on the plain path. The animation bundle is built
     * before the branch even though the welcome path ignores it.
     */
    override fun home(needsWelcome: Boolean) {
        val homeIntent = buildHomeIntent(false)
        val animOptions = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
        when {
            needsWelcome -> {
                val welcomeIntent = Intent(context, OnboardingActivity::class.java)
                TaskStackBuilder.create(context)
                        .apply {
                            addNextIntent(homeIntent)
                            addNextIntent(welcomeIntent)
                            startActivities()
                        }
            }
            else -> context.startActivity(homeIntent, animOptions)
        }
    }

    /**
     * Clears the task so MainActivity is the only screen left, and fades in.
     */
    override fun homeAsDeepLink() {
        val homeIntent = buildHomeIntent(true)
        val animOptions = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
        context.startActivity(homeIntent, animOptions)
    }

    override fun homeAsDeepLinkForStoryteller(storytellerDeepLink: String) {
        val homeIntent = buildHomeIntentForStoryteller(storytellerDeepLink, true)
        val animOptions = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
        context.startActivity(homeIntent, animOptions)
    }

    /**
     * MainActivity receives link.value as its data URI. CLEAR_TOP brings an existing MainActivity
     * forward and removes the activities above it.
     */
    override fun internalApp(link: Link) {
        val intent = Intent(context, MainActivity::class.java)
                .apply {
                    flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP
                    data = Uri.parse(link.value)
                }
        context.startActivity(intent)
    }

    /**
     * Login, registration and verification hand off entirely to the session delegate, and its
     * Maybe is returned unchanged.
     */
    override fun launchOneIdLogin(): Maybe<Unit> {
        return sessionDelegate.launchLogin()
    }

    override fun launchOneIdRegistration(): Maybe<Unit> {
        return sessionDelegate.launchRegistration()
    }

    /**
     * The two tracking callbacks are passed through untouched, so the delegate decides when each
     * one runs.
     */
    override fun launchOneIdVerification(
        userEmail: String,
        trackingAccountCreated: () -> Unit,
        trackLoggedIn: () -> Unit
    ): Maybe<Unit> {
        return sessionDelegate.launchVerification(
            userEmail,
            trackingAccountCreated,
            trackLoggedIn
        )
    }

    override fun liveScheduleAsDeepLink() {
        val intent = MainActivity.getScheduleIntent(context)
        liveStartActivity(intent)
    }

    override fun liveSection(layoutTabId: String?, liveNetwork: String?) {
        val intent = MainActivity.getLiveIntent(context, layoutTabId, liveNetwork)
        liveStartActivity(intent)
    }

    override fun liveSectionAsDeepLink() {
        val intent = MainActivity.getLiveIntent(context)
        liveStartActivity(intent)
    }

    /**
     * Shared by the schedule and live routes: NEW_TASK|CLEAR_TOP replaces whatever flags the
     * MainActivity factory set, so an existing MainActivity is reused.
     */
    private fun liveStartActivity(intentToStart: Intent) {
        intentToStart
                .apply { flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP }
                .also { context.startActivity(it) }
    }

    /**
     * Opens the system location settings; CLEAR_TASK starts that settings task fresh.
     */
    override fun locationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK }
        context.startActivity(intent)
    }

    override fun nielsenWebView(url: String, title: String) {
        val intent = NielsenWebViewActivity.newIntent(context, url, title)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    /**
     * Builds three levels, bottom to top: cleared home, content details, then the web view. The
     * web view also gets the uri as its intent data, not just the string passed to its factory.
     */
    override fun openWebViewWithBackStackForContentDetails(contentHolder: ContentHolder, uri: Uri) {
        val homeIntent = buildHomeIntent(true)
        val detailsIntent = buildContentDetailsIntent(contentHolder, null, null)
        val webviewIntent = WebViewActivity.newIntent(context, uri.toString())
                .apply {
                    data = uri
                    flags = FLAG_ACTIVITY_NEW_TASK
                }

        TaskStackBuilder.create(context).apply {
            addNextIntent(homeIntent)
            addNextIntent(detailsIntent)
            addNextIntent(webviewIntent)
            startActivities()
        }
    }

    /**
     * The package URI built from this app's own package name opens this app's details page in
     * system settings.
     */
    override fun permissionSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .apply {
                    data = Uri.fromParts("package", context.packageName, null)
                    flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK
                }
        context.startActivity(intent)
    }

    /**
     * CLEAR_TOP reuses a VodPlayerActivity already in the task rather than stacking a new one.
     */
    override fun startPlayer(playerData: PlayerData) {
        val newIntent = VodPlayerActivity.newIntent(context, playerData, VodPlayerActivity::class.java)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP }
        context.startActivity(newIntent)
    }

    /**
     * The player sits on top of content details and that activity's parent stack, so Back from
     * playback shows the show's details. The player intent gets no flags here.
     */
    override fun startPlayerAsDeepLinkWithShow(playerData: PlayerData, contentHolder: ContentHolder) {
        val playerIntent = VodPlayerActivity.newIntent(context, playerData, VodPlayerActivity::class.java)
        val detailsIntent = buildContentDetailsIntent(contentHolder, null, null)

        TaskStackBuilder.create(context).apply {
            addNextIntentWithParentStack(detailsIntent)
            addNextIntent(playerIntent)
            startActivities()
        }
    }

    override fun webView(url: String, title: String) {
        val intent = WebViewActivity.newIntent(context, url, title)
                .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    /**
     * Every auth route ends here and builds the provider selection screen.
     */
    private fun createAuthIntent(playerData: PlayerData? = null, heroData: HeroData? = null, brand: Brand? = null, isLocalAuth: Boolean = false, layoutTabId: String? = null): Intent {
        return ProviderSelectionActivity.newIntent(context, playerData, heroData, brand, isLocalAuth, layoutTabId)
    }
}
