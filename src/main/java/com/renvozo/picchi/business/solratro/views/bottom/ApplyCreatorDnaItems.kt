/*
 * Passes the creator DNA items straight to the panel state's setItems, with no filtering or
 * reordering.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import agent.display.CreatorDnaItem
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.applyCreatorDnaItems(
    viewModel: EffectPanelState,
    creatorDnaItems: List<CreatorDnaItem>
) {
    viewModel.setItems(creatorDnaItems)
}
