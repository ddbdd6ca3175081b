package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

/**
 * 请求顶部横幅信息的辅助函数。
 */
internal suspend fun LanveBexNonmemberActivity.Companion.requestTopBanners(
    talneNixWindowConfig: TalneNixWindowConfigForServe
): List<LanveBexBanner>? = requestEntranceConfig(talneNixWindowConfig, tabCode)
