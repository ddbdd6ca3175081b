package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import kotlinx.coroutines.launch

/**
 * 发起商品购买流程，结果通过 completion 回调
 */
fun BuyProductcallback(
    product: ProductListData.ListData,
    activity: FragmentActivity,
    analyticsLocation: Int,
    touchType: Int,
    payClickSource: String,
    materialId: String,
    halfWindowType: Int,
    completion: (Boolean) -> Unit
) {
    // Returns before the purchase finishes; the result is delivered only through completion, which
    // buyProduct receives inside VipManager.scope.
    VipManager.scope.launch {
        VipManager.buyProduct(
            product,
            activity,
            analyticsLocation,
            touchType,
            payClickSource,
            materialId,
            halfWindowType,
            completion
        )
    }
}
