/*
 * No-argument click callback that reads artist.artistId when invoked and passes it to onClick.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import weldarex.AgentMakeupArtistDisplay

class ItemClickHandler(
    private val onClick: (String) -> Unit,
    private val artist: AgentMakeupArtistDisplay,
) : () -> Unit {
    override fun invoke() {
        onClick(artist.artistId)
    }

}
