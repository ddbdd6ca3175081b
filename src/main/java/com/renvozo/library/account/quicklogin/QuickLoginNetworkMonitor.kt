/*
 * Watches the mobile-data LiveData. When mobile data turns on, it starts a network-changed
 * prefetch, but only if monitoring is enabled or the carrier differs from the cached one. It does
 * nothing while a login or bind screen is showing, and nothing when running abroad. Closing such a
 * screen replays the last mobile-data state through onChanged, which catches up on a change that
 * was skipped. getNetworkType works on its own and reports the available transports as a code from
 * 0 to 3, or -2 when permissions are missing.
 */
package com.renvozo.library.account.quicklogin

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.lifecycle.Observer
import androidx.core.content.PermissionChecker
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountNetworkStateReceiver
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.MobileOperatorUtil
import com.renvozo.library.account.util.login.AccountSdkLoginQuickUtil
import kotlin.jvm.JvmStatic

object QuickLoginNetworkMonitor : Observer<Any?> {

    // 登录界面正在展示标识符
    @JvmStatic
    var quickLoginOrBindShowing = false
        set(value) {
            val wasShowing = field
            field = value
            // Only a change from true to false triggers the replay; setting false when it is
            // already false does nothing.
            if (wasShowing && !value) {
                // 登录界面关闭时，用当前的mobileNetOpen重新检查一次网络状态
                onChanged(mobileNetOpen)
            }
        }

    // 运营商有变化
    @JvmStatic
    var operatorChanged = false

    // 是否在网络变化时预取号
    @JvmStatic
    var isMonitorOpen = false
    private var context: Application? = null
    /**
     * Holds the last mobile-data state seen. It is not updated abroad, because onChanged returns
     * before assigning it.
     */
    var mobileNetOpen = false

    /**
     * 监听手机网络的变化
     *
     * @param context Context
     */
    @JvmStatic
    fun observerNetwork(context: Context) {
        QuickLoginNetworkMonitor.context = context.applicationContext as Application
        // LiveData requires observeForever to be called on the main thread, so a call from a
        // background thread is posted there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post {
                AccountNetworkStateReceiver.getMobileLiveData().observeForever(this)
            }
        } else {
            AccountNetworkStateReceiver.getMobileLiveData().observeForever(this)
        }
    }

    override fun onChanged(value: Any?) {
        // The LiveData value must be a Boolean; a null or any other type makes this cast throw.
        onChanged(value as Boolean)
    }

    fun onChanged(mobileNetOpen: Boolean) {
        if (MTAccount.isAbroad()) {
            return
        }
        QuickLoginNetworkMonitor.mobileNetOpen = mobileNetOpen
        if (!mobileNetOpen) {
            return
        }
        // The OR keeps a carrier change pending across skipped calls until a prefetch actually
        // starts, and the flag is reset below at that point. Example: monitoring is off, the
        // cached carrier is CMCC and the current one is CUCC; the flag becomes true and a prefetch
        // runs.
        operatorChanged = operatorChanged or (MobileOperatorUtil.getCacheMobileOperator() !=
                MobileOperatorUtil.getOperatorType(context))
        if (!isMonitorOpen && !operatorChanged) {
            return
        }
        if (quickLoginOrBindShowing) { //判断一键登录是否显示
            return
        }
        //网络变化事件重新获取token
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("AccountNetworkStateReceiver retry to get phone from network changed")
        }
        // If observerNetwork was never called, context is null and no prefetch starts, but
        // operatorChanged is still reset below.
        context?.let {
            AccountSdkLoginQuickUtil.preGetPhone(it, QuickLogin.GET_PHONE_FROM_NETWORK_CHANGED)
        }
        operatorChanged = false
    }

    @JvmStatic
    fun getNetworkType(context: Context): Int {
        //海外版不进行数据网络检测
        if (MTAccount.isAbroad()) {
            return 0
        }
        // 没有改变网络的权限或者没有获取网络权限
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CHANGE_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED ||
            PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
        ) {
            return -2
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var wifi = false
        var sim = false
        for (network in connectivityManager.allNetworks) {
            val networkCapabilities = getNetworkCapabilities(connectivityManager, network)
            // 有可用网络
            if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                // A network that has both Wi-Fi and cellular transports counts only as Wi-Fi,
                // because of the else-if.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    wifi = true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    sim = true
                }
            }
        }
        //如果没有可用的蜂窝网络，则检测移动数据是否开启
        if (!sim) {
            // With the mobile-data switch on, sim counts as true even without an active cellular
            // network. Any exception is swallowed and leaves sim false.
            try {
                val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                sim = telManager.isDataEnabled
            } catch (e: Throwable) {
                //可能没权限或其他异常，忽略
            }
        }
        // 3: wifi和移动数据都可用, 2: 仅wifi, 1: 仅移动数据, 0: 都不可用
        return when {
            // Example: Wi-Fi is connected and mobile data is switched on, which gives 3.
            sim && wifi -> 3
            wifi -> 2
            sim -> 1
            else -> 0
        }
    }

    /**
     * A failed lookup counts as having no capabilities, so the loop above skips that network.
     */
    private fun getNetworkCapabilities(connectivityManager: ConnectivityManager, net: Network): NetworkCapabilities? {
        return try {
            connectivityManager.getNetworkCapabilities(net)
        } catch (e: Exception) {
            null
        }
    }
}
