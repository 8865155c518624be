/*
 * Hosts the phone bottom-navigation shell and keeps exactly one tab fragment in mainContent.
 * onCreate injects the presenter, builds the view and picks the starting tab from saved state,
 * intent extras or Home, in that order of precedence. Tab changes go through the navigation
 * listener, then setupFragment, then addFragment. onResumeFragments applies a pending search or
 * tab-switch intent on each resume and then clears it. Most saved state goes through
 * SavedInstanceFragment. The companion builds the intents whose extras this activity reads back.
 */
package com.evtetec.datg.android.abc.main

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.chromecast.CastMenuFragment
import com.evtetec.datg.android.abc.common.SavedInstanceFragment
import com.evtetec.datg.android.abc.common.extensions.getApplicationComponent
import com.evtetec.datg.android.abc.common.extensions.getListOfChildren
import com.evtetec.datg.android.abc.common.extensions.isTablet
import com.evtetec.datg.android.abc.common.extensions.setTypeRampStyle
import com.evtetec.datg.android.abc.common.ui.BaseActivity
import com.evtetec.datg.android.abc.common.ui.NavigationItemFragment
import com.evtetec.datg.android.abc.common.ui.dialog.CustomAlertDialogBuilder
import com.evtetec.datg.android.abc.home.HomeFragment
import com.evtetec.datg.android.abc.live.LiveFragment
import com.evtetec.datg.android.abc.more.ProfileFragment
import com.evtetec.datg.android.abc.onboarding.OnboardingRepositoryKyln
import com.evtetec.datg.android.abc.search.Search
import com.evtetec.datg.android.abc.search.SearchFragment
import com.evtetec.datg.android.abc.shows.ShowsFragment
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import javax.inject.Inject

class MainActivity : BaseActivity(), Main.View {
    @Inject
    lateinit var presenter: Main.Presenter

    /**
     * Menu id of the selected tab; setupMainActivity sets it before any fragment is shown.
     */
    private var itemId: Int = 0
    /**
     * Fragment tag of the selected tab; the listener sets it from the menu item title and also
     * reports it as the previous tab in trackMenuItemClick.
     */
    private var itemTag = ""
    private val homeTag by lazy { resources.getString(R.string.bottom_nav_home) }
    private val homeBottomNavId = R.id.bottom_nav_home

    private fun currentSelectedItemIsHome(): Boolean = itemId == homeBottomNavId

    lateinit var onboardingRepositoryKyln: OnboardingRepositoryKyln

    /**
     * Returns 0 when the view is missing, and also before layout, when the view's height is still
     * 0.
     */
    fun getBottomNavigationHeight(): Int = findViewById<BottomNavigationView>(R.id.bottom_nav)?.height ?: 0

