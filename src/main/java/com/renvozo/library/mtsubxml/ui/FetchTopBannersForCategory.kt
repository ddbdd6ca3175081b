/*
 * Requests top banners for one category by passing its entrance_biz_code to
 * LanveBexMixedMemberActivity.requestEntranceCategoryWithDefaults and returning that call's
 * result.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData.CategoryConfigList
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

internal suspend fun fetchTopBannersForCategory(
    config: TalneNixWindowConfigForServe,
    categoryConfig: CategoryConfigList
) = LanveBexMixedMemberActivity.requestEntranceCategoryWithDefaults(
    config,
    categoryConfig.entrance_biz_code
)
