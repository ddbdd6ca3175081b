/*
 * Applies a level chosen in the level-up dialog to one product: marks that up level as preferred
 * and clears the rest, refreshes the product's row, then redraws the price and explain views.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData

/**
 * 升级订阅对话框的选择回调
 * 用户选择等级后回调此接口
 */
class UpLevelSelectListener(
    private val product: ProductListData.ListData,
    private val host: LanveBexMdDialogFragment,
    private val position: Int
) : LevelUpDialogFragment.LevelSelectListener {

    override fun onLevelSelected(selectedLevel: Int) {
        // 更新 preferred 标记
        product.up_levels?.let { levels ->
            if (selectedLevel >= 0 && selectedLevel < levels.size) {
                levels.forEachIndexed { idx, level ->
                    level.preferred = if (idx == selectedLevel) 1 else 0
                }
                // 通知 UI 刷新该 item
                host.presenter?.productAdapter?.let { adapter ->
                    if (position >= 0 && position < adapter.products.size) {
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
        // 更新价格和说明 UI
        host.updatePriceTexts(product)
        host.updateExplainViews(product)
    }
}
