/*
 * Shows the account profile screen as the passive view of an injected presenter. onCreate injects
 * dependencies and starts the presenter. onViewCreated attaches click handlers that forward to the
 * presenter. The presenter then calls the show/hide methods to switch the TV-provider section, the
 * account section, the loading state and the dialogs. Guardians.onboarding?.signIn picks one of
 * two account widget sets, either an inline text field with a button or separate create/sign-in
 * buttons, and every method re-checks it so it only touches the active set. Most buttons disable
 * the navigation buttons when clicked, and onResume or a connection error enables them again.
 */
package com.evtetec.datg.android.abc.more

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.common.extensions.getApplicationComponent
import com.evtetec.datg.android.abc.common.extensions.getMainLogoUrl
import com.evtetec.datg.android.abc.common.extensions.hideKeyboard
import com.evtetec.datg.android.abc.common.extensions.setVisible
import com.evtetec.datg.android.abc.common.extensions.setupCustomActionBar
import com.evtetec.datg.android.abc.common.ui.NavigationItemFragment
import com.evtetec.datg.android.abc.common.ui.dialog.CustomAlertDialogBuilder
import com.evtetec.datg.android.abc.main.MainActivity
import com.evtetec.datg.android.uicomponents.extentions.disable
import com.evtetec.datg.android.uicomponents.extentions.enable
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.nebula.presentation.model.Distributor

import javax.inject.Inject
import javax.inject.Named

import kotlinx.android.synthetic.main.activity_profile.*

class ProfileFragment: NavigationItemFragment(), Profile.View {

    // Set by inject(); it must be assigned before any other lifecycle method uses it, otherwise
    // lateinit access throws.
    @Inject
    lateinit var presenter: Profile.Presenter

    // @JvmField with the field target lets injection write the qualified "isDebug" Boolean
    // straight into the field. It stays false until inject() runs and decides whether the debug
    // settings button is shown and wired.
    @JvmField
    @field:[Inject Named("isDebug")]
    var isDebug: Boolean = false

    companion object {
        /**
         * Returns a fresh instance with no arguments, so everything on screen comes from the
         * presenter.
         */
        fun newInstance(): Fragment {
            return ProfileFragment()
        }
    }

    // inject() has to come before presenter.init(), because init is the first use of the lateinit
    // presenter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance survives configuration changes, so this method, injection and
        // presenter.init() run once per instance while the view methods run again for each new
        // view.
        retainInstance = true
        inject()
        presenter.init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The second argument is true only when the host activity is not MainActivity.
        setupCustomActionBar(abcToolbar, activity !is MainActivity)
        // Runs once the inflated view exists, so the presenter's callbacks can reach the synthetic
        // view properties.
        presenter.refreshViews()
        view.findViewById<Button>(R.id.signOutButton).setOnClickListener { presenter.requestSignOut() }

        view.findViewById<Button>(R.id.oneIdSignOut).setOnClickListener { showOneIdLogoutConfirmation() }

        view.findViewById<Button>(R.id.linkTvProvider)
            .setOnClickListener(configureClickListener { presenter.requestToSignInToProvider() })

