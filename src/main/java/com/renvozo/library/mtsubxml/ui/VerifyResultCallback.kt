/*
 * Handles the result of the iabToken check for a LanveBexDialogPresenter. An empty token closes
 * the loading dialog and shows the transfer-success string. A non-empty token starts changeDevice,
 * with HomeSupplementCollectionViewUpdater handling the outcome. A failure closes the loading
 * dialog and picks a toast by error type.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import talnenix.util.ErrorChecks

/**
 * 获取iabToken校验后数据
 */
class VerifyResultCallback(private val presenter: LanveBexDialogPresenter) : ApiCallback<String> {
    override fun onSuccess(response: String) {
        val listener = presenter.callbackHolder
        // An empty response ends the flow here; on the other path this method leaves the loading
        // dialog open while changeDevice takes over.
        if (response.isEmpty()) {
            val activity = presenter.activity
            val existingDialog =
                activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
            // The fragment found by tag in the activity's FragmentManager wins; the static
            // instance is the fallback for a missing activity or fragment.
            if (activity !== null && existingDialog is LanveBexLoadingDialog) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                existingDialog.dismissAllowingStateLoss()
            } else {
                LanveBexLoadingDialog.instance?.let {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                    it.dismissAllowingStateLoss()
                } ?: SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
            presenter.showToastRes(R.string.talnenix_vip__dialog_vip_sub_gid_right_transfer_success)
            return
        }
        // iabToken 非空时发起权益转移
        LanveBexApiHelper.changeDevice(
            appId = presenter.config.appId,
            iabToken = response,
            traceId = presenter.config.pointArgs.traceId,
            callback = HomeSupplementCollectionViewUpdater(presenter, listener)
        )
    }

    /**
     * Closes the loading dialog first, then shows exactly one toast.
     */
    override fun onFailure(error: ErrorData) {
        val activity = presenter.activity
        val existingDialog =
            activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        if (activity !== null && existingDialog is LanveBexLoadingDialog) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            existingDialog.dismissAllowingStateLoss()
        } else {
            LanveBexLoadingDialog.instance?.let {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                it.dismissAllowingStateLoss()
            } ?: SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
        }
        when {
            // Checks run in order and the first match wins. An error in group F gets the
            // common-failure toast even if it would also match the next check, and anything
            // unmatched falls through to the network-error toast.
            ErrorChecks.isErrorGroupF(error) ->
                presenter.showToastRes(R.string.talnenix_vip__dialog_vip_sub_google_play_common_failed)

            ErrorChecks.matchesErrorCode(error, "") ->
                presenter.showToastRes(R.string.talnenix_vip__dialog_vip_sub_google_play_unlogin)

            else ->
                presenter.showToastRes(R.string.talnenix_vip__vip_sub_network_error)
        }
    }

    override fun showLoading() {
        presenter.showLoadingDialog()
    }
}
