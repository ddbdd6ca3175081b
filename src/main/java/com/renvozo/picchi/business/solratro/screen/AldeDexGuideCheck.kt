/*
 * Decides whether to switch on the native edit guide by setting the view model's
 * nativeGuideVisible to true; it never sets it back to false. It returns early while the
 * new-version canvas guide is showing, once settings record the guide as shown, or when the guide
 * is already visible. It then acts only on a Ready display state with the keyboard hidden and a
 * Button action whose two states are both Normal, on a Single or Carousel canvas. The item in view
 * must also be among the shownGuideUseCase ids.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.State
import com.renvozo.picchi.business.solratro.model.ButtonState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.service.DebugBuildChecker
import app.agent.display.AgentDisplayState
import app.agent.display.CanvasAction
import app.agent.display.CanvasUiState
import storage.DebugFlagStore

/** Check whether native edit guide should be shown. */
internal fun checkAldeDexGuide(
    agentViewModel: SolraTroViewModel,
    showNewVersionCanvasGuide: State<Boolean>,
    keyboardVisibility: State<Boolean>,
) {
    // The new-version guide wins, so this check never opens the native guide while that guide is
    // showing.
    if (showNewVersionCanvasGuide.value) return
    val model = agentViewModel
    val isKeyboardVisible = keyboardVisibility.value
    val aldeDexGuideVisible = model.nativeGuideVisible
    // The debug runtime flag is ignored in release builds
    val forceShowEveryTime = if (DebugBuildChecker.isReleaseBuild) {
        false
    } else {
        // Only non-release builds read this flag, and it counts as false when absent; when true it
        // bypasses both the shown preference and the id match.
        DebugFlagStore.getTable("debug_runtime_flags").getBoolean("force_show_native_edit_guide_every_time", false)
    }
    if (forceShowEveryTime.not() &&
        SettingsRepo.getPrefs().getBoolean("has_shown_lora_native_edit_guide", false)
    ) return
    if (aldeDexGuideVisible.value) return
    when (val state = model.uiState.value) {
        is AgentDisplayState.Ready -> {
            val shownGuideIds = model.shownGuideUseCase.shownIds
            val canvasUiState = state.canvasUIState
            if (forceShowEveryTime.not() &&
                SettingsRepo.getPrefs().getBoolean("has_shown_lora_native_edit_guide", false)
            ) return
            // With no recorded ids and no forcing, nothing can match, so the rest is skipped.
            if (forceShowEveryTime || shownGuideIds.isNotEmpty()) {
                if (isKeyboardVisible) return
                val currentAction = canvasUiState.currentAction()
                if (currentAction !is CanvasAction.Button) return
                if (currentAction.primaryState == ButtonState.Normal &&
                    currentAction.secondaryState == ButtonState.Normal &&
                    (canvasUiState is CanvasUiState.Single || canvasUiState is CanvasUiState.Carousel)
                ) {
                    val targetId = when (canvasUiState) {
                        is CanvasUiState.Single -> canvasUiState.itemId
                        is CanvasUiState.Carousel -> canvasUiState.items.getOrNull(canvasUiState.index)?.id
                        else -> null
                    }
                    if (targetId != null && (forceShowEveryTime || shownGuideIds.contains(targetId))) {
                        aldeDexGuideVisible.value = true
                    }
                }
            }
        }
        else -> Unit
    }
}
