/*
 * Finishes a successful payment in one of two ways, chosen by config. When the success dialog is
 * not hidden, the fragment's own success handling runs and the loading dialog is closed. When it
 * is hidden, the result goes to the window callback, if one is set, with the progress check
 * attached. A null product ends both paths after an error log.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData.ListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.VipWindowCallback

/**
 * @Function: PaySucceedHandler.kt
 * @Description: 支付成功后的处理逻辑。
 *
 * 未隐藏支付成功弹窗时通知 fragment 并关闭加载态；
 * 否则在存在窗口回调时交由 [VipWindowCallback] 处理支付结果。
 *
 * @param presenter          所属 [LanveBexDialogPresenter] 引用。
 * @param selectedProduct        当前选中的商品数据。
 * @param progressCheckData  补处理状态查询结果。
 */
class PaySucceedHandler(
    val presenter: LanveBexDialogPresenter,
    val selectedProduct: ListData?,
    val progressCheckData: ProgressCheckData?,
) {

    /** 处理支付成功场景。 */
    fun handlePaySucceed() {
        val fragment = presenter.fragment
        val p = selectedProduct
        val pcd = progressCheckData

        if (p == null) {
            SSLog.e("LanveBexDialogFragment", null, "spsd error: selectedP is $p")
            return
        }

        // The visible-dialog path always returns, so the window callback is reached only when
        // paySucceedDialogInvisible is true.
        if (!fragment.config.paySucceedDialogInvisible) {
            fragment.onPaySucceed()
            val activity = fragment.requireActivity()
            if (activity != null) {
                val fragment = activity.supportFragmentManager
                    .findFragmentByTag("LanveBexLoadingDialog")
                // The tagged dialog from the fragment manager is tried first; the static
                // currentInstance is used only when no tagged dialog exists.
                if (fragment != null && fragment is LanveBexLoadingDialog) {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                    fragment.dismissAllowingStateLoss()
                    return
                }
            }
            val currentLoadingDialog = LanveBexLoadingDialog.currentInstance
            if (currentLoadingDialog != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                currentLoadingDialog.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
            return
        }

        val vipWindowCallback = fragment.config.vipWindowCallback
        vipWindowCallback?.let {
            // The result carries the flags true and false plus the progress check. The callback
            // also receives a style handler built for the same product and check.
            val payResultData = PayResultData(true, false)
            payResultData.progressCheckData = pcd
            it.handlePayResult(
                payResultData,
                p,
                SubPayDialogStyleHandler(fragment, p, pcd),
            )
        }
    }
}
