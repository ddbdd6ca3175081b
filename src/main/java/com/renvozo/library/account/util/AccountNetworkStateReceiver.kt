package com.renvozo.library.account.util

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Watches the network for the account SDK: whether mobile data is on (observed by
 * QuickLoginNetworkMonitor to prefetch the one-tap number), and, when the configuration could not
 * be loaded at start, loads it again once the network is back.
 */
class AccountNetworkStateReceiver private constructor(private var refreshConfiguration: Boolean) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        val connected = capabilities != null
        val mobile = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        if (mobileLiveData.value != mobile) {
            mobileLiveData.postValue(mobile)
        }
        if (connected && refreshConfiguration) {
            refreshConfiguration = false
            AccountSdkConfigurationUtil.refreshConfiguration(context, false)
        }
    }

    companion object {
        private val mobileLiveData = MutableLiveData<Boolean>()

        @Volatile
        private var receiver: AccountNetworkStateReceiver? = null

        @JvmStatic
        fun getMobileLiveData(): LiveData<Boolean> = mobileLiveData

        /** Registers once per process; later calls only update whether to reload the configuration. */
        @JvmStatic
        @Synchronized
        fun register(application: Application, refreshConfiguration: Boolean) {
            receiver?.let {
                it.refreshConfiguration = refreshConfiguration
                return
            }
            val newReceiver = AccountNetworkStateReceiver(refreshConfiguration)
            receiver = newReceiver
            @Suppress("DEPRECATION")
            application.registerReceiver(newReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }
}
