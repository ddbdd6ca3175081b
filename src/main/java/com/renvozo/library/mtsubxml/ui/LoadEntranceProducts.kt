/*
 * Suspending wrapper that returns whatever requestProductList yields for the given entrance
 * config, with no extra logic.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

// 加载入口产品
internal suspend fun LanveBexMixedMemberActivity.Companion.loadEntranceProducts(entranceCategoryConfig: TalneNixWindowConfigForServe): ProductListsData {
    return requestProductList(entranceCategoryConfig)
}
