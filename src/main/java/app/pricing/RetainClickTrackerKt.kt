/*
 * Reports a retention-popup click as two statistics events. The first event sends the caller's
 * current parameters. The second event builds a separate parameter map from pointArgs and the
 * product.
 */
package app.pricing

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.TalneNixWindowConfig

/**
 * @param historicalClickButton 打点上报的 click_btn 值
 */
fun trackRetainClick(
    product: ProductListData.ListData,
    pointArgs: TalneNixWindowConfig.PointArgs,
    currentEventParams: HashMap<String, Any?>,
    historicalClickButton: String,
) {
    StatisticsUtils.vipCommonDialogEvent(
        "vip_retention_pop_click",
        customParams = currentEventParams.mapValues { it.value.toString() },
    )

    // Copies the point arguments, so adding click_btn and the product fields does not alter
    // pointArgs.customParams.
    val retainClickEventParams = HashMap(pointArgs.customParams)
    retainClickEventParams["click_btn"] = historicalClickButton
    SubPointReporter.putProductFields(retainClickEventParams, product)
    StatisticsUtils.vipCommonDialogEvent(
        "vip_retain_halfwindow_click",
        material_id = pointArgs.materialId,
        function_id = pointArgs.functionId,
        sub_period = product.sub_period,
        product_type = product.product_type,
        product_id = product.product_id,
        trace_id = pointArgs.traceId,
        customParams = retainClickEventParams,
    )
}
