/*
 * Binds one creator item to a click callback, so the no-argument invoke forwards that item.
 */
package com.renvozo.picchi.business.home.views

import agent.display.CreatorDnaItem

internal class HomeItemClickAction(
    @JvmField public val onClick: (CreatorDnaItem) -> Unit,
    @JvmField public val item: CreatorDnaItem,
) : () -> Unit {

    public override operator fun invoke() {
        onClick(item)
    }
}
