/*
 * Decides whether to show the new-version canvas guide, with guideShown acting as a latch so later
 * calls return early once a decision is made.
 */
package com.renvozo.picchi.business.solratro.screen

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.settings.SettingsRepo
import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ProcessingState

/**
 * 根据当前画布状态判定新版画布引导是否展示。
 */
suspend fun newVersionGuideEffect(model: SolraTroViewModel) {
    if (model.guideShown) return
    // A view with an initial element settles the decision without showing the guide.
    if (model.hasInitialElement) {
        model.guideShown = true
        return
    }

    if (model.shouldShowCanvasGuide) {
        // If the canvas is not Ready, or the project is idle but the bottom area is not the input
        // section, guideShown stays false and a later call decides again.
        val canvasState = model.canvasState.value as? CanvasState.Ready ?: return
        val canvasUiState = canvasState.canvasUIState
        // Any non-idle project state latches the decision without showing the guide.
        if (canvasUiState.projectState !is AnalysisState.Idle) {
            model.guideShown = true
        } else if (canvasUiState.bottomContentUIState is ProcessingState.InputSection) {
            // 展示引导并持久化已展示标记
            model.guideShown = true
            model.guideVisible.value = true
            PicchiLogger.log("SettingsRepo", "setNewVersionCanvasGuideShown")
            SettingsRepo.prefs2.putBoolean("has_shown_new_version_canvas_guide", true)
        }
    }
}
