/*
 * Binds one creator item to a select callback, so invoking with no arguments passes that item on.
 */
package com.renvozo.picchi.business.home.views

import agent.display.CreatorDnaItem

internal class HomeItemSelectAction(
    @JvmField public val onSelect: (CreatorDnaItem) -> Unit,
    @JvmField public val item: CreatorDnaItem,
) : () -> Unit {

    public override operator fun invoke() {
        onSelect(item)
    }
}
