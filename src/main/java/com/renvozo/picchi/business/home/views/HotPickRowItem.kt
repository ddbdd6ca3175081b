/*
 * Draws one row of hot pick cells for a lazy list index. Each cell takes an equal share of the
 * width with 12dp gaps, and its click is wrapped in a remembered HotPickClickAction that logs
 * before forwarding.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.home.model.HomeHotPickDisplay

internal class HotPickRowItem(
    private val rows: List<List<HomeHotPickDisplay>>,
    private val onClick: (HomeHotPickDisplay) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The lazy list's item count must not exceed rows.size, or this lookup throws.
        val rowItems = rows[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            rowItems.forEachIndexed { i, item ->
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    HotPicksItemCell(
                        item = item,
                        onClick = remember(item, onClick) { HotPickClickAction(item, onClick) },
                        modifier = Modifier.testTag("home_hot_pick_${item.id.ifEmpty { "index" }}_${index * 2 + i}")
                    )
                }
            }
            // Keeps a lone item at half width.
            if (rowItems.size == 1) {
                Box(modifier = Modifier.weight(1f))
            }
        }
    }
}
