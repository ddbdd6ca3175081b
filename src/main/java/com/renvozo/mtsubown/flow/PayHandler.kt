/*
 * Runs one payment attempt: process clears the platform and posts a transaction-create request,
 * and startPay blocks repeated taps and an offline network before launching the SynoDex checkout.
 * The result comes back in two ways. PayResultEvent over EventBus drives statistics and the
 * success or error callbacks on request. PayChannelEvent stores the chosen platform in RuntimeInfo
 * and registers lifecycleCallbacks, so that returning to the app without a result leads to a
 * status check. The flags payResultReceived, resumeCheckPending, activityPaused and statsReported
 * are shared with PayHandlerLifecycleCallbacks and are changed both on the main thread and in
 * subscriptionWorkScope coroutines.
 */
package com.renvozo.mtsubown.flow

import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.PayInfoData
import com.renvozo.library.talnenix.bean.TransactionCreateData
import com.renvozo.library.talnenix.core.api.TransactionCreateRequest
import com.renvozo.library.talnenix.core.config.TalneNixConstants.SynoDexPlatform
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.core.utils.MobileAppReturnUrlPreparer
import com.renvozo.library.talnenix.core.utils.NetworkUtils
import com.renvozo.library.talnenix.flow.FlowHandler
import com.renvozo.pay.IAPConstans
import com.renvozo.pay.IAPConstans.PayMode
import com.renvozo.pay.R
import com.renvozo.pay.event.PayChannelEvent
import com.renvozo.pay.event.PayResultEvent

