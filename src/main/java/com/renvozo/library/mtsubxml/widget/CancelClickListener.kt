/*
 * Handles the retain dialog's cancel button by reporting a click event when product data exists
 * and then closing the dialog; with null listData it closes without reporting.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import app.pricing.SubPointReporter

/**
 * 点击取消
 */
class CancelClickListener(private val dialog: PayFailedRetainDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val pointArgs = dialog.pointArgs
        val listData = dialog.listData
        if (listData != null) {
            val customParams = HashMap<String, String>(pointArgs.customParams.size)
            customParams["click_btn"] = "cancle"
            // click_btn is written before putAll, so a click_btn key already in
            // pointArgs.customParams replaces the "cancle" value.
            customParams.putAll(pointArgs.customParams)
            // The add-on flag is merged after the point arguments, so any key it sets wins over
            // the same key from pointArgs.
            SubPointReporter.putAddOnFlag(customParams, listData)
            StatisticsUtils.vipCommonDialogEvent(
                eventId = "vip_retain_halfwindow_click",
                material_id = pointArgs.materialId,
                function_id = pointArgs.functionId,
                sub_period = listData.sub_period,
                product_type = listData.product_type,
                product_id = listData.product_id,
                customParams = customParams
            )
        }
        dialog.dismiss()
    }
}
