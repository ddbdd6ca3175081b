/*
 * Runs one payment request from check to result. startPay validates the request data, picks a
 * PayMode, uses shared RuntimeInfo flags to refuse a second payment while one is running, and
 * launches SynoDexLauncher. Results arrive through EventBus. onPayChannel records the platform and
 * registers app-wide activity callbacks. onPayResult maps the event into UnifiedPayResultData and
 * dispatches it. If the app resumes and no result has finished the request, the callbacks report a
 * failure after 500 ms. startPay has to run first, because it registers this handler on EventBus,
 * and both the result path and the resume fallback unregister it.
 */
package com.renvozo.mtsubown.flow

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.Toast

import com.renvozo.library.talnenix.bean.PayStatus
import com.renvozo.library.talnenix.bean.UnifiedPayResultData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.utils.NetworkUtils
import com.renvozo.pay.IAPConstans.PayMode
import com.renvozo.pay.IAPConstans.PayPlatform
import com.renvozo.pay.R
import com.renvozo.pay.event.PayChannelEvent
import com.renvozo.pay.event.PayResultEvent

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.synodex.SynoDexLauncher
import app.synodex.SynoDexLaunchOptions

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

/**
 * 统一支付处理器
 * 负责处理 SynoDex 支付流程
 */
class UnifiedPayHandler(private val payRequest: UnifiedPayResultHandler) {

    /**
     * Set when a resume check starts and cleared when it ends. For alipay/huabei it stops a second
     * resume from starting another check while one is pending.
     */
    private var resumeHandled = false
    /**
     * Set by every activity pause. If it is set when the alipay/huabei check ends, that check
     * stops without reporting a failure.
     */
    private var paused = false
    /**
     * Only the first matching PayChannelEvent registers callbacks. Later events only update
     * RuntimeInfo.payPlatform.
     */
    private var channelHandled = false


