/*
 * Binds one item to a click handler, giving a no-argument callback that passes that item on.
 */
package com.renvozo.picchi.business.home.views

import agent.display.CreatorDnaItem

class BoundAction(private val item: CreatorDnaItem, private val onClick: (CreatorDnaItem) -> Unit) : () -> Unit {
    override fun invoke() {
        onClick(item)
    }
}
