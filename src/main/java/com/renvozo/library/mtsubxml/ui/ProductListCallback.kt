/*
 * Receives the product list for MyRechargeDialogFragment and stores it on the dialog. It marks the
 * configured default product as preferred and logs a product-list statistic. Then it shows the
 * dialog if there are products, or closes the dialog's script session if there are none. A failed
 * request also closes the session, so the dialog is not shown then.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

class ProductListCallback(
    private val dialog: MyRechargeDialogFragment,
    private val requestId: Long,
    private val windowConfig: TalneNixWindowConfigForServe,
    private val fragmentActivity: FragmentActivity,
) : TalneNix.RequestCallback<ProductListData> {
    override fun onCallback(requestBody: ProductListData) {
        dialog.productListData = requestBody
        val products = requestBody.products

        val defaultProductId = dialog.windowConfig.defaultProductId.trim()
        // Preferred flags change only if the default id is non-blank and matches a product; for
        // example, ids a, b, c with default b become 0, 1, 0, while an unknown id leaves every
        // flag as it was.
        if (defaultProductId.isNotBlank()
            && products.any { it.product_id == defaultProductId }
        ) {
            products.forEach { product ->
                val preferredValue =
                    if (product.product_id == defaultProductId) 1 else 0
                product.preferred = preferredValue
            }
        }

        StatisticsUtils.talnenixProductList(
            requestId.toString(),
            windowConfig.appScene,
            windowConfig.callerType,
            "4",
            dialog.windowConfig.pointArgs.traceId,
            dialog.placeholderText,
            "0"
        )

        if (dialog.productListData.products.isEmpty()) {
            // The same event without the trailing "0" marks the empty list before the session
            // closes.
            StatisticsUtils.talnenixProductList(
                requestId.toString(),
                windowConfig.appScene,
                windowConfig.callerType,
                "4",
                dialog.windowConfig.pointArgs.traceId,
                dialog.placeholderText
            )
            dialog.scriptSession?.onClosed()
        } else {
            dialog.show(
                fragmentActivity.supportFragmentManager,
                dialog.logTag
            )
        }
    }

    override fun onFailure(error: ErrorData) {
        dialog.scriptSession?.onClosed()
    }
}
