/*
 * Listener for an up-level choice on one product. It marks the chosen up-level as preferred,
 * refreshes that product's row in the presenter's adapter, then updates the controller's price
 * labels, buttons, discount and agreement for the product.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData.ListData

/**
 * 升级选择的回调器
 *
 */
class UpLevelSelectCallback(
    private val product: ListData,
    private val controller: PaymentDialogController,
    private val position: Int
) : UpLevelSelector.OnSelectListener {

    override fun onUpLevelSelected(index: Int) {
        val list = product.up_levels
        // With 3 up-levels and index 1, the preferred values become 0, 1, 0; a null list or an
        // out-of-range index changes no item.
        if (list != null && index in list.indices) {
            list.forEachIndexed { itemIndex, item ->
                item.preferred = if (itemIndex == index) 1 else 0
            }
            controller.presenter?.adapter?.let { adapter ->
                if (position in adapter.productList.indices) {
                    adapter.notifyItemChanged(position)
                }
            }
        }
        // These four updates run even when the index was rejected above.
        controller.updatePriceLabels(product)
        controller.updateButtons(product)
        controller.updateDiscount(product)
        controller.refreshAgreement(product)
    }
}
