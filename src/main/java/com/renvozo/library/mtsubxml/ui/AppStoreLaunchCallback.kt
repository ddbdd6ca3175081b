/*
 * Confirm listener that opens an app store details page when the dialog is confirmed: storeType
 * picks one of two fixed market URIs, and the page is opened with an ACTION_VIEW intent started
 * from the activity.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.log.SSLog
import utils.DialogHelper

/**
 * 打开支付宝或微信的应用商店页面
 *
 */
class AppStoreLaunchCallback(
    private val storeType: Int,
    private val activity: FragmentActivity
) : DialogHelper.ConfirmListener {

    override fun onConfirm() {
        val context: Context = activity
        // storeType 1 and 2 each map to a fixed URI; any other value yields null, so the intent is
        // built with no data.
        val uriString = when (storeType) {
            1 -> "market://details?id=com.eg.android.AlipayGphone"
            2 -> "market://details?id=com.tencent.mm"
            else -> null
        }
        // An exception from parsing the URI or starting the activity is caught and only its
        // message is logged, so a confirm with no store app does not propagate an error.
        try {
            val uri = if (uriString == null) null else Uri.parse(uriString)
            val intent1 = Intent(Intent.ACTION_VIEW, uri)
            intent1.addFlags(268435456)
            context.startActivity(intent1)
        } catch (th: Exception) {
            SSLog.d("go2AppStore", th.message)
        }
    }
}
