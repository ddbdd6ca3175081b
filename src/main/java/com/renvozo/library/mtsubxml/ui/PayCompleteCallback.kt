/*
 * Links the loading flow to payment. On completion the presenter shows its loading dialog and
 * starts paying with the stored product, platform and auto-renew flag. On dismissal the
 * presenter's listener, if any, is told.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants

/**
 * 加载流程回调：完成后展示 loading 并发起支付，关闭时通知窗口回调。
 */
class PayCompleteCallback(
    val presenter: LanveBexDialogPresenter,
    val listData: ProductListData.ListData,
    val fragment: FragmentActivity?,
    val productCode: String,
    val payPlatform: TalneNixConstants.SynoDexPlatform,
    val autoRenew: Boolean
) : LoadingDialogHelper.LoadingDialogCallback {
    override fun onComplete() {
        presenter.showLoadingDialog()
        presenter.startPay(listData, fragment, productCode, payPlatform, autoRenew)
    }

    override fun onDismiss() {
        presenter.listener?.onDialogDismiss()
    }
}
