/*
 * Builds the bottom area of the live editor as a composable that reads Creator DNA resources from
 * a shared flow, maps them to list items and passes them to the supplied effect panel state
 * whenever that list changes. Toolbar actions and compare presses go straight to the caller's
 * callbacks. Below the toolbar, a card with rounded top corners holds a collapsible Live hint and
 * the input section. Local state tracks whether the hint is shown and which preset DNA capsule is
 * selected, and the input section both reads and updates that selection.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.animation.SectionAnimations.SectionCollapseAnimation
import app.compose.InputSectionAboveCard
import app.prefs.Prefs
import preset.style.PresetDna
import solratro.inputsection.toolbar.ToolbarSection
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.CreatorDnaItem
import agent.display.ToolbarState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Bottom area of the live editor: the toolbar, then a rounded card holding the optional Live hint
 * and the effect panel (Creator DNA only).
 */
@Composable
fun LiveBottomContent(
    innerPadding: PaddingValues,
    canvasUIState: ConversationViewState,
    operationBtnUIState: ToolbarState,
    effectListViewModel: EffectPanelState,
    onEffectCapsuleToggle: (Pair<EffectSection, Boolean>) -> Unit,
    onCreatorDNAItemClick: (CreatorDnaItem) -> Unit,
    onImageSelected: (ConversationDisplayState, Int) -> Unit,
    onSwitchCanvasClick: () -> Unit,
    onRetryClick: () -> Unit,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onGlobalUndoClick: () -> Unit,
    onGlobalRedoClick: () -> Unit,
    onComparePressStart: () -> Unit,
    onComparePressEnd: () -> Unit,
) {
    // Collected with lifecycle awareness, so by default collection pauses while the lifecycle is
    // below started, and each new emission recomposes and feeds the mapping below.
    val creatorDnaResources by Picchi.mainCase.agentResourceManager.liveCreatorDnaFlow.collectAsStateWithLifecycle()
    // Keyed on the resource list, so items are rebuilt only when an emitted list is not equal to
    // the previous one; an empty list gives an empty item list.
    val creatorDnas = remember(creatorDnaResources) {
        creatorDnaResources.map { CreatorDnaItem.CreatorDnaItemMapper.fromResource(it) }
    }
    // Keyed on the project id, so switching projects re-reads the preference and can show the hint
    // again. Closing the bar only changes this local state; the preference is written by the bar.
    val showLiveHint = remember(canvasUIState.currentProjectId) {
        // The hint starts visible only when the stored flag is not true; a missing key reads as
        // false, so the hint shows until the flag is written.
        mutableStateOf(
            !Prefs.NamedPrefs.of("picchi_shared_prefs").getBoolean("live_photo_hint_shown", false)
        )
    }
    // Selected preset DNA capsule, where null means none. It is not keyed on the project, so a
    // project switch keeps it; only onClearPresetDna clears it, and onPresetDnaChange replaces it.
    var capsuleTarget by remember { mutableStateOf<PresetDna?>(null) }
    // 创作者 DNA 列表变化时刷新效果列表
    LaunchedEffect(creatorDnas) {
        // The effect restarts whenever the mapped list changes. On each run it enables Creator DNA
        // mode before handing over the items, so the panel is in that mode when it receives them.
        effectListViewModel.setCreatorDnaEnabled(true)
        effectListViewModel.setItems(creatorDnas)
    }
    // Stacks the toolbar above the card, with no modifier or spacing of its own.
    Column {
        // The portrait distinguish and AldeDex controls are hidden and given empty handlers, so
        // only retry, undo, redo and compare actions reach the caller.
        ToolbarSection(
            operationBtnUIState = operationBtnUIState,
            onRetryClick = onRetryClick,
            onUndoClick = onUndoClick,
            onRedoClick = onRedoClick,
            onGlobalUndoClick = onGlobalUndoClick,
            onGlobalRedoClick = onGlobalRedoClick,
            onComparePressStart = onComparePressStart,
            onComparePressEnd = onComparePressEnd,
            portraitDistinguishVisible = false,
            onPortraitDistinguishClick = {},
            onAldeDexClick = {},
            aldeDexVisible = false,
            onAldeDexChanged = {},
            modifier = Modifier.fillMaxWidth(),
        )

        // The background is applied before the padding, so the white area reaches the bottom edge.
        // The content is lifted by the bottom inset that the parent reports in innerPadding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = PicchiTheme.colors.backgroundPrimaryWhite,
                    shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                )
                .padding(top = 16.dp, bottom = innerPadding.calculateBottomPadding()),
        ) {
            // The bar collapses or expands with an animation when showLiveHint changes, instead of
            // appearing or vanishing abruptly.
            SectionCollapseAnimation(enabled = showLiveHint.value) {
                // onClose clears the same state that the capsule toggle handler below also clears,
                // so either action hides the bar.
                LivePhotoHintBar(
                    modifier = Modifier.fillMaxWidth(),
                    onClose = { showLiveHint.value = false },
                )
            }
            // The safe cast yields null for every other view state, and the image strip stays
            // hidden.
            val multiImageView = canvasUIState as? ConversationViewState.MultiImageSingleView
            // Opening or closing the effect list also dismisses the Live hint before forwarding.
            InputSectionAboveCard(
                modifier = Modifier.fillMaxWidth(),
                isHlImeHide = true,
                effectListViewModel = effectListViewModel,
                projectId = canvasUIState.currentProjectId,
                isInputEnabled = true,
                selectedDna = capsuleTarget,
                onClearPresetDna = { capsuleTarget = null },
                onLoraClick = {},
                onLoraCreateClick = {},
                onPresetClick = { _, _ -> },
                onTemplateClick = null,
                onCreatorDNAClick = onCreatorDNAItemClick,
                onMakeupClick = {},
                lora = null,
                onCapsuleToggleClick = { toggle ->
                    showLiveHint.value = false
                    onEffectCapsuleToggle(toggle)
                },
                onPresetDnaChange = { capsuleTarget = it },
                showHorizontalImageList = multiImageView != null,
                businessOneMapView = multiImageView,
                onImageSelected = onImageSelected,
                onLoadNextBatch = onSwitchCanvasClick,
            )
        }
    }
}
