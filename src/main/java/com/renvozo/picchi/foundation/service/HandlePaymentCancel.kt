/*
 * After a payment is cancelled and a 300 ms pause, shows the PAY_CANCEL retention popup only if
 * the activity can still host it; otherwise it only logs.
 */
package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.renvozo.picchi.business.subscription.RetentionTriggerTiming
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.delay

/**
 * 处理支付取消：页面状态允许时展示挽留弹窗。
 */
private suspend fun VipPayWindow.handlePaymentCancel(
    activity: FragmentActivity,
) {
    delay(300L)

    val fragmentManager = activity.supportFragmentManager
    // Requires a live, resumed activity whose fragment manager is not destroyed and has not saved
    // state, because showing a dialog after state is saved throws.
    val canShow = !activity.isFinishing
            && !activity.isDestroyed
            && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            && !fragmentManager.isDestroyed
            && !fragmentManager.isStateSaved
    if (canShow) {
        showRetentionPopup(
            activity,
            RetentionTriggerTiming.PAY_CANCEL,
            null,
            null,
        )
    } else {
        SafeLogger.info("VipPayWindow", "页面状态不允许展示支付取消挽留弹窗")
    }
}
