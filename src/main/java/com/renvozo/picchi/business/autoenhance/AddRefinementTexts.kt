/*
 * Queues a copy of refinementTexts as one pending stage only when percentage exceeds 50 (exactly
 * 50 does not) and the flow does not start in refinement; an empty list queues nothing.
 */
package com.renvozo.picchi.business.autoenhance

internal fun addRefinementTexts(
    percentage: Int,
    startsInRefinement: Boolean,
    state: AutoEnhanceBubbleFlowState,
    refinementTexts: List<String>,
) {
    if (percentage > 50 && !startsInRefinement) {
        val stageQueue = state.stageQueue
        if (refinementTexts.isNotEmpty()) stageQueue.pendingStages.addLast(refinementTexts.toList())
    }
}
