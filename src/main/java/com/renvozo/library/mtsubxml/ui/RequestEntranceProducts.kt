/*
 * Requests the product list for the given window config through LanveBexMixedMemberActivity.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

internal suspend fun requestEntranceProducts(config: TalneNixWindowConfigForServe) =
    LanveBexMixedMemberActivity.requestProductList(config)
