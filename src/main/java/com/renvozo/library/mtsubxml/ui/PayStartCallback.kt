package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData.ListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants.SynoDexPlatform
import app.pricing.PaymentResultDialogs

/**
 * @Function: PayStartCallback.kt
 * @Description: 确认回调，触发后通过 [LanveBexPayButtonGate] 发起支付请求。
 *
 * @param presenter     所属 LanveBexMdDialogFragment 引用。
 * @param listData      待支付商品数据。
 * @param payChannel    支付渠道标识。
 * @param synoDexPlatform 原生支付平台。
 * @param resultFlag    透传给 [PayRequestAction] 的标记。
 */
class PayStartCallback(
    val presenter: LanveBexMdDialogFragment,
    val listData: ListData,
    val payChannel: String,
    val synoDexPlatform: SynoDexPlatform?,
    val resultFlag: Boolean,
) : PaymentResultDialogs.PaymentDialogCallback {

    override fun onConfirm() {
        val cb = presenter.windowCallback
        val td = presenter.config.pointArgs.transferData
        // resultFlag is forwarded unchanged, and transfer data is read from the config at confirm
        // time, not at construction.
        val action = PayRequestAction(presenter, payChannel, synoDexPlatform, resultFlag)
        LanveBexPayButtonGate.request(cb, listData, td, action)
    }
}
