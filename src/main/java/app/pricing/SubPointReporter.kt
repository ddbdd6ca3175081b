/*
 * Builds analytics parameters for subscription half-window events and sends them through
 * StatisticsUtils.vipCommonDialogEvent. Each report method takes a caller-owned ConcurrentHashMap,
 * changes it in place and passes that same map as customParams. Keys written by an earlier call
 * therefore stay unless a helper removes or overwrites them. The pay-result reports first clear
 * and write the banner and add-on keys, then layer in the retain and up-level fields, and finish
 * with putProductListParams, which writes the preferred product's ui_* fields plus pay_channel and
 * sub_id. reportPayClick runs that product loop itself so it can choose a different pay_channel.
 */
package app.pricing

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import talnenix.util.ProductListHelper
import java.util.AbstractMap
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 订阅相关埋点上报辅助：根据商品构造埋点参数并调用 [StatisticsUtils]。
 */
object SubPointReporter {
    /**
     * These keys are written only when the product carries add-on context, and putAddOnParams
     * removes all of them first, so a reused map never keeps add-on fields from a previous
     * product.
     */
    val SUB_ADD_ON_KEYS = setOf(
        "add_on_selected",
        "main_product_id",
        "add_on_product_id",
        "popup_code",
        "add_on_source"
    )

    /**
     * Any previous banner_id is removed before writing, so passing null clears an old id from a
     * reused map, and a bannerId of 42 is stored as "42".
     */
    fun putBannerId(params: ConcurrentHashMap<String, String>, bannerId: Long?) {
        params.remove("banner_id")
        bannerId?.let { params["banner_id"] = "$it" }
    }

    /**
     * Writes 1 when the product has at least one add-on product with a non-blank id, as decided by
     * hasAddOnProducts.
     */
    fun putAddOnFlag(params: HashMap<String, String>, listData: ProductListData.ListData) {
        params["is_add_on"] = if (listData.hasAddOnProducts()) "1" else "0"
    }

    /**
     * Unlike putAddOnFlag, is_add_on here comes from sdk_is_add_on, not from the add-on product
     * list.
     */
    fun putProductFields(params: AbstractMap<String, String>, listData: ProductListData.ListData) {
        params["product_id"] = listData.product_id
        params["is_add_on"] = if (listData.sdk_is_add_on) "1" else "0"
    }

    /**
     * 将 listData 上附加的 sdk_add_on_* 字段映射到埋点参数集合。
     */
    fun putAddOnParams(params: ConcurrentHashMap<String, String>, listData: ProductListData.ListData) {
        // Clearing first matters because the early return below would otherwise leave values from
        // an earlier product in place instead of leaving these keys absent.
        SUB_ADD_ON_KEYS.forEach { params.remove(it) }
        params["is_add_on"] = if (listData.sdk_is_add_on) "1" else "0"
        if (!listData.sdk_has_add_on_context) return

        // add_on_selected is set from the same flag as is_add_on, so the two always carry the same
        // 0 or 1.
        params["add_on_selected"] = if (listData.sdk_is_add_on) "1" else "0"
        params["main_product_id"] = listData.sdk_add_on_main_product_id
        params["add_on_product_id"] = listData.sdk_add_on_candidate_product_id
        params["popup_code"] = listData.sdk_add_on_popup_code
        params["add_on_source"] = listData.sdk_add_on_source
    }

    /**
     * 将 productList 映射到埋点参数（推荐商品信息 + 全部订阅商品 id）。
     */
    fun putProductListParams(
        params: ConcurrentHashMap<String, String>,
        productList: MutableList<ProductListData.ListData>?
    ) {
        // Every product id is appended with a trailing comma, so ids A and B give "A,B,". A null
        // list gives an empty sub_id, and pay_channel is still written.
        val subIdBuilder = StringBuilder()
        productList?.forEachIndexed { index, listData ->
            if (listData.preferred == 1) {
                // If several products are preferred, later ones overwrite the earlier ui_* keys,
                // except where the later value is null or empty, because putNonEmpty skips those.
                putPreferredProductParams(index, listData, params)
            }
            subIdBuilder.append(listData.product_id).append(",")
        }
        params["pay_channel"] = RuntimeInfo.getPayPlatform()
        params["sub_id"] = subIdBuilder.toString()
    }

    /**
     * Writes the preferred product's display fields. ui_product_location is 1-based, so index 0
     * becomes "1", and every write goes through putNonEmpty, so null or empty values leave an
     * existing key untouched.
     */
    fun putPreferredProductParams(
        index: Int,
        listData: ProductListData.ListData,
        paramMap: ConcurrentHashMap<String, String>
    ) {
        paramMap.putNonEmpty("ui_product_id", listData.product_id)
        paramMap.putNonEmpty("ui_product_location", "${index + 1}")
        listData.bottom_explain?.let {
            paramMap.putNonEmpty("ui_product_get_free_text", "${it.explain}/${it.explain2}")
        }
        listData.outer_show_channel?.let {
            paramMap.putNonEmpty("ui_third_party_payment_display", it.pay_channel)
            paramMap.putNonEmpty("ui_payment_promotional_text", it.marketing_tip)
        }

        paramMap.putNonEmpty("ui_subscription_promotion_type", ProductListHelper.getFirstPromotionType(listData))
        paramMap.putNonEmpty("ui_countdown", listData.countdown_flag)
        // Reports 1 whenever up_levels is non-null, even if that list is empty.
        paramMap.putNonEmpty("ui_product_upgrade", if (listData.up_levels != null) "1" else "0")
        // Anything other than true, including null, yields 0.
        paramMap.putNonEmpty("ui_red_envelope_pop", if (listData.sdk_is_red_packet == true) "1" else "0")
        paramMap.putNonEmpty("ui_subscribe_button_text", ProductListHelper.getMainExplain(listData))
    }

