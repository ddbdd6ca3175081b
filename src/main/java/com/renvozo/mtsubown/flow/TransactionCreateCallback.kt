/*
 * Receives the created transaction and starts the matching payment. It stamps createTime,
 * registers payHandler with EventBus, copies the transaction id and type onto payHandler.request
 * and adds order_id to the statistics parameters. It then calls payHandler.startPay with a PayMode
 * chosen from transaction_type and pay_mode. A failed create goes to PayFlowContext.onError.
 */
package com.renvozo.mtsubown.flow

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.TransactionCreateData
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.pay.IAPConstans
import java.util.HashMap
import org.greenrobot.eventbus.EventBus

/**
 * 创建交易订单返回的结果回调，开始启动支付流程
 */
class TransactionCreateCallback(
    private val payRequest: PayFlowContext,
    private val payHandler: PayHandler
) : TalneNix.RequestCallback<TransactionCreateData> {
    override fun onCallback(data: TransactionCreateData) {
        payRequest.createTime = System.currentTimeMillis()
        val activity = payRequest.activityRef
        val requestData = payRequest.requestData
        //注册payHandler，已注册则跳过
        if (!EventBus.getDefault().isRegistered(payHandler))
            EventBus.getDefault().register(payHandler)
        payHandler.request?.transactionId = data.transaction_id
        payHandler.request?.transactionType = data.transaction_type
        payHandler.request?.staticsParams?.let {
            // The parameters are copied into a new HashMap so order_id can be added without
            // writing into the caller's map; the copy then replaces staticsParams and is sent with
            // payStart.
            val map = HashMap(it)
            map["order_id"] = data.transaction_id
            payHandler.request?.staticsParams = map
            StatisticsUtils.payStart(
                data.transaction_id,
                data.transaction_type.toString(),
                requestData.trace_id,
                map
            )
        }
        // Type 2 with pay_mode 2 gives SUBSCRIBE, type 2 with pay_mode 1 gives PAY_SUBSCRIBE, and
        // types 1, 3 and 4 give PAY. Any other type or pay_mode starts nothing and reports
        // nothing, so loading and callbacks stay as they were.
        when (data.transaction_type) {
            //订阅类型订单，按支付模式打开对应流程
            2 -> {
                // If the activity has been collected, no payment is started.
                activity.get()?.let {
                    val payPlatform = payRequest.payPlatform
                    val traceId = requestData.trace_id
                    when (data.pay_mode) {
                        2 -> {
                            //打开订阅流程
                            payHandler.startPay(
                                it,
                                data.financial_content,
                                IAPConstans.PayMode.SUBSCRIBE,
                                payPlatform,
                                traceId
                            )
                        }
                        1 -> {
                            //打开购买并订阅流程
                            payHandler.startPay(
                                it,
                                data.financial_content,
                                IAPConstans.PayMode.PAY_SUBSCRIBE,
                                payPlatform,
                                traceId
                            )
                        }
                    }
                }
            }
            //其他产品类型，打开购买流程
            1, 3, 4 -> {
                activity.get()?.let {
                    payHandler.startPay(
                        it,
                        data.financial_content,
                        IAPConstans.PayMode.PAY,
                        payRequest.payPlatform,
                        requestData.trace_id
                    )
                }
            }
        }
    }

    override fun onFailure(error: ErrorData) {
        payRequest.onError(error)
    }
}