    /**
     * Setting selectedItemId runs the same selection listener as a tap, so the fragment swap
     * happens there.
     */
    fun goToHome() {
        findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.bottom_nav_home
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because presenter is used by setActivityView and
        // setupMainActivity.
        inject()
        onboardingRepositoryKyln = OnboardingRepositoryKyln(this)
        isOnboardingRepositorySet(onboardingRepositoryKyln)
        // The layout must be set before setupMainActivity, because setupFragment looks up
        // bottom_nav and mainContent.
        setActivityView()
        setupMainActivity(savedInstanceState)
        presenter.init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onResumeFragments reads getIntent(), so the new intent must replace the old one before
        // resume.
        setIntent(intent)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // popBundle returns the full bundle pushed in onSaveInstanceState; when nothing was
        // pushed, the reduced system bundle is used instead.
        val bundle = SavedInstanceFragment.getInstance(supportFragmentManager).popBundle()
        super.onRestoreInstanceState(bundle ?: savedInstanceState)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // If the Search tab is already showing, only its query changes; otherwise the activity
        // switches to Search and adds a fresh SearchFragment that carries the query.
        if (intent.action == SearchManager.INTENT_ACTION_SEARCH) {
            when (val fragment = supportFragmentManager.findFragmentById(R.id.mainContent)) {
                is Search.View -> {
                    val search = intent.getStringExtra(SearchManager.QUERY)
                    fragment.changeQuery(search)
                }
                else -> {
                    // Switch to the Search tab and start the Search stack
                    val search = intent.getStringExtra(SearchManager.QUERY)
                    itemId = R.id.bottom_nav_search
                    itemTag = getString(R.string.bottom_nav_search)
                    findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = itemId
                    addFragment(SearchFragment.newInstance(search), itemTag)
                }
            }
        } else {
            // For non-search intents, the tab is taken from the tab extras, if both are present.
            setupFragmentWithIntent(intent)
        }
        // Replacing the intent with an empty one stops the same search or tab extras from being
        // applied again on the next resume.
        setIntent(Intent())
        presenter.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The instance is fetched before super saves the fragment state.
        val savedInstanceFragment = SavedInstanceFragment.getInstance(supportFragmentManager)

        super.onSaveInstanceState(outState)

        // The clone is pushed before outState is cleared; popBundle in onRestoreInstanceState
        // returns it.
        savedInstanceFragment.pushBundle(outState.clone() as Bundle)

        // The full state is kept in SavedInstanceFragment; only the selected tab stays in outState
        outState.clear()

        // These keys match the ones setupMainActivity reads from savedInstanceState.
        outState.putString("com.evtetec.datg.android.abc.main.ExtraItemTag", itemTag)
        outState.putInt("com.evtetec.datg.android.abc.main.ExtraItemId", itemId)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        (supportFragmentManager.findFragmentById(R.id.mainContent) as? NavigationItemFragment)
            ?.onUserInteraction()
    }

    override fun onBackPressed() {
        // The current tab fragment handles Back first; returning true stops any further handling.
        if ((supportFragmentManager.findFragmentById(R.id.mainContent) as? NavigationItemFragment)
                ?.onBackPressed() == true) {
            return
        }
        when {
            // On Home, Back uses the default behaviour; on any other tab it selects Home.
            currentSelectedItemIsHome() -> super.onBackPressed()
            else ->
                // Go back to Home
                findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.bottom_nav_home
        }
    }

    /**
     * Pressing sign-in records the click and then calls presenter.signIn. Pressing cancel records
     * the click and only dismisses the dialog.
     */
    override fun showAuthenticationExpiredError(message: String?) {
        val signInButtonText = getString(R.string.ttl_positive_button)
        val cancelButtonText = getString(R.string.ttl_negative_button)
        CustomAlertDialogBuilder(this)
            .setTitle(R.string.ttl_header)
            .setMessage(R.string.ttl_message)
            .setPositiveButton(
                signInButtonText
            ) { _, _ ->
                presenter.trackDialogClick("ttl expired", signInButtonText)
                presenter.signIn()
            }
            .setNegativeButton(cancelButtonText) { dialog, _ ->
                presenter.trackDialogClick("ttl expired", cancelButtonText)
                dialog.dismiss()
            }.create().show()
    }

    private fun inject() {
        getApplicationComponent(this)
            .plus(MainModule(this))
            .inject(this)
    }

    private fun setActivityView() {
        setContentView(R.layout.activity_bottom_navigation)
        setupBottomNavigationView()
        presenter.initCastManager()
    }

    private fun addFragment(fragment: Fragment, tag: String) {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.mainContent)
        // Re-adding the fragment already in mainContent does nothing.
        if (fragment == currentFragment) return
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // A detached fragment is attached again; a new one is added under the tab's tag. An
        // already-added HomeFragment only gets refreshRows.
        if (fragment.isDetached) {
            fragmentTransaction.attach(fragment)
        } else if (!fragment.isAdded) {
            fragmentTransaction.add(R.id.mainContent, fragment, tag)
        } else if (fragment is HomeFragment) {
            fragment.refreshRows()
        }

