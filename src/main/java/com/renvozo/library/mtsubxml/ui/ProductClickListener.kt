/*
 * Handles a tap on an add-on product card. It logs two statistics events, toggles the host's
 * selected add-on, stores the choice for the main product, emits a QA event, refreshes the product
 * and scrolls the credit layout. wasSelected is the state captured when the listener was created,
 * and each tap inverts that captured state.
 */
package com.renvozo.library.mtsubxml.ui

import addon.AddOnProducts.ProductAddOnItem
import android.view.View
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.log.StatisticsUtils

class ProductClickListener(
    private val host: LanveBexDialogFragment,
    private val product: ProductListData.ListData,
    private val productItem: ProductAddOnItem,
    private val wasSelected: Boolean,
    private val scrollTarget: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // !wasSelected is passed as the new selection state, which matches the value
        // selectedAddOnId gets below.
        val eventParams = LanveBexDialogFragment.buildEventParams(product, productItem.productId, !wasSelected)
        val pointProduct = productItem
        val bo = host.config
        StatisticsUtils.vipCommonDialogEvent("vip_add_on_product_click", productId = pointProduct.productId, traceId = bo.pointArgs.traceId, tabParams = eventParams)
        StatisticsUtils.vipCommonDialogEvent(
            "vip_halfwindow_price_click",
            productId = pointProduct.productId,
            traceId = bo.pointArgs.traceId,
            tabParams = eventParams
        )
        // The pending add-on is cleared and the source is set to "card" before storing. For
        // example, tapping an unselected card with id A stores A, and tapping it while it is
        // selected stores "".
        host.pendingAddOnId = ""
        host.selectedAddOnId = if (!wasSelected) productItem.productId else ""
        host.selectionSource = "card"
        host.addOnSelectionStore.putSelection(product.product_id, host.selectedAddOnId, host.selectionSource)
        // The flag is true only when the new selection equals this card's id, which means the card
        // was just selected.
        TalneNixWindowQaEvents.emitAddOnSelectionChanged(bo, product.product_id, productItem.productId, host.selectedAddOnId == productItem.productId, "card")
        host.refreshSelectedProduct(product)
        host.horizontalScrollView?.let { scrollView ->
            val cl = host.creditLayout ?: return
            // The scroll is posted so it runs after the current UI work, including the refresh
            // above. It happens only when horizontalScrollView and creditLayout are both non-null.
            scrollView.post { cl.scrollTo(scrollTarget, 0) }
        }
    }
}
