package com.renvozo.pug.util

import android.content.Context
import android.net.ConnectivityManager

object NetUtil {
    /**
     * True when the device has a connected network; without a context it is taken as offline.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
