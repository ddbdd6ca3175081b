/*
 * Shows the retain banner dialog after a cancelled payment when the popup config asks for it,
 * turning each banner into its file URL.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.PopupConfigData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.widget.RetainDialog

internal class PopupBannerCallback(
    private val product: ProductListData.ListData,
    private val fragment: MDSubDialogFragment
) : ApiCallback<PopupConfigData> {
    override fun onSuccess(request: PopupConfigData) {
        if (request.show_popup) {
            // Banner order is kept, so the dialog's images follow the config list; an empty banner
            // list still opens the dialog.
            val image = request.popup_config.banners
                .map { it.file_url }
                .toCollection(arrayListOf())
            // Nothing is shown when the fragment has no activity.
            fragment.activity?.let { activity ->
                RetainDialog(
                    activity, fragment.config.themePathInt, image,
                    ProductDialogClickListener(product, fragment)
                ).show()
            }
        }
    }
}
