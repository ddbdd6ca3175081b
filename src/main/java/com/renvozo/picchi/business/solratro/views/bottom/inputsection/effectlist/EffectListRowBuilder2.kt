/*
 * Produces a LazyListScope block that lays out effect list items as dividers and selectable row
 * cells, so a caller can place it in any lazy list.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import effectlist.cells.EffectRowCell
import app.ui.effect.EffectSectionDivider
import preset.style.PresetIntent

internal fun effectListRowBuilder(
    items: List<EffectListItem>,
    selectedId: String?,
    onSelect: (PresetIntent) -> Unit,
): LazyListScope.() -> Unit = {
    itemsIndexed(
        items = items,
        key = { index, item -> item.stableKey(index) },
        contentType = { _, item -> item::class.simpleName ?: "effectListItem" },
    ) { index, item ->
        when (item) {
            is EffectListItem.Divider -> EffectSectionDivider()
            is EffectListItem.RowItem -> {
                // Only a row followed by another row gets 8dp end spacing: for [Row, Row, Divider,
                // Row] the paddings are 8, 0, none, 0.
                val nextIsRow = items.getOrNull(index + 1) is EffectListItem.RowItem
                Box(modifier = Modifier.padding(end = if (nextIsRow) 8.dp else 0.dp), contentAlignment = Alignment.TopStart) {
                    EffectRowCell(item.row, isSelected = item.row.id == selectedId) {
                        onSelect(item.row)
                    }
                }
            }
        }
    }
}
