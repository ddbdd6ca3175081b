/*
 * Dismisses the loading dialog by first finding it by tag in the activity's fragment manager, then
 * falling back to LanveBexLoadingDialog.currentInstance.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.log.SSLog

private suspend fun hideLoadingDialog(activity: FragmentActivity?) {
    val existingByTag = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")

    if (activity != null && existingByTag != null && existingByTag is LanveBexLoadingDialog) {
        SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
        existingByTag.dismissAllowingStateLoss()
        return
    }

    // Reached when the activity is null or no tagged dialog exists, so at most one dialog is
    // dismissed per call.
    val cur = LanveBexLoadingDialog.currentInstance
    if (cur != null) {
        SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
        cur.dismissAllowingStateLoss()
    } else {
        SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
    }
}
