/*
 * Wraps a membership-info request made after payment for a LanveBexPresenter host: the loading
 * dialog is shown with the host's activity and theme, and hiding closes that dialog and then calls
 * PaySucceedHandler2.handle.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.api.ApiCallback

/**
 * 支付成功后查询会员信息
 */
class LoadingDialogCallback(
    private val host: LanveBexPresenter,
    private val completion: PaySucceedHandler2
) : ApiCallback<VipInfoByEntranceData> {

    override fun showLoading() {
        LanveBexLoadingDialog.LanveBexLoadingDialogHelper.showIfNotExist(
            host.activity,
            host.config.themePathInt
        )
    }

    override fun hideLoading() {
        val activity = host.activity
        val existingDialog = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        if (activity !== null && existingDialog is LanveBexLoadingDialog) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
            // raises once the activity has saved its state.
            existingDialog.dismissAllowingStateLoss()
        } else {
            LanveBexLoadingDialog.instance?.let {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                it.dismissAllowingStateLoss()
            } ?: SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
        }

        // Called whichever branch ran, including when no dialog was found.
        completion.handle()
    }
}
