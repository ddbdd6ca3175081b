/*
 * Fetches banners for the first entrance by passing its entrance_biz_code and the config to
 * requestEntranceCategoryWithDefaults.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

// 加载第一个banner
internal suspend fun LanveBexMixedMemberActivity.Companion.loadBanner1(
    entranceCategoryConfig: TalneNixWindowConfigForServe,
    dataList: List<EntranceCategoryConfigListByGroupData.CategoryConfigList>
): List<LanveBexBanner> {
    // dataList must hold at least one entry, or this throws IndexOutOfBoundsException.
    return requestEntranceCategoryWithDefaults(entranceCategoryConfig, dataList[0].entrance_biz_code)
}
