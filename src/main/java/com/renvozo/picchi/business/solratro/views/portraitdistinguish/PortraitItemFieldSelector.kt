/*
 * Maps a PortraitDistinguishPerson to its id; LazyRowItemsBuilder passes it as the mapper for item
 * keys.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishPerson

internal class PortraitItemFieldSelector : (PortraitDistinguishPerson) -> Any {
    override fun invoke(
        person: PortraitDistinguishPerson,
    ) = person.id
}
