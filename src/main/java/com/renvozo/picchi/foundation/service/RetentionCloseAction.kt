/*
 * Handles the closing of the retention page. Only the CLOSE timing does anything; any other timing
 * leaves the purchase state untouched.
 */
package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.subscription.RetentionTriggerTiming
import com.renvozo.picchi.business.subscription.SubscriptionShopDialogFragment

/**
 * 挽留页关闭处理
 * 处理挽留页关闭时的回调
 *
 * @param timing 触发挽留的时机
 * @param purchaseManager 购买管理器
 * @param onClose 关闭回调
 * @param hostFragment 宿主 Activity
 */
class RetentionCloseAction(
    private val timing: RetentionTriggerTiming,
    private val purchaseManager: VipPayWindow,
    private val onClose: (() -> Unit)?,
    private val hostFragment: FragmentActivity
) : () -> Unit {

    override fun invoke() {
        if (timing == RetentionTriggerTiming.CLOSE) {
            purchaseManager.clearState()
        }
        if (timing == RetentionTriggerTiming.CLOSE) {
            // Reports a failed payment to the pending callback once, then clears it so it cannot
            // fire again.
            purchaseManager.payCallback?.invoke(false)
            purchaseManager.payCallback = null
            // 有关闭回调时交给回调处理，否则自行关闭商店弹窗
            onClose?.invoke() ?: run {
                hostFragment.supportFragmentManager
                    .findFragmentByTag("SubscriptionShopDialogFragment")
                    ?.let { it as? SubscriptionShopDialogFragment }
                    ?.dismiss()

                purchaseManager.clearState()
            }
        }
    }
}