    /**
     * 启动支付流程
     */
    fun startPay() {
        // Clearing this keeps isAlipayOrHuabei false until onPayChannel records this request's
        // platform.
        RuntimeInfo.payPlatform = ""
        val activity = payRequest.activityRef.get()
        if (activity == null) {
            payRequest.dispatchFailure("activity is null", "30000")
            return
        }

        val data = payRequest.requestData
        // Validation runs in this order: ownPayload missing, then googlePayload present, then
        // blank financialContent. Each failure dispatches its own message with "30000", and the
        // elvis below returns.
        val synoDex = (if (data.ownPayload == null) {
            payRequest.dispatchFailure("ownPayload is required", "30000")
            null
        } else if (data.googlePayload != null) {
            payRequest.dispatchFailure("googlePayload is not supported for android pay", "30000")
            null
        } else {
            // takeIf keeps ownPayload only when financialContent has non-blank text. For example,
            // "  " gives null and triggers the failure.
            data.ownPayload?.takeIf { !it.financialContent.isNullOrBlank() } ?: let {
                payRequest.dispatchFailure("financialContent is empty", "30000")
                null
            }
        }) ?: return

        // productType 1, 3 and 4 map to PAY. Type 2 needs synoDex.payMode 1 or 2; anything else
        // fails.
        val payMode = when (payRequest.requestData.productType) {
            1 -> PayMode.PAY
            2 -> when (synoDex.payMode) {
                1 -> PayMode.PAY_SUBSCRIBE
                2 -> PayMode.SUBSCRIBE
                else -> {
                    payRequest.dispatchFailure("payMode is invalid for subscribe product", "30000")
                    null
                }
            }

            3, 4 -> PayMode.PAY
            else -> {
                payRequest.dispatchFailure("productType is invalid", "30000")
                null
            }
        } ?: return

        // The loading UI is shown before the in-progress and network checks run.
        val act = payRequest.activityRef.get()
        if (act != null) payRequest.requestData.loadingCallback?.show(act)
        // Registering before launch means events posted during or right after the launch reach
        // this handler. The two early failures below unregister it again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        val code: Int? = 21

        // The check-and-set of the shared RuntimeInfo flags runs under this handler's monitor.
        synchronized(this) {
            val currentTime = System.currentTimeMillis()
            // A stale busy flag expires after 10 s. If the last pay was 12,000 ms ago the flag is
            // cleared; if it was 8,000 ms ago the flag stays and this request fails with "103".
            if (currentTime - RuntimeInfo.lastPayTime > 10 * 1000) {
                RuntimeInfo.isPayInProgress = false
            }
            if (RuntimeInfo.isPayInProgress) {
                payRequest.dispatchFailure("pay is processing", "103", false, code, 103)
                EventBus.getDefault().unregister(this)
                return
            }
            if (!NetworkUtils.isNetworkEnable(RuntimeInfo.applicationContext)) {
                payRequest.dispatchFailure(
                    RuntimeInfo.applicationContext?.getString(R.string.mtpay_net_error) ?: "network is unavailable",
                    "30404",
                    code = code
                )
                EventBus.getDefault().unregister(this)
                return
            }
            // Both values are set together, so any call within the next 10 s sees this payment as
            // running.
            RuntimeInfo.lastPayTime = currentTime
            RuntimeInfo.isPayInProgress = true
        }
        val platform = synoDex.synoDexChannel

        SynoDexLauncher.launch(
            SynoDexLaunchOptions(
                activity,
                synoDex.financialContent.orEmpty(),
                payMode,
                platform,
                tag = payRequest.requestData.tag,
                traceId = payRequest.requestData.traceId,
            )
        )

        // WECHAT registers callbacks at once. ALI/HUABEI register after 4 s with the debounce
        // flags reset. ANTOM/DUKPAY register nothing here, so only onPayChannel can register for
        // them.
        when (platform) {
            TalneNixConstants.SynoDexPlatform.WECHAT -> {
                activity.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
                return
            }

            TalneNixConstants.SynoDexPlatform.ALI, TalneNixConstants.SynoDexPlatform.HUABEI -> {
                subscriptionWorkScope.launch {
                    delay(1000 * 4)
                    resumeHandled = false
                    paused = false
                    activity.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
                }
                return
            }

            TalneNixConstants.SynoDexPlatform.ANTOM, TalneNixConstants.SynoDexPlatform.DUKPAY -> {
                return
            }

            null -> {
            }
        }

    }

