package com.evtetec.datg.android.abc.common.manager

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.evtetec.datg.android.abc.common.extensions.getConnectivityManager

/** True when the device has a cellular radio. */
fun Context.getSupportsCellularConnection(): Boolean =
    packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

/** The network in use, or null when there is none. */
@Suppress("DEPRECATION")
fun Context.getActiveNetwork(): NetworkInfo? = getConnectivityManager().activeNetworkInfo

/** True when [network] is connected and of [type] (a `ConnectivityManager.TYPE_*`). */
@Suppress("DEPRECATION")
fun checkConnection(network: NetworkInfo, type: Int): Boolean =
    network.isConnected && network.type == type
