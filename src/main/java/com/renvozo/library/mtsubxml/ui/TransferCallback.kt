/*
 * Handles the two-step rights transfer and its loading dialog. An empty result hides the loading
 * dialog and shows a success toast. A non-empty result is passed as input to
 * LanveBexApiHelper.transferRights, whose outcome goes to PictureAssetEntity. Cancel and error
 * also hide the loading dialog, and error then picks a toast from the error data.
 */
package com.renvozo.library.mtsubxml.ui

import billing.ErrorChecker
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R as TalneNixResources
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper

class TransferCallback(
    private val presenter: LanveBexDialogPresenter
) : ApiCallback<String> {
    override fun onResult(data: String) {
        // An empty string is taken as a finished transfer. Any other string starts the next
        // transfer call with the config's appId and traceId.
        if (data.isEmpty()) {
            // The tagged fragment is closed first. LanveBexLoadingDialog.currentInstance is used only when
            // the fragment manager has none, so at most one dialog is dismissed.
            val fragment = presenter.activity?.supportFragmentManager
                ?.findFragmentByTag("LanveBexLoadingDialog")
            if (fragment is LanveBexLoadingDialog) {
                SSLog.d(
                    "LanveBexLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                )
                fragment.dismissAllowingStateLoss()
            } else {
                val current = LanveBexLoadingDialog.currentInstance
                if (current != null) {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                    current.dismissAllowingStateLoss()
                } else {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
                }
            }
            // The success toast is shown whether or not a dialog was found to close.
            presenter.showToast(TalneNixResources.string.talnenix_vip__dialog_vip_sub_gid_right_transfer_success)
        } else {
            // The loading dialog stays open here, so it keeps showing while the follow-up call
            // runs.
            LanveBexApiHelper.transferRights(
                presenter.config.appId,
                data, presenter.config.pointArgs.traceId,
                PictureAssetEntity(presenter, presenter.host)
            )
        }
    }

    override fun onCancel() {
        // Cancel closes the dialog in the same tag-first order but logs nothing and shows no
        // toast.
        val fragment = presenter.activity?.supportFragmentManager
            ?.findFragmentByTag("LanveBexLoadingDialog")
        if (fragment is LanveBexLoadingDialog) {
            fragment.dismissAllowingStateLoss()
        } else {
            LanveBexLoadingDialog.currentInstance?.dismissAllowingStateLoss()
        }
    }

    override fun onError(error: ErrorData) {
        val fragment = presenter.activity?.supportFragmentManager
            ?.findFragmentByTag("LanveBexLoadingDialog")
        if (fragment is LanveBexLoadingDialog) {
            SSLog.d(
                "LanveBexLoadingDialog",
                ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
            )
            fragment.dismissAllowingStateLoss()
        } else {
            val current = LanveBexLoadingDialog.currentInstance
            if (current != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                current.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
        // The checks run in order. A common failure wins over the "20017" code, and every other
        // error shows the network-error message.
        if (ErrorChecker.isCommonFailure(error)) {
            presenter.showToast(TalneNixResources.string.talnenix_vip__dialog_vip_sub_google_play_common_failed)
        } else if (ErrorChecker.hasErrorCode(error, "20017")) {
            presenter.showToast(TalneNixResources.string.talnenix_vip__dialog_vip_sub_google_play_unlogin)
        } else {
            presenter.showToast(TalneNixResources.string.talnenix_vip__vip_sub_network_error)
        }
    }
}
