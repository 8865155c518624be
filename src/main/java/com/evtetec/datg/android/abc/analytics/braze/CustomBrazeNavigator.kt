/*
 * Implements Braze's navigator so that URI actions pass through the app's DeepLinkManager before
 * an activity is opened. gotoUri reads the "disclaimer" and "external" query flags. When both are
 * true and the URI is not blank, it shows the external-link warning and runs the action only
 * through that callback; otherwise it runs the action at once. Running an action wraps it in
 * CustomUriAction, whose open step first calls handleDeepLink and then, on the main thread, starts
 * an ACTION_VIEW intent. News feed actions run unchanged.
 */
package com.evtetec.datg.android.abc.analytics.braze

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.appboy.IAppboyNavigator
import com.appboy.ui.actions.NewsfeedAction
import com.appboy.ui.actions.UriAction
import com.braze.support.BrazeLogger
import com.braze.support.StringUtils
import com.evtetec.datg.android.abc.common.extensions.showExternalLinkWarning
import com.evtetec.datg.android.abc.startup.DeepLink
import com.evtetec.datg.android.abc.startup.DeepLinkManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * BrazeNavigator that builds off the already navigation used,
 * preventing duplicate deep link logic
 */
class CustomBrazeNavigator
/**
 * The manager is a constructor property so that the inner CustomUriAction can reach it.
 */
@Inject constructor(private val deepLinkManager: DeepLinkManager) : IAppboyNavigator {

    /**
     * Executes the action through a [CustomUriAction]
     */
    private fun executeAction(context: Context, action: UriAction) {
        // Building a CustomUriAction keeps Braze's own execute flow, so only the final open step
        // is replaced by the override below.
        CustomUriAction(action).execute(context)
    }


    override fun gotoNewsFeed(context: Context, newsfeedAction: NewsfeedAction) {
        newsfeedAction.execute(context)
    }

    override fun gotoUri(context: Context, uriAction: UriAction) {
        val uriString = uriAction.uri.toString()
        // Android treats a missing parameter as the default (false), and treats "false" or "0"
        // (any case) as false. For example, "?disclaimer=true&external=1" shows the warning, but
        // "?external=true" alone does not.
        val showExternalWarning = uriAction.uri.getBooleanQueryParameter(DISCLAIMER_QUERY, false)
        val isExternal = uriAction.uri.getBooleanQueryParameter(EXTERNAL_QUERY, false)

        // All three conditions must hold. If the user dismisses the warning without confirming,
        // the action never runs.
        if (!StringUtils.isNullOrBlank(uriString) && showExternalWarning && isExternal) {
            context.showExternalLinkWarning(
                action = { executeAction(context, uriAction) }
            )
        } else {
            executeAction(context, uriAction)
        }
    }

    override fun getIntentFlags(purpose: IAppboyNavigator.IntentFlagPurpose): Int {
        // The same flag set is returned for every purpose, and the action-view intent below uses
        // it as well.
        return Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    }

    /**
     * Routes the URI through the [DeepLinkManager] before opening it with an action view intent
     */
    inner class CustomUriAction(uriAction: UriAction) : UriAction(uriAction) {

        /**
         * The subscription is not kept. It ends after take(1) delivers one item or after an error.
         */
        @SuppressLint("CheckResult")
        override fun openUriWithActionView(context: Context, uri: Uri, extras: Bundle) {
            // handleDeepLink runs on the io scheduler, and its result is observed on the main
            // thread, where startActivity is called.
            deepLinkManager.handleDeepLink(DeepLink(uri.toString()))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    BrazeLogger.w("",  "navigateToDeepLink - On next ")
                    // Any Boolean result, true or false, opens the URI. A non-Boolean result opens
                    // nothing.
                    if (it is Boolean) {
                        val actionViewIntent = getActionViewIntent(context, uri, extras)
                        // Assigning the flags overwrites whatever getActionViewIntent set.
                        actionViewIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        actionViewIntent.data = uri
                        actionViewIntent.putExtras(extras)
                        try {
                            context.startActivity(actionViewIntent)
                        } catch (e: ActivityNotFoundException) {
                            BrazeLogger.w(
                                TAG,
                                "Could not find appropriate activity to open for deep link $uri."
                            )
                        }
                    }
                }, {
                    // Errors from the deep-link stream are logged only, and no fallback navigation
                    // happens.
                    BrazeLogger.w(TAG,"Braze error:  $it.")
                })
        }
    }

    companion object {
        private val TAG = BrazeLogger.getBrazeLogTag(CustomBrazeNavigator::class.java)
        private const val DISCLAIMER_QUERY = "disclaimer"
        private const val EXTERNAL_QUERY = "external"
    }
}
