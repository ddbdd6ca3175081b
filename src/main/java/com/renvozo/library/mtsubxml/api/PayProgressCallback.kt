/*
 * Drives the payment UI around an ApiCallback<String>: onLoading shows the loading dialog,
 * onSuccess passes the response to LanveBexApiHelper.handlePayResponse, and onFailure reports the
 * error, closes the loading dialog and shows a toast chosen by the error. windowConfig supplies
 * the loading dialog theme and the payload for handlePayResponse, while pointConfig supplies the
 * trace id and the toast theme, so both must describe the same payment.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialog
import app.pricing.ToastDialogManager
import app.subscription.ui.BaseSubActivity
import talnenix.util.ErrorChecks

/**
 * 支付进度回调包装类
 *
 * 管理进度层（Loading Dialog）的展示与隐藏，
 * 并处理支付结果和错误消息展示。
 *
 * @param activity 当前 Activity
 * @param windowConfig 原始窗口配置
 * @param pointConfig 埋点及主题配置
 * @param errorHandler 错误回调处理器
 */
class PayProgressCallback(
    private val activity: BaseSubActivity,
    private val windowConfig: TalneNixWindowConfigForServe,
    private val pointConfig: TalneNixWindowConfigForServe,
    private val errorHandler: LanveBexApiHelper.ResultCallback,
) : ApiCallback<String> {
    /**
     * The response string, windowConfig, pointConfig's trace id and errorHandler are all passed
     * on; this method does not itself close the loading dialog.
     */
    override fun onSuccess(request: String) {
        LanveBexApiHelper.handlePayResponse(
            windowConfig,
            request,
            pointConfig.pointArgs.traceId,
            activity,
            errorHandler
        )
    }

    override fun onLoading() {
        LanveBexLoadingDialog.Companion.show(activity, windowConfig.themePathInt)
    }

    override fun onFailure(error: ErrorData) {
        // The error handler is told first, before any dialog is closed or message shown.
        errorHandler.onError(error)
        // The tagged fragment is tried first and the static currentInstance only when no such
        // fragment is found; dismissAllowingStateLoss avoids the exception a plain dismiss throws
        // after the activity has saved its state.
        val fragment = activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
        if (fragment is LanveBexLoadingDialog) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            fragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = LanveBexLoadingDialog.currentInstance
            if (currentInstance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
        // Order decides the message: the common-failure check wins over the error code check, and
        // any error matching neither shows the network error string.
        if (ErrorChecks.isCommonFailure(error)) {
            ToastDialogManager.showMessage(
                pointConfig.themePathInt,
                R.string.talnenix_vip__dialog_vip_sub_google_play_common_failed,
                activity
            )
        } else if (ErrorChecks.matchesErrorCode(error, "")) {
            ToastDialogManager.showMessage(
                pointConfig.themePathInt,
                R.string.talnenix_vip__dialog_vip_sub_google_play_unlogin,
                activity
            )
        } else {
            ToastDialogManager.showMessage(
                pointConfig.themePathInt,
                R.string.talnenix_vip__vip_sub_network_error,
                activity
            )
        }
    }
}