        // A null onboarding config and a false flag both take the else branch. This same test is
        // repeated in hideOneId, setMessages, showNotSignedInWithOneId and showSignedInWithOneId,
        // so they all handle the same widgets.
        if(Guardians.onboarding?.signIn == true){
            oneIdSignEditText.isVisible = true
            oneIdSignButton.isVisible = true

            createAccount.isVisible = false
            oneIdSignIn.isVisible = false

            // The button starts disabled when the field is empty, through both isEnabled and the
            // disable() extension, and the text watcher enables it later.
            if(oneIdSignEditText.text.isEmpty())
            {
                oneIdSignButton.isEnabled = false
                oneIdSignButton.disable()
            }

            // The watcher's Boolean flag alone decides whether the button is enabled or disabled.
            oneIdSignEditText.addTextWatcher { isTextChange ->
                if (isTextChange){
                    oneIdSignButton.enable()
                } else {
                    oneIdSignButton.disable()
                }
            }

            oneIdSignEditText.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // The hint is cleared on focus and is not restored when focus is lost.
                    oneIdSignEditText.hint = ""
                } else {
                    // activity is null once the fragment is detached, and then the keyboard is
                    // left as it is.
                    activity?.let { hideKeyboard(it, v) }
                }
            }

            // The raw field text is passed on untrimmed. toggleButtons does not include
            // oneIdSignButton, so only the navigation buttons are disabled until onResume or
            // showOneIdConnectionError enables them again.
            oneIdSignButton.setOnClickListener {
                presenter.verifyAccount(oneIdSignEditText.text.toString())
                toggleButtons(false)
            }
        }
        else{
            // These listeners are attached only in this branch; in the sign-in branch these
            // buttons are hidden and have no handler.
            createAccount.setOnClickListener(configureClickListener {
                presenter.requestToCreateNewOneIdAccount()
            })

            oneIdSignIn.setOnClickListener(configureClickListener {
                presenter.requestToSignIntoOneIdAccount()
            })
        }

        // Each handler below calls its register… method first and then the matching request…, so
        // the tap is recorded before navigation starts.
        view.findViewById<Button>(R.id.manageAccount).setOnClickListener(configureClickListener {
            presenter.registerManageAccountButton()
            presenter.requestToManageAccount()
        })

        view.findViewById<Button>(R.id.profileSettings).setOnClickListener(configureClickListener {
            presenter.registerSettingsButton()
            presenter.requestExternalNavigation(Profile.ExternalNavigation.SETTINGS)
        })

        view.findViewById<Button>(R.id.profileHelp).setOnClickListener(configureClickListener {
            presenter.registerHelpButton()
            presenter.requestExternalNavigation(Profile.ExternalNavigation.HELP)
        })

        view.findViewById<Button>(R.id.profileAbout).setOnClickListener(configureClickListener {
            presenter.registerAboutButton()
            presenter.requestExternalNavigation(Profile.ExternalNavigation.ABOUT)
        })

        // The debug button is wired and shown only for debug builds and is GONE otherwise, so it
        // takes up no layout space.
        if (isDebug) {
            view.findViewById<Button>(R.id.profileDebugSettings).setOnClickListener(configureClickListener {
                presenter.requestExternalNavigation(Profile.ExternalNavigation.DEBUG_SETTINGS)
            })
            view.findViewById<Button>(R.id.profileDebugSettings).visibility = View.VISIBLE
        } else {
            view.findViewById<Button>(R.id.profileDebugSettings).visibility = View.GONE
        }
    }

    private fun inject() {
        // Builds the page subcomponent with this fragment in ProfilePageModule and injects this
        // fragment's fields from it.
        val profileSubcomponent = getApplicationComponent(this).plus(ProfilePageModule(this))
        profileSubcomponent.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Enables the buttons that configureClickListener disabled before leaving the screen, then
        // asks the presenter to re-check the OneId sign-in, which may switch the account section.
        toggleButtons(true)
        presenter.checkOneIdSignIn()
    }

    override fun onDestroy() {
        // The presenter is released before the superclass teardown.
        presenter.destroy()
        super.onDestroy()
    }

    // Hides the whole TV-provider block: the separator, link button, logo, description and
    // sign-out button. The separator and link are looked up through view?, so they are skipped
    // when no view exists.
    override fun hideAuthentication() {
        view?.findViewById<View>(R.id.tvProviderHorizontalSeparator)?.let {
            it.setVisible(false)
        }
        view?.findViewById<Button>(R.id.linkTvProvider)?.let {
            it.setVisible(false)
        }
        profileDistributorLogo.setVisible(false)
        hbaDescription.setVisible(false)
        signOutButton.setVisible(false)
    }

    // hideLoading and showLoading always toggle the progress indicator and the content container
    // in opposite directions.
    override fun hideLoading() {
        progressIndicator.setVisible(false)
        contentContainer.setVisible(true)
    }

    // Hides every OneId widget, including the container and the vertical separator, unlike
    // showSignedInWithOneId, which keeps the account name and its buttons visible.
    override fun hideOneId() {
        createAccountTitle.setVisible(false)
        createAccountItem1.setVisible(false)
        createAccountItem2.setVisible(false)
        createAccountItem3.setVisible(false)
        if(Guardians.onboarding?.signIn == true){
            oneIdSignEditText.setVisible(false)
            oneIdSignButton.setVisible(false)
        }
        else{
            createAccount.setVisible(false)
            oneIdSignIn.setVisible(false)
        }
        accountName.setVisible(false)
        oneIdSignOut.setVisible(false)
        manageAccount.setVisible(false)
        // oneIdLayout is accessed with a safe call, so a layout without it is tolerated.
        oneIdLayout?.setVisible(false)
        view?.findViewById<View>(R.id.profileVerticalSeparator)?.let {
            it.setVisible(false)
        }
    }

    // The page exit is tracked before the superclass decides whether the back press is handled.
    override fun onBackPressed(): Boolean {
        presenter.trackPageExit()
        return super.onBackPressed()
    }

    override fun onExitNavigationItem() {
        super.onExitNavigationItem()
        presenter.trackPageExit()
    }

    // In the sign-in branch only oneIdSignButton gets a label, and it takes createAccountButton,
    // so oneIdSignInButton is not used there.
    override fun setMessages(
            createAccountTitle: String,
            createAccountItem1: String,
            createAccountItem2: String,
            createAccountItem3: String,
            createAccountButton: String,
            oneIdSignInButton: String,
            manageAccountButton: String,
            oneIdSignOutButton: String,
            mvpdSignInButton: String,
            settingsButton: String,
            helpButton: String,
            aboutButton: String) {
        //ONE ID CREATION - title and bullet text items
        this.createAccountTitle.text = createAccountTitle
        this.createAccountItem1.text = createAccountItem1
        this.createAccountItem2.text = createAccountItem2
        this.createAccountItem3.text = createAccountItem3

        //BUTTONS - strings for onid buttons
        if(Guardians.onboarding?.signIn == true){
            oneIdSignButton.text = createAccountButton
        }
        else{
            createAccount.text = createAccountButton
            oneIdSignIn.text = oneIdSignInButton
        }
        this.manageAccount.text = manageAccountButton
        // This label is parsed as HTML and its trailing whitespace is trimmed.
        this.oneIdSignOut.text = fromHtml(oneIdSignOutButton)
        this.linkTvProvider.text = mvpdSignInButton

        //SETTINGS AND ABOUT
        this.profileSettings.text = settingsButton
        this.profileHelp.text = helpButton
        this.profileAbout.text = aboutButton
    }

    // A null positive listener means the button only dismisses the dialog.
    override fun showAdobeErrorDialog() {
        CustomAlertDialogBuilder(requireContext())
                .setTitle(R.string.ttl_header)
                .setMessage(R.string.auth_generic_error_message)
                .setPositiveButton(R.string.generic_error_positive_button, null)
                .show()
    }

    // The inverse of showNotAuthenticatedState, except that the HBA description follows showHBA
    // and the distributor's logo and link are applied.
    override fun showAuthenticatedState(distributor: Distributor?, showHBA: Boolean) {
        view?.findViewById<View>(R.id.tvProviderHorizontalSeparator)?.let {
            it.setVisible(true)
        }
        view?.findViewById<Button>(R.id.linkTvProvider)?.let {
            it.setVisible(false)
        }
        profileDistributorLogo.setVisible(true)
        hbaDescription.setVisible(showHBA)
        signOutButton.setVisible(true)
        setupDistributor(distributor)
    }

    // Confirming records the click and then signs out, and cancelling only records the click. The
    // dialog text comes from resources.
    override fun showAuthenticationExpiredError(message: String?) {
        CustomAlertDialogBuilder(requireContext())
                .setTitle(R.string.ttl_header)
                .setMessage(R.string.ttl_message)
                .setPositiveButton(R.string.ttl_positive_button,
                        DialogInterface.OnClickListener { dialog, which ->
                            presenter.trackDialogClick("ttl expired", getString(R.string.ttl_positive_button))
                            presenter.signOut()
                        })
                .setNegativeButton(R.string.ttl_negative_button,
                        DialogInterface.OnClickListener { dialog, which ->
                            presenter.trackDialogClick("ttl expired", getString(R.string.ttl_negative_button))
                        })
                .show()
    }

    override fun showForcedOneIdLogoutErrorDialog() {
        CustomAlertDialogBuilder(requireContext())
                .setTitle(R.string.oneid_forced_logout_title)
                .setMessage(R.string.oneid_forced_logout_message)
                .setPositiveButton(R.string.generic_error_positive_button, null)
                .show()
    }

    override fun showLoading() {
        progressIndicator.setVisible(true)
        contentContainer.setVisible(false)
    }

    // Shows the link-provider button and hides the logo, the description and the sign-out button.
    override fun showNotAuthenticatedState() {
        view?.findViewById<View>(R.id.tvProviderHorizontalSeparator)?.let {
            it.setVisible(true)
        }
        view?.findViewById<Button>(R.id.linkTvProvider)?.let {
            it.setVisible(true)
        }
        profileDistributorLogo.setVisible(false)
        hbaDescription.setVisible(false)
        signOutButton.setVisible(false)
    }

    // Shows the sign-up title, bullet points and the active sign-in widget set, and hides the
    // signed-in account name and its buttons.
    override fun showNotSignedInWithOneId() {
        createAccountTitle.setVisible(true)
        createAccountItem1.setVisible(true)
        createAccountItem2.setVisible(true)
        createAccountItem3.setVisible(true)
        if(Guardians.onboarding?.signIn == true){
            oneIdSignEditText.setVisible(true)
            oneIdSignButton.setVisible(true)
        }
        else{
            createAccount.setVisible(true)
            oneIdSignIn.setVisible(true)
        }
        accountName.setVisible(false)
        oneIdSignOut.setVisible(false)
        manageAccount.setVisible(false)
    }

    // Enables the buttons again that verifyAccount's click disabled, so the user can retry.
    override fun showOneIdConnectionError(errorMessage: String) {
        CustomAlertDialogBuilder(requireContext())
                .setTitle(R.string.profile_title_account_error)
                .setMessage(errorMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        toggleButtons(true)
    }

    // Only the positive button signs out of OneId, after the click has been tracked.
    override fun showOneIdLogoutConfirmation() {
        CustomAlertDialogBuilder(requireContext())
                .setTitle(R.string.oneid_sign_out_confirmation_title)
                .setMessage(R.string.oneid_sign_out_confirmation_description)
                .setPositiveButton(R.string.sign_out_confirmation_positive_button
                ) { _, _ ->
                    presenter.trackDialogClick("ttl expired", getString(R.string.ttl_positive_button))
                    presenter.oneIdSignOut()
                }
                .setNegativeButton(R.string.sign_out_confirmation_negative_button
                ) { _, _ ->
                    presenter.trackDialogClick("ttl expired", getString(R.string.ttl_negative_button))
                }
                .show()
    }

    // A null name selects the generic text. Otherwise the name is formatted into the distributor
    // string, so "Acme" gives a message containing "Acme". Confirming signs out before it tracks
    // the click.
    override fun showSignOutConfirmation(distributorName: String?) {
        val message = if (distributorName == null) {
            getString(R.string.sign_out_confirmation_description)
        } else {
            getString(R.string.sign_out_confirmation_description_distributor, distributorName)
        }
        CustomAlertDialogBuilder(requireContext())
                .setTitle(R.string.sign_out_confirmation_title)
                .setMessage(message)
                .setPositiveButton(R.string.sign_out_confirmation_positive_button
                ) { _, _ ->
                    presenter.signOut()
                    presenter.trackDialogClick("sign out:",getString(R.string.sign_out_confirmation_positive_button))
                }
                .setNegativeButton(R.string.sign_out_confirmation_negative_button
                ) { _, _ ->
                    presenter.trackDialogClick("sign out:", getString(R.string.sign_out_confirmation_negative_button))
                }
                .show()
    }

    // A null accountName clears the label's text.
    override fun showSignedInWithOneId(accountName: String?) {
        createAccountTitle.setVisible(false)
        createAccountItem1.setVisible(false)
        createAccountItem2.setVisible(false)
        createAccountItem3.setVisible(false)
        if(Guardians.onboarding?.signIn == true){
            oneIdSignEditText.setVisible(false)
            oneIdSignButton.setVisible(false)
        }
        else {
            createAccount.setVisible(false)
            oneIdSignIn.setVisible(false)
        }
        this.accountName.setVisible(true)
        this.accountName.text = accountName
        oneIdSignOut.setVisible(true)
        manageAccount.setVisible(true)
    }

    // Passes straight to the superclass dialog.
    override fun showGenericErrorDialog() {
        super.showGenericErrorDialog()
    }

    override fun showNoInternetConnectionError() {
        super.showNoInternetConnectionError()
    }

    // Runs the action, then disables the navigation buttons until the screen resumes
    private fun configureClickListener(action: () -> Unit): View.OnClickListener =
            View.OnClickListener {
                // The action runs first, then only the five buttons that toggleButtons covers are
                // disabled; the others stay enabled.
                action.invoke()
                toggleButtons(false)
            }

    // With a null distributor nothing changes, so an earlier logo or click handler stays in place.
    // The logo gets a click handler only when the link's value is non-null and non-empty.
    private fun setupDistributor(distributor: Distributor?) {
        distributor?.let {
            Glide.with(this)
                    .load(distributor.getMainLogoUrl())
                    .into(profileDistributorLogo)

            distributor.name?.let {
                profileDistributorLogo.contentDescription = it
            }

            distributor.link?.let { link ->
                link.value?.let { url ->
                    if (url.isNotEmpty()) {
                        profileDistributorLogo.setOnClickListener {
                            presenter.openDistributorLink(link, distributor)
                        }
                    }
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun fromHtml(html: String): Spanned {
        // From API 24 the legacy mode flag is passed, and older versions use the single-argument
        // method.
        val sequence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        // Steps back from the end past whitespace such as the newlines that fromHtml adds after
        // block elements. For "Sign out\n\n" (length 10), end checks 9 and 8, stops at 7 ('t'),
        // and keeps 0..8, giving "Sign out". All-whitespace input drops end to -1 and returns an
        // empty Spanned.
        var end = sequence.length
        while (--end >= 0 && Character.isWhitespace(sequence[end])) {
            // Do nothing; just skip trailing whitespace
        }
        return sequence.subSequence(0, end + 1) as Spanned
    }

    // Covers only manageAccount, linkTvProvider, settings, help and about. The sign-out, OneId
    // sign-in/sign-out and debug buttons are never toggled here.
    @VisibleForTesting
    fun toggleButtons(isEnabled: Boolean) {
        manageAccount.isEnabled = isEnabled
        linkTvProvider.isEnabled = isEnabled
        profileSettings.isEnabled = isEnabled
        profileHelp.isEnabled = isEnabled
        profileAbout.isEnabled = isEnabled
    }
}
