/*
 * Fetches banners for the second entrance by passing its entrance_biz_code and the config to
 * requestEntranceCategoryWithDefaults.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

// 加载第二个banner
internal suspend fun LanveBexMixedMemberActivity.Companion.loadBanner2(
    entranceCategoryConfig: TalneNixWindowConfigForServe,
    dataList: List<EntranceCategoryConfigListByGroupData.CategoryConfigList>
): List<LanveBexBanner> {
    // dataList must hold at least two entries, or this throws IndexOutOfBoundsException.
    return requestEntranceCategoryWithDefaults(entranceCategoryConfig, dataList[1].entrance_biz_code)
}
