/*
 * Shows an onboarding screen that explains the story gestures and closes when the container is
 * tapped, the start button is tapped or a finish broadcast arrives. In onCreate the layout is
 * inflated and bound by hand. Colors, drawables, fonts and button text are then applied in two
 * passes: first from resources chosen by the list style's dark setting, then from the Theme held
 * in the Koin scope, which overrides the first pass wherever both set the same property. Taps post
 * a Close action to the view model's actions, and the observer attached between onStart and onStop
 * turns it into finish(). The launching intent must carry both string extras read by the lazy view
 * model and scope, or the first access throws.
 */
package com.torsano.ui.onboarding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.torsano.R
import com.torsano.base.BaseActivity
import com.torsano.common.FontApplier
import com.torsano.common.ScreenSetup
import com.torsano.databinding.StorytellerFragmentOnboardingBinding
import com.torsano.databinding.StorytellerOnboardingContainerBinding
import com.torsano.domain.StorytellerListViewStyle
import com.torsano.domain.TextCase
import com.torsano.domain.Theme
import com.torsano.onboarding.OnboardingAction
import com.torsano.onboarding.OnboardingViewModel
import com.torsano.theme.ThemeHolder
import com.torsano.util.DeviceUtils
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

open class OnboardingActivity : BaseActivity(R.layout.storyteller_fragment_onboarding) {

