package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

/**
 * 商品数据回调
 * @property dialog 支付弹窗
 * @property bizId bizId
 * @property config 窗口配置
 * @property fragmentActivity fragment activity
 */
class ProductListCallback(
    private val dialog: RechargeFragment,
    private val bizId: Long,
    private val config: TalneNixWindowConfigForServe,
    private val fragmentActivity: FragmentActivity
) : TalneNix.RequestCallback<ProductListData> {

    /**
     * 回调
     *
     * @param requestBody 商品列表数据
     */
    override fun onCallback(requestBody: ProductListData) {
        // Stored first, so the preferred pass below sets its flags on the same list the dialog
        // later shows.
        dialog.products = requestBody

        dialog.products.products.let { products ->
            // 传入了默认商品 ID 且列表中存在该商品时，本地将其设为 preferred
            val defaultProductId = dialog.config.defaultProductId.trim()
            // A blank or unmatched default ID keeps the server-sent preferred flags. A match makes
            // it the only preferred item: IDs a, b, c with default b give 0, 1, 0.
            if (defaultProductId.isNotBlank()) {
                if (products.any { it.product_id == defaultProductId }) {
                    products.forEach { item ->
                        item.preferred = if (item.product_id == defaultProductId) 1 else 0
                    }
                }
            }
        }
        StatisticsUtils.talnenixProductList(
            bizId.toString(),
            config.appScene,
            config.callerType,
            "2",
            dialog.config.pointArgs.traceId,
            dialog.bizCode,
            "0"
        )

        // An empty list means the dialog never shows. A second event is logged, and the callback
        // and progress listener are released.
        if (dialog.products.products.isEmpty()) {
            StatisticsUtils.talnenixProductList(
                bizId.toString(),
                config.appScene,
                config.callerType,
                "2",
                dialog.config.pointArgs.traceId,
                dialog.bizCode
            )
            dialog.callback?.onRelease()
            dialog.progressListener?.release()
        } else {
            dialog.show(fragmentActivity.supportFragmentManager, dialog.fragmentTag)
        }
    }


    /**
     * 调用失败
     *
     * @param error ErrorData
     */
    override fun onFailure(error: ErrorData) {
        dialog.callback?.onRelease()
        dialog.progressListener?.release()
    }
}
