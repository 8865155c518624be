package com.evtetec.datg.android.abc.common.extensions

import com.evtetec.datg.groot.Groot
import com.torsano.n5.g

import io.reactivex.disposables.a
import io.reactivex.disposables.b
import io.reactivex.q

/**
 * Lets `container += disposable` forward to the container's b().
 */
infix operator fun a.plusAssign(disposable: b) {
    this.b(disposable)
}

fun <T> q<T>.subscribeWithLogError(
    tag: String,
    onEmit: (T) -> Unit,
    onError: (error: Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    message: String? = null
): b = this.a(g<T> { onEmit(it) }, g<Throwable> { error ->
    val errorMessage = message ?: error.message ?: ""
    // The logged text falls back to the error's own message, then to empty. It is logged before
    // the caller's onError runs.
    Groot.error(tag, errorMessage, error)
    onError(error)
}, com.torsano.n5.a { onComplete() })
