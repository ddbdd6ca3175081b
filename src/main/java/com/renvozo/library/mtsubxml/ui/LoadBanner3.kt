/*
 * Fetches banners for the third entrance by passing its entrance_biz_code and the config to
 * requestEntranceCategoryWithDefaults.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

// 加载第三个banner
internal suspend fun LanveBexMixedMemberActivity.Companion.loadBanner3(
    entranceCategoryConfig: TalneNixWindowConfigForServe,
    dataList: List<EntranceCategoryConfigListByGroupData.CategoryConfigList>
): List<LanveBexBanner> {
    // dataList must hold at least three entries, or this throws IndexOutOfBoundsException.
    return requestEntranceCategoryWithDefaults(entranceCategoryConfig, dataList[2].entrance_biz_code)
}