    /**
     * ConcurrentHashMap rejects null values, so null is dropped here and empty strings are skipped
     * too. Any other value is stored through toString().
     */
    fun ConcurrentHashMap<String, String>.putNonEmpty(key: String, value: Any?) {
        value?.toString()?.takeIf { it.isNotEmpty() }?.let { this[key] = it }
    }

    /**
     * Each matching entry overwrites the same five keys, so the last up-level whose preferred is 1
     * wins. With no match, or with null up_levels, the map is empty and merging it adds nothing.
     */
    fun buildUpLevelParams(listData: ProductListData.ListData): HashMap<String, String> {
        val params = HashMap<String, String>(8)
        listData.up_levels?.forEach {
            if (it.preferred == 1) {
                params["level_name"] = it.level_name
                params["level_period"] = "${it.level_period}"
                params["level_quantity"] = "${it.level_quantity}"
                params["original_price"] = "${it.original_price}"
                params["price"] = "${it.price}"
            }
        }
        return params
    }

    fun ProductListData.ListData.hasAddOnProducts(): Boolean {
        // A null add_on, or null products, counts as having no add-ons, and products whose ids are
        // blank are not counted.
        return (add_on?.products ?: emptyList()).any { it.product_id.isNotBlank() }
    }

    /**
     * 半窗展示上报。
     */
    fun reportHalfWindowExposure(
        params: ConcurrentHashMap<String, String>,
        pointsArgs: TalneNixWindowConfig.PointArgs,
        productList: MutableList<ProductListData.ListData>?
    ) {
        // is_add_on here describes the whole page: it is 1 if any listed product has add-on
        // products, unlike the per-product value that putAddOnParams writes.
        val hasAddOn = (productList ?: emptyList()).any { it.hasAddOnProducts() }
        params["is_add_on"] = if (hasAddOn) "1" else "0"
        val touch = pointsArgs.touch
        val materialId = pointsArgs.materialId
        val modelId = pointsArgs.modelId
        val location = pointsArgs.location
        val functionId = pointsArgs.functionId
        val source = pointsArgs.source
        val traceId = pointsArgs.traceId

        // putProductListParams does not touch is_add_on, so the page-level flag set above reaches
        // the event unchanged.
        putProductListParams(params, productList)
        StatisticsUtils.vipCommonDialogEvent(
            eventId = "vip_halfwindow_exp",
            touch_type = touch,
            material_id = materialId,
            model_id = modelId,
            location = location,
            function_id = functionId,
            source = source,
            trace_id = traceId,
            customParams = params
        )
    }

    /**
     * 半窗退出上报。
     */
    fun reportHalfWindowExit(
        params: ConcurrentHashMap<String, String>,
        productList: MutableList<ProductListData.ListData>?
    ) {
        // Only the event id and the custom map are passed, so none of the point arguments go with
        // the exit event.
        putProductListParams(params, productList)
        StatisticsUtils.vipCommonDialogEvent(
            eventId = "vip_halfwindow_exit",
            customParams = params
        )
    }

    /**
     * 支付点击上报。
     */
    fun reportPayClick(
        params: ConcurrentHashMap<String, String>,
        pointsArgs: TalneNixWindowConfig.PointArgs,
        listData: ProductListData.ListData,
        productList: MutableList<ProductListData.ListData>?,
        bannerId: Long? = null
    ) {
        // Both helpers clear their keys before writing, so the map reflects this listData even if
        // it was last used for another product.
        putBannerId(params, bannerId)
        putAddOnParams(params, listData)
        val touch = pointsArgs.touch
        val materialId = pointsArgs.materialId
        val modelId = pointsArgs.modelId
        val location = pointsArgs.location
        val functionId = pointsArgs.functionId
        val subPeriod = listData.sub_period
        val productType = listData.product_type
        val source = pointsArgs.source
        val productId = listData.product_id
        val activity = pointsArgs.activity
        val traceId = pointsArgs.traceId

        val subIdBuilder = StringBuilder()
        // The product loop runs here rather than through putProductListParams so that pay_channel
        // below can depend on the clicked product.
        productList?.forEachIndexed { index, productListData ->
            if (productListData.preferred == 1) {
                putPreferredProductParams(index, productListData, params)
            }
            subIdBuilder.append(productListData.product_id).append(",")
        }
        val outerShowChannel = ProductListHelper.getOuterShowChannel(listData)
        // "dukpay" is kept only when the clicked product's outer show channel names it. Any other
        // channel, or no channel, falls back to the runtime pay platform.
        var payChannel = outerShowChannel?.run {
            if (pay_channel == "dukpay") {
                pay_channel
            } else null
        } ?: RuntimeInfo.getPayPlatform()
        params["pay_channel"] = payChannel
        params["sub_id"] = subIdBuilder.toString()
        StatisticsUtils.vipCommonDialogEvent(
            eventId = "vip_halfwindow_pay_click",
            touch_type = touch,
            material_id = materialId,
            model_id = modelId,
            location = location,
            function_id = functionId,
            sub_period = subPeriod,
            product_type = productType,
            source = source,
            product_id = productId,
            activity_id = activity,
            trace_id = traceId,
            customParams = params
        )
    }

