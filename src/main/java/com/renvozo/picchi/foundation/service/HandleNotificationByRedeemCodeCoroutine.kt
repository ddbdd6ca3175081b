/*
 * Runs the clipboard redeem-code check as a coroutine step: VipManager shows the redeem prompt for
 * the held activity if needed.
 */
package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope

/**
 * 处理兑换码
 * @param activity 当前 Activity
 */
internal class HandleNotificationByRedeemCodeCoroutine(
    private val activity: FragmentActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        VipManager.showClipboardRedeemIfNeeded(activity)
    }
}
