/*
 * Drops clicks that ClickThrottle marks as rapid; otherwise shows owner.listPopup at the clicked
 * view with items.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import app.pricing.ClickThrottle

/**
 * 条目点击监听器，防连点后交给列表弹窗展示条目
 */
class ItemClickListener(
    val owner: LanveBexPopupHost,
    val items: List<Any>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (ClickThrottle.isRapidClick()) {
            return
        }
        owner.listPopup.show(v!!, items)
    }
}
