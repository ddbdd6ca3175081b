package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import app.pricing.PaymentResultDialogs
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData

/**
 * Confirm of the paid dialog of the coin window (a product without coin rights): the H5 page and
 * the window's callback hear the result, then the window closes.
 */
class PaySuccessProgressCallback(
    private val bridge: TalneNixApiConfig?,
    private val progressCheckData: ProgressCheckData?,
    private val product: ProductListData.ListData,
    private val fragment: LanveBexMdDialogFragment,
    private val activity: FragmentActivity
) : PaymentResultDialogs.PaymentDialogCallback {
    override fun onConfirm() {
        progressCheckData?.let { bridge?.onProgressChecked(it, product) }
        fragment.windowCallback?.onPayResult(
            PayResultData(true, false).apply { progressCheckData = this@PaySuccessProgressCallback.progressCheckData },
            product
        )
        if (!activity.isFinishing && fragment.isAdded) {
            fragment.dismissAllowingStateLoss()
        }
    }
}
