package com.renvozo.library.appcia.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The network state that decides when large files (heap dumps) are uploaded.
 */
object NetworkUtils {
    /** True when the active network is Wi-Fi; false without a context or a network. */
    @JvmStatic
    fun isInWifi(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
