/*
 * Runs the home screen. It shows a hero carousel with a page indicator and a watch button, a
 * vertical list of content rows, a distributor logo, and fallback and error views. Two injected
 * presenters feed the screen and call back into it through the Home.View and Hero.View methods.
 * Dependencies are injected in onCreate, both lists are wired in onViewCreated, and presenter.init
 * runs on every resume. When a Layout arrives, displayLayout passes it to the hero presenter and
 * the rows adapter, then opens any pending Storyteller page or deep link once.
 */
package com.evtetec.datg.android.abc.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.common.extensions.getApplicationComponent
import com.evtetec.datg.android.abc.common.extensions.getMainLogoUrl
import com.evtetec.datg.android.abc.common.extensions.setVisible
import com.evtetec.datg.android.abc.common.extensions.setupCustomActionBar
import com.evtetec.datg.android.abc.common.extensions.showExternalLinkWarning
import com.evtetec.datg.android.abc.common.extensions.showGenericErrorDialog
import com.evtetec.datg.android.abc.common.extensions.showNoInternetConnectionErrorDialog
import com.evtetec.datg.android.abc.common.extensions.updateTextOrHide
import com.evtetec.datg.android.abc.common.rows.TileRow
import com.evtetec.datg.android.abc.common.rows.marketing.MarketingModulePresenter
import com.evtetec.datg.android.abc.common.rows.onnow.OnNowAdapterItem
import com.evtetec.datg.android.abc.common.ui.GlobalSearchHandler
import com.evtetec.datg.android.abc.common.ui.NavigationItemFragment
import com.evtetec.datg.android.abc.common.ui.dialog.CustomAlertDialogBuilder
import com.evtetec.datg.android.abc.home.hero.Hero
import com.evtetec.datg.android.abc.home.hero.HeroData
import com.evtetec.datg.android.abc.home.hero.HeroPageIndicatorAdapter
import com.evtetec.datg.android.abc.home.hero.HomeHeroAdapter
import com.evtetec.datg.android.abc.home.rows.HomeRowsAdapter
import com.evtetec.datg.android.abc.home.rows.eventlist.EventListAdapterItem
import com.evtetec.datg.android.abc.home.rows.historylist.HistoryListAdapterItem
import com.evtetec.datg.android.abc.home.rows.mylist.populated.MyListPopulatedAdapterItem
import com.evtetec.datg.android.abc.home.rows.mylist.unpopulated.MyListUnpopulatedAdapterItem
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerAdapterItem
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerDeepLinkHelper
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.presentation.model.Distributor
import com.google.android.material.appbar.AppBarLayout
import com.torsano.Storyteller
import com.torsano.services.Error as StorytellerServicesError
import com.torsano.ui.list.StorytellerRowView
import javax.inject.Inject
import javax.inject.Provider

class HomeFragment : NavigationItemFragment(), Home.View, Hero.View, GlobalSearchHandler {

    @Inject
    lateinit var presenter: Home.Presenter

    @Inject
    lateinit var heroPresenter: Hero.Presenter

    @Inject
    lateinit var tileRowPresenterProvider: Provider<TileRow.Presenter>

    @Inject
    lateinit var marketingModulePresenterProvider: Provider<MarketingModulePresenter>

    @Inject
    lateinit var myListPopulatedAdapterItemProvider: Provider<MyListPopulatedAdapterItem>

    @Inject
    lateinit var myListUnpopulatedAdapterItemProvider: Provider<MyListUnpopulatedAdapterItem>

    @Inject
    lateinit var historyListAdapterItemProvider: Provider<HistoryListAdapterItem>

    @Inject
    lateinit var eventListAdapterItemProvider: Provider<EventListAdapterItem>

    @Inject
    lateinit var storytellerAdapterItemProvider: Provider<StorytellerAdapterItem>

    @Inject
    lateinit var onNowAdapterItemProvider: Provider<OnNowAdapterItem>

    @Inject
    lateinit var storytellerDeepLinkHelper: StorytellerDeepLinkHelper

    /**
     * Built lazily, on first use from setupHero or showHeroes. Hero taps are routed to
     * showHeroLoadingAndNavigate, and image loads are tied to this fragment's lifecycle.
     */
    private val homeHeroAdapter by lazy {
        HomeHeroAdapter(::showHeroLoadingAndNavigate, Glide.with(this))
    }

