/*
 * Decides which pay-success dialog to show once a purchase check finishes, using the product
 * selected in the presenter's adapter. A product with meidou_rights counts gets the
 * recharge-success dialog, and any other product gets the pay-success dialog. Each dialog gets a
 * listener built from the fragment, the script handler and the progress-check data. Nothing is
 * shown when no product is selected, when paySucceedDialogInvisible is false, or when no activity
 * can be found for the fragment.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R as TalneNixResources
import fragmentext.FragmentHelper
import subutil.PaySucceedDialogs

class PaySucceedChecker(
    private val state: MdDialogPresenter,
    private val progressCheckData: ProgressCheckData
) {
    fun showPaySucceedDialog() {
        val host = state.host
        val product = state.productAdapter?.selectedProduct()
        val fragment = state.fragment
        val scriptHandler = state.scriptHandler
        val config = fragment.config
        val pCData = progressCheckData
        // With no selected product the error is logged and the method returns, because both
        // dialogs and their listeners need the product.
        if (product == null) {
            SSLog.e(
                "LanveBexMDDialogFragment",
                null,
                "spsd error: selectedP is $product"
            )
            return
        }
        if (config.paySucceedDialogInvisible) {
            // A non-empty meidou_rights count chooses the recharge dialog. That dialog takes the
            // md background image and the recharge-ok string instead of the pay args and the
            // product.
            if (product.meidou_rights.count.isNotEmpty()) {
                FragmentHelper.activityOf(fragment)?.let {
                    PaySucceedDialogs.showRechargeSucceed(
                        it,
                        config.themePathInt,
                        config.payDialogOkCountDown,
                        config.alertBackgroundImage, config.mdBackgroundImage,
                        fragment.getString(
                            TalneNixResources.string.talnenix_vip__fragment_md_recharge_ok
                        ),
                        RechargeSucceedListener(
                            product,
                            fragment,
                            host,
                            scriptHandler,
                            pCData
                        )
                    )
                }
            } else {
                // The pay-success path passes the resolved activity into its listener and gives
                // pCData both to the listener and to the dialog.
                FragmentHelper.activityOf(fragment)?.let {
                    PaySucceedDialogs.showPaySucceed(
                        it,
                        config.themePathInt,
                        fragment.payArgs,
                        product,
                        config.payDialogOkCountDown, config.alertBackgroundImage,
                        PaySucceedListener(
                            scriptHandler,
                            pCData,
                            product,
                            fragment,
                            it
                        ),
                        pCData
                    )
                }
            }
        }
    }
}
