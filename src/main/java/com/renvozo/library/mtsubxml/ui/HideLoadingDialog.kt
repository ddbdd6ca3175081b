/*
 * Closes the loading dialog, first looking for the fragment tagged LanveBexLoadingDialog in this
 * activity, otherwise falling back to LanveBexLoadingDialog.currentInstance; a null receiver goes
 * straight to the fallback.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.log.SSLog

internal fun FragmentActivity?.hideLoadingDialog() {
    // 首先尝试从FragmentManager中查找实例
    val existingDialog = this?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
    
    if (this != null && existingDialog is LanveBexLoadingDialog) {
        // 找到了实例，关闭它
        SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
        // dismissAllowingStateLoss lets this run even after the activity has saved its state,
        // where a plain dismiss would throw.
        existingDialog.dismissAllowingStateLoss()
    } else {
        // 从FragmentManager中找不到时，尝试关闭静态变量中的实例
        val currentInstance = LanveBexLoadingDialog.currentInstance
        if (currentInstance != null) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
            currentInstance.dismissAllowingStateLoss()
        } else {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }
}
