/*
 * Keys an image item by its source cacheKey and ignores the index, so items sharing a cacheKey get
 * equal keys.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishImageItem

internal class PortraitItemKeyFunction : (Int, PortraitDistinguishImageItem) -> Any {
    override fun invoke(
        index: Int,
        item: PortraitDistinguishImageItem,
    ) = item.source.cacheKey
}
