package com.evtetec.datg.android.abc.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.common.extensions.getApplicationComponent
import com.evtetec.datg.android.abc.common.extensions.isNielsenEnabled
import com.evtetec.datg.android.abc.common.extensions.setupActionBar
import com.evtetec.datg.android.abc.common.repository.AppConfigRepository
import com.evtetec.datg.android.abc.common.ui.NavigationItemFragment
import com.evtetec.datg.android.geo.GeoStatusRepository
import com.evtetec.datg.nebula.config.Guardians
import javax.inject.Inject

class AboutFragment : NavigationItemFragment(), About.View {

    @Inject
    lateinit var presenter: About.Presenter

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    @Inject
    lateinit var geoRepository: GeoStatusRepository

    /**
     * Builds the About subcomponent from the app component; the presenter and repositories are
     * lateinit and unusable until this runs.
     */
    private fun inject() {
        getApplicationComponent()
            .plus(AboutModule(this))
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
        presenter.restoreInstanceState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(
            R.layout.fragment_about,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        presenter.init()

        // Captured once here and reused by the supplemental terms, ad choices and LGPD lookups
        // below.
        val userLocale = geoRepository.getDefaultLanguageLocale()

        // The privacy, terms, ad choices and website URLs are fetched inside the listeners, so
        // they reflect the repository at tap time.
        requireView().findViewById<TextView>(R.id.aboutPrivacyTextView).setOnClickListener {
            presenter.goToLink(
                appConfigRepository.getPrivacyPolicyUrl(),
                getString(R.string.about_privacy_policy)
            )
        }

        requireView().findViewById<TextView>(R.id.aboutTermsTextView).setOnClickListener {
            presenter.goToLink(
                appConfigRepository.getTermsOfUseUrl(),
                getString(R.string.about_terms_of_use)
            )
        }

        // Fetched once at view creation; an empty string hides the row, for example an empty URL
        // for this locale gives View.GONE so the listener is never reached.
        val supplementalTermsUrl = appConfigRepository.getSupplementalTermsOfUseUrl(userLocale)
        requireView().findViewById<TextView>(R.id.supplementalAboutTermsTextView).visibility =
            if (supplementalTermsUrl.isNotEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.supplementalAboutTermsTextView).setOnClickListener {
            presenter.goToLink(
                supplementalTermsUrl,
                getString(R.string.about_supplemental_terms_of_use)
            )
        }

        // Nielsen row visibility depends only on the Guardians flag, not on a URL.
        requireView().findViewById<TextView>(R.id.aboutNielsonTextView).visibility =
            if (Guardians.isNielsenEnabled()) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.aboutNielsonTextView).setOnClickListener {
            presenter.gotToNielsenLink()
        }

        requireView().findViewById<TextView>(R.id.aboutAdChoicesTextView).setOnClickListener {
            presenter.goToLink(
                appConfigRepository.getAdChoicesUrl(userLocale),
                getString(R.string.about_ad_choices)
            )
        }

        requireView().findViewById<TextView>(R.id.aboutWebAddress).setOnClickListener {
            presenter.goToLink(
                appConfigRepository.getAboutWebsiteUrl(),
                getString(R.string.app_name)
            )
        }

        // Same rule as the supplemental terms row: an empty link hides it.
        val lgpdLink = appConfigRepository.getAboutLgpdUrl(userLocale)
        requireView().findViewById<TextView>(R.id.aboutLgpdTextView).visibility =
            if (lgpdLink.isNotEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.aboutLgpdTextView).setOnClickListener {
            presenter.goToLink(
                lgpdLink,
                getString(R.string.about_lgpd)
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveInstanceState(outState)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        // Exit tracking happens here and in onExitNavigationItem, so both back navigation and
        // switching items are counted.
        presenter.trackPageExit()
        return super.onBackPressed()
    }

    override fun onDataSetChanged() {
        // no op
    }

    override fun updateAppInfo(appName: String, versionName: String) {
        // The presenter may call back when no view exists, and requireView would then throw
        // IllegalStateException, so the update is dropped.
        if (view == null) return
        // If the fragment is detached, activity is null and the version text is set to null.
        requireView().findViewById<TextView>(R.id.aboutVersion).text =
            (activity)?.getString(R.string.app_version_text, appName, versionName)
    }

    override fun updateCopyrightYear(currentYear: String) {
        if (view == null) return
        requireView().findViewById<TextView>(R.id.aboutPublish).text = currentYear
    }

    override fun updateCcpaPrivacyPolicy(ccpaPrivacyPolicyLabel: String, ccpaPrivacyPolicyUrl: String) {
        if (view == null) return

        requireView().findViewById<TextView>(R.id.aboutCcpaPrivacyPolicy).text = ccpaPrivacyPolicyLabel

        requireView().findViewById<TextView>(R.id.aboutCcpaPrivacyPolicy).setOnClickListener {
            presenter.goToLink(
                ccpaPrivacyPolicyUrl,
                ccpaPrivacyPolicyLabel
            )
        }

        // This method is the only place in this class that makes the CCPA row visible.
        requireView().findViewById<TextView>(R.id.aboutCcpaPrivacyPolicy).visibility = View.VISIBLE
    }

    override fun onExitNavigationItem() {
        super.onExitNavigationItem()
        presenter.trackPageExit()
    }
}
