/*
 * Wraps one step of a pay flow. It shows a loading dialog on start, hands the returned string to
 * LanveBexApiHelper.startPay on success, and on failure reports the error, closes the dialog and
 * shows a toast. The config named onSuccess supplies the dialog theme and the pay config. The
 * config named onStart supplies the trace id and the toast theme.
 */
package com.renvozo.library.mtsubxml.api

import app.vip.ui.BackCallbackActivity
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialog
import app.pricing.ToastDialogManager
import talnenix.util.ErrorChecks

internal class LoadingDialogCallback(
    private val activity: BackCallbackActivity,
    private val onSuccess: TalneNixWindowConfigForServe,
    private val onStart: TalneNixWindowConfigForServe,
    private val callback: LanveBexApiHelper.PayCallback,
) : ApiCallback<String> {

    override fun onSuccess(data: String) {
        // The trace id comes from onStart's pointArgs, not from the onSuccess config passed as the
        // first argument.
        LanveBexApiHelper.startPay(onSuccess, data, onStart.pointArgs.traceId, activity, callback)
    }

    override fun onStart() {
        LanveBexLoadingDialog.show(activity, onSuccess.themePathInt)
    }

    override fun onFailure(error: ErrorData) {
        // The pay callback hears of the error before the dialog is closed and before the toast is
        // shown.
        callback.onError(error)
        // 关闭加载弹窗
        val fragment = activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
        // The tagged fragment is tried first, then LanveBexLoadingDialog.currentInstance.
        // dismissAllowingStateLoss avoids a crash if state is already saved.
        if (fragment is LanveBexLoadingDialog) {
            SSLog.d(
                "LanveBexLoadingDialog",
                ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed",
            )
            fragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = LanveBexLoadingDialog.currentInstance
            if (currentInstance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                // With no tagged fragment and no currentInstance, nothing is dismissed and only a
                // log line is written.
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
        // A Google Play common error is checked first, then error code "20017" picks the unlogin
        // message, and any other error shows the network-error text; every toast uses onStart's
        // theme.
        if (ErrorChecks.isGooglePlayCommonError(error)) {
            ToastDialogManager.showResToast(onStart.themePathInt, R.string.talnenix_vip__dialog_vip_sub_google_play_common_failed, activity)
        } else if (ErrorChecks.hasErrorCode(error, "20017")) {
            ToastDialogManager.showResToast(onStart.themePathInt, R.string.talnenix_vip__dialog_vip_sub_google_play_unlogin, activity)
        } else {
            ToastDialogManager.showResToast(onStart.themePathInt, R.string.talnenix_vip__vip_sub_network_error, activity)
        }
    }
}
