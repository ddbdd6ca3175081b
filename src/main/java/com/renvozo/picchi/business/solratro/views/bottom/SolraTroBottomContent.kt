package com.renvozo.picchi.business.solratro.views.bottom

import agent.display.ConversationViewState
import agent.display.ProcessingState
import agent.display.ToolbarState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.business.main.lora.ValidLoraData

/**
 * Shows exactly one bottom panel, chosen by the ProcessingState variant, and passes each one only
 * the state and callbacks it uses. Parameters such as inputText are read only by the input
 * section, and isLoading only by the error panel.
 */
@Composable
fun SolraTroBottomContent(
    modifier: Modifier,
    innerPadding: PaddingValues,
    bottomContentUIState: ProcessingState,
    canvasUIState: ConversationViewState,
    operationBtnUIState: ToolbarState, // 操作按钮（与 Canvas 解耦）
    isLoading: Boolean,
    inputText: String,
    hintText: String?,
    onInputTextChange: (String) -> Unit,
    onInputClick: (() -> Unit)?,
    onSendCommand: () -> Unit,
    isCreatorMode: Boolean,
    effectListViewModel: EffectPanelState,
    currentLoraSnapShot: ValidLoraData?,
    validLoraList: List<ValidLoraData>,
    onEffectCapsuleToggle: (Pair<EffectPanelType, Boolean>) -> Unit,
    onPresetItemClick: (String, String) -> Unit,
    onPresetMaterialExp: (String, String) -> Unit,
    onCreateLoraClick: () -> Unit,
    onLoraItemClick: (ValidLoraData?) -> Unit,
    onCreatorDNAItemClick: (Pair<String, Int?>) -> Unit,
    onMakeupItemClick: (String) -> Unit,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onGlobalUndoClick: () -> Unit,
    onGlobalRedoClick: () -> Unit,
    onRetryClick: () -> Unit,
    onCancelClick: () -> Unit,
    onSaveClick: (() -> Unit)?,
    onDismissClick: (() -> Unit)?,
    isSaveEnabled: Boolean,
    onClearClick: (() -> Unit)?,
    onExpandClick: (() -> Unit)?,
    onEffectValueChange: ((EffectParams) -> Unit)?,
    onEffectItemClick: ((EffectItemInfo) -> Unit)?,
    onEffectCapsuleSelect: ((EffectPanelType) -> Unit)?,
    onPresetCapsuleToggle: ((Pair<String, Boolean>) -> Unit)?,
    onImageSelected: (ImageConfig, Int) -> Unit,
    onSwitchCanvasClick: () -> Unit,
    onReUploadClick: (com.renvozo.picchi.business.solratro.model.ImageView?) -> Unit,
    onReEditClick: () -> Unit,
    isInputEnabled: Boolean,
    onInputAction: (() -> Unit)?
) {
    // Fills the available area and pins the chosen panel to the bottom centre, so panels of
    // different heights all sit on the bottom edge.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Only one branch is composed at a time. When the state changes, the previous panel leaves
        // composition and its remembered state is dropped.
        when (bottomContentUIState) {
            is ProcessingState.InputSection -> {
                // Arguments are positional, so their order must match inputSection's parameter
                // list. That order differs from this function's: onPresetCapsuleToggle comes right
                // after onEffectCapsuleToggle here. Reordering either list without the other
                // silently swaps same-typed callbacks.
                inputSection(
                    null,
                    innerPadding,
                    canvasUIState,
                    operationBtnUIState,
                    inputText,
                    hintText,
                    onInputTextChange,
                    onInputClick,
                    onSendCommand,
                    isCreatorMode,
                    effectListViewModel,
                    currentLoraSnapShot,
                    validLoraList,
                    onEffectCapsuleToggle,
                    onPresetCapsuleToggle,
                    onRetryClick,
                    onSaveClick,
                    onDismissClick,
                    isSaveEnabled,
                    onClearClick,
                    onExpandClick,
                    onEffectValueChange,
                    onEffectItemClick,
                    onEffectCapsuleSelect,
                    onImageSelected,
                    onSwitchCanvasClick,
                    onPresetItemClick,
                    onPresetMaterialExp,
                    onCreateLoraClick,
                    onLoraItemClick,
                    onCreatorDNAItemClick,
                    onMakeupItemClick,
                    onUndoClick,
                    onRedoClick,
                    onGlobalUndoClick,
                    onGlobalRedoClick,
                    isInputEnabled,
                    onInputAction
                )
            }


            is ProcessingState.Analyzing -> {
                // Analyzing passes null for estimatedTimeText and createTime. Only the Generating
                // branch supplies a time estimate and creation time.
                RunningContent(
                    progress = bottomContentUIState.progress,
                    bubbles = bottomContentUIState.bubbles,
                    targetImageCount = bottomContentUIState.taskCount,
                    label = null.orEmpty(),
                    isGenerating = false,
                    timestampMillis = null,
                    processingStage = bottomContentUIState.processingStage,
                    canvasUIState = canvasUIState,
                    onCancelClick = onCancelClick,
                    onItemClick = onImageSelected,
                    onSwitchCanvasClick = onSwitchCanvasClick
                )
            }

            is ProcessingState.Generating -> {
                // Same panel as Analyzing, but it also forwards the estimated time text and
                // creation time carried by Generating.
                RunningContent(
                    progress = bottomContentUIState.progress,
                    bubbles = bottomContentUIState.bubbles,
                    targetImageCount = bottomContentUIState.taskCount,
                    label = bottomContentUIState.estimatedTimeText.orEmpty(),
                    isGenerating = true,
                    timestampMillis = bottomContentUIState.createTime,
                    processingStage = bottomContentUIState.processingStage,
                    canvasUIState = canvasUIState,
                    onCancelClick = onCancelClick,
                    onItemClick = onImageSelected,
                    onSwitchCanvasClick = onSwitchCanvasClick
                )
            }

            // Live is matched without `is`, so it is a single value with no fields. All data for
            // this panel comes from the shared canvas, toolbar and effect states.
            ProcessingState.Live -> {
                // This panel gets no text input, preset, LoRA or makeup callbacks, so those
                // actions are unavailable while live.
                LiveBottomContent(
                    innerPadding = innerPadding,
                    canvasUiState = canvasUIState,
                    operationBtnUiState = operationBtnUIState,
                    isCreatorMode = isCreatorMode,
                    effectPanelState = effectListViewModel,
                    onEffectCapsuleToggle = onEffectCapsuleToggle,
                    onCreatorDNAItemClick = onCreatorDNAItemClick,
                    onImageSelected = onImageSelected,
                    onSwitchCanvasClick = onSwitchCanvasClick,
                    onRetryClick = onRetryClick,
                    onUndoClick = onUndoClick,
                    onRedoClick = onRedoClick,
                    onGlobalUndoClick = onGlobalUndoClick,
                    onGlobalRedoClick = onGlobalRedoClick,
                    onSaveClick = onSaveClick,
                    onDismissClick = onDismissClick
                )
            }

            is ProcessingState.Error -> {
                // Only the error panel receives isLoading, re-upload and re-edit handlers, so it
                // can show a loading state while a retry is starting.
                errorContent(
                    canvasUIState = canvasUIState,
                    errorInfo = bottomContentUIState.info,
                    onRetryClick = onRetryClick,
                    onCancelClick = onCancelClick,
                    onReEditClick = onReEditClick,
                    isLoading = isLoading,
                    onReUploadClick = onReUploadClick,
                    onItemClick = { i, c -> onImageSelected(c, i) },
                    onSwitchCanvasClick = onSwitchCanvasClick
                )
            }
        }
    }
}
