/*
 * Reacts to loading-dialog events for a rights transfer in one activity, styling every message
 * with the window config's theme. Dismiss and complete both close the loading dialog, and retry
 * asks LanveBexLoadingDialog.showIfNotExist to show it again. Success reports the transfer to
 * vipCallback and toasts a success text, while failure toasts the message it is given.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.picchi.foundation.service.VipManager.VipManagerFailureCallback
import app.pricing.ToastDialogManager

class LanveBexResultCallback(
    private val activity: FragmentActivity,
    private val windowConfig: TalneNixWindowConfigForServe,
    loadingHelper: LanveBexLoadingDialogHelper,
    private val vipCallback: VipManagerFailureCallback
) : LanveBexLoadingDialogHelper.LoadingDialogCallback {
    override fun onDismiss() {
        LanveBexLoadingDialogHelper.hideLoadingDialog(activity)
    }

    override fun onSuccess2() {
        vipCallback.onTransferSuccess()
        val successTip = activity.resources.getString(R.string.talnenix_vip__dialog_vip_sub_gid_right_transfer_success)
        ToastDialogManager.showToast(windowConfig.themePathInt,
            successTip,
            activity)
    }

    override fun onRetry() {
        LanveBexLoadingDialog.showIfNotExist(activity,windowConfig.themePathInt)
    }

    override fun onCancel() {}

    override fun onComplete() {
        LanveBexLoadingDialogHelper.hideLoadingDialog(activity)
    }

    override fun onFailure(msg: String) {
        // The interface's default onFailure has an empty body, so only the toast below has an
        // effect.
        super.onFailure(msg)
        ToastDialogManager.showToast(windowConfig.themePathInt,
            msg,
            activity)
    }

}
