package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

private suspend fun openUnlimitedProductList(config: TalneNixWindowConfigForServe, activity: FragmentActivity) {
    // Uses the lists already held on LanveBexMixedMemberActivity; nothing is fetched here.
    LanveBexMixedMemberActivity.openProductListActivity(
        LanveBexMixedMemberActivity.productLists,
        LanveBexMixedMemberActivity.bannerItems,
        config,
        activity
    )
}
