/*
 * Adds one lazy list item per look of a single artist, with keys and content types taken from the
 * same looks list, and renders each through MakeupLookItem with the select and action callbacks.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.LazyListScope
import weldarex.HomeMakeupArtistDisplay

internal class MakeupRowContent(
    private val artist: HomeMakeupArtistDisplay,
    private val onSelect: (LookPackPreview) -> Unit,
    private val onAction: (LookPackPreview) -> Unit
) : LazyListScope.() -> Unit {
    override fun invoke(scope: LazyListScope) {
        val looks = artist.looks
        scope.items(
            count = looks.size,
            key = CategoryKeyExt(MakeupKeySelector(0), looks),
            contentType = ContentTypeExt(looks)
        ) { index ->
            MakeupLookItem(looks, onSelect, onAction)(this, index)
        }
    }
}
