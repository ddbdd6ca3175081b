/*
 * Starts buying the product selected for the save-discount popup. It first checks the activity and
 * the product, and resets the popup manager's shared state if either is missing. It then sends the
 * vip_halfwindow_pay_click event, which combines the common fields with the click fields. Last, it
 * calls VipManager.buyProduct with the popup's touch type, source and material id.
 */
package com.renvozo.picchi.business.save

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.analytics.Teemo
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.toLabel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 保存折扣购买动作
 * 触发订阅流程
 */
class SaveDiscountBuyAction(
    private val activity: FragmentActivity?
) : () -> Unit {
    override fun invoke() {
        val act = activity
        // Without an activity no purchase can start, so the popup state is cleared instead.
        if (act == null) {
            SaveDiscountPopupManager.reset()
            return
        }

        // selectedProduct lives in the shared manager, which reset clears; if it is missing, a
        // warning is logged and the rest of the state is cleared.
        val product = SaveDiscountPopupManager.selectedProduct ?: run {
            SafeLogger.instance.warn("SaveDiscountPopupManager", "buyProduct: 无商品数据")
            SaveDiscountPopupManager.reset()
            return
        }

        // 公共打点参数
        val commonParams = ConcurrentHashMap<String, Any>().apply {
            put("app_version", "2.0.0")
            put("gid", Teemo.getGid())
            put("country_code", RegionHelper.resolveRegion())
            put("virtual_coin_appid", "<VIRTUAL_COIN_APP_ID>")
            put("location", "4")
            put("vip_level_now", toLabel(VipManager.getVipMemberType()))
            put("pay_window_type", 2)
            // 商品类型 4 没有订阅周期，记为 0
            put("sub_period", (if (product.product_type == 4) 0 else product.sub_period).toString())
        }

        // 打点：半屏购买点击
        AnalyticsUtil.trackEventWithParams("vip_halfwindow_pay_click", commonParams.toMutableMap().apply {
            // 专属字段：触发点标识
            put("touch_type", SaveDiscountPopupManager.touchType)
            put("product_id", product.product_id)
            put("source", SaveDiscountPopupManager.source)
            // 素材 ID
            SaveDiscountPopupManager.materialId?.let { put("material_id", it) }
        })

        // The callback ignores the purchase result, so this action neither resets nor hides the
        // popup after buying.
        VipManager.buyProduct(
            product,
            act,
            5,
            SaveDiscountPopupManager.touchType,
            SaveDiscountPopupManager.source,
            SaveDiscountPopupManager.materialId,
            callback = { _: Boolean ->
            }
        )
    }
}
