/*
 * Watches activity resumes after the user leaves for a payment app, and asks for the payment
 * status if no PayResultEvent has arrived. It shares PayHandler's flags: a resume queues a check
 * 500 ms later, and for alipay and huabei a pause in between cancels that check. The check
 * unregisters these callbacks and drops the EventBus subscription. It then either continues the
 * flow or calls TalneNix.progressCheck.
 */
package com.renvozo.mtsubown.flow

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ProgressCheckReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class PayHandlerLifecycleCallbacks(private val handler: PayHandler) :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // For alipay and huabei only one check is queued at a time; other platforms queue a new
        // check on every resume.
        if (handler.resumeCheckPending && PayHandler.isAlipayPlatform(handler)) return
        handler.resumeCheckPending = true
        subscriptionWorkScope.launch {
            // 延迟0.5s后再确认支付状态
            delay(500)
            handler.resumeCheckPending = false
            // A pause within the 500 ms means the app went to the background again, so alipay and
            // huabei stay registered and wait for the next resume.
            if (handler.activityPaused && PayHandler.isAlipayPlatform(handler)) {
                handler.activityPaused = false
                return@launch
            }
            // Unregistered before the result test, so each registration leads to at most one
            // completed check.
            activity.application.unregisterActivityLifecycleCallbacks(handler.lifecycleCallbacks)
            if (handler.payResultReceived) return@launch // 已收到支付结果，不处理
            if (EventBus.getDefault().isRegistered(handler)) {
                EventBus.getDefault().unregister(handler)
            }
            RuntimeInfo.isPayInProgress = false
            val request = handler.request
            when {
                // With isProgressCheck, proceed takes over the check; otherwise loading is hidden
                // and progressCheck reports through ProgressCheckCallback.
                request != null && request.isProgressCheck -> request.proceed()
                else -> {
                    request?.hideLoading()
                    TalneNix.progressCheck(
                        ProgressCheckReqData(
                            handler.request?.transactionType,
                            "${handler.request?.transactionId}"
                        ), ProgressCheckCallback(handler)
                    )
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // The pause of any activity sets this, not only the activity that started the payment.
        handler.activityPaused = true
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
