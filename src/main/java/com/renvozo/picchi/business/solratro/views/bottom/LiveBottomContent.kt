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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import animation.SectionCollapseAnimation
import app.compose.InputSectionAboveCard
import app.compose.InputSectionToolbar
import app.prefs.Prefs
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
 * and the effect panel.
 */
@Composable
fun LiveBottomContent(
    innerPadding: PaddingValues,
    canvasUIState: ConversationViewState,
    operationBtnUIState: ToolbarState,
    isShowEffectList: Boolean,
    effectListViewModel: EffectPanelState,
    onEffectCapsuleToggle: (EffectSection) -> Unit,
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
    val creatorDnaResources by Picchi.instance.mainCase.creatorDnaItems.collectAsStateWithLifecycle()
    // The mapped list is rebuilt only when the collected resource list changes. This keeps the
    // effect below from re-firing on every recomposition.
    val creatorDnas = remember(creatorDnaResources) {
        creatorDnaResources.map { CreatorDnaItem.fromResource(it) }
    }
    // Keyed on the project id, so switching projects re-reads the preference and can show the hint
    // again. Closing the bar only changes this local state; the preference is not written here.
    val showLiveHint = remember(canvasUIState.currentProjectId) {
        mutableStateOf(
            !Prefs.getPreferences("picchi_shared_prefs").getBoolean("live_photo_hint_shown", false)
        )
    }
    // 效果列表收起时隐藏 Live 提示
    LaunchedEffect(isShowEffectList) {
        // LaunchedEffect also runs on first composition, so if the list starts collapsed the hint
        // is hidden at once.
        if (!isShowEffectList) showLiveHint.value = false
    }
    // 创作者 DNA 列表变化时刷新效果列表
    LaunchedEffect(creatorDnas) {
        // Creator DNA is enabled before the items are set, on each new list.
        effectListViewModel.setCreatorDnaEnabled(true)
        effectListViewModel.setItems(creatorDnas)
    }
    Column {
        InputSectionToolbar(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            toolbarState = operationBtnUIState,
            showDivider = false,
            onRetryClick = onRetryClick,
            onUndoClick = onUndoClick,
            onRedoClick = onRedoClick,
            onGlobalUndoClick = onGlobalUndoClick,
            onGlobalRedoClick = onGlobalRedoClick,
            onComparePressStart = onComparePressStart,
            onComparePressEnd = onComparePressEnd,
            onHistoryClick = {},
            leadingContent = null,
            trailingContent = null,
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = PicchiTheme.colors.backgroundPrimaryWhite,
                    shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                )
                .padding(top = 16.dp, bottom = innerPadding.calculateBottomPadding()),
        ) {
            SectionCollapseAnimation(isExpanded = showLiveHint.value) {
                LivePhotoHintBar(
                    modifier = Modifier.fillMaxWidth(),
                    onClose = { showLiveHint.value = false },
                )
            }
            // The safe cast yields null for every other view state. The switch-canvas button then
            // stays hidden, and it is also hidden while the effect list is open.
            val multiImageView = canvasUIState as? ConversationViewState.MultiImageSingleView
            // Picking a style also dismisses the Live hint before forwarding the section.
            InputSectionAboveCard(
                modifier = Modifier.fillMaxWidth(),
                enabled = true,
                effectPanelState = effectListViewModel,
                currentProjectId = canvasUIState.currentProjectId,
                showEffectPanel = isShowEffectList,
                onVideoDurationSelected = null,
                onVideoResolutionSelected = {},
                onShowMagicInputBox = {},
                onCloseMagicInputBox = {},
                onFilterLabelClicked = { _, _ -> },
                onHairStyleClicked = { _, _ -> },
                onCreatorDnaItemClick = onCreatorDNAItemClick,
                onCustomEffectUploadClick = {},
                onCustomEffectLongClick = null,
                onStyleSelected = { section ->
                    showLiveHint.value = false
                    onEffectCapsuleToggle(section)
                },
                onStyleShufflePicked = {},
                showSwitchCanvasButton = multiImageView != null && !isShowEffectList,
                multiImageSingleViewState = multiImageView,
                onImageSelected = onImageSelected,
                onSwitchCanvasClick = onSwitchCanvasClick,
            )
        }
    }
}
