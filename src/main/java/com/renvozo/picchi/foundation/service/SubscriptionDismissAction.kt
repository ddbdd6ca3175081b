/*
 * Acts only when the retention timing is CLOSE: it clears retention state, reports false to the
 * pending result callback, then runs the caller's close action or, without one, dismisses the shop
 * dialog fragment found by tag; other timings do nothing.
 */
package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.subscription.RetentionTriggerTiming
import com.renvozo.picchi.business.subscription.SubscriptionDialogState

class SubscriptionDismissAction(
    private val timing: RetentionTriggerTiming,
    private val presenter: VipPayWindow,
    private val onClose: (() -> Unit)?,
    private val fragmentHost: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        if (timing == RetentionTriggerTiming.CLOSE) presenter.clearRetentionState()
        if (timing == RetentionTriggerTiming.CLOSE) {
            presenter.onResultCallback?.invoke(false)
            // Dropping the callback keeps a later dismissal from reporting false a second time.
            presenter.onResultCallback = null
            if (onClose != null) {
                onClose.invoke()
            } else {
                (fragmentHost.supportFragmentManager
                    .findFragmentByTag("SubscriptionShopDialogFragment") as? SubscriptionDialogState)
                    ?.dismiss()
                presenter.clearRetentionState()
            }
        }
    }
}
