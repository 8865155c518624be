package com.torsano.ui.link

/** What the link screen is asked to do. */
internal enum class LinkAction {
    EXIT
}
