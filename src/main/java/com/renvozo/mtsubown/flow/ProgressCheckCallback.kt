/*
 * Turns a progress-check response into a final result on payHandler.request. pay_status 1 becomes
 * onSuccess with a PayInfoData built from the transaction id, and any other status becomes onError
 * with code 10000.
 */
package com.renvozo.mtsubown.flow

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.PayInfoData
import com.renvozo.library.talnenix.bean.ProgressCheckData

/**
 * 轮询回调
 */
class ProgressCheckCallback constructor(private val payHandler: PayHandler) :
    TalneNix.RequestCallback<ProgressCheckData> {
    override fun onCallback(data: ProgressCheckData) {
        //恭喜，查询到交易订单
        if (data.pay_status == 1) {
            // When payHandler.request is null, the result is dropped and nothing is reported.
            payHandler.request?.onSuccess(
                PayInfoData(
                    transaction_id = data.transaction_id.toString(),
                    message = "订阅成功",
                    recipe = ""
                )
            )
        } else {
            payHandler.request?.onError(
                ErrorData(
                    "10000",
                    "查询订阅失败"
                )
            )
        }
    }

    override fun onFailure(error: ErrorData) {
        payHandler.request?.onError(error)
    }
}
