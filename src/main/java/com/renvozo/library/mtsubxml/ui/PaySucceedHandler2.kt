/*
 * Decides what to show once a payment has succeeded. handle reads the selected product from the
 * host's adapter and, when the fragment config allows, opens one of two success dialogs. Products
 * with meidou rights get a plain success dialog whose button runs PayProgressCallback2. All other
 * products get a dialog with progress data whose button runs PaySuccessProgressCallback. The
 * optional ProgressCheckData given at construction is passed through to those callbacks.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import app.pricing.PaymentResultDialogs

class PaySucceedHandler2(
    private val host: LanveBexPresenter,
    private val progressData: ProgressCheckData?
) {
    fun handle() {
        val fragment = host.fragment
        val productAdapter = host.productAdapter
        val selectedProduct = productAdapter?.getSelectedItem()
        val callbackHolder = host.callbackHolder
        val bridge = host.h5Bridge
        val config = fragment.config
        val checkData = progressData
        // Without a selected item there is no product to report, so only an error is logged and no
        // dialog opens.
        if (selectedProduct == null) {
            SSLog.e(
                "LanveBexMDDialogFragment", null, "spsd error: selectedP is $selectedProduct"
            )
            return
        }
        // 判断支付成功后提示框是否展示
        if (config.paySucceedDialogInvisible) getCallback(
            selectedProduct,
            fragment,
            callbackHolder,
            bridge,
            config,
            checkData
        )
    }

    private fun getCallback(
        selectedProduct: ProductListData.ListData,
        fragment: LanveBexMdDialogFragment,
        callbackHolder: TalneNixXmlLauncher.PayWindowCallback?,
        bridge: TalneNixApiConfig?,
        config: TalneNixWindowConfigForServe,
        checkData: ProgressCheckData?
    ) {
        // A non-empty meidou_rights.count selects the recharge dialog: a count of "100" takes this
        // branch, while an empty count takes the else branch.
        if (selectedProduct.meidou_rights.count.isNotEmpty()) {
            // Both branches need the fragment's activity; if the fragment is detached, no dialog
            // is shown.
            fragment.activity?.let { activity ->
                PaymentResultDialogs.showSuccessDialog(
                    activity = activity,
                    config = config.themePathInt,
                    countdownSeconds = config.payDialogOkCountDown,
                    dialogImage = config.alertBackgroundImage,
                    mdDialogImage = config.mdBackgroundImage,
                    title = fragment.getString(R.string.talnenix_vip__fragment_md_recharge_ok),
                    buttonClick = PayProgressCallback2(selectedProduct, fragment, callbackHolder, bridge, checkData)
                )
            }
        } else {
            fragment.activity?.let { activity ->
                PaymentResultDialogs.showSuccessDialogWithProgress(
                    activity = activity,
                    config = config.themePathInt,
                    payWindowCallback = fragment.windowCallback,
                    product = selectedProduct,
                    countdownSeconds = config.payDialogOkCountDown,
                    dialogImage = config.alertBackgroundImage,
                    buttonClick = PaySuccessProgressCallback(bridge, checkData, selectedProduct, fragment, activity),
                    data = checkData
                )
            }
        }
    }
}
