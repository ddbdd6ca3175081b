package com.renvozo.library.talnenix.core.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state checks made before a request or a payment starts.
 */
object NetworkUtils {
    /** True when the device has a connected network; a missing context counts as no network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkEnable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
