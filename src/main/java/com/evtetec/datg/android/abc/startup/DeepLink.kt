package com.evtetec.datg.android.abc.startup

import android.net.Uri

/**
 * A link into the app, as the address it was opened with.
 */
class DeepLink(link: String) {
    val uri: Uri = Uri.parse(link)
}
