/*
 * Runs tasks when the device is on Wi-Fi. One shared WifiReceiver is registered with the first
 * context passed to addTask and keeps a list of callbacks. A task added while Wi-Fi is already
 * known to be connected runs at once on the caller's thread, and each later switch to connected
 * runs all callbacks on a background thread. A task stays in the list until its run returns false.
 */
package com.renvozo.library.appcia.base.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import java.util.concurrent.CopyOnWriteArrayList

object MtWifiTaskManager {

    private val mWifiReceiver = WifiReceiver()

    fun addTask(context: Context, task: IWifiTask) {
        mWifiReceiver.register(context, task)
    }

    /**
     * 当前没有 wifi 时，调用此任务无效，wifi 下才执行。
     * 如果任务返回 true，表示下次网络变化时，依然回调此任务，直至返回 false
     */
    interface IWifiTask : WifiReceiver.IWifiCallback {
        /**
         * Removal goes through the shared receiver, whose copy-on-write list lets a task
         * unregister itself while the callbacks are being iterated.
         */
        override fun onWifiEnvironment() {
            if (!run()) {
                mWifiReceiver.unRegister(this)
            }
        }

        fun run(): Boolean
    }

    class WifiReceiver : BroadcastReceiver() {
        private var mIsRegister = false

        @Volatile
        private var mIsWifi = false

        @Volatile
        private var mIsCheckWifi = false

        private val mCallbacks = CopyOnWriteArrayList<IWifiCallback>()

        override fun onReceive(context: Context?, intent: Intent?) {
            // Only NETWORK_STATE_CHANGED_ACTION broadcasts pass this check; the Wi-Fi state and
            // connectivity actions the receiver also registers for return here.
            if (intent == null || intent.action != "android.net.wifi.STATE_CHANGE") {
                return
            }
            val netInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                ?: return
            // Callbacks fire only on a change from not connected to CONNECTED; repeated CONNECTED
            // broadcasts are ignored until a DISCONNECTED one clears the flag, and other states
            // leave the flag unchanged.
            if (netInfo.state == NetworkInfo.State.CONNECTED) {
                if (!mIsWifi) {
                    mIsWifi = true
                    AppCIALog.d1("MtCIABase", "onReceive wifi connected")
                    notifyCallback(false)
                }
            } else if (netInfo.state == NetworkInfo.State.DISCONNECTED) {
                mIsWifi = false
            }
        }

        @SuppressLint("MissingPermission")
        fun register(context: Context, callback: IWifiCallback?) {
            // The system receiver is registered once; later calls only add callbacks, and a
            // callback already in the list is not added again.
            if (!mIsRegister) {
                context.registerReceiver(this@WifiReceiver, IntentFilter().apply {
                    addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                })
                mIsRegister = true
            }
            if (callback != null && !mCallbacks.contains(callback)) {
                mCallbacks.add(callback)
                checkWifiEnvironment(callback)
            }
        }

        fun unRegister(callback: IWifiCallback) {
            if (mCallbacks.contains(callback)) {
                mCallbacks.remove(callback)
            }
        }

        @SuppressLint("MissingPermission")
        private fun checkWifiEnvironment(callback: IWifiCallback) {
            // mIsWifi starts false, so a task added before the first connected broadcast waits for
            // that broadcast.
            if (mIsWifi) {
                callback.onWifiEnvironment()
            }
        }

        private fun notifyCallback(isSync: Boolean) {
            if (isSync) {
                notifyCallback()
                return
            }
            safeCallAppCIABackgroundThread {
                notifyCallback()
            }
        }

        private fun notifyCallback() {
            mCallbacks.forEach { it.onWifiEnvironment() }
        }

        interface IWifiCallback {
            fun onWifiEnvironment()
        }
    }
}
