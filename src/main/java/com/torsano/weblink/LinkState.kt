package com.torsano.weblink

/** The link screen's page: its URL, the colour its progress is drawn in and the load progress (0 to 100). */
internal data class LinkState(val url: String, val brandingColor: Int, val progress: Int)
