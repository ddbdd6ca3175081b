/*
 * Returns banners fetched through LanveBexNonmemberActivity.requestEntranceConfig, but only when
 * bannerType is 2 and the category's biz code differs from
 * LanveBexMixedMemberActivity.cachedBizCode; otherwise it returns an empty list.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

internal suspend fun bannerTasks(
    config: TalneNixWindowConfigForServe,
    config2: EntranceCategoryConfigListByGroupData.CategoryConfigList
): List<LanveBexBanner>? {
    if (config.bannerType == 2
        && config2.entrance_biz_code != LanveBexMixedMemberActivity.cachedBizCode
    ) {
        // A null result becomes an empty list, so this function never returns null.
        return LanveBexNonmemberActivity.requestEntranceConfig(
            config,
            config2.entrance_biz_code
        ) ?: emptyList()
    }

    return arrayListOf()
}
