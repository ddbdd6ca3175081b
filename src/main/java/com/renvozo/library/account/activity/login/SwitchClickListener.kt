/*
 * A click listener that dispatches on `kind`. Kind 0 forwards to the recent-login back handler.
 * Any other kind handles a product row click in the adapter. That path ignores rapid clicks and
 * reads the row's `ListData` from the view tag. It then moves `selectedProductId` to the clicked
 * product, rebinds the old and new rows, and reports the choice to the adapter's listener.
 */
package com.renvozo.library.account.activity.login

import android.view.View
import app.pricing.ClickThrottle
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.product.ProductActionListener
import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter

/**
 * kind 0 expects target to be an AccountSdkLoginRecentActivity, and any other kind a
 * LanveBexProductAdapter. A wrong pairing fails the cast.
 */
class SwitchClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                AccountSdkLoginRecentActivity.onBackClick(target as AccountSdkLoginRecentActivity, view)
                return
            }
            else -> {
                val adapter: LanveBexProductAdapter = target as LanveBexProductAdapter
                var data: ProductListData.ListData? = null
                // A click flagged as rapid is dropped with no state change.
                if (!ClickThrottle.isRapidClick()) {
                    val tag = view.getTag(R.id.talnenix_tag_item_data)
                    // A missing or differently typed tag leaves `data` null, so the click does
                    // nothing.
                    if (tag is ProductListData.ListData) {
                        data = tag
                    }
                    // Clicking the product that is already selected does nothing either.
                    if (data != null && data.getProduct_id() != adapter.selectedProductId) {
                        // The old position is looked up before the id changes; -1 means that
                        // product is not in the list.
                        val prevSelectPos = adapter.indexOfProduct(adapter.selectedProductId)
                        val changedPositions: MutableSet<String> = adapter.changedPositions
                        // Despite its name, the set holds product ids. After this it holds the old
                        // id (when non-empty) and the new one. For example, with A selected and B
                        // clicked, it holds {A, B}.
                        changedPositions.clear()
                        if (adapter.selectedProductId.isNotEmpty()) {
                            changedPositions.add(adapter.selectedProductId)
                        }
                        adapter.selectedProductId = data
                            .getProduct_id()
                        changedPositions.add(adapter.selectedProductId)
                        val nowSelectPos = adapter.indexOfProduct(adapter.selectedProductId)
                        // Payload 1 asks for a partial rebind of only the two affected rows. For
                        // example, with old row 2 and new row 5, exactly rows 2 and 5 are
                        // notified.
                        if (-1 != prevSelectPos) {
                            adapter.notifyItemChanged(prevSelectPos, 1)
                        }
                        if (-1 != nowSelectPos) {
                            // After the rows are refreshed, the listener receives the product, its
                            // new position (possibly -1) and `true`.
                            adapter.notifyItemChanged(nowSelectPos, 1)
                        }
                        (adapter.listener as ProductActionListener?)!!.onProductSelected(
                            data, nowSelectPos, true
                        )
                        return
                    }
                    return
                }
                return
            }
        }
    }
}