    /**
     * 支付点击上报（无 bannerId 参数）。
     */
    @JvmStatic
    @JvmOverloads
    fun reportPayClickWithDefaults(
        params: ConcurrentHashMap<String, String>,
        pointsArgs: TalneNixWindowConfig.PointArgs,
        listData: ProductListData.ListData,
        productList: MutableList<ProductListData.ListData>? = null
    ) {
        // Through @JvmOverloads, Java callers also get an overload without productList, and
        // banner_id is always cleared here because bannerId is null.
        reportPayClick(params, pointsArgs, listData, productList, bannerId = null)
    }

    /**
     * 支付失败上报。
     */
    fun reportPayFailed(
        params: ConcurrentHashMap<String, String>,
        pointsArgs: TalneNixWindowConfig.PointArgs,
        listData: ProductListData.ListData,
        error: ErrorData,
        isRetain: String,
        productList: MutableList<ProductListData.ListData>?,
        bannerId: Long? = null
    ) {
        putBannerId(params, bannerId)
        params["failed_error_code"] = error.error_code
        params["failed_reason"] = error.message
        // The order matters: isRetain is written first, then customParams and the up-level fields
        // may overwrite keys, and listData.is_retain == 1 finally forces is_retain to 1.
        if (isRetain.isNotBlank()) {
            params["is_retain"] = isRetain
        }
        // customParams is merged before putAddOnParams runs, so any add-on keys it contains are
        // removed and replaced by the product's own values.
        params.putAll(pointsArgs.customParams)
        params.putAll(buildUpLevelParams(listData))
        // This check comes after both merges so the product flag wins over isRetain and
        // customParams.
        if (listData.is_retain == 1) {
            params["is_retain"] = "1"
        }

        putAddOnParams(params, listData)
        val touch = pointsArgs.touch
        val materialId = pointsArgs.materialId
        val modelId = pointsArgs.modelId
        val location = pointsArgs.location
        val functionId = pointsArgs.functionId
        val subPeriod = listData.sub_period
        val productType = listData.product_type
        val source = pointsArgs.source
        val productId = listData.product_id
        val traceId = pointsArgs.traceId

        // This runs last, so pay_channel and sub_id from the product list override the same keys
        // if they came in through customParams.
        putProductListParams(params, productList)
        StatisticsUtils.vipCommonDialogEvent(
            eventId = "vip_halfwindow_pay_failed",
            touch_type = touch,
            material_id = materialId,
            model_id = modelId,
            location = location,
            function_id = functionId,
            sub_period = subPeriod,
            product_type = productType,
            source = source,
            product_id = productId,
            trace_id = traceId,
            customParams = params
        )
    }

    /**
     * 支付成功上报。
     */
    fun reportPaySuccess(
        params: ConcurrentHashMap<String, String>,
        pointsArgs: TalneNixWindowConfig.PointArgs,
        listData: ProductListData.ListData,
        isRetain: String,
        productList: MutableList<ProductListData.ListData>?,
        bannerId: Long? = null
    ) {
        putBannerId(params, bannerId)
        // Here putAddOnParams runs before the up-level merge, and pointsArgs.customParams is not
        // merged at all, unlike in reportPayFailed.
        putAddOnParams(params, listData)
        if (isRetain.isNotBlank()) {
            params["is_retain"] = isRetain
        }
        params.putAll(buildUpLevelParams(listData))

        // The product's is_retain flag overrides the isRetain argument.
        if (listData.is_retain == 1) {
            params["is_retain"] = "1"
        }
        val touch = pointsArgs.touch
        val materialId = pointsArgs.materialId
        val modelId = pointsArgs.modelId
        val location = pointsArgs.location
        val functionId = pointsArgs.functionId
        val subPeriod = listData.sub_period
        val productType = listData.product_type
        val source = pointsArgs.source
        val productId = listData.product_id
        val activity = pointsArgs.activity
        val traceId = pointsArgs.traceId

        putProductListParams(params, productList)
        StatisticsUtils.vipCommonDialogEvent(
            eventId = "vip_halfwindow_pay_success",
            touch_type = touch,
            material_id = materialId,
            model_id = modelId,
            location = location,
            function_id = functionId,
            sub_period = subPeriod,
            product_type = productType,
            source = source,
            product_id = productId,
            activity_id = activity,
            trace_id = traceId,
            customParams = params
        )
    }
}
