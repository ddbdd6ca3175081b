/*
 * Wraps an item and a tap callback as a no-argument function that passes that item on.
 */
package com.renvozo.picchi.business.home.views

import agent.display.CreatorDnaItem

class ItemTapAction(
    val item: CreatorDnaItem,
    val onTap: (CreatorDnaItem) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onTap(item)
    }
}
