/*
 * Loads the banners for one tab only when the config's bannerType is 2, and otherwise returns an
 * empty list without making a request.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

import java.util.ArrayList

private suspend fun unlimitedTabBannerTask(
    serveConfig: TalneNixWindowConfigForServe,
    perTab: EntranceCategoryConfigListByGroupData.CategoryConfigList
): List<LanveBexBanner> {
    if (serveConfig.bannerType != 2) {
        return ArrayList()
    }
    // A null response becomes an empty list, so callers never receive null.
    return LanveBexNonmemberActivity.requestEntranceConfig(
        serveConfig, perTab.entrance_biz_code
    ) ?: emptyList()
}
