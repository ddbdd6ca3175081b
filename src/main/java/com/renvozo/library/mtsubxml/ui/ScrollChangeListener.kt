/*
 * Forwards each scroll position it receives to LanveBexDialogFragment.onScrollChanged, together
 * with the view and product items fixed at construction.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import androidx.core.widget.NestedScrollView
import com.renvozo.library.talnenix.bean.ProductListData

class ScrollChangeListener(
    private val view: View,
    private val items: List<ProductListData.ProductItem>
) : NestedScrollView.d_2 {

    override fun a(
        v: NestedScrollView,
        scrollY: Int
    ) {
        LanveBexDialogFragment.onScrollChanged(
            items,
            view,
            scrollY
        )
    }
}