        // The outgoing HomeFragment is detached, so findFragmentByTag can still find it and
        // reattach it. Any other outgoing fragment is removed and is rebuilt the next time its tab
        // opens.
        when (currentFragment) {
            is HomeFragment -> fragmentTransaction.detach(currentFragment)
            else -> currentFragment?.also { fragmentTransaction.remove(it) }
        }
        fragmentTransaction.show(fragment)
        fragmentTransaction.commit()
    }

    private fun setupBottomNavigationView() {
        findViewById<BottomNavigationView>(R.id.bottom_nav)
            .setOnNavigationItemSelectedListener { item ->
                val navigationFragment = supportFragmentManager.findFragmentById(R.id.mainContent) as? NavigationItemFragment
                // During the listener the view still reports the old selection, so this compares
                // the old tab with the tapped one.
                val currentItem = findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId
                if (currentItem != item.itemId) {
                    navigationFragment?.onExitNavigationItem()
                    val tag = item.title.toString()

                    // A click is not tracked when the intent carries a non-blank
                    // selectedChannelId, as with a Live intent built for a channel.
                    val extraChannel = intent.getStringExtra("com.evtetec.datg.android.abc.selectedChannelId")
                    if (extraChannel.isNullOrBlank()) {
                        // This must run before itemTag is reassigned, so it reports the tab being
                        // left and the tab being entered.
                        presenter.trackMenuItemClick(itemTag, tag)
                    }

                    itemId = item.itemId
                    itemTag = tag
                    setupFragment(itemTag, itemId)
                    // Returning true marks the tapped item as selected. Returning false on
                    // reselection leaves the selection unchanged and only resets scroll.
                    return@setOnNavigationItemSelectedListener true
                } else {
                    // Reset the scroll of the current fragment if it's selected again
                    navigationFragment?.resetScrollState()
                    return@setOnNavigationItemSelectedListener false
                }
            }

        findViewById<BottomNavigationView>(R.id.bottom_nav)
            .startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_animation))

        // Set Bottom Nav text style to BottomNavigationView from TypeRamp
        findViewById<BottomNavigationView>(R.id.bottom_nav)
            .getListOfChildren()
            .mapNotNull { it as? BottomNavigationMenuView }
            .flatMap { it.getListOfChildren() }
            .mapNotNull { it as? BottomNavigationItemView }
            .flatMap { it.getListOfChildren() }
            .mapNotNull { it as? ViewGroup }
            .flatMap { it.getListOfChildren() }
            .mapNotNull { it as? TextView }
            .forEach { textView ->
                textView.setTypeRampStyle(R.style.BottomNavigationView)
            }
    }

    private fun setupFragment(
        tag: String,
        itemId: Int
    ) {
        // An existing fragment found by tag is reused. Otherwise the item id chooses a new
        // instance, and any id not listed, including 0, falls through to Home.
        val fragment = supportFragmentManager.findFragmentByTag(tag)
            ?: when (itemId) {
                R.id.bottom_nav_live ->
                    LiveFragment.newInstance(
                        intent.getBooleanExtra("extra_show_schedule", false),
                        intent.getStringExtra("com.evtetec.datg.android.abc.details.VideoStartSource") ?: "live:watch"
                    )
                R.id.bottom_nav_shows ->
                    ShowsFragment.newInstance(
                        intent.getStringExtra("com.evtetec.datg.android.abc.selectedTabId")
                    )
                R.id.bottom_nav_search ->
                    SearchFragment.newInstance()
                R.id.bottom_nav_profile ->
                    ProfileFragment.newInstance()
                else ->
                    HomeFragment.newInstance(
                        intent.getStringExtra("com.evtetec.datg.android.abc.storytellerDeepLink")
                    )
            }

        // These extras are read once, so a later rebuild of the same tab starts without them.
        intent.removeExtra("com.evtetec.datg.android.abc.storytellerDeepLink")
        intent.removeExtra("extra_show_schedule")
        intent.removeExtra("com.evtetec.datg.android.abc.playerData")
        intent.removeExtra("com.evtetec.datg.android.abc.heroData")

        addFragment(fragment, tag)

        // The options menu is rebuilt for the new fragment before the presenter is told about the
        // change.
        invalidateOptionsMenu()
        presenter.onFragmentChange()
    }

    private fun setupFragmentWithIntent(intent: Intent) {
        // Both extras must be present, so a lone tag or id is ignored.
        if (intent.hasExtra("com.evtetec.datg.android.abc.main.ExtraItemTag") &&
            intent.hasExtra("com.evtetec.datg.android.abc.main.ExtraItemId")
        ) {
            itemTag = intent.getStringExtra("com.evtetec.datg.android.abc.main.ExtraItemTag") ?: homeTag
            itemId = intent.getIntExtra("com.evtetec.datg.android.abc.main.ExtraItemId", 0)
            findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = itemId
        }
    }

    private fun setupMainActivity(savedInstanceState: Bundle?) {
        if (castManager.isCastAvailable) {
            CastMenuFragment.addToActivity(this, true)
        }

        // Intent extras override the Home defaults, and saved state overrides both. For example, a
        // Live intent that is recreated after the user moved to Shows reopens on Shows.
        itemTag = intent.getStringExtra("com.evtetec.datg.android.abc.main.ExtraItemTag") ?: homeTag
        itemId = intent.getIntExtra("com.evtetec.datg.android.abc.main.ExtraItemId", homeBottomNavId)

        savedInstanceState?.apply {
            itemTag = getString("com.evtetec.datg.android.abc.main.ExtraItemTag", homeTag)
            // getInt without a default returns 0 when the key is missing, and setupFragment then
            // falls back to Home.
            itemId = getInt("com.evtetec.datg.android.abc.main.ExtraItemId")
        }
        setupFragment(itemTag, itemId)
    }

    companion object {
        /**
         * Tablets get TabletMainActivity; all other devices get this class.
         */
        fun getIntent(context: Context): Intent =
            if (context.isTablet()) {
                Intent(context, TabletMainActivity::class.java)
            } else {
                Intent(context, MainActivity::class.java)
            }

        fun getLiveIntent(
            context: Context,
            videoStartSource: String? = null,
            channelId: String? = null
        ): Intent =
            getIntent(context).apply {
                // This tag and id pair is read by setupMainActivity on a fresh start and by
                // setupFragmentWithIntent on resume.
                putExtra("com.evtetec.datg.android.abc.main.ExtraItemTag", "LIVE")
                putExtra("com.evtetec.datg.android.abc.main.ExtraItemId", R.id.bottom_nav_live)
                // Null values are stored as null extras. setupFragment then uses "live:watch" as
                // the start source, and the listener still tracks the click because the channel is
                // blank.
                putExtra("com.evtetec.datg.android.abc.details.VideoStartSource", videoStartSource)
                putExtra("com.evtetec.datg.android.abc.selectedChannelId", channelId)
            }

        fun getScheduleIntent(context: Context) =
            getLiveIntent(context).apply {
                // setupFragment passes this flag to LiveFragment and then removes it from the
                // intent.
                putExtra("extra_show_schedule", true)
            }

        fun getShowsIntent(context: Context, showId: String? = null): Intent =
            getIntent(context).apply {
                putExtra("com.evtetec.datg.android.abc.main.ExtraItemTag", "SHOWS")
                putExtra("com.evtetec.datg.android.abc.main.ExtraItemId", R.id.bottom_nav_shows)
                putExtra("com.evtetec.datg.android.abc.selectedTabId", showId)
            }

        fun getStorytellerIntent(context: Context, deepLink: String?): Intent =
            getIntent(context).apply {
                // No tab extras are set, so Home is selected and receives the deep link through
                // HomeFragment.newInstance.
                putExtras(bundleOf("com.evtetec.datg.android.abc.storytellerDeepLink" to deepLink))
            }

        private fun isOnboardingRepositorySet(onboardingRepositoryKyln: OnboardingRepositoryKyln) {
            // userHasSeenOnboarding is called only when hasUserSeeingOnboarding is null; any value
            // already stored is left unchanged.
            if (onboardingRepositoryKyln.hasUserSeeingOnboarding == null) {
                onboardingRepositoryKyln.userHasSeenOnboarding()
            }
        }
    }
}
