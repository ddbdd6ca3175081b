/*
 * Shows the retain popup dialog at most once per fragment when the popup config asks for it,
 * wiring cancel and pay-again listeners for the product.
 */
package com.renvozo.library.mtsubxml.ui

import com.google.android.gms.internal.mlkit_vision_face.d_2
import com.renvozo.library.talnenix.bean.PopupConfigData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.widget.RetainPopupDialog

class PopupDialogCallback(
    private val product: ProductListData.ListData,
    private val fragment: MDSubDialogFragment,
) : ApiCallback<PopupConfigData> {
    override fun onSuccess(request: PopupConfigData) {
        // retainDialogShown keeps later cancellations from opening a second popup.
        if (!fragment.retainDialogShown && request.show_popup) {
            d_2.a(fragment)?.let {
                RetainPopupDialog(
                    it, fragment.config.themePathInt, request.popup_config, fragment.config.pointArgs,
                    product, CancelDialogClickListener(fragment),
                    ProductPayDialogClickListener(product, fragment)
                ).show()
                // The flag is set only after show() and only when d_2.a returned non-null, so an
                // attempt that showed nothing can be tried again.
                fragment.retainDialogShown = true
            }
        }
    }
}
