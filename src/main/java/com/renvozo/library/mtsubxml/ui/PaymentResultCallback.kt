/*
 * Handles the payment progress check. On success it refreshes the holder's UI, then either only
 * syncs member info or fetches it again before PaySucceedHandler2 runs. On failure it reports a
 * failed result for the selected product and tells the H5 bridge whether the payment was cancelled
 * or failed. Both paths first call onStart and then onRefresh on the optional callback holder.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import talnenix.cache.VipInfoCache
import talnenix.util.ErrorChecks
import talnenix.util.VipInfoHelper

/**
 * 用于处理支付结果状态更新
 */
class PaymentResultCallback(private val presenter: LanveBexPresenter) :
    TalneNix.RequestCallback<ProgressCheckData> {
    override fun onCallback(request: ProgressCheckData) {
        val callbackHolder = presenter.callbackHolder
        callbackHolder?.onStart()
        callbackHolder?.onRefresh()

        // The handler is created first so that both branches below use the same instance built
        // from this response.
        val paymentSucceedHandler2 = PaySucceedHandler2(
            presenter, request
        )

        val config = presenter.config
        SSLog.d("LanveBexDialogPresenter", "onLanveBexProductPaymentSuccess")
        // 仅当缓存的会员信息属于当前账号时才使用
        val currentKey = VipInfoCache.currentKey()
        val cachedKey = VipInfoCache.vipCache?.key
        val cachedVipInfo =
            if (cachedKey != null && cachedKey.appId == currentKey.appId && cachedKey.accountId == currentKey.accountId) {
                VipInfoCache.vipCache?.data
            } else {
                null
            }
        // If getVipStatus on the cached info (null when the cache was rejected) gives 0, member
        // info is only synced and the success handler runs at once, without waiting for the sync.
        // Any other status fetches member info, and VipInfoRefreshCallback is given the handler to
        // run later.
        if (VipInfoHelper.getVipStatus(cachedVipInfo?.vip_info) == 0) {
            SSLog.d("LanveBexDialogPresenter", "onLanveBexProductPaymentSuccess==>onlySyncVipInfo")
            LanveBexApiHelper.syncVipInfo(
                presenter.appId,
                presenter.vipGroupId,
                presenter.bizCode,
                config.pointArgs.traceId,
                presenter.getSynoDexPlatform()
            )
            paymentSucceedHandler2.handle()
            return
        }
        SSLog.d("LanveBexDialogPresenter", "onLanveBexProductPaymentSuccess==>getVipInfo")
        LanveBexApiHelper.getVipInfo(
            presenter.appId,
            presenter.vipGroupId,
            VipInfoRefreshCallback(presenter, paymentSucceedHandler2),
            presenter.bizCode,
            config.pointArgs.traceId,
            presenter.getSynoDexPlatform()
        )
    }

    override fun onFailure(error: ErrorData) {
        val callbackHolder = presenter.callbackHolder
        val h5Bridge = presenter.h5Bridge
        callbackHolder?.onStart()
        callbackHolder?.onRefresh()

        // The failure result carries the error and reaches onPayResult only when the adapter
        // exists and has a selected item.
        val payResultData = PayResultData(false, false)
        payResultData.errorData = error
        presenter.productAdapter?.getSelectedItem()
            ?.let { productData ->
                callbackHolder?.onPayResult(payResultData, productData)
            }
        // Cancellation is checked after onPayResult, so the holder hears about both cancels and
        // failures, while the bridge gets exactly one of onPayCancelled or onPayFailed.
        if (ErrorChecks.isCancelError(error)) {
            h5Bridge.onPayCancelled()
            return
        }
        h5Bridge.onPayFailed()
    }
}
