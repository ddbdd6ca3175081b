/*
 * Closes the loading dialog by first looking for it in the activity's FragmentManager under its
 * tag, and otherwise dismissing the instance cached on LanveBexLoadingDialog. When neither exists
 * it only logs.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.log.SSLog

private suspend fun hideLoadingDialog(activity: FragmentActivity?) {
    val fm = activity?.supportFragmentManager
    // If the activity is null, fm and fragment are also null, so the cached instance is used.
    val fragment = fm?.findFragmentByTag("LanveBexLoadingDialog")

    if (fragment != null && fragment is LanveBexLoadingDialog) {
        SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
        fragment.dismissAllowingStateLoss()
    } else {
        // 未从 FragmentManager 中找到时，关闭缓存的实例
        LanveBexLoadingDialog.instance?.let { cachedInstance ->
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
            cachedInstance.dismissAllowingStateLoss()
        } ?: run {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }
}
