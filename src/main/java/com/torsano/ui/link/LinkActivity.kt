/*
 * Shows a web link in an embedded WebView on a slide-up screen, with a header, a progress bar and
 * a menu for back, forward, refresh, share and open-in-browser. onCreate rejects a missing or
 * empty URL extra, wires the controls, makes the chrome client copy load progress into the view
 * model's linkState, then launches LinkLoadEffect. Between onStart and onStop, loadStateObserver
 * turns linkState changes into view updates and exitObserver closes the screen on any posted
 * action. Colors come from a ThemeHolder in the Koin scope named by the EXTRA_PAGER_SCOPE_ID
 * extra; without one, the layout's own colors stay.
 */
package com.torsano.ui.link

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.torsano.R
import com.torsano.base.BaseActivity
import com.torsano.databinding.StorytellerActivityLinkBinding
import com.torsano.domain.Theme
import com.torsano.theme.ThemeHolder
import com.torsano.ui.link.LinkActivity.Companion.ColorPack
import com.torsano.weblink.LinkLoadEffect
import com.torsano.weblink.LinkState
import com.torsano.weblink.LinkViewModel
import com.torsano.weblink.LinkWebViewClient

import kotlin.LazyThreadSafetyMode
import kotlin.NoWhenBranchMatchedException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

open class LinkActivity : BaseActivity(R.layout.storyteller_activity_link) {
   /**
    * Resolved on first access through Koin with the URL and branding color extras as parameters; a
    * missing extras bundle or URL throws at the !!, while a missing color reads as 0. NONE skips
    * locking, so it must only be read on the main thread.
    */
   private val viewModel: LinkViewModel by lazy(
      LazyThreadSafetyMode.NONE,
      ViewModelInitializer(
         this,
         null,
         ScopeProvider(this),
         {
            parametersOf(
               intent.extras!!.getString("EXTRA_LINK_URL")!!, intent.extras!!.getInt("EXTRA_BRANDING_COLOR")
            )
         })
   )
   private lateinit var binding: StorytellerActivityLinkBinding
   /**
    * Kept in a lazy so the same instance is added in onStart and removed in onStop; it reads
    * binding, so it must not fire before onCreate sets it.
    */
   private val loadStateObserver by lazy {
      Observer<LinkState> { state ->
         // A positive progress reports loading; otherwise a new link has to be loaded
         if (state.progress > 0) {
            this.binding.storytellerLinkProgressBar.progress = state.progress
            this.binding.storytellerLinkTitle.visibility = View.VISIBLE
            this.binding.storytellerLinkSubTitle.visibility = View.VISIBLE
            this.binding.storytellerLinkProgressBar.visibility = View.VISIBLE
            // At 100 the page counts as done: the delayed transition animates the swap from bar to
            // WebView and the root's touch listener is cleared. For example, 45 shows the bar at
            // 45; 100 hides it and reveals the page.
            if (state.progress >= 100) {
               TransitionManager.beginDelayedTransition(this.binding.root)
               this.binding.storytellerLinkProgressBar.visibility = View.INVISIBLE
               this.binding.storytellerLinkWebView.visibility = View.VISIBLE
               this.binding.root.setOnTouchListener(null)
            }
         } else {
            // Both tints are set because the bar may be drawn determinate or indeterminate.
            this.binding.storytellerLinkProgressBar.progressTintList = ColorStateList.valueOf(state.brandingColor)
            this.binding.storytellerLinkProgressBar.indeterminateTintList = ColorStateList.valueOf(state.brandingColor)
            this.binding.storytellerLinkSubTitle.text = state.url
            this.binding.storytellerLinkWebView.loadUrl(state.url)
         }
      }
   }
   /**
    * The posted value is not read, so any LinkAction finishes the screen with the slide-down exit
    * animation.
    */
   private val exitObserver by lazy {
      Observer<LinkAction> {
         this.finish()
         this.overridePendingTransition(-1, R.anim.storyteller_slide_down)
      }
   }

   /**
    * Back does not call super; the exit goes through the view model, so it is handled by
    * exitObserver, which is only registered between onStart and onStop.
    */
   override fun onBackPressed() {
      this.viewModel.action.setValue(LinkAction.EXIT)
   }

