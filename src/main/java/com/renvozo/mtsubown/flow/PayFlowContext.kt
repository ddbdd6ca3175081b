/*
 * Shared state for one payment flow: handlers and callbacks write timings, transaction ids and
 * callbacks onto it, and it drives the loading dialog and the final report. onSuccess and proceed
 * both drop the first entry of the chain's flows. onSuccess then clears its callback, while
 * onError clears both callbacks only for terminal error codes.
 */
package com.renvozo.mtsubown.flow

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.PayInfoData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.TransactionCreateReqData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.flow.FlowChain
import debug.DebugConfig
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * 支付上下文，贯穿整个流程
 */
class PayFlowContext(
    val activityRef: WeakReference<FragmentActivity>,//缓存一个Activity引用
    val requestData: TransactionCreateReqData,
    val payPlatform: TalneNixConstants.SynoDexPlatform?,//缓存一个支付平台
    var staticsParams: Map<String, String>,
) {
    var startTime = 0L//开始支付的时间
    var createTime = 0L//创建订单成功的时间
    var payTime = 0L//开始支付的时间
    var deliveryTime = 0L//支付到账的时间
    var payDialogCallback: TalneNix.PayDialogCallback? = null//自定义支付时的回调
    var payInfoCallback: TalneNix.RequestCallback<PayInfoData>? = null//缓存支付结果回调
    var progressCallback: TalneNix.RequestCallback<ProgressCheckData>? = null//轮询结果回调
    var flowChain: FlowChain<PayFlowContext>? = null//缓存发起流程的FlowChain
    var transactionType: Int? = null
    var transactionId: String? = null
    /**
     * Selects the callback onError reports to: progressCallback when true, payInfoCallback when
     * false.
     */
    var isProgressCheck = true//是否是轮询查询，用于判断
    var timeoutMillis = 5000//设置超时时间

    fun showLoading() {
        DebugConfig.log("showRequestLoading")
        // Does nothing if the activity was collected or no payDialogCallback is set; the dialog
        // call is posted to the UI thread, as in hideLoading.
        val activity = activityRef.get() ?: return
        activity.runOnUiThread {
            payDialogCallback?.showPayDialog(activity)
        }
    }

    fun hideLoading() {
        DebugConfig.log("hideRequestLoading")
        val activity = activityRef.get() ?: return
        activity.runOnUiThread {
            payDialogCallback?.dismissPayDialog(activity)
        }
    }

    /**
     * 支付失败的错误码，这些都属于不合法的异常ErrorCode，全流程结束
     */
    private val terminalErrorCodes = LinkedList<String>(
        listOf(
            "30006",
            "30007",
            "30008",
            "30009",
            "20009",
            "30005",
            "30003",
            "30907",
            "103",
            "22",
            "40",
            "41",
            "50"
        )
    )

    /**
     * Loading is hidden before reporting. For a code in terminalErrorCodes both callbacks are then
     * nulled, so later results are dropped; any other code keeps them, so a later success or error
     * can still be delivered.
     */
    fun onError(errorData: ErrorData) {
        hideLoading()
        if (isProgressCheck) {
            progressCallback?.onFailure(errorData)
        } else {
            payInfoCallback?.onFailure(errorData)
        }
        //对支付失败错误码的兼容处理
        if (errorData.error_code in terminalErrorCodes) {
            progressCallback = null
            payInfoCallback = null
        }
    }

    fun onSuccess(data: PayInfoData) {
        flowChain?.flows?.removeFirstOrNull()
        hideLoading()
        payInfoCallback?.onCallback(data)
        payInfoCallback = null
    }

    /**
     * Drops the first flow before calling process with this context; TransferIdCallback uses it to
     * continue after its request.
     */
    fun proceed() {
        flowChain?.flows?.removeFirstOrNull()
        flowChain?.process(this)
    }
}
