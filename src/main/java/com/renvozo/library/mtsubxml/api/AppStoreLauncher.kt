/*
 * Opens a store details page when the user confirms a payment-result dialog. storeType chooses one
 * of two fixed package links, and a failed launch is only logged.
 */
package com.renvozo.library.mtsubxml.api

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.log.SSLog
import app.pricing.PaymentResultDialogs

internal class AppStoreLauncher(private val storeType: Int, private val activity: FragmentActivity) :
    PaymentResultDialogs.PaymentDialogCallback {
    override fun onConfirm() {
        // storeType 1 and 2 each map to one store link. Any other value gives a null uri, so the
        // intent carries no data.
        val uri = when (storeType) {
            1 -> {
                Uri.parse("market://details?id=com.eg.android.AlipayGphone")
            }
            2 -> {
                Uri.parse("market://details?id=com.tencent.mm")
            }
            else -> null
        }

        // Any exception from startActivity, such as no app that can handle the link, is caught and
        // logged instead of being thrown.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } catch (e: Exception) {
            SSLog.d("go2AppStore", e.message)
        }
    }
}