   public override fun onCreate(savedInstanceState: Bundle?) {
      this.overridePendingTransition(R.anim.storyteller_slide_up, -1)
      super.onCreate(savedInstanceState)
      this.binding = StorytellerActivityLinkBinding.inflate(this.layoutInflater)
      this.setContentView(this.binding.root)
      // Nav tints are refreshed each time the menu opens; the dismiss area appears with it so a
      // tap outside closes it.
      this.binding.storytellerMore.setOnClickListener {
         this.updateNavButtons()
         this.binding.storytellerDissmissArea.visibility = View.VISIBLE
         this.binding.storytellerMoreMenu.visibility = View.VISIBLE
      }
      this.binding.storytellerDissmissArea.setOnClickListener {
         this.hideMoreMenu()
      }
      // Tints are updated after navigating so they match the new history position.
      this.binding.storytellerBack.setOnClickListener {
         this.binding.storytellerLinkWebView.goBack()
         this.updateNavButtons()
      }
      this.binding.storytellerForward.setOnClickListener {
         this.binding.storytellerLinkWebView.goForward()
         this.updateNavButtons()
      }
      this.binding.storytellerRefresh.setOnClickListener {
         this.binding.storytellerLinkWebView.reload()
      }
      // Sends the page currently shown, not the first URL, as plain text through a chooser; a null
      // URL does nothing and a missing handler is logged instead of crashing.
      this.binding.storytellerShare.setOnClickListener {
         try {
            this.hideMoreMenu()
            val url: String? = this.binding.storytellerLinkWebView.url
            if (url != null) {
               val intent = Intent()
               intent.putExtra(Intent.EXTRA_TEXT, url as CharSequence)
               intent.setType("text/plain")
               intent.setAction(Intent.ACTION_SEND)
               this.startActivity(Intent.createChooser(intent, null))
            }
         } catch (e: ActivityNotFoundException) {
            this.logger.error("Failed to find sharing app ", e)
         }
      }
      // Opens the current page in an outside browser through a chooser, with the same null and
      // missing-handler handling as share.
      this.binding.storytellerOpenNew.setOnClickListener {
         try {
            this.hideMoreMenu()
            val url: String? = this.binding.storytellerLinkWebView.url
            if (url != null) {
               val intent = Intent()
               intent.setData(Uri.parse(url))
               intent.setAction(Intent.ACTION_VIEW)
               intent.addCategory(Intent.CATEGORY_BROWSABLE)
               this.startActivity(Intent.createChooser(intent, null))
            }
         } catch (e: ActivityNotFoundException) {
            this.logger.error("Failed to find browsing app ", e)
         }
      }
      this.binding.storytellerLinkCloseBtn.setOnClickListener {
         this.viewModel.action.setValue(LinkAction.EXIT)
      }
      // The listeners above are already set, but the return skips WebView setup, theming and the
      // load effect, so an empty or absent URL just closes the screen.
      val url: CharSequence? = this.intent.extras?.getString("EXTRA_LINK_URL")
      if (url == null || url.length == 0) {
         this.finish()
         return
      }

      this.binding.storytellerLinkWebView.webChromeClient = object : WebChromeClient() {
         // Folds each progress report into linkState, keeping url and branding color; with no
         // state yet, one is built from the view model's url and color. The header title follows
         // the page title.
         override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            val model: LinkViewModel = viewModel
            val state: LinkState = model.linkState.value ?: LinkState(model.url, model.brandingColor, 0)
            model.linkState.setValue(LinkState(state.url, state.brandingColor, newProgress))
            binding.storytellerLinkTitle.text = view?.title
         }
      }
      this.binding.storytellerLinkWebView.webViewClient = LinkWebViewClient(this)
      this.binding.storytellerLinkWebView.getSettings().setJavaScriptEnabled(true)
      this.binding.storytellerLinkWebView.getSettings().setAllowContentAccess(true)
      this.binding.storytellerLinkWebView.getSettings().setAllowFileAccess(false)
      this.binding.storytellerLinkWebView.getSettings().setDatabaseEnabled(true)
      this.binding.storytellerLinkWebView.getSettings().setDomStorageEnabled(true)
      this.binding.storytellerLinkWebView.getSettings().setUseWideViewPort(true)
      this.binding.storytellerLinkWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
      // Null when no scope or ThemeHolder exists, leaving the layout's default colors and tints.
      val colorPack: ColorPack? = this.buildColorPack()
      if (colorPack != null) {
         this.binding.storytellerLinkTitle.setTextColor(colorPack.primary)
         this.binding.storytellerLinkSubTitle.setTextColor(colorPack.secondary)
         this.binding.storytellerShare.setTextColor(colorPack.primary)
         this.binding.storytellerOpenNew.setTextColor(colorPack.primary)
         this.binding.storytellerHeaderBackground.setBackgroundColor(colorPack.background)
         this.binding.storytellerMoreMenu.setBackgroundColor(colorPack.background)
         ImageViewCompat.setImageTintList(this.binding.storytellerLinkCloseBtn, colorPack.secondaryTint)
         ImageViewCompat.setImageTintList(this.binding.storytellerBack, colorPack.primaryTint)
         ImageViewCompat.setImageTintList(this.binding.storytellerForward, colorPack.primaryTint)
         ImageViewCompat.setImageTintList(this.binding.storytellerRefresh, colorPack.primaryTint)
         ImageViewCompat.setImageTintList(this.binding.storytellerMore, colorPack.primaryTint)
      }

