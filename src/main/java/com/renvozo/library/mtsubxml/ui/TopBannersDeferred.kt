/*
 * Delegates to LanveBexMixedMemberActivity.requestEntranceCategoryWithDefaults and returns its
 * nullable banner list directly.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

private suspend fun topBannersDeferred(config: TalneNixWindowConfigForServe): List<LanveBexBanner>? {
    return LanveBexMixedMemberActivity.requestEntranceCategoryWithDefaults(config)
}
