/*
 * Decides at cold start whether to show the subscription pay window, and otherwise hands control
 * back to StartupNavigator.continueFlow. onCreate starts two coroutines on lifecycleScope: an
 * 8-second watchdog that advances the flow unless the pay window is opening, and a check that
 * evaluates the onboarding condition, waits for the billing client, then records the show date and
 * opens the member page. Each path that gives up cancels the watchdog before advancing, so the
 * flow advances only once. onDestroy cancels the watchdog.
 */
package com.renvozo.picchi.business.splash

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.basecompose.BaseActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.picchi.foundation.service.OnboardingManager
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "ColdStartSubscriptionActivity"
/**
 * With a 300 ms step the loop polls while waited is 0, 300, …, 4800, so there are at most 17
 * delays, about 5.1 s in total.
 */
private const val COLD_START_BILLING_WAIT_TIMEOUT_MS = 5000L
private const val COLD_START_BILLING_POLL_INTERVAL_MS = 300L

class ColdStartSubscriptionActivity : BaseActivity() {
    /**
     * The watchdog job is kept so that the give-up paths and onDestroy can cancel it.
     */
    private var coldStartTimeoutJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coldStartTimeoutJob?.cancel()
        coldStartTimeoutJob = lifecycleScope.launch {
            delay(8000)
            // By now another path may already have moved on and finished this activity.
            if (isFinishing || isDestroyed) return@launch
            // Once the pay window is opening, the next step comes from there rather than from this
            // timeout.
            if (VipManager.payWindowHelper.isOpening.value) return@launch
            SafeLogger.warn(TAG, "冷启订阅 8 秒内未展示，进入下一流程步骤")
            StartupNavigator.continueFlow(this@ColdStartSubscriptionActivity)
        }

        lifecycleScope.launch {
            // 条件检查异常时保守回退为不展示。
            val canShow = try {
                OnboardingManager.shouldShowSubscriptionPageAsync()
            } catch (e: Throwable) {
                SafeLogger.error(TAG, "冷启订阅条件检查异常，进入下一流程步骤", e)
                false
            }
            // The condition check suspends, so the activity may have been finished or destroyed
            // meanwhile.
            if (isFinishing || isDestroyed) return@launch
            if (!canShow) {
                SafeLogger.debug(TAG, "冷启订阅条件不满足，进入下一流程步骤")
                coldStartTimeoutJob?.cancel()
                StartupNavigator.continueFlow(this@ColdStartSubscriptionActivity)
                return@launch
            }
            SafeLogger.debug(TAG, "展示冷启中台订阅")
            val clientReady = waitForBillingClientReady()
            if (!clientReady) {
                if (isFinishing || isDestroyed) return@launch
                SafeLogger.warn(TAG, "Google Billing 未就绪，跳过本次冷启订阅")
                coldStartTimeoutJob?.cancel()
                StartupNavigator.continueFlow(this@ColdStartSubscriptionActivity)
                return@launch
            }
            OnboardingManager.recordLastSubscriptionShowDate()
            // The watchdog stays armed here. It skips advancing once the pay window is opening.
            VipManager.openMemberHomePage(this@ColdStartSubscriptionActivity, 4, 3, false)
        }
    }

    /**
     * 轮询 TalneNix 计费客户端是否就绪，最多等待 5 秒。
     */
    private suspend fun waitForBillingClientReady(): Boolean {
        var waited = 0L
        while (!TalneNix.billingClientIsReady() && waited < COLD_START_BILLING_WAIT_TIMEOUT_MS) {
            delay(COLD_START_BILLING_POLL_INTERVAL_MS)
            waited += COLD_START_BILLING_POLL_INTERVAL_MS
        }
        // This re-queries readiness rather than trusting the loop exit, so a client that became
        // ready on the last poll still counts.
        return TalneNix.billingClientIsReady()
    }

    override fun onDestroy() {
        // Cancelling stops a pending watchdog from calling continueFlow on a destroyed activity.
        coldStartTimeoutJob?.cancel()
        coldStartTimeoutJob = null
        super.onDestroy()
    }
}