      // Starts loading the link in the view model's scope
      val model: LinkViewModel = this.viewModel
      // Runs on the main thread, tied to the view model's lifetime rather than the activity's.
      model.viewModelScope.launch(Dispatchers.Main, block = LinkLoadEffect(model))
   }

   public override fun onStart() {
      super.onStart()
      // Observing starts here and is undone in onStop, so no view updates or exits are delivered
      // while stopped.
      this.viewModel.linkState.observe(this, this.loadStateObserver)
      this.viewModel.action.observe(this, this.exitObserver)
   }

   public override fun onStop() {
      super.onStop()
      this.viewModel.linkState.removeObserver(this.loadStateObserver)
      this.viewModel.action.removeObserver(this.exitObserver)
   }

   private fun getScope(): Scope? {
      // Requires the EXTRA_PAGER_SCOPE_ID extra, throwing if it is absent; returns null when no
      // Koin scope has that id.
      return getKoin().getScopeOrNull(intent.extras!!.getString("EXTRA_PAGER_SCOPE_ID")!!)
   }

   /**
    * Returns null if either the pager scope or its ThemeHolder is missing.
    */
   private fun buildColorPack(): ColorPack? {
      val scope: Scope? = this.getScope()
      val themeHolder: ThemeHolder? =
         if (scope == null) null else scope.getOrNull<ThemeHolder>(ThemeHolder::class, null, null)
      return if (themeHolder != null) this.buildColorPack(themeHolder) else null
   }

   private fun buildColorPack(themeHolder: ThemeHolder): ColorPack {
      // uiTheme must be set on the holder. The progress color comes from the theme's primary color
      // for the list view style; text and surface colors come from fixed light or dark resources
      // chosen by isDarkTheme.
      val theme: Theme = themeHolder.uiTheme!!.getThemeForMode(this, themeHolder.listViewStyle)
      val isDarkTheme: Boolean = themeHolder.listViewStyle.isDarkTheme(this)
      val progressColor: Int = theme.main.getPrimaryColor(this, themeHolder.listViewStyle)
      val colorPack: ColorPack
      if (!isDarkTheme) {
         colorPack = ColorPack(
            ContextCompat.getColor(this, R.color.storyteller_link_primary_color),
            ContextCompat.getColor(this, R.color.storyteller_link_secondary_color),
            ContextCompat.getColor(this, R.color.storyteller_link_surface_color),
            progressColor,
            ContextCompat.getColor(this, R.color.storyteller_link_progress_background)
         )
      } else {
         if (!isDarkTheme) {
            throw NoWhenBranchMatchedException()
         }

         colorPack = ColorPack(
            ContextCompat.getColor(this, R.color.storyteller_link_primary_color_dark),
            ContextCompat.getColor(this, R.color.storyteller_link_secondary_color_dark),
            ContextCompat.getColor(this, R.color.storyteller_link_surface_color_dark),
            progressColor,
            ContextCompat.getColor(this, R.color.storyteller_link_progress_background_dark)
         )
      }

      return colorPack
   }

   private fun hideMoreMenu() {
      this.binding.storytellerDissmissArea.visibility = View.GONE
      this.binding.storytellerMoreMenu.visibility = View.GONE
   }

   /**
    * Each arrow gets the primary tint when that direction has history and the secondary tint
    * otherwise; on the first page both are secondary, and after one goBack forward turns primary.
    * Nothing changes without a color pack.
    */
   private fun updateNavButtons() {
      val colorPack: ColorPack = this.buildColorPack() ?: return
      val canGoBack: Boolean = this.binding.storytellerLinkWebView.canGoBack()
      val canGoForward: Boolean = this.binding.storytellerLinkWebView.canGoForward()
      var tint: ColorStateList
      if (canGoForward) {
         tint = colorPack.primaryTint
      } else {
         tint = colorPack.secondaryTint
      }

      ImageViewCompat.setImageTintList(this.binding.storytellerForward, tint)
      if (canGoBack) {
         tint = colorPack.primaryTint
      } else {
         tint = colorPack.secondaryTint
      }

      ImageViewCompat.setImageTintList(this.binding.storytellerBack, tint)
   }

   companion object {
      /**
       * The two tint lists are built once, from primary and secondary, for tinting the header
       * icons.
       */
      data class ColorPack(
         val primary: Int,
         val secondary: Int,
         val background: Int,
         val progress: Int,
         val progressBackground: Int
      ) {
         val primaryTint: ColorStateList = ColorStateList.valueOf(primary)

         val secondaryTint: ColorStateList = ColorStateList.valueOf(secondary)
      }
   }
}
