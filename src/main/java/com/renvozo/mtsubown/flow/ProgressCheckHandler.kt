/*
 * Flow step that shows loading and then, on subscriptionWorkScope, queries the progress of the
 * context's transaction, routing the answer to a DeliveryCheckCallback. It also maps
 * RuntimeInfo.payPlatform to the channel name that callback logs.
 */
package com.renvozo.mtsubown.flow

import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.ProgressCheckReqData
import com.renvozo.library.talnenix.core.api.ProgressCheckRequest
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.flow.FlowHandler
import kotlinx.coroutines.launch

/**
 * 自闭环轮询流程，查询到到帐后获取最终的支付结果
 */
class ProgressCheckHandler : FlowHandler<PayFlowContext> {
    fun getChannelName(): String {
        // The four known platform strings map to themselves; any other value falls back to
        // "alipay".
        return when (RuntimeInfo.payPlatform) {
            "wechat" -> "wechat"
            "alipay" -> "alipay"
            "huabei" -> "huabei"
            "antom" -> "antom"
            else -> "alipay"
        }
    }

    override fun process(request: PayFlowContext) {
        request.showLoading()
        subscriptionWorkScope.launch {
            // Mode 2 with no listener makes the callback report the result whatever
            // delivery_status says.
            val callback = DeliveryCheckCallback(request, this@ProgressCheckHandler, 2, null)
            val transId = request.transactionId
            // transactionId is nullable, and toString on a null String? gives the text "null",
            // which is what is then sent.
            ProgressCheckRequest(ProgressCheckReqData(request.transactionType, transId.toString())).subRequestGet(
                callback,
                ProgressCheckData::class.java
            )
        }
    }

    /**
     * 未到账时的回调
     */
    interface DeliveryFallbackListener {
        fun onFallback()
    }
}
