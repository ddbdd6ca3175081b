/*
 * Opens the redeem-code dialog for a code taken from the clipboard and suspends until the dialog's
 * callbacks report whether it was shown. The result is false if the launcher throws or after a
 * one-second timeout. The two lambdas passed to j_2 both feed resumeOnce, which lets only the
 * first outcome resume the coroutine.
 */
package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity
import com.facebook.login.j_2
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

private suspend fun VipPayWindow.gotoVIPRedeemCodeByClipboard(
    activity: FragmentActivity,
    redeemCode: String,
): Boolean {
    // After 1000 ms the suspension is cancelled and withTimeoutOrNull returns null, which the
    // elvis branch turns into false.
    return withTimeoutOrNull(1000L) {
        suspendCancellableCoroutine { continuation ->
            var isResumed = false
            // Stops a second callback, or a callback that arrives after cancellation, from
            // resuming again.
            fun resumeOnce(didShow: Boolean) {
                if (isResumed || !continuation.isActive) return
                isResumed = true
                SafeLogger.debug("VipPayWindow", "兑换码弹窗检查完成 didShow=$didShow")
                continuation.resume(didShow)
            }

            try {
                TalneNixXmlLauncher.openRedeemCodeDialog(
                    activity = activity,
                    from = SubscribeTabHelper.getTabName(),
                    code = redeemCode,
                    loginConfig = j_2(
                        { resumeOnce(false) },
                        this@gotoVIPRedeemCodeByClipboard,
                        { resumeOnce(true) },
                    )
                )
                SafeLogger.debug("VipPayWindow", "检查兑换码，length=${redeemCode.length}")
            } catch (e: Exception) {
                SafeLogger.error("VipPayWindow", "打开兑换码弹窗失败", e)
                resumeOnce(false)
            }
        }
    } ?: run {
        SafeLogger.debug("VipPayWindow", "兑换码弹窗检查超时，按未展示处理")
        false
    }
}
