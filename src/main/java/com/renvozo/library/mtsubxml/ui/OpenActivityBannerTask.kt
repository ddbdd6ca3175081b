/*
 * Fetches the banner list for one category tab by passing that tab's entrance_biz_code to
 * LanveBexNonmemberActivity.requestEntranceConfig. A null result is returned unchanged to the
 * caller.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

private suspend fun openActivityBannerTask(
    serveConfig: TalneNixWindowConfigForServe,
    perTab: EntranceCategoryConfigListByGroupData.CategoryConfigList
): List<LanveBexBanner>? {
    return LanveBexNonmemberActivity.requestEntranceConfig(
        serveConfig, perTab.entrance_biz_code
    )
}
