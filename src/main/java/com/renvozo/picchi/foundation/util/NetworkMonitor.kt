package com.renvozo.picchi.foundation.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The app's network state. init registers NetworkStateCallback, which keeps the flag up to date;
 * isAvailable asks the system whether any network is connected right now.
 */
object NetworkMonitor {
    private var connectivityManager: ConnectivityManager? = null

    @Volatile
    private var available = true

    @JvmStatic
    fun init(context: Context) {
        val manager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        if (connectivityManager != null) return
        connectivityManager = manager
        available = isAvailable
        manager.registerDefaultNetworkCallback(NetworkStateCallback())
    }

    /** Whether any network with internet access is connected; true until init has run. */
    @JvmStatic
    val isAvailable: Boolean
        get() {
            val manager = connectivityManager ?: return available
            return manager.allNetworks.any { network ->
                manager.getNetworkCapabilities(network)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }
        }

    @JvmStatic
    val anyConnected: Boolean
        get() = isAvailable

    @JvmStatic
    fun setAvailable(value: Boolean) {
        available = value
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean = available

    @JvmStatic
    fun isConnected(): Boolean = available

    @JvmStatic
    fun isOnline(): Boolean = available
}
