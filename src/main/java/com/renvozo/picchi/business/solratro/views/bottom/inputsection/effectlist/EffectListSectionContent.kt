/*
 * Draws the effect section as a column of three parts: a header inside a collapse animation, a
 * horizontally scrolling row of effect items, and a bottom spacer. The caller owns the list state,
 * the item list and both selection holders, so scroll position and the selected category or artist
 * live as long as the caller keeps them. Taps on rows are forwarded unchanged through onSelect.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.animation.SectionAnimations.SectionCollapseAnimation
import effectlist.cells.EffectRowCell
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import app.ui.effect.EffectSectionDivider
import preset.style.PresetDna.MakeupDna
import preset.style.PresetDna.PresetCategoryDna
import preset.style.PresetIntent

@Composable
internal fun AnimatedVisibilityScope.EffectListSectionContent(
    viewModel: EffectPanelState,
    listState: LazyListState,
    items: List<EffectListItem>,
    onSelect: (PresetIntent) -> Unit,
    onHide: () -> Unit,
    selectedCategory: MutableState<PresetCategoryDna?>,
    selectedArtist: MutableState<MakeupDna?>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The animation is enabled for Preset and Makeup modes only.
        SectionCollapseAnimation(
            enabled = viewModel.mode == EffectMode.Preset || viewModel.mode == EffectMode.Makeup,
        ) {
            ComposeRenderer(viewModel, onHide, selectedCategory, selectedArtist)
        }

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(116.dp)
                .testTag("agent_editor_effect_list"),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
        ) {
            itemsIndexed(
                items = items,
                key = { index, item -> item.stableKey(index) },
                contentType = { _, item -> item::class.simpleName ?: "effectListItem" },
            ) { index, item ->
                when (item) {
                    is EffectListItem.Divider -> EffectSectionDivider()
                    is EffectListItem.RowItem -> {
                        // As in effectListRowBuilder, 8dp end spacing goes only between two
                        // consecutive rows, never before a divider or after the last item.
                        val nextIsRow = items.getOrNull(index + 1) is EffectListItem.RowItem
                        Box(modifier = Modifier.padding(end = if (nextIsRow) 8.dp else 0.dp), contentAlignment = Alignment.TopStart) {
                            EffectRowCell(item.row) {
                                onSelect(item.row)
                            }
                        }
                    }
                }
            }
        }
        // Leaves a fixed 8dp gap below the row before whatever follows the section.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
