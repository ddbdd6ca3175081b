/*
 * Jumps the list, without animation, to the start item of the panel state's current selection. It
 * does nothing when the list is hidden or the selection has no start index.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.lazy.LazyListState
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import preset.style.PresetDna

internal suspend fun scrollToCurrentSection(
    isListVisible: Boolean,
    sectionStartIndexMap: Map<PresetDna, Int>,
    effectListViewModel: EffectPanelState,
    listState: LazyListState
) {
    if (!isListVisible) return
    val index = sectionStartIndexMap[effectListViewModel.currentSelection] ?: return
    listState.scrollToItem(index)
}
