/*
 * Builds the statistics parameters for a non-member purchase of one product and starts payment
 * through LanveBexPayApiHelper. Product fields, the config's point arguments, custom parameters,
 * transfer data and common parameters go into the activity's own statisticsParams map. That map is
 * changed in place, copied into eventParamsMap and passed to the pay call. A NonmemberPayCallback
 * for the same product, config and activity receives the result.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import pricing.PointParamsUtils

/**
 * 组装商品与埋点参数后，在 LanveBexNonmemberActivity 中发起非会员支付。
 */
class NonmemberPayAction(
    private val product: ProductListData.ListData,
    private val config: TalneNixWindowConfigForServe,
    private val activity: LanveBexNonmemberActivity,
) : () -> Unit {

    override fun invoke() {
        val productData = product
        // is_retain becomes "1" only when the product's flag equals 1, and any other value, such
        // as 0 or 2, gives "0".
        if (productData.is_retain == 1) {
            activity.statisticsParams["is_retain"] = "1"
        } else {
            activity.statisticsParams["is_retain"] = "0"
        }
        val params = activity.statisticsParams
        val eventParams = activity.eventParamsMap
        params["sub_period"] = productData.sub_period.toString()
        params["product_type"] = productData.product_type.toString()
        params["product_id"] = productData.product_id
        params["touch_type"] = config.pointArgs.touch.toString()
        params["function_id"] = config.pointArgs.functionId
        params["material_id"] = config.pointArgs.materialId
        params["location"] = config.pointArgs.location.toString()
        params["source"] = config.pointArgs.source.toString()
        params["business_trace_id"] = config.pointArgs.traceId
        // Custom parameters and then transfer data are written after the fixed keys. A key such as
        // product_id in either map therefore overwrites the fixed value, and transfer data
        // overwrites custom parameters.
        for ((key, value) in config.pointArgs.customParams) {
            params[key] = value
        }
        for ((key, value) in config.pointArgs.transferData) {
            params[key] = value
        }
        // The copy happens before appendParams runs, so anything appendParams may add to params
        // afterwards does not reach eventParams.
        for ((key, value) in params) {
            eventParams[key] = value
        }
        PointParamsUtils.appendParams(params, LanveBexNonmemberActivity.commonParams.data)
        // params is the same map instance the activity already holds, so this assignment leaves
        // the reference unchanged.
        activity.statisticsParams = params
        LanveBexPayApiHelper.pay(
            LanveBexPayApiHelper.PayArgs(
                activity = activity,
                data = productData,
                stringParams = params,
                targetMap = eventParams,
                config = config,
            ),
            NonmemberPayCallback(productData, config, activity),
            isNonmember = true,
            shouldLockClick = true
        )
    }
}
