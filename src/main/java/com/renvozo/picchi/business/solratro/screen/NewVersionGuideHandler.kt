/*
 * Shows the new-version canvas guide at most once per view model, using guideHandled as a latch.
 * skipGuide or a non-idle canvas source settle the latch without showing anything. Returns taken
 * before the latch is set leave a later call free to retry.
 */
package com.renvozo.picchi.business.solratro.screen

import com.renvozo.picchi.basic.Logger
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.settings.SettingsRepo
import app.agent.display.AgentDisplayState
import app.agent.display.BottomContentUIState
import app.agent.display.CanvasSource

/** Handle new version canvas guide visibility and state. */
internal fun handleNewVersionCanvasGuide(agentViewModel: SolraTroViewModel) {
    val model = agentViewModel
    if (model.guideHandled) return
    if (model.skipGuide) {
        model.guideHandled = true
        return
    }
    if (!model.awaitingCanvas) return
    val state = model.uiState.value
    if (state !is AgentDisplayState.Ready) return
    val uiState = state.canvasUIState
    if (uiState.source() !is CanvasSource.IdleState) {
        model.guideHandled = true
        return
    }
    // Not latched here, so a later call can show the guide once the bottom content becomes Empty.
    if (uiState.bottomContent() !is BottomContentUIState.Empty) return
    model.guideHandled = true
    model.newVersionGuideVisible.value = true
    Logger.log("SettingsRepo", "setNewVersionCanvasGuideShown")
    SettingsRepo.getPrefs().put("has_shown_new_version_canvas_guide", true)
}
