/*
 * Turns a visual precheck partial rejection into a toast naming the missing parts, but only while
 * the canvas is Ready and showing the event's project. PartsLabelResolver builds the label from
 * the shared missing set plus an availability flag.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.CanvasState
import com.renvozo.picchi.business.solratro.usecase.PartsLabelResolver
import com.renvozo.picchi.businessv2.main.project.VisualPrecheckPartialRejectionEvent
import toast.ToastUtil

suspend fun observeVisualPrecheckPartialRejectionBlock(
    viewModel: SolraTroViewModel,
    event: VisualPrecheckPartialRejectionEvent,
) {
    // Events for another project, or for a canvas that is not Ready, are dropped without a toast.
    val readyState = viewModel.canvasState.value as? CanvasState.Ready ?: return
    if (readyState.canvasUIState.currentProjectId != event.projectId) return

    val rejectedMissingSets = event.result.rejected.map { it.missingRequiredParts.toSet() }
    // Only a missing-part set shared by every rejected item is reported
    val commonMissingSet = rejectedMissingSets.firstOrNull()
        ?.takeIf { firstSet -> rejectedMissingSets.all { it == firstSet } }
        ?: emptySet()
    // This is false only when everything was rejected with one identical, non-empty missing set.
    // For example, two rejections each missing {A} give false, while {A} and {B} give an empty set
    // and true.
    val inputUnavailable = event.result.accepted.isNotEmpty() ||
            event.result.failed.isNotEmpty() ||
            event.result.waitingAsset.isNotEmpty() ||
            commonMissingSet.isEmpty()
    ToastUtil.show(
        PartsLabelResolver.getPartsLabel(
            commonMissingSet.toList(),
            inputUnavailable,
        )
    )
}
