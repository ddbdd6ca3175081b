/*
 * Fetches the top banners through requestEntranceConfig using only the serve config, and returns a
 * nullable list that callers must handle.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

private suspend fun openActivityTopBannersDeferred(
    serveConfig: TalneNixWindowConfigForServe
): List<LanveBexBanner>? {
    // 顶部 Banner：不带分类的 entrance_biz_code
    return LanveBexNonmemberActivity.requestEntranceConfig(
        serveConfig, ""
    )
}
