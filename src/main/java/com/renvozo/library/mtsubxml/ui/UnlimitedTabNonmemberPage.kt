package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

private suspend fun unlimitedTabNonmemberPage(
    serveConfig: TalneNixWindowConfigForServe,
    owner: FragmentActivity?
) {
    // Reads pageData and banners already held by LanveBexNonmemberActivity, so load them first.
    LanveBexNonmemberActivity.openNonmemberPage(
        LanveBexNonmemberActivity.pageData, LanveBexNonmemberActivity.banners, serveConfig, owner
    )
}
