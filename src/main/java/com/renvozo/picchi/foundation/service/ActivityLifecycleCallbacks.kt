/*
 * Keeps shared VipManager state in step with the activity lifecycle. It records the latest
 * FragmentActivity and counts started activities in lastTouchType. The first start after the count
 * reaches zero runs the redeem-code flow. Resuming shows a pending transfer dialog, and pausing
 * the task root refreshes VIP status.
 */
package com.renvozo.picchi.foundation.service

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is FragmentActivity) {
            VipManager.lastActivity = activity
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is FragmentActivity) {
            VipManager.lastActivity = activity
        }

        // lastTouchType counts started activities. The post-increment compares the old value, so
        // only the change from 0 to 1 counts as coming to the foreground. For example, starting
        // two activities gives 0→1 (true) and then 1→2 (false).
        val isForeground = VipManager.lastTouchType++ == 0
        if (isForeground) {
            // 回到前台，处理自动兑换码
            VipManager.scope.launch {
                delay(200L)
                if (AppStartup.AgreedPolicyCheck.isPolicyAgreed()) {
                    // The activity is read again after the delay because a stop or destroy during
                    // those 200 ms may have cleared lastActivity to null.
                    val activity = VipManager.lastActivity
                    if (activity == null) {
                        SafeLogger.instance.warn(
                            "VipManager",
                            "handleNotificationByRedeemCode: 无可用 Activity，跳过打开兑换码弹窗"
                        )
                        return@launch
                    }
                    // The elvis falls back to the clipboard redeem check only when the left side
                    // is null. That happens when mainScreenRef is unset or its call returns null.
                    VipManager.mainScreenRef?.invoke(activity) ?: VipManager.scope.launch {
                        VipManager.showClipboardRedeemIfNeeded(activity)
                    }
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is FragmentActivity) {
            VipManager.lastActivity = activity

            // Transfer 弹窗延迟展示，生命周期用 isActivityAlive 检查
            if (VipManager.pendingIabTransfer) {
                val alive = VipManager.isActivityAlive(activity)
                if (alive) {
                    VipManager.showIabTransferOnLogin(activity)
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity.isTaskRoot) {
            SafeLogger.instance.debug("VipManager", "应用进入后台，更新订阅状态")
            // 应用进入后台，更新订阅状态
            VipManager.refreshVipStatus { }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (VipManager.lastActivity == activity) {
            VipManager.lastActivity = null
        }
        // This guard keeps the counter at zero or above. A negative value would make the next
        // start miss the 0 check.
        if (VipManager.lastTouchType > 0) {
            VipManager.lastTouchType--
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (VipManager.lastActivity == activity) {
            VipManager.lastActivity = null
        }
    }
}
