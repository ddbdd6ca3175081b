/*
 * Emits Unit on VipManager.mutableEvents, which may suspend the caller.
 */
package com.renvozo.picchi.foundation.service

/**
 * 通知订阅状态已更新
 */
suspend fun emitSubscriptionStatus() {
    VipManager.mutableEvents.emit(Unit)
}
