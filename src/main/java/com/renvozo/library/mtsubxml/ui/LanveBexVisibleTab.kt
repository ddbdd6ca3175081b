package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ProductListData

/**
 * A tab of the pay window that is shown: its type (1-based position), its category, its products and
 * whether the rights block shows (show_rights of its product lists; 0 for virtual-currency tabs).
 */
data class LanveBexVisibleTab(
    val tabType: Int,
    val category: EntranceCategoryConfigListByGroupData.CategoryConfigList,
    val productList: ProductListData,
    val showRights: Int,
)
