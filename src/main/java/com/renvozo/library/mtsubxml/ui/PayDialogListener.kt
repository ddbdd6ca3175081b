/*
 * Implements the SDK's pay-dialog callback by showing the host's loading dialog with its activity
 * and theme, and closing it again on dismiss.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.core.log.SSLog

class PayDialogListener(
    private val host: LanveBexPresenter
) : TalneNix.PayDialogCallback {

    override fun showPayDialog(context: Context) {
        SSLog.d("LanveBexDialogPresenter", "showPayDialog") // 封装的日志方法
        LanveBexLoadingDialog.LanveBexLoadingDialogHelper.showIfNotExist(
            host.activity,
            host.config.themePathInt
        )
    }

    override fun dismissPayDialog(context: Context) {
        SSLog.d("LanveBexDialogPresenter", "dismissPayDialog")
        val activity = host.activity
        val existingDialog =
            activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        // The tagged fragment in the activity's FragmentManager is closed first. The static
        // instance is closed only when there is no activity or no such fragment, and if that
        // instance is null too, only a log line is written.
        if (activity !== null && existingDialog is LanveBexLoadingDialog) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            existingDialog.dismissAllowingStateLoss()
        } else {
            LanveBexLoadingDialog.instance?.let {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                it.dismissAllowingStateLoss()
            } ?: SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }
}
