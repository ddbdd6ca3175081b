/*
 * Handles a tap on a card's upgrade button. It reports a statistics event carrying the product id,
 * calls the adapter listener's onUpgradeClick, and then forwards the tap to the whole card.
 */
package com.renvozo.library.mtsubxml.ui.product

import android.view.View
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.log.StatisticsUtils

/**
 * "升级会员"按钮点击监听器：上报点击事件并触发升级回调，
 * 随后通过 [View.performClick] 将事件传递到卡片本身。
 */
internal class UpgradeClickListener(
    private val product: ProductListData.ListData,
    private val adapter: LanveBexProductAdapter,
    private val position: Int,
    private val holder: LanveBexProductAdapter.ProductViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val map = HashMap<String, String>()
        map["product_id"] = product.product_id
        StatisticsUtils.vipCommonDialogEvent(
            "vip_upgrade_membership_click",
            eventOtherParams = map
        )
        (adapter.listener as ProductActionListener).onUpgradeClick(product, position)
        // The card's own click handler runs after the upgrade callback, so both handlers see the
        // same tap.
        holder.itemView.performClick()
    }
}
