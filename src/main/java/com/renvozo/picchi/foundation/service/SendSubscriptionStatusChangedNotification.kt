/*
 * Reports a subscription change by emitting Unit on VipManager's tab event flow inside a launched
 * coroutine, so callers do not wait.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.launch

private fun VipManager.subscriptionStatusChanged() {
    SafeLogger.debug("VipManager", "订阅状态变更")
    scope.launch {
        mutableTabEvents.emit(Unit)
    }
}

private fun VipPayWindow.sendSubscriptionStatusChangedNotification() {
    VipManager.subscriptionStatusChanged()
}
