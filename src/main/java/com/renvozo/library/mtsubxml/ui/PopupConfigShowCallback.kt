/*
 * Shows RetainDialog when the popup config reply has show_popup set, passing the banner file URLs
 * and a retry listener bound to the presenter; otherwise nothing happens, and errors go to the
 * default handling.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.PopupConfigData
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.widget.RetainDialog

internal class PopupConfigShowCallback(
    private val activity: FragmentActivity,
    private val presenter: LanveBexDialogPresenter
) : ApiCallback<PopupConfigData> {

    override fun onSuccess(data: PopupConfigData) {
        if (data.show_popup) {
            // Order is kept, so the first banner is the first image; an empty banners list still
            // shows the dialog with no images.
            val imageList = data.popup_config.banners.map { it.file_url }
            RetainDialog(
                activity, presenter.config.themePathInt, imageList,
                PresenterRetryClickListener1(presenter)
            ).show()
        }
    }

    override fun onError(error: ErrorData) {
        super.onError(error)
    }
}
