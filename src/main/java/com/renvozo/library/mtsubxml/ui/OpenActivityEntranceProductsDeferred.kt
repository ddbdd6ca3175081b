/*
 * Requests the product lists for the given serve config through
 * LanveBexNonmemberActivity.requestProductLists and returns its nullable result as is.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

private suspend fun openActivityEntranceProductsDeferred(
    serveConfig: TalneNixWindowConfigForServe
): ProductListsData? {
    return LanveBexNonmemberActivity.requestProductLists(serveConfig)
}
