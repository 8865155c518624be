/*
 * Reports the network type, checks it against the user's video playback setting, and turns
 * connectivity broadcasts into a stream of connection states. getConnectionState and
 * isNetworkSettingMatchesConnectionType both rest on the three on*Network checks, each reading the
 * active network from the context. The stream re-reads state on each broadcast rather than parsing
 * the intent.
 */
package com.evtetec.datg.android.abc.common.manager

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import com.evtetec.datg.android.abc.common.extensions.createBroadcastReceiver
import com.evtetec.datg.android.abc.common.extensions.getConnectivityManager
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.groot.Groot

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

import java.util.concurrent.TimeUnit

class ConnectionManager(
    private val context: Context,
    private val userConfigRepository: UserConfigRepository
) {

    /**
     * DISCONNECTED is the fallback when no type check matches, including when there is no active
     * network.
     */
    enum class ConnectionState {
        WIFI,
        CELLULAR,
        ETHERNET,
        DISCONNECTED
    }

    fun connectionTypeAsString(): String? =
        context.getConnectivityManager().activeNetworkInfo?.typeName

    fun getConnectionState(): ConnectionState =
        when {
            // Cellular is tested first, so a network passing several checks reports as CELLULAR.
            onCellularNetwork() -> ConnectionState.CELLULAR
            onWifiNetwork() -> ConnectionState.WIFI
            onEthernetNetwork() -> ConnectionState.ETHERNET
            else -> ConnectionState.DISCONNECTED
        }

    /**
     * Wi-Fi and Ethernet always match; cellular matches only if the playback setting is false and
     * the context supports cellular; DISCONNECTED never matches.
     */
    fun isNetworkSettingMatchesConnectionType(): Boolean {
        val useCellularNetwork = userConfigRepository.getVideoPlaybackSettings()

        return when (getConnectionState()) {
            ConnectionState.WIFI, ConnectionState.ETHERNET -> true
            ConnectionState.CELLULAR -> {
                return !useCellularNetwork && context.getSupportsCellularConnection()
            }
            else -> false
        }
    }

    /**
     * The debounce passes a state only after three quiet seconds, so a burst of broadcasts yields
     * just the last one.
     */
    fun connectionObservable(): Observable<ConnectionState> {
        return context.createBroadcastReceiver(IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            .filter(Predicate<Intent> { intent ->
                Groot.debug(
                    "ConnectionManager", "connectionChangeEvent -> " +
                            "matchingConnectionType:${isNetworkSettingMatchesConnectionType()} " +
                            "type:${getConnectionState()}"
                )
                // The debug log runs for every intent before this action check.
                intent.action == ConnectivityManager.CONNECTIVITY_ACTION
            })
            .map(Function<Intent, ConnectionState> { getConnectionState() })
            .debounce(3, TimeUnit.SECONDS)
    }

    fun onCellularNetwork() =
        context.getActiveNetwork()?.let { checkConnection(it, ConnectivityManager.TYPE_MOBILE) } ?: false

    fun onWifiNetwork() =
        context.getActiveNetwork()?.let { checkConnection(it, ConnectivityManager.TYPE_WIFI) } ?: false

    fun onEthernetNetwork() =
        context.getActiveNetwork()?.let { checkConnection(it, ConnectivityManager.TYPE_ETHERNET) } ?: false
}