    private val indicatorAdapter by lazy { HeroPageIndicatorAdapter() }
    /**
     * Written to the saved state under APP_BAR_OFFSET_KEY. No shown code assigns it after its
     * initial 0.
     */
    private var appBarOffset: Int = 0
    /**
     * Kept so that a new no-content dialog can dismiss the previous one, and so onDestroy can
     * dismiss whichever one is still open.
     */
    private var storytellerNoContentDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Groot.debug("Startup", "HomeFragment:onCreate()")
        // Must run before the presenter is touched on the next line, because presenter is a
        // lateinit field that only injection fills.
        inject()
        // savedInstanceState is null on a fresh start, so the presenter must accept null here.
        presenter.restoreInstanceState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCustomActionBar(view.findViewById<Toolbar>(R.id.homeToolbar), false)
        view.findViewById<RecyclerView>(R.id.homeRowsRecyclerView).apply {
            isNestedScrollingEnabled = true
            // Each row type gets a Provider rather than a single instance, so the adapter can
            // create a fresh presenter or item for every row it builds.
            adapter = HomeRowsAdapter(
                tileRowPresenterProvider,
                myListPopulatedAdapterItemProvider,
                myListUnpopulatedAdapterItemProvider,
                historyListAdapterItemProvider,
                eventListAdapterItemProvider,
                marketingModulePresenterProvider,
                storytellerAdapterItemProvider,
                onNowAdapterItemProvider,
                "home")
        }
        // Runs after the rows are set up and relies on the view inflated in onCreateView.
        setupHero()
    }

    override fun onResume() {
        super.onResume()
        Groot.debug("Startup", "HomeFragment:onResume()")
        // Runs on every resume, not only the first one, so whatever the presenter loads is
        // requested again each time the screen returns.
        presenter.init()
        // The Storyteller row only exists once the rows adapter has bound it, so the safe call
        // skips the reload when the row is not present.
        requireView().findViewById<RecyclerView>(R.id.homeRowsRecyclerView).findViewById<StorytellerRowView>(R.id.rowStoryteller)?.reloadData()
    }

    // Reopens a Storyteller page restored on return, or else opens a pending deep link
    private fun handleStorytellerDeepLink() {
        // Despite its name, this flag says whether the restored page belongs to the Storyteller
        // row in the list rather than a full-screen opening.
        val hasStorytellerReturnPageId = storytellerDeepLinkHelper.isFromRow()
        val storytellerReturnPageId = storytellerDeepLinkHelper.getInAppSwipeUpPageId()
        val storytellerDeepLink = requireArguments().getString(STORYTELLER_DEEP_LINK_KEY)
        when {
            // A restored return page wins over the deep link argument. If neither is set, nothing
            // opens, but the cleanup below still runs.
            storytellerReturnPageId != null -> {
                when (hasStorytellerReturnPageId) {
                    true -> {
                        // Posted so the lookup runs after the rows adapter, just filled by
                        // displayLayout, has laid out the Storyteller row. If the row is still
                        // missing, the page is not opened.
                        requireView().findViewById<RecyclerView>(R.id.homeRowsRecyclerView).post {
                            val storytellerRowView = requireView().findViewById<RecyclerView>(R.id.homeRowsRecyclerView)
                                .findViewById<StorytellerRowView>(R.id.rowStoryteller)
                            storytellerRowView?.openPage(storytellerReturnPageId, false) {
                                showStorytellerNoContentDialog(it)
                            }
                        }
                    }
                    false -> {
                        // The cast throws if the fragment is not attached to an activity at this
                        // point.
                        Storyteller.openPage(activity as Activity, storytellerReturnPageId) {
                            showStorytellerNoContentDialog(it)
                        }
                    }
                }
            }
            storytellerDeepLink != null -> Storyteller.openDeepLink(activity as Activity, storytellerDeepLink) { showStorytellerNoContentDialog(it) }
        }
        // Both sources are cleared whether or not a page opened, so later displayLayout calls do
        // not reopen the same page.
        storytellerDeepLinkHelper.clearRestoreData()
        requireArguments().remove(STORYTELLER_DEEP_LINK_KEY)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(APP_BAR_OFFSET_KEY, appBarOffset)
        presenter.saveInstanceState(outState)
    }

    override fun onBackPressed(): Boolean {
        // The exit is recorded before the base class decides whether the back press is consumed.
        presenter.trackPageExit()
        return super.onBackPressed()
    }

    override fun onPause() {
        // The presenter is paused before the base class pause.
        presenter.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // Dismissed here so an open dialog is not left attached to a window that is being torn
        // down.
        storytellerNoContentDialog?.dismiss()
        presenter.destroy()
        heroPresenter.destroy()
        super.onDestroy()
    }

    override fun onExitNavigationItem() {
        super.onExitNavigationItem()
        presenter.trackPageExit()
    }

    override fun showNoInternetConnectionError() {
        // With no context attached, no dialog is shown. The tapped button's label is passed to
        // trackClick.
        context?.showNoInternetConnectionErrorDialog {
            presenter.trackClick(it)
        }
    }

    override fun showGenericErrorDialog() {
        context?.showGenericErrorDialog {
            presenter.trackClick(it)
        }
    }

    override fun showRateThisAppDialog() {
        context?.run {
            // The button labels are read once, so the tracked label matches the text shown on the
            // button.
            val positive = getString(R.string.rate_this_app_positive_button)
            val negative = getString(R.string.rate_this_app_negative_button)
            CustomAlertDialogBuilder(this)
                .setTitle(R.string.cast_tracks_chooser_dialog_ok)
                .setMessage(getString(R.string.rate_this_app_message))
                .setPositiveButton(positive) { _, _ -> presenter.trackClick(positive) }
                .setNegativeButton(negative) { _, _ -> presenter.trackClick(negative) }
                .create()
                .show()
        }
    }

    override fun displayForcedOneIdLogoutError() {
        // requireContext throws if the fragment is detached. The null listener makes the button
        // simply close the dialog.
        CustomAlertDialogBuilder(requireContext())
            .setTitle(R.string.oneid_forced_logout_title)
            .setMessage(R.string.oneid_forced_logout_message)
            .setPositiveButton(R.string.generic_error_positive_button, null )
            .show()
    }

    private fun setupHero() {
        val heroRecyclerView = requireView().findViewById<RecyclerView>(R.id.heroRecyclerView).apply {
            adapter = homeHeroAdapter
        }
        // Makes the carousel settle with one hero centered, so getCurrentHeroIndex has a single
        // current item to report.
        LinearSnapHelper().attachToRecyclerView(heroRecyclerView)
        heroRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fires on every state change (dragging, settling, idle), so the indicator and
            // presenter may get the same index more than once per swipe.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val selectedIndex = homeHeroAdapter.getCurrentHeroIndex(recyclerView)
                indicatorAdapter.setSelectedItem(selectedIndex)
                heroPresenter.onItemChanged(selectedIndex)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.heroPageIndicator).apply {
            adapter = indicatorAdapter
        }
    }

    override fun resetScrollState() {
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout)?.setExpanded(true)
        requireView().findViewById<RecyclerView>(R.id.homeRowsRecyclerView)?.scrollToPosition(0)
    }

    /**
     * Replaces the hero and rows with the fallback block. A null argument leaves that text view's
     * existing text as is.
     */
    override fun onErrorLoadingLayout(header: String?, copy: String?, code: String?) {
        requireView().findViewById<FrameLayout>(R.id.heroFrameLayout).setVisible(false)
        requireView().findViewById<RecyclerView>(R.id.homeRowsRecyclerView).setVisible(false)
        requireView().findViewById<View>(R.id.fallbackMessage).setVisible(true)
        header?.let {
            requireView().findViewById<TextView>(R.id.fallbackMessageHeader).setText(it)
        }
        copy?.let {
            requireView().findViewById<TextView>(R.id.fallbackMessageCopy).setText(it)
        }
        code?.let {
            // The code is formatted into the instrumentation_code string, not shown raw.
            requireView().findViewById<TextView>(R.id.fallbackMessageCode).setText(getString(R.string.instrumentation_code, it))
        }
    }

    override fun showHeroLoading() {
        // This spinner covers the hero area only. toggleLoadingState drives the separate
        // whole-page indicator.
        requireView().findViewById<FrameLayout>(R.id.progressIndicator).setVisible(true)
    }

    override fun hideHeroLoading() {
        requireView().findViewById<FrameLayout>(R.id.progressIndicator).setVisible(false)
    }

    override fun toggleLoadingState(loading: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.homeProgressIndicator)?.setVisible(loading)
    }

    /**
     * Forwards straight back to the presenter, so the fragment only relays this request.
     */
    override fun refreshRows() {
        presenter.refreshRows()
    }

    override fun displayLayout(layout: Layout) {
        // The hero presenter gets the layout before the rows, and it answers later through
        // showHeroes.
        heroPresenter.init(layout)
        // The rows adapter gets the modules through a soft cast, so nothing is displayed if the
        // adapter is not a HomeRowsAdapter.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.homeRowsRecyclerView)
        (recyclerView.adapter as? HomeRowsAdapter)?.displayModules(layout)
        // Must come after displayModules, because the posted lookup in handleStorytellerDeepLink
        // looks for the Storyteller row.
        handleStorytellerDeepLink()
    }

    override fun displayOrDismissLogoProvider(distributor: Distributor?) {
        // A null distributor hides the logo. Otherwise the logo is loaded and shown.
        if (distributor != null) {
            Glide.with(this)
                    .load(distributor.getMainLogoUrl())
                    .into(requireView().findViewById<ImageView>(R.id.mvpdlogo))

            requireView().findViewById<ImageView>(R.id.mvpdlogo).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.mvpdlogo).visibility = View.GONE
        }
    }

    override fun showHeroes(heroes: List<HeroData>) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.heroRecyclerView)
        homeHeroAdapter.updateHeroData(heroes, recyclerView)
        indicatorAdapter.setSize(heroes.size)
        // The indicator is hidden for zero or one hero and shown for two or more.
        requireView().findViewById<RecyclerView>(R.id.heroPageIndicator).setVisible(heroes.size > 1)

        val heroRecyclerView = requireView().findViewById<RecyclerView>(R.id.heroRecyclerView)
        // A negative index is raised to 0. With an empty list, getOrNull(0) returns null and the
        // watch button keeps its previous setup.
        val currentSelectedIndex = homeHeroAdapter.getCurrentHeroIndex(heroRecyclerView).coerceAtLeast(0)
        heroes.getOrNull(currentSelectedIndex)?.let { setupHeroButton(it) }
    }

    override fun setupHeroButton(heroData: HeroData) {
        requireView().findViewById<LinearLayout>(R.id.heroWatchNowButtonContainer)?.apply {
            requireView().findViewById<TextView>(R.id.informativeFlag)?.updateTextOrHide(heroData.onlyWithFlag)
            requireView().findViewById<ImageView>(R.id.heroWatchNowButtonLockIcon)?.setVisible(heroData.isLocked)
            requireView().findViewById<TextView>(R.id.heroWatchNowButtonTitle)?.text = heroData.buttonTitle
            // The listener is replaced on every call, so a tap always uses the most recently set
            // hero.
            setOnClickListener {
                showHeroLoadingAndNavigate(heroData)
            }
        }
    }

    override fun showHeroExternalLinkWarning(positiveAction: () -> Unit) {
        // Each button label chosen in the warning is reported to the presenter for tracking.
        val eventTracking = { ctaLabel: String ->
            presenter.trackClick(ctaLabel)
        }
        context?.showExternalLinkWarning(positiveAction, eventTracking)
    }

    @SuppressLint("CheckResult")
    fun showHeroLoadingAndNavigate(heroData: HeroData) {
        showHeroLoading()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.heroRecyclerView)
        // The carousel's current position is sent with the hero. It is read at tap time, not taken
        // from heroData.
        val position = homeHeroAdapter.getCurrentHeroIndex(recyclerView)
        // The returned subscription is not stored, and each callback hides the spinner shown
        // above.
        heroPresenter.goToHeroContent(heroData, position).subscribe(
            {
                presenter.trackPageExit()
                hideHeroLoading()
            },
            {
                // On failure the error goes to the home presenter, which decides what to show, for
                // example through showGenericErrorDialog or showNoInternetConnectionError.
                Groot.error("HomeFragment", "Error while going to link", it)
                hideHeroLoading()
                presenter.handlePageLoadingError(it)
            })
    }

    private fun showStorytellerNoContentDialog(e: StorytellerServicesError) {
        // Only one no-content dialog is open at a time: any earlier one is dismissed before a new
        // one is created.
        storytellerNoContentDialog?.dismiss()
        storytellerNoContentDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.storyteller_no_content)
            .setPositiveButton(R.string.generic_error_positive_button, null)
            .create()

        storytellerNoContentDialog?.show()
        Groot.error("Storyteller - Could not find page or story with supplied id", e)
    }

    private fun inject() {
        // Builds the home subcomponent with the current context and this fragment, then fills
        // every @Inject field above.
        getApplicationComponent().plus(HomeModule(requireContext(), this, this)).inject(this)
    }

    companion object {
        /**
         * Used only as a bundle key for appBarOffset in the saved state.
         */
        private const val APP_BAR_OFFSET_KEY = "com.evtetec.datg.android.starlord.home.appBarOffset"
        private const val STORYTELLER_DEEP_LINK_KEY = "com.evtetec.datg.android.abc.storytellerDeepLink"

        @JvmStatic
        fun newInstance(storytellerDeepLink : String? = null): HomeFragment {
            return HomeFragment().apply {
                arguments = bundleOf(STORYTELLER_DEEP_LINK_KEY to storytellerDeepLink)
            }
        }
    }
}
