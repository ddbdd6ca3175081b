package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.D_2
import weldarex.AgentMakeupArtistDisplay

private class EffectListRowBuilder(private val items: List<AgentMakeupArtistDisplay>, private val selectedKey: String, private val onSelect: (String) -> Unit) : (LazyListScope) -> Unit {
    public override fun invoke(scope: LazyListScope) {
        val keySelector = D_2(3)
        scope.items(
            count = items.size,
            key = { index -> keySelector(items[index]) },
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
