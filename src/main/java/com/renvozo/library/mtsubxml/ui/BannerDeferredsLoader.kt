package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

/**
 * 加载指定页签的横幅数据。
 */
internal suspend fun LanveBexNonmemberActivity.Companion.loadBannerDeferreds(
    talneNixWindowConfig: TalneNixWindowConfigForServe,
    dataList: EntranceCategoryConfigListByGroupData.CategoryConfigList
): List<LanveBexBanner>? = LanveBexNonmemberActivity.requestEntranceConfig(talneNixWindowConfig, dataList.entrance_biz_code)
