package com.torsano.weblink

import kotlinx.coroutines.CoroutineScope

/**
 * Starts loading the link: a state with no progress yet, which the screen answers by loading the URL.
 */
internal class LinkLoadEffect(private val model: LinkViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.linkState.value = LinkState(model.url, model.brandingColor, 0)
    }
}
