/*
 * Renders one lazy-list entry. It looks up the person at the index, marks the entry selected when
 * the person's id is in selectedIds, and shows an avatar.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishPerson

class LazyItemContent(
    private val items: List<PortraitDistinguishPerson>,
    private val selectedIds: Set<String>,
    private val onClick: (String) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val selected = selectedIds.contains(item.id)
        // Keyed on onClick and item, so one bound action is reused across recompositions until
        // either changes.
        val onItemClick = remember(onClick, item) { ItemClickAction(onClick, item) }
        PortraitFaceAvatar(
            item = item,
            selected = selected,
            onClick = onItemClick
        )
    }
}
