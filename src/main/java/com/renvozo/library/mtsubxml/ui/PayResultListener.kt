package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

/**
 * Answer of a payment started on a member page (non-member or mixed): the window callback hears the result; a
 * paid product closes the page.
 */
class PayResultListener(
    private val product: ProductListData.ListData,
    private val config: TalneNixWindowConfigForServe,
    private val activity: FragmentActivity
) : TalneNix.RequestCallback<ProgressCheckData> {
    override fun onCallback(requestBody: ProgressCheckData) {
        val result = PayResultData(true, true)
        result.progressCheckData = requestBody
        config.vipWindowCallback?.onPayResult(result, product)
        config.vipWindowCallback?.onPayFinish()
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
    }

    override fun onFailure(error: ErrorData) {
        val result = PayResultData(false, true)
        result.errorData = error
        config.vipWindowCallback?.onPayResult(result, product)
        config.vipWindowCallback?.onPayFinish()
    }
}
