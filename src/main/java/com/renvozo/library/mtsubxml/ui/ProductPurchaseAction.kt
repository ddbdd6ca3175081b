/*
 * Starts a purchase of one product when invoked as a function. A forced loading dialog appears
 * first. Then either the Google rights check runs through getIabTokenValid, with a
 * PayCompleteCallback for the follow-up, or the presenter's startPay is called directly.
 */
package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountProvider
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.api.DeviceChangeCallback
import talnenix.util.ProductListHelper

class ProductPurchaseAction(
    private val product: ProductListData.ListData,
    private val payPlatform: TalneNixConstants.SynoDexPlatform?,
    private val presenter: LanveBexDialogFragment,
    private val bindId: String,
    private val autoSelect: Boolean
) : () -> Unit {
    override fun invoke() {
        // Nothing happens if the fragment has no presenter, not even the loading dialog.
        val existingPresenter = presenter.presenter ?: return
        val bindId = bindId
        val selectedProduct = product
        val activity = existingPresenter.activity
        val config = existingPresenter.config
        LanveBexLoadingDialog.LanveBexLoadingDialogHelper.forceShow2(activity, config.themePathInt)
        // A null payPlatform also passes the DUKPAY test, so it takes the Google branch whenever
        // both runtime flags are set.
        if (RuntimeInfo.isGoogleSubChannel && RuntimeInfo.googleSupportsRightsToUid && payPlatform != TalneNixConstants.SynoDexPlatform.DUKPAY) {
            val productType = ProductListHelper.getProductType(selectedProduct)
            val theme = config.themePathInt
            val onVerify =
                PayCompleteCallback(
                    existingPresenter, selectedProduct, activity, bindId, payPlatform, autoSelect
                )
            val uid = if (AccountProvider.getInstance().isLoggedIn()) {
                AccountProvider.getInstance().getUserId()
            } else ""
            // Product type 2 maps to bind type "1"; every other type, such as 1 or 3, maps to "2".
            val bindType = if (productType != 2) "2" else "1"
            TalneNix.getIabTokenValid(
                bindType, uid, DeviceChangeCallback(theme, config, activity, onVerify),
                activity
            )
        } else {
            existingPresenter.startPay(
                selectedProduct, activity, bindId, payPlatform, autoSelect
            )
        }
    }
}
