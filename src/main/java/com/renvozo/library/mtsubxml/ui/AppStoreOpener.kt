/*
 * When a payment result dialog is confirmed, opens the app store's detail page for the payment app
 * chosen by appType, using a market URI view intent. If the intent cannot be started, the error is
 * logged under go2AppStore and not thrown.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.log.SSLog
import app.pricing.PaymentResultDialogs

/**
 * 确认后跳转到应用商店中对应支付应用的详情页。
 *
 * @param appType 应用类型（1=支付宝，2=微信）
 * @param activity 当前 Activity（用于 startActivity）
 */
class AppStoreOpener(
    private val appType: Int,
    private val activity: FragmentActivity,
) : PaymentResultDialogs.PaymentDialogCallback {

    override fun onConfirm() {
        // Only types 1 and 2 map to a URI, and any other value leaves appUri null.
        val appUri = when (appType) {
            1 -> Uri.parse("market://details?id=com.eg.android.AlipayGphone")
            2 -> Uri.parse("market://details?id=com.tencent.mm")
            else -> null
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the store page open in its own task.
            activity.startActivity(Intent(Intent.ACTION_VIEW, appUri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } catch (e: Exception) {
            SSLog.d("go2AppStore", e.message)
        }
    }
}
