/*
 * Stores the returned transfer id on the request data and proceeds the flow. A failed request also
 * proceeds, leaving transfer_id unchanged.
 */
package com.renvozo.mtsubown.flow

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.TransferIdData

/**
 * 发送Transfer信息得到Transfer Id回调
 */
class TransferIdCallback(private val payRequest: PayFlowContext) :
    TalneNix.RequestCallback<TransferIdData> {
    override fun onCallback(data: TransferIdData) {
        payRequest.requestData.transfer_id = data.transfer_id
        payRequest.proceed()
    }
    override fun onFailure(error: ErrorData) {
        payRequest.proceed()
    }
}
