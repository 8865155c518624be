/*
 * Adds RxJava helpers: += onto a CompositeDisposable, and a subscribe variant that logs each error
 * through Groot before handing it to the caller.
 */
package com.evtetec.datg.android.abc.common.extensions

import com.evtetec.datg.groot.Groot
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Lets `container += disposable` forward to the container's add().
 */
infix operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    this.add(disposable)
}

fun <T> Observable<T>.subscribeWithLogError(
    tag: String,
    onEmit: (T) -> Unit,
    onError: (error: Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    message: String? = null
): Disposable = this.subscribe(Consumer<T> { onEmit(it) }, Consumer<Throwable> { error ->
    val errorMessage = message ?: error.message ?: ""
    // The logged text falls back from the given message to the error's own message, then to an
    // empty string.
    Groot.error(tag, errorMessage, error)
    // The caller's handler runs only after logging.
    onError(error)
}, Action { onComplete() })
