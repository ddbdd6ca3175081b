/*
 * Decides once, on first composition, whether to show the guide by setting the view model's
 * aldeDexGuideVisible state to true. It returns early unless all of these hold: the new-version
 * canvas guide is off, has_shown_lora_native_edit_guide is false (or forcing is on), the guide is
 * not already visible, the UI shows content, the keyboard is hidden, the toolbar is visible with
 * both buttons normal, and the selected image is eligible.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.renvozo.picchi.business.solratro.model.ButtonState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import agent.display.CanvasState
import agent.display.ConversationViewState
import agent.display.ToolbarState
import app.prefs.Prefs

@Composable
fun aldeDexGuideEffect(
    agentViewModel: SolraTroViewModel,
    showNewVersionCanvasGuide: State<Boolean>,
    keyboardVisibility: State<Boolean>
) {
    // Keyed on Unit, so later changes to keyboard, toolbar or selection do not re-run these
    // checks.
    LaunchedEffect(Unit) {
        if (showNewVersionCanvasGuide.value) {
            return@LaunchedEffect
        }
        val keyboardVisible = keyboardVisibility.value
        val guideVisible = agentViewModel.aldeDexGuideVisible
        // Outside release builds a runtime flag can force the guide to show every time
        val forceShow = if (DebugEnvConfig.isRelease()) {
            false
        } else {
            Prefs.getTable("debug_runtime_flags")
                .getBoolean("force_show_native_edit_guide_every_time", false)
        }
        if (!forceShow && SettingsRepo.prefs.getBoolean("has_shown_lora_native_edit_guide", false)) {
            return@LaunchedEffect
        }
        if (guideVisible.value) {
            return@LaunchedEffect
        }
        val content = agentViewModel.uiState.value as? ConversationViewState.Content
            ?: return@LaunchedEffect
        val canvasState = content.canvasState
        val eligibleIds = agentViewModel.aldeDexGuideUseCase.guideEligibleIds
        if (!forceShow && SettingsRepo.prefs.getBoolean("has_shown_lora_native_edit_guide", false)) {
            return@LaunchedEffect
        }
        // Forcing skips the empty eligible-list check, but a visible keyboard still blocks the
        // guide.
        if ((!forceShow && eligibleIds.isEmpty()) || keyboardVisible) {
            return@LaunchedEffect
        }
        val toolbar = canvasState.toolbarState as? ToolbarState.Visible
            ?: return@LaunchedEffect
        // Only show the guide while both toolbar buttons are idle
        if (toolbar.primaryButtonState != ButtonState.Normal ||
            toolbar.secondaryButtonState != ButtonState.Normal
        ) {
            return@LaunchedEffect
        }
        // For a Multiple canvas, an out-of-range selectedIndex gives null, so no guide is shown.
        // Any other canvas state ends the effect.
        val selectedId = when (canvasState) {
            is CanvasState.Single -> canvasState.imageId
            is CanvasState.Multiple -> canvasState.items.getOrNull(canvasState.selectedIndex)?.id
            else -> return@LaunchedEffect
        }
        // With forcing on, any selected image shows the guide even if eligibleIds does not contain
        // it.
        if (selectedId != null && (forceShow || eligibleIds.contains(selectedId))) {
            guideVisible.value = true
        }
    }
}
