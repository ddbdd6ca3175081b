package com.renvozo.library.mtsubxml.ui

import app.vip.product.VipProductItem

/**
 * Product selection of the nonmember screen shared with its rows: the selected (or preferred)
 * position is the one VipProductItem rows draw as selected; creditItemHeight is the credit row
 * height the selection was made with.
 */
object SelectionState {
    var selectedPosition: Int
        get() = VipProductItem.selectedPosition
        set(value) {
            VipProductItem.selectedPosition = value
        }

    var preferredPosition: Int
        get() = VipProductItem.selectedPosition
        set(value) {
            VipProductItem.selectedPosition = value
        }

    var creditItemHeight: Int = 0
}