    /**
     * runCatching swallows any exception from unregistering, so the cleanup paths can call this
     * freely.
     */
    private fun unregisterCallbacks(context: Activity) {
        runCatching { context.application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks) }
    }

    /**
     * These callbacks are registered on the Application, so they fire for every activity in the
     * app, not only the paying one.
     */
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            // Only for alipay/huabei is a resume ignored while a check is pending. Every other
            // platform starts a new check on each resume.
            if (resumeHandled && isAlipayOrHuabei()) {
                return
            }
            resumeHandled = true
            // After the 500 ms wait, the check reports failure only if payRequest.finished is
            // still false.
            subscriptionWorkScope.launch {
                delay(500)
                resumeHandled = false
                // For alipay/huabei, a pause seen by the end of the window ends the check while
                // the callbacks stay registered, so the next resume starts a new check.
                if (paused && isAlipayOrHuabei()) {
                    paused = false
                    return@launch
                }
                // The callbacks are removed before finished is tested, so any check that gets this
                // far ends monitoring whether or not it reports a failure.
                unregisterCallbacks(activity)
                if (payRequest.finished.get()) {
                    return@launch
                }
                // Clearing the shared busy flag lets a new payment start immediately.
                RuntimeInfo.isPayInProgress = false
                payRequest.dispatchFailure("pay result is unavailable", "10000", code = 21)
                if (EventBus.getDefault().isRegistered(this@UnifiedPayHandler)) EventBus.getDefault().unregister(this@UnifiedPayHandler)
            }

        }

        override fun onActivityPaused(activity: Activity) {
            // This is never reset here. Only the resume check and the registration paths clear it.
            paused = true
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayChannel(payFlag: PayChannelEvent) {
        // Events whose tag belongs to another request are ignored entirely.
        if (payFlag.tag == payRequest.requestData.tag) {
            // Any platform besides these three is recorded as "alipay", which makes
            // isAlipayOrHuabei true. Because this runs before the channelHandled check, repeated
            // events can still change it.
            RuntimeInfo.payPlatform = when (payFlag.platform) {
                PayPlatform.WECHAT -> "wechat"
                PayPlatform.HUABEI -> "huabei"
                PayPlatform.ANTOM -> "antom"
                else -> "alipay"
            }

            if (channelHandled) {
                return
            }
            channelHandled = true
            val activity = payRequest.activityRef.get() ?: return

            // For wechat, the callbacks are removed before being added, so a registration left by
            // startPay is not duplicated.
            if (RuntimeInfo.payPlatform == "wechat") {
                unregisterCallbacks(activity)
                activity.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
                return
            }
            // For antom, the callbacks are registered at once with fresh flags and are not removed
            // first.
            if (RuntimeInfo.payPlatform == "antom") {
                resumeHandled = false
                paused = false
                activity.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
                return
            }

            // For other platforms, SUBSCRIBE registers after 2 s and PAY_SUBSCRIBE registers
            // without delay. PAY registers nothing here.
            if (payFlag.payMode == PayMode.SUBSCRIBE) {
                subscriptionWorkScope.launch {
                    delay(2000)
                    resumeHandled = false
                    paused = false
                    activity.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
                }
            }

            if (payFlag.payMode == PayMode.PAY_SUBSCRIBE) {
                subscriptionWorkScope.launch {
                    resumeHandled = false
                    paused = false
                    activity.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
                }
            }

        }
    }
    /**
     * 支付结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(payResultEvent: PayResultEvent) {
        if (payResultEvent.tag != payRequest.requestData.tag) {
            return
        }

        // Type 24 changes nothing: no flag is cleared, no result is dispatched, and the handler
        // stays registered for a later event.
        if (payResultEvent.type == 24) {
            return
        }
        RuntimeInfo.isPayInProgress = false

        // Type 20 maps to SUCCESS, 22 to CANCEL, and every other type to FAIL. payPlatformType is
        // empty on success and otherwise holds the type as text, so 22 gives "22". A subType of 0
        // becomes null.
        val payType = when (payResultEvent.type) {
            20 -> PayStatus.SUCCESS

            22 -> PayStatus.CANCEL
            else -> PayStatus.FAIL
        }

        // 构建支付结果
        val result = UnifiedPayResultData(
            platform = 1,
            tag = payRequest.requestData.tag,
            traceId = payRequest.requestData.traceId,
            status = payType,
            message = payResultEvent.message ?: "",
            payFinish = payResultEvent.isPayFinish,
            payPlatformType = if (payResultEvent.type == 20) "" else "${payResultEvent.type}",
            payPlatformCode = payResultEvent.type,
            subCode = payResultEvent.subType.takeIf { it != 0 },
        )

        // 需要安装或切换支付应用时提示
        if (payResultEvent.type == 40 || payResultEvent.type == 41) {
            (payRequest.activityRef.get()?.applicationContext ?: RuntimeInfo.applicationContext)?.let {
                // The hint uses the activity's application context and falls back to
                // RuntimeInfo's. If both are null, no toast appears.
                Toast.makeText(
                    it,
                    it.getString(R.string.mtpay_install_or_switch_hint),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // 释放标记
        RuntimeInfo.isPayInProgress = false

        // The result is dispatched before cleanup. The callbacks are removed only if the activity
        // can still be reached.
        payRequest.dispatchResult(result)
        payRequest.activityRef.get()?.let {
            unregisterCallbacks(it)
        }
        // 取消 EventBus 注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * This returns true only for the two strings onPayChannel can set. It stays false from
     * startPay until the first channel event.
     */
    private fun isAlipayOrHuabei(): Boolean {
        return RuntimeInfo.payPlatform == "alipay" || RuntimeInfo.payPlatform == "huabei"
    }
}
