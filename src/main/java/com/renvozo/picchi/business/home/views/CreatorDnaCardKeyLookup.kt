/*
 * Returns the same content-type key for every index; reading items[index] first makes an
 * out-of-range index throw.
 */
package com.renvozo.picchi.business.home.views

import agent.display.CreatorDnaItem

public class CreatorDnaCardKeyLookup(
    @JvmField public val items: List<CreatorDnaItem>,
) : (Int) -> Any {

    public override operator fun invoke(index: Int): Any {
        items[index]
        return "creator_dna_card"
    }
}
