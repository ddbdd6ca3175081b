/*
 * Looks up the loading dialog by its fragment tag in the presenter's activity, falling back to the
 * static LanveBexLoadingDialog.currentInstance. It dismisses whichever it finds, then passes
 * presenter.config.bizCodeByTabs to DebugReporter as the reason.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.core.log.SSLog
import utils.DebugReporter

// bizCodeTabs 分类数据为空时关闭加载框并给出提示
internal class InitDataBizCodeEmptyAction(private val presenter: LanveBexDialogPresenter) {
    fun execute() {
        val activity = presenter.activity
        // A null activity makes this lookup null, so the static instance is tried instead.
        val loadingFragment = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        if (loadingFragment is LanveBexLoadingDialog) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            // dismissAllowingStateLoss lets the dismissal go through even after the activity has
            // saved its state.
            loadingFragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = LanveBexLoadingDialog.currentInstance
            if (currentInstance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
        DebugReporter.showDebugReason("订阅半窗: bizCodeTabs分类数据为空，bizCodeByTabs=${presenter.config.bizCodeByTabs}")
    }
}
