/*
 * A function object that, when invoked with a LazyListScope, adds one item per makeup artist. Each
 * item is keyed by artistId and drawn by MakeupArtistItemContent using selectedKey and onSelect.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.lazy.LazyListScope
import weldarex.AgentMakeupArtistDisplay

internal class EffectListRowBuilder(private val items: List<AgentMakeupArtistDisplay>, private val selectedKey: String, private val onSelect: (String) -> Unit) : (LazyListScope) -> Unit {
    public override fun invoke(scope: LazyListScope) {
        scope.items(
            count = items.size,
            key = { index -> items[index].artistId },
            // 所有项使用同一内容类型
            contentType = { index ->
                items[index]
                null
            },
        ) { index ->
            MakeupArtistItemContent(index, items, selectedKey, onSelect)
        }
    }
}
