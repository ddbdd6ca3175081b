/*
 * Dismisses the loading dialog. It first tries the instance held by the activity's fragment
 * manager under the dialog tag, then falls back to the static currentInstance, and dismisses at
 * most one per call.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.log.SSLog

/**
 * 隐藏加载对话框
 */
internal suspend fun LanveBexNonmemberActivity.Companion.hideLoadingDialog(fragmentActivity: FragmentActivity?) {
    val tag = "LanveBexLoadingDialog"
    val existingDialog = fragmentActivity?.supportFragmentManager?.findFragmentByTag(tag)

    // 优先使用 FragmentManager 中找到的实例
    if (existingDialog != null && existingDialog is LanveBexLoadingDialog) {
        SSLog.d(tag, ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
        // dismissAllowingStateLoss lets the dismissal go through even after the activity has saved
        // its state.
        existingDialog.dismissAllowingStateLoss()
        return
    }

    // This is reached when the activity is null or its manager holds no matching dialog.
    if (LanveBexLoadingDialog.currentInstance != null) {
        SSLog.d(tag, ">>> hide(): 关闭 currentInstance")
        LanveBexLoadingDialog.currentInstance?.dismissAllowingStateLoss()
        return
    }

    SSLog.d(tag, ">>> hide(): 无可关闭实例")
}
