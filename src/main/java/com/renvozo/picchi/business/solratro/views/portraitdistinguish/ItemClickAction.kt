/*
 * Binds one person to a string callback, so a no-argument click reports that person's id.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishPerson

internal class ItemClickAction(
    private val onClick: (String) -> Unit,
    private val item: PortraitDistinguishPerson
) : () -> Unit {
    override fun invoke() {
        onClick(item.id)
    }
}
