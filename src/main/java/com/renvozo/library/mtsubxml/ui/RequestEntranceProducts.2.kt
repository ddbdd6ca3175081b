package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

/**
 * 请求入口商品信息的辅助函数。
 */
internal suspend fun LanveBexNonmemberActivity.Companion.requestEntranceProducts(
    talneNixWindowConfig: TalneNixWindowConfigForServe
): ProductListsData? = requestProductLists(talneNixWindowConfig)