import app.synodex.SynoDexLauncher
import app.synodex.SynoDexLaunchOptions
import config.PayDefaults

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayHandler : FlowHandler<PayFlowContext> {
    /**
     * Current flow context, set in process and read by every later callback; while it is null,
     * each request call is skipped.
     */
    var request: PayFlowContext? = null

    /**
     * Set by every PayResultEvent so the lifecycle check skips its fallback status query; nothing
     * here sets it back to false.
     */
    var payResultReceived = false
    /**
     * True while a delayed resume check is queued; for alipay and huabei a second resume inside
     * that window is ignored.
     */
    var resumeCheckPending = false
    /**
     * Makes the touch-off statistics and the registration in onEvent(PayChannelEvent) happen only
     * for the first channel event this handler sees.
     */
    var statsReported = false

    companion object {
        /**
         * The handler argument is unused; the result depends only on the global
         * RuntimeInfo.payPlatform string written by onEvent(PayChannelEvent).
         */
        fun isAlipayPlatform(handler: PayHandler): Boolean {
            val platform = RuntimeInfo.payPlatform
            return platform == "alipay" || platform == "huabei"
        }
    }

    /**
     * Set on any activity pause, and cleared before the callbacks are registered so that leaving
     * for the pay app does not count.
     */
    var activityPaused = false
    /**
     * Created lazily once, so the same instance is registered and later unregistered by the
     * callbacks themselves.
     */
    val lifecycleCallbacks by lazy { PayHandlerLifecycleCallbacks(this) }

    fun startPay(
        activity: FragmentActivity,
        financialContent: String,
        payMode: PayMode,
        payPlatform: SynoDexPlatform?,
        traceId: String,
    ) {
        // The check and set of isPayInProgress run under the lock, so two quick taps on this
        // handler cannot both pass; the launch runs outside it.
        synchronized(this@PayHandler) {
            val nowMs = System.currentTimeMillis()
            // An in-progress flag older than 10 s is treated as stale: with the last pay at t=0, a
            // tap at 10001 ms clears it, while a tap at 9000 ms is dropped.
            if (nowMs - RuntimeInfo.lastPayTime > 10_000) {
                RuntimeInfo.isPayInProgress = false
            }
            if (RuntimeInfo.isPayInProgress) {
                // 多次按下付款仅走一次，上一次处理流程未完成重复予以拦截
                return
            }
            // When offline, error 30404 is reported and the method returns before lastPayTime and
            // isPayInProgress are set, so a retry is not blocked.
            if (!NetworkUtils.isNetworkEnable(RuntimeInfo.applicationContext)) {
                RuntimeInfo.applicationContext?.run {
                    request?.onError(
                        ErrorData(
                            "30404",
                            getString(R.string.mtpay_net_error)
                        )
                    )
                }
                return
            }
            RuntimeInfo.lastPayTime = nowMs
            RuntimeInfo.isPayInProgress = true
        }
        SynoDexLauncher.launch(
            SynoDexLaunchOptions(
                activity = activity,
                financialContent = financialContent,
                payMode = payMode,
                synoDexPlatform = payPlatform,
                tag = payPlatform?.let { PayDefaults.instance.tag },
                traceId = traceId
            )
        )
        when (payPlatform) {
            // WeChat registers the callbacks at once, with no delay.
            SynoDexPlatform.WECHAT -> {
                // 监听Activity的生命周期，处理支付返回
                request?.activityRef?.get()?.application
                    ?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            }
            SynoDexPlatform.ALI, SynoDexPlatform.HUABEI -> {
                // 延迟4s后监听Activity的恢复状态
                subscriptionWorkScope.launch {
                    // The flags are cleared after the wait, so a pause that happened while
                    // switching to the pay app during these 4 s is forgotten before the callbacks
                    // go live.
                    delay(4000)
                    resumeCheckPending = false
                    activityPaused = false
                    request?.activityRef?.get()?.application?.let { app ->
                        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Request fields are turned into strings, so a missing request is reported as the text "null".
     */
    fun reportPayResult(type: Int, subCode: Int?, statsCode: String, message: String) {
        StatisticsUtils.payResult(
            statsCode,
            "${request?.transactionType}",
            "${request?.transactionId}",
            type,
            message,
            subCode,
            "${request?.requestData?.trace_id}"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayResultEvent) {
        // Marks the result as seen before anything else, so a queued resume check will not run its
        // fallback query; it also frees isPayInProgress for the next tap.
        payResultReceived = true
        RuntimeInfo.isPayInProgress = false
        when (event.type) {
            // Type 20 is the only branch reported as success and the only one that skips onError
            // below.
            20 -> {
                request?.payTime = System.currentTimeMillis()
                reportPayResult(event.type, null, "talnenix_pay_success", event.message ?: "")
                // With isProgressCheck the flow goes on through proceed; otherwise onSuccess gets
                // the transaction id, message and tag straight away.
                request?.let { request ->
                    if (request.isProgressCheck) {
                        if (RuntimeInfo.payPlatform == "wechat") {
                            request.proceed()
                        } else {
                            // 延迟0.5s后继续处理
                            subscriptionWorkScope.launch {
                                delay(500)
                                this@PayHandler.request?.proceed()
                            }
                        }
                    } else {
                        // 无需查询进度时直接回调支付信息
                        request.onSuccess(
                            PayInfoData(
                                "${request.transactionId}", event.message, event.tag
                            )
                        )
                    }
                }
            }
            22 -> {
                reportPayResult(event.type, null, "talnenix_pay_cancel", event.message ?: "")
            }
            // Only type 21 passes subType into the statistics; 22 is reported as cancel and every
            // other type as failed with no subType.
            21 -> {
                reportPayResult(
                    event.type, event.subType, "talnenix_pay_failed", event.message ?: ""
                )
            }
            else -> {
                reportPayResult(event.type, null, "talnenix_pay_failed", event.message ?: "")
            }
        }
        if (event.type != 20) {
            // Types 40 and 41 also show the install-or-switch toast, using the activity's context
            // if the activity is still alive, or the global one otherwise.
            if (event.type == 40 || event.type == 41) {
                val applicationContext =
                    request?.activityRef?.get()?.applicationContext ?: RuntimeInfo.applicationContext
                applicationContext?.run {
                    Toast.makeText(
                        this, getString(R.string.mtpay_install_or_switch_hint), Toast.LENGTH_LONG
                    ).show()
                }
            }
            request?.onError(
                ErrorData(
                    when (event.subType) {
                        // The error code is the subType for 205019 and 205044, and the event type
                        // otherwise; for example, type 21 with subType 205044 gives "205044", and
                        // with subType 1 gives "21".
                        205019, 205044 -> "${event.subType}"
                        else -> "${event.type}"
                    },
                    event.message
                ).apply {
                    isPayFinish = event.isPayFinish
                }
            )
        }
        // Returns early when this handler is not registered, for example after the lifecycle check
        // has already unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            return
        }
        // Stays subscribed unless the event marks the payment as finished, so later events for the
        // same attempt still arrive.
        if (event.isPayFinish) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun process(request: PayFlowContext) {
        // 重置本次的支付渠道
        RuntimeInfo.payPlatform = ""
        this.request = request
        val requestData = request.requestData
        // Only ANTOM payments get return-URL preparation, done on requestData before it is sent.
        if (request.payPlatform == SynoDexPlatform.ANTOM) {
            MobileAppReturnUrlPreparer.apply(requestData)
        }
        TransactionCreateRequest(requestData).subRequestPost(
            TransactionCreateCallback(request, this),
            TransactionCreateData::class.java
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayChannelEvent) {
        // Any platform other than WECHAT, HUABEI or ANTOM is stored as "alipay".
        if (event.platform == IAPConstans.PayPlatform.WECHAT) {
            RuntimeInfo.payPlatform = "wechat"
        } else if (event.platform == IAPConstans.PayPlatform.HUABEI) {
            RuntimeInfo.payPlatform = "huabei"
        } else if (event.platform == IAPConstans.PayPlatform.ANTOM) {
            RuntimeInfo.payPlatform = "antom"
        } else {
            RuntimeInfo.payPlatform = "alipay"
        }
        // The platform string is updated on every event, but everything below, including callback
        // registration, runs only for the first one.
        if (statsReported) {
            return
        }
        StatisticsUtils.vipCommonDialogEvent(
            "vip_pay_touchoff",
            product_id = "${request?.requestData?.trace_id}",
            customParams = request?.staticsParams ?: emptyMap()
        )
        StatisticsUtils.vipCommonDialogEvent(
            "vip_halfwindow_pay_touchoff",
            product_id = "${request?.requestData?.trace_id}",
            customParams = request?.staticsParams ?: emptyMap()
        )
        statsReported = true
        if (RuntimeInfo.payPlatform == "wechat") {
            request?.activityRef?.get()?.application?.run {
                registerActivityLifecycleCallbacks(lifecycleCallbacks)
            }
        } else if (RuntimeInfo.payPlatform == "antom") {
            resumeCheckPending = false
            activityPaused = false
            request?.activityRef?.get()?.application?.run {
                registerActivityLifecycleCallbacks(lifecycleCallbacks)
            }
        } else {
            // For alipay and huabei, SUBSCRIBE waits 2 s before clearing the flags and
            // registering, and PAY_SUBSCRIBE does so at once in a coroutine; any other pay mode
            // registers nothing here.
            if (event.payMode == PayMode.SUBSCRIBE) {
                subscriptionWorkScope.launch {
                    delay(2000)
                    resumeCheckPending = false
                    activityPaused = false
                    request?.activityRef?.get()?.application?.let { app ->
                        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                    }
                }
            }
            if (event.payMode == PayMode.PAY_SUBSCRIBE) {
                subscriptionWorkScope.launch {
                    resumeCheckPending = false
                    activityPaused = false
                    request?.activityRef?.get()?.application?.let { app ->
                        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                    }
                }
            }
        }
    }
}