    /**
     * Created on first use, which is onStart or a tap, with no locking; ViewModelInitializer asks
     * Koin for an OnboardingViewModel owned by this activity and passes the start story id as its
     * parameter.
     */
    private val viewModel: OnboardingViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(this, null, ActivityProvider(this)) {
            // Both !! throw NullPointerException on first access if the intent has no extras or no
            // EXTRA_START_STORY_ID string.
            parametersOf(intent.extras!!.getString(EXTRA_START_STORY_ID)!!)
        }
    )

    /**
     * Resolved through KoinScopeProvider with the list scope id as its parameter. It is first
     * touched in onCreate via styleConfig, so a missing EXTRA_LIST_SCOPE_ID makes onCreate throw.
     */
    private val scope: Scope by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        KoinScopeProvider(this, null) {
            parametersOf(intent.extras!!.getString(EXTRA_LIST_SCOPE_ID)!!)
        }
    )

    /**
     * The ThemeHolder from that scope supplies the list view style and UI theme read by every
     * styling step.
     */
    private val styleConfig: ThemeHolder by lazy { scope.get<ThemeHolder>(ThemeHolder::class, null, null) }

    /**
     * Lazy, so the same Observer instance is added in onStart and removed in onStop; creating a
     * new instance each time would make removeObserver miss the registered one.
     */
    private val storyObserver by lazy { Observer<OnboardingAction> { onActionChanged(it) } }

    /**
     * Registered in onCreate for the "finish_story_pager_activity" action and unregistered in
     * onDestroy; any such broadcast ends this activity without going through the view model.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Assigned in onCreate before any styling; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: StorytellerFragmentOnboardingBinding

    private val onboardingContainer: StorytellerOnboardingContainerBinding
        get() = binding.storytellerOnboardingContainer

    /**
     * Wired to taps on the container root. It only posts a Close action; the activity finishes
     * later, in onActionChanged, when the observer receives that action.
     */
    private fun onBackClick(view: View) {
        viewModel.actions.value = OnboardingAction.Close(viewModel.storyId)
    }

    /**
     * Wired to the start button and posts the same Close action as a tap on the root.
     */
    private fun onCloseClick(view: View) {
        viewModel.actions.value = OnboardingAction.Close(viewModel.storyId)
    }

    /**
     * Only Close is acted on; any other action type is ignored here.
     */
    private fun onActionChanged(action: OnboardingAction) {
        if (action is OnboardingAction.Close) {
            finish()
            overridePendingTransition(-1, -1)
        }
    }

    /**
     * A GradientDrawable background is recolored in place, so its shape and corners stay. Any
     * other or absent background is replaced by a flat color.
     */
    private fun applyBackgroundColor(color: Int) {
        val background = binding.root.background
        if (background is GradientDrawable) {
            background.setColor(color)
        } else {
            binding.root.setBackgroundColor(color)
        }
    }

    /**
     * The hand is the bottom layer and keeps its own colors; only the gesture path drawn above it
     * is tinted with iconColor.
     */
    private fun buildGestureDrawable(
        iconColor: Int,
        @DrawableRes handIcon: Int,
        @DrawableRes gestureIcon: Int
    ): LayerDrawable {
        val hand = ResourcesCompat.getDrawable(resources, handIcon, theme)
        val path = ResourcesCompat.getDrawable(resources, gestureIcon, theme)?.apply {
            setTint(iconColor)
        }
        return LayerDrawable(arrayOf(hand, path))
    }

    /**
     * Recolors all ten title and subtitle views. The start button's text changes only when
     * confirmButtonTextColor is non-null, so passing null leaves its current color.
     */
    private fun applyTextColors(color: Int, confirmButtonTextColor: Int?) {
        onboardingContainer.run {
            storytellerOnboardingTitleView.setTextColor(color)
            storytellerOnboardingSubTitleView.setTextColor(color)
            storytellerOnboardingForwardGestureTitleView.setTextColor(color)
            storytellerOnboardingPauseGestureTitleView.setTextColor(color)
            storytellerOnboardingBackGestureTitleView.setTextColor(color)
            storytellerOnboardingMoveGestureTitleView.setTextColor(color)
            storytellerOnboardingForwardGestureSubTitleView.setTextColor(color)
            storytellerOnboardingPauseGestureSubTitleView.setTextColor(color)
            storytellerOnboardingBackGestureSubTitleView.setTextColor(color)
            storytellerOnboardingMoveGestureSubTitleView.setTextColor(color)
            storytellerOnboardingStartBtn.let {
                confirmButtonTextColor?.run { it.setTextColor(this) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requests the slide-up entry animation before super.onCreate runs.
        overridePendingTransition(R.anim.storyteller_slide_up, -1)
        super.onCreate(savedInstanceState)
        // Inflate the layout and bind its views; a missing required view fails with its resource name
        val rootView = layoutInflater.inflate(R.layout.storyteller_fragment_onboarding, null, false)
        val containerId = R.id.storyteller_onboarding_container
        val containerView = ViewBindings.findChildViewById<View>(rootView, containerId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(containerId))
        // viewId always holds the id of the last required lookup. When a view is missing and the
        // run block returns null, the exception therefore names that view's resource.
        var viewId = R.id.storyteller_onboarding_backGesture_iconView
        val containerBinding = run {
            val backGestureIconView = ViewBindings.findChildViewById<AppCompatImageView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_backGesture_SubTitleView
            val backGestureSubTitleView = ViewBindings.findChildViewById<AppCompatTextView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_backGesture_titleView
            val backGestureTitleView = ViewBindings.findChildViewById<AppCompatTextView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_barrier
            val barrier = ViewBindings.findChildViewById<Barrier>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_exitBtn
            val exitBtn = ViewBindings.findChildViewById<AppCompatImageButton>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_forwardGesture_iconView
            val forwardGestureIconView = ViewBindings.findChildViewById<AppCompatImageView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_forwardGesture_SubTitleView
            val forwardGestureSubTitleView = ViewBindings.findChildViewById<AppCompatTextView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_forwardGesture_titleView
            val forwardGestureTitleView = ViewBindings.findChildViewById<AppCompatTextView>(containerView, viewId) ?: return@run null
            // The text container and the six guidelines are looked up without a null check, so
            // their absence does not abort binding and the binding holds null for them.
            val gesturesTextContainer = ViewBindings.findChildViewById<LinearLayoutCompat>(containerView, R.id.storyteller_onboarding_gestures_text_container)
            val guidelineButtonTop = ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_button_top)
            val guidelineEnd = ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_end)
            val guidelineGestureIconEnd = ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_gesture_icon_end)
            val guidelineGesturesTextBottom = ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_gestures_text_bottom)
            val guidelineGesturesTextTop = ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_gestures_text_top)
            val guidelineStart = ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_start)
            viewId = R.id.storyteller_onboarding_moveGesture_iconView
            val moveGestureIconView = ViewBindings.findChildViewById<AppCompatImageView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_moveGesture_SubTitleView
            val moveGestureSubTitleView = ViewBindings.findChildViewById<AppCompatTextView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_moveGesture_titleView
            val moveGestureTitleView = ViewBindings.findChildViewById<AppCompatTextView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_pauseGesture_iconView
            val pauseGestureIconView = ViewBindings.findChildViewById<AppCompatImageView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_pauseGesture_SubTitleView
            val pauseGestureSubTitleView = ViewBindings.findChildViewById<AppCompatTextView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_pauseGesture_titleView
            val pauseGestureTitleView = ViewBindings.findChildViewById<AppCompatTextView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_startBtn
            val startBtn = ViewBindings.findChildViewById<AppCompatButton>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_startBtn_container
            val startBtnContainer = ViewBindings.findChildViewById<CardView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_subTitleView
            val subTitleView = ViewBindings.findChildViewById<AppCompatTextView>(containerView, viewId) ?: return@run null
            viewId = R.id.storyteller_onboarding_titleView
            val titleView = ViewBindings.findChildViewById<AppCompatTextView>(containerView, viewId) ?: return@run null
            // The container root must be a FrameLayout or this cast throws ClassCastException.
            StorytellerOnboardingContainerBinding(
                containerView as FrameLayout, backGestureIconView, backGestureSubTitleView,
                backGestureTitleView, barrier, exitBtn, forwardGestureIconView, forwardGestureSubTitleView,
                forwardGestureTitleView, gesturesTextContainer, guidelineButtonTop, guidelineEnd,
                guidelineGestureIconEnd, guidelineGesturesTextBottom, guidelineGesturesTextTop,
                guidelineStart, moveGestureIconView, moveGestureSubTitleView, moveGestureTitleView,
                pauseGestureIconView, pauseGestureSubTitleView, pauseGestureTitleView, startBtn, startBtnContainer,
                subTitleView, titleView
            )
        } ?: throw NullPointerException("Missing required view with ID: " + containerView.resources.getResourceName(viewId))
        // The inflated root must be a LinearLayout; it is passed twice to the binding constructor.
        val rootLayout = rootView as LinearLayout
        binding = StorytellerFragmentOnboardingBinding(rootLayout, containerBinding, rootLayout)
        // This must come before setupWindowAttributes and all styling, since they read
        // binding.root.
        setContentView(binding.root)

        setupWindowAttributes()

        // Registered once per create; the matching unregisterReceiver is in onDestroy.
        registerReceiver(finishReceiver, IntentFilter("finish_story_pager_activity"))

        // A tap anywhere on the container root closes onboarding, not only a tap on the exit
        // button.
        onboardingContainer.root.setOnClickListener { onBackClick(it) }
        onboardingContainer.storytellerOnboardingStartBtn.setOnClickListener { onCloseClick(it) }

        // First pass: resource drawables and colors are chosen by whether the list view style
        // counts as dark in this context.
        val isDarkTheme = styleConfig.listViewStyle.isDarkTheme(this)
        applyThemeAssets(isNightMode = isDarkTheme)
        // Text, confirm-button text and background colors come from resources here; the Theme pass
        // at the end of onCreate sets all three again.
        applyTextColors(
            ContextCompat.getColor(this,
                if (isDarkTheme) R.color.storyteller_textPrimary
                else R.color.storyteller_textSecondary
            ),
            ContextCompat.getColor(this,
                if (isDarkTheme) R.color.storyteller_onboarding_confirm_night
                else R.color.storyteller_onboarding_confirm
            )
        )
        applyBackgroundColor(
            ContextCompat.getColor(this,
                if (isDarkTheme) R.color.storyteller_onboarding_colorBackground_night
                else R.color.storyteller_onboarding_colorBackground
            )
        )
        // The Theme pass runs last, so its values win. The close icon chosen in the first pass
        // stays, and the start-button background drawable from the first pass is what the Theme's
        // tint is applied to.
        applyThemeAssets(resolveTheme())
    }

    private fun setupWindowAttributes() {
        ScreenSetup.setUp(this, binding.root)
        // On tablets the window keeps the size its theme gives; on other devices it is stretched
        // to fill the screen in both directions.
        if (!DeviceUtils.isTablet(this)) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStart() {
        super.onStart()
        // Because the observer is added on every start and removed on every stop, Close actions
        // only finish the activity while it is started.
        viewModel.actions.observe(this, storyObserver)
    }

    override fun onStop() {
        super.onStop()
        viewModel.actions.removeObserver(storyObserver)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun resolveTheme(): Theme {
        // uiTheme!! throws if the holder has no UI theme; the theme is picked for this context and
        // the list view style.
        return styleConfig.uiTheme!!.getThemeForMode(this, styleConfig.listViewStyle)
    }

    private fun applyThemeAssets(isNightMode: Boolean) {
        onboardingContainer.storytellerOnboardingExitBtn.setImageResource(
            if (isNightMode) R.drawable.storyteller_ic_close_onboarding_night else R.drawable.storyteller_ic_close_onboarding
        )
        onboardingContainer.storytellerOnboardingStartBtn.setBackgroundResource(
            if (isNightMode) R.drawable.storyteller_bg_btn_onboarding_night else R.drawable.storyteller_bg_btn_onboarding
        )
    }

    private fun applyThemeAssets(storytellerTheme: Theme) {
        // Fonts are applied to the whole view tree before any colors or text changes.
        FontApplier.applyFonts(binding.root, storytellerTheme.main.getFonts(this, styleConfig.listViewStyle))
        val instructionsConfig = storytellerTheme.instructions
        val gestureIconColor = instructionsConfig.getIconColor(this, styleConfig.listViewStyle)
        val confirmButtonTextColor = instructionsConfig.getBtnTextColor(this, styleConfig.listViewStyle)
        val confirmButtonBackgroundColor = instructionsConfig.getBtnBgColor(this, styleConfig.listViewStyle)
        val buttonRadius = storytellerTheme.main.getButtonRadius(this, styleConfig.listViewStyle)

        applyBackgroundColor(instructionsConfig.getBackgroundColor(this, styleConfig.listViewStyle))
        // Null keeps the start button out of this call, because its text color is set explicitly
        // below.
        applyTextColors(storytellerTheme.instructions.getTextColor(this, styleConfig.listViewStyle), null)

        // The rounded corners come from the CardView that holds the button, using the theme's
        // button radius.
        onboardingContainer.storytellerOnboardingStartBtnContainer.radius = buttonRadius.toFloat()
        onboardingContainer.storytellerOnboardingStartBtn.run {
            setTextColor(confirmButtonTextColor)
            // This tints whatever background drawable the first pass set on the button.
            backgroundTintList = ColorStateList.valueOf(confirmButtonBackgroundColor)
            // Reads the button's current text and recases it. For example, "Got it" becomes "GOT
            // IT" for UPPER and "got it" for LOWER; any other casing leaves the text unchanged.
            val buttonText = onboardingContainer.storytellerOnboardingStartBtn.text.toString()
            val transformedText = when (
                storytellerTheme.main.getButtonTextCasing(this@OnboardingActivity, styleConfig.listViewStyle)
            ) {
                TextCase.UPPER -> buttonText.toUpperCase()
                TextCase.LOWER -> buttonText.toLowerCase()
                else -> buttonText
            }
            text = transformedText
        }
        // && binds tighter than ||, so this means (device dark and style not LIGHT) or style DARK.
        // DARK is always night, LIGHT never, and any other style follows the device dark mode. It
        // is computed here apart from isDarkTheme in onCreate, so the two can differ.
        val isNightMode =
            DeviceUtils.isDarkMode(this) && styleConfig.listViewStyle != StorytellerListViewStyle.LIGHT || styleConfig.listViewStyle == StorytellerListViewStyle.DARK
        // Each of the four gesture icons uses the theme's custom icon when one is given. Otherwise
        // it builds one with a white hand in night mode or a black hand otherwise, under the
        // gesture path tinted with the theme's icon color.
        onboardingContainer.storytellerOnboardingBackGestureIconView.setImageDrawable(
            instructionsConfig.getIcons(this, styleConfig.listViewStyle)?.backGestureIcon
                ?: buildGestureDrawable(
                    iconColor = gestureIconColor,
                    handIcon = if (isNightMode) R.drawable.storyteller_ic_back_white_hand else R.drawable.storyteller_ic_back_black_hand,
                    gestureIcon = R.drawable.storyteller_ic_back_gesture
                )
        )
        onboardingContainer.storytellerOnboardingForwardGestureIconView.setImageDrawable(
            instructionsConfig.getIcons(this, styleConfig.listViewStyle)?.forwardGestureIcon
                ?: buildGestureDrawable(
                    iconColor = gestureIconColor,
                    handIcon = if (isNightMode) R.drawable.storyteller_ic_forward_white_hand else R.drawable.storyteller_ic_forward_black_hand,
                    gestureIcon = R.drawable.storyteller_ic_forward_gesture
                )
        )
        onboardingContainer.storytellerOnboardingMoveGestureIconView.setImageDrawable(
            instructionsConfig.getIcons(this, styleConfig.listViewStyle)?.moveGestureIcon
                ?: buildGestureDrawable(
                    iconColor = gestureIconColor,
                    handIcon = if (isNightMode) R.drawable.storyteller_ic_swipe_white_hand else R.drawable.storyteller_ic_swipe_black_hand,
                    gestureIcon = R.drawable.storyteller_ic_swipe_gesture
                )
        )
        onboardingContainer.storytellerOnboardingPauseGestureIconView.setImageDrawable(
            instructionsConfig.getIcons(this, styleConfig.listViewStyle)?.pauseGestureIcon
                ?: buildGestureDrawable(
                    iconColor = gestureIconColor,
                    handIcon = if (isNightMode) R.drawable.storyteller_ic_pause_white_hand else R.drawable.storyteller_ic_pause_black_hand,
                    gestureIcon = R.drawable.storyteller_ic_pause_gesture
                )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate, so the receiver is not left registered
        // after the activity is destroyed.
        unregisterReceiver(finishReceiver)
    }

    companion object {

        /**
         * The launching intent must put both ids as string extras under these keys.
         */
        private const val EXTRA_START_STORY_ID = "EXTRA_START_STORY_ID"
        private const val EXTRA_LIST_SCOPE_ID = "EXTRA_LIST_SCOPE_ID"
    }
}
