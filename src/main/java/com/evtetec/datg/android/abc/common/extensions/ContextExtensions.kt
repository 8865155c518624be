package com.evtetec.datg.android.abc.common.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.accessibility.AccessibilityManager
import io.reactivex.Observable

val Context.isTouchExplorationEnabled: Boolean
    get() = (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isTouchExplorationEnabled == true

fun Context.getConnectivityManager(): ConnectivityManager =
    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

/**
 * The intents that [filter] lets through, for as long as the observable is subscribed: the
 * receiver is registered on subscribe and unregistered on dispose.
 */
fun Context.createBroadcastReceiver(filter: IntentFilter): Observable<Intent> =
    Observable.create { emitter ->
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                emitter.onNext(intent)
            }
        }
        registerReceiver(receiver, filter)
        emitter.setCancellable { unregisterReceiver(receiver) }
    }
