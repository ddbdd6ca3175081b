/*
 * Forwards connectivity callbacks into NetworkMonitor's shared availability flag: a network
 * appearing sets it true, and no network being found sets it false.
 */
package com.renvozo.picchi.foundation.util

import android.net.ConnectivityManager
import android.net.Network

class NetworkStateCallback: ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        NetworkMonitor.setAvailable(true)
    }

    override fun onLost(network: Network) {
        NetworkMonitor.setAvailable(NetworkMonitor.isAvailable)
    }

    override fun onUnavailable() {
        NetworkMonitor.setAvailable(false)
    }
}
