/*
 * Starts a purchase for one product. It fills the activity's shared string cache with product and
 * tracking fields, copies them into the label cache, adds product-list parameters, and then calls
 * the pay helper with a callback bound to the same product, config and activity. Keys left in the
 * cache by earlier runs stay unless they are overwritten.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import app.pricing.SubPointReporter

class LanveBexPayRequestTask(val product: ProductListData.ListData, val config: TalneNixWindowConfigForServe, val activity: LanveBexMixedMemberActivity): () -> Unit{
    override fun invoke() {
        val v = product
        // Only is_retain equal to 1 gives "1"; every other value gives "0".
        activity.stringCache["is_retain"] =   if (v.is_retain == 1) "1" else "0"
        activity.stringCache["sub_period"] = "${v.sub_period}"
        activity.stringCache["product_type"] = "${v.product_type}"
        activity.stringCache["product_id"] = v.product_id
        activity.stringCache["touch_type"] = "${config.pointArgs.touch}"
        activity.stringCache["function_id"] = config.pointArgs.functionId
        activity.stringCache["material_id"] = config.pointArgs.materialId
        activity.stringCache["location"] = "${config.pointArgs.location}"
        activity.stringCache["source"] = "${config.pointArgs.source}"
        activity.stringCache["business_trace_id"] = config.pointArgs.traceId
        // Custom params and then transfer data are copied last. On a duplicate key they overwrite
        // the fixed fields above, and transfer data wins over custom params.
        config.pointArgs.customParams.forEach { activity.stringCache[it.key] = it.value }
        config.pointArgs.transferData.forEach { activity.stringCache[it.key] = it.value }
        // The label cache receives the fields gathered so far, before the product-list params
        // step.
        activity.labelCache.putAll(activity.stringCache)
        val stringCache = activity.stringCache
        SubPointReporter.putProductListParams(stringCache, LanveBexMixedMemberActivity.productListData.data)
        activity.stringCache = stringCache
        val params = LanveBexPayApiHelper.PayArgs(activity, v, stringCache, activity.labelCache, config)
        val callback = LanveBexPayCallback(v, config, activity)
        LanveBexPayApiHelper.pay(params, callback, true, true)
    }
}
