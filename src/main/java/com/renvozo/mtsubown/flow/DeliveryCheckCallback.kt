/*
 * Handles the delivery check for a PayFlowContext. It stamps deliveryTime, then either calls the
 * fallback listener or logs the flow timings and reports the data through the context's
 * progressCallback. Failures go to PayFlowContext.onError.
 */
package com.renvozo.mtsubown.flow

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.log.StatisticsUtils

/**
 * 自定闭环支付流程，查询到到帐后，回调支付结果
 */
class DeliveryCheckCallback(
    private val payRequest: PayFlowContext,
    private val progressHandler: ProgressCheckHandler,
    private val fallbackMode: Int,
    private val fallbackListener: ProgressCheckHandler.DeliveryFallbackListener?
) : TalneNix.RequestCallback<ProgressCheckData> {
    override fun onCallback(data: ProgressCheckData) {
        val deliveryTime = System.currentTimeMillis()
        payRequest.deliveryTime = deliveryTime
        val requestData = payRequest.requestData
        val channelName = progressHandler.getChannelName()

        // With fallbackMode 2, which ProgressCheckHandler passes, this branch is skipped whatever
        // delivery_status is. Otherwise any status but 1 calls the listener, if set, and returns
        // before any stats or reporting.
        if (data.delivery_status != 1 && fallbackMode != 2) {
            fallbackListener?.onFallback()
            return
        }

        val startTime = payRequest.startTime
        val createTime = payRequest.createTime
        val payTime = payRequest.payTime

        StatisticsUtils.talnenixFlowTime(
            subStartTime = startTime,
            payStartTime = createTime,
            payEndTime = payTime,
            subEndTime = deliveryTime,
            payChannel = channelName,
            productId = requestData.product_id,
            productType = requestData.product_type
        )

        // The chain's first flow is dropped, loading is hidden, the result is delivered and the
        // callback is nulled, so a second response for this context delivers nothing.
        payRequest.flowChain?.flows?.removeFirstOrNull()
        payRequest.hideLoading()
        payRequest.progressCallback?.onCallback(data)
        payRequest.progressCallback = null
    }

    override fun onFailure(error: ErrorData) {
        payRequest.onError(error)
    }
}
