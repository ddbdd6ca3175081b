/*
 * Reacts to popup config fetched after a payment failure. When show_popup is set and no pay check
 * is already pending, it shows PayFailedRetainDialog for the selected product, wired to presenter
 * cancel and retry listeners. It then marks the pay check pending so that later replies open no
 * second dialog.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.PopupConfigData
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.widget.PayFailedRetainDialog

internal class PopupConfigRetainCallback(
    private val activity: FragmentActivity,
    private val presenter: LanveBexDialogPresenter
) : ApiCallback<PopupConfigData> {

    override fun onSuccess(data: PopupConfigData) {
        if (!presenter.isPayCheckPending && data.show_popup) {
            PayFailedRetainDialog(
                activity,
                presenter.config.themePathInt,
                data.popup_config,
                presenter.config.pointArgs,
                presenter.productAdapter?.getSelectedItem()!!,
                PresenterCancelClickListener(presenter),
                PresenterRetryClickListener2(presenter)
            ).show()

            presenter.isPayCheckPending = true
        }
    }

    override fun onError(error: ErrorData) {
        // Errors go to ApiCallback's default handling, and no dialog is shown.
        super.onError(error)
    }
}
