package com.evtetec.datg.android.abc.common.extensions

import android.app.AlertDialog
import android.content.Context
import com.evtetec.datg.android.abc.R

/**
 * Warns that a link leaves the app: [action] runs only when the user goes on. [eventTracking] is
 * told the label of the button the user tapped.
 */
fun Context.showExternalLinkWarning(action: () -> Unit, eventTracking: ((String) -> Unit)? = null) {
    val continueLabel = getString(R.string.external_link_warning_continue)
    val cancelLabel = getString(R.string.external_link_warning_cancel)
    AlertDialog.Builder(this)
        .setTitle(R.string.external_link_warning_title)
        .setMessage(R.string.external_link_warning_message)
        .setPositiveButton(continueLabel) { _, _ ->
            eventTracking?.invoke(continueLabel)
            action()
        }
        .setNegativeButton(cancelLabel) { _, _ ->
            eventTracking?.invoke(cancelLabel)
        }
        .show()
}
