/*
 * Handles a choice in UpLevelDialog by marking the chosen up-level as preferred and redrawing the
 * product row at position. It then tells the presenter this product is selected and refreshes its
 * views.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter

class UpLevelSelectListener(
    private val data: ProductListData.ListData,
    private val presenter: ProductPresenter,
    private val position: Int
) : UpLevelDialog.OnSelectListener {
    override fun onUpLevelSelected(index: Int) {
        val upLevels = data.up_levels
        // A null list or an out-of-range index skips the marking and the redraw, but the presenter
        // calls below still run.
        if (upLevels != null && index >= 0 && index < upLevels.size) {
            // Exactly one entry ends up with preferred 1; for example, index 2 of three gives 0,
            // 0, 1.
            upLevels.forEachIndexed { i, upLevelData ->
                upLevelData.preferred = if (i == index) 1 else 0
            }
            val adapter: LanveBexProductAdapter? = presenter.productView?.productAdapter
            if (adapter != null && position >= 0 && position < adapter.dataList.size) {
                adapter.notifyItemChanged(position)
            }
        }
        presenter.onProductSelected(data)
        presenter.refreshProductViews(data)
    }
}
