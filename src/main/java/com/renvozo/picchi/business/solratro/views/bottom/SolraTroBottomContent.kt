/*
 * Chooses and lays out the screen's bottom panel from the current ProcessingState. The composable
 * receives every piece of state and every callback from its caller and routes them to the panel
 * for that state: InputSection for text entry, RunningContent for analysis and generation,
 * LiveBottomContent for live mode and errorContent for failures. It holds no state of its own. The
 * shown panel changes only when the caller passes a different ProcessingState, and each event goes
 * straight back to the caller's lambdas.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import agent.display.AgentBubbleDisplay
import agent.display.AgentPresetDisplay
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.CreatorDnaItem
import agent.display.ProcessingState
import agent.display.ToolbarState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.ValidLoraData
import weldarex.AgentMakeupLookDisplay

/**
 * Many parameters reach only some branches. The text, hint, preset, LoRA, makeup, auto-focus and
 * height-change arguments feed only InputSection. onCancelClick reaches only the running and error
 * panels, and onReUploadClick and onReEditClick reach only the error panel. A new parameter must
 * therefore be forwarded in every branch that needs it. canvasUIState and onSwitchCanvasClick go
 * to all four panels.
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
    onInputClick: () -> Unit,
    onSendCommand: () -> Unit,
    effectListViewModel: EffectPanelState,
    currentLoraSnapShot: ValidLoraData?,
    validLoraList: List<LoraItemSnapshot>,
    onEffectCapsuleToggle: (Pair<EffectSection, Boolean>) -> Unit,
    onBubbleClick: (AgentBubbleDisplay) -> Unit,
    onPresetItemClick: (categoryId: String, preset: AgentPresetDisplay) -> Unit,
    onPresetMaterialExp: (categoryId: String, preset: AgentPresetDisplay) -> Unit,
    onCreateLoraClick: () -> Unit,
    onLoraItemClick: (LoraItemSnapshot) -> Unit,
    onCreatorDNAItemClick: (CreatorDnaItem) -> Unit,
    onMakeupItemClick: (AgentMakeupLookDisplay) -> Unit,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onGlobalUndoClick: () -> Unit,
    onGlobalRedoClick: () -> Unit,
    onComparePressStart: () -> Unit,
    onComparePressEnd: () -> Unit,
    portraitDistinguishVisible: Boolean,
    onPortraitDistinguishClick: () -> Unit,
    aldeDexVisible: Boolean,
    onAldeDexClick: () -> Unit,
    onRetryClick: () -> Unit,
    onCancelClick: () -> Unit,
    onImageSelected: (ConversationDisplayState, Int) -> Unit,
    onSwitchCanvasClick: () -> Unit,
    onReUploadClick: (ConversationViewState) -> Unit,
    onReEditClick: () -> Unit,
    autoFocus: Boolean,
    onAutoFocusConsumed: (() -> Unit)?,
    onInputSectionHeightChange: ((LayoutCoordinates) -> Unit)? = null,
) {
    // Filling the whole area and aligning to BottomCenter keeps the chosen panel pinned to the
    // bottom edge, whatever its own height.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Branches read their data through the smart cast on bottomContentUIState. Live is matched
        // by equality rather than by type, so its branch reads no fields from it.
        when (bottomContentUIState) {
            is ProcessingState.InputSection -> {
                // Several arguments are renamed on the way in: hintText becomes placeholderText,
                // currentLoraSnapShot becomes loraUiState, onImageSelected becomes onItemClick and
                // onPresetMaterialExp becomes onTemplateCloneClick. isLoading is passed unchanged
                // here but inverted for the error panel.
                InputSection(
                    innerPadding = innerPadding,
                    canvasUIState = canvasUIState,
                    operationBtnUIState = operationBtnUIState,
                    inputText = inputText,
                    placeholderText = hintText,
                    onInputTextChange = onInputTextChange,
                    onInputClick = onInputClick,
                    onSendCommand = onSendCommand,
                    isLoading = isLoading,
                    effectListViewModel = effectListViewModel,
                    loraUiState = currentLoraSnapShot,
                    validLoraList = validLoraList,
                    onEffectCapsuleToggle = onEffectCapsuleToggle,
                    onBubbleClick = onBubbleClick,
                    onComparePressStart = onComparePressStart,
                    onComparePressEnd = onComparePressEnd,
                    onRetryClick = onRetryClick,
                    portraitDistinguishVisible = portraitDistinguishVisible,
                    onPortraitDistinguishClick = onPortraitDistinguishClick,
                    aldeDexVisible = aldeDexVisible,
                    onAldeDexClick = onAldeDexClick,
                    onInputSectionHeightChange = onInputSectionHeightChange,
                    onItemClick = onImageSelected,
                    onSwitchCanvasClick = onSwitchCanvasClick,
                    onPresetItemClick = onPresetItemClick,
                    onTemplateCloneClick = onPresetMaterialExp,
                    onCreateLoraClick = onCreateLoraClick,
                    onLoraItemClick = onLoraItemClick,
                    onCreatorDNAItemClick = onCreatorDNAItemClick,
                    onMakeupItemClick = onMakeupItemClick,
                    onUndoClick = onUndoClick,
                    onRedoClick = onRedoClick,
                    onGlobalUndoClick = onGlobalUndoClick,
                    onGlobalRedoClick = onGlobalRedoClick,
                    autoFocus = autoFocus,
                    onAutoFocusConsumed = onAutoFocusConsumed,
                )
            }


            is ProcessingState.Analyzing -> {
                // Analysis shares RunningContent with generation, but with isGenerating false, no
                // timestamp and an empty label, because null.orEmpty() always yields an empty
                // string.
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
                // Generation passes isGenerating true, createTime as the timestamp and
                // estimatedTimeText as the label, which becomes empty when that text is null.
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

            // The live panel gets no text input, loading flag, cancel, re-upload or re-edit
            // action. It receives only effect, creator DNA, image selection, canvas switch, retry,
            // undo/redo and compare callbacks.
            ProcessingState.Live -> {
                LiveBottomContent(
                    innerPadding = innerPadding,
                    canvasUIState = canvasUIState,
                    operationBtnUIState = operationBtnUIState,
                    effectListViewModel = effectListViewModel,
                    onEffectCapsuleToggle = onEffectCapsuleToggle,
                    onCreatorDNAItemClick = onCreatorDNAItemClick,
                    onImageSelected = onImageSelected,
                    onSwitchCanvasClick = onSwitchCanvasClick,
                    onRetryClick = onRetryClick,
                    onUndoClick = onUndoClick,
                    onRedoClick = onRedoClick,
                    onGlobalUndoClick = onGlobalUndoClick,
                    onGlobalRedoClick = onGlobalRedoClick,
                    onComparePressStart = onComparePressStart,
                    onComparePressEnd = onComparePressEnd,
                )
            }

            is ProcessingState.Error -> {
                // isGalleryMode is the inverse of isLoading, so loading true gives false.
                // errorContent reports a selection as index then state, and the lambda swaps them
                // for onImageSelected: a call with (2, c) becomes onImageSelected(c, 2).
                errorContent(
                    canvasUIState = canvasUIState,
                    errorInfo = bottomContentUIState.info,
                    onRetryClick = onRetryClick,
                    onCancelClick = onCancelClick,
                    onReEditClick = onReEditClick,
                    isGalleryMode = !isLoading,
                    onReUploadClick = onReUploadClick,
                    onItemClick = { i, c -> onImageSelected(c, i) },
                    onSwitchCanvasClick = onSwitchCanvasClick
                )
            }
        }
    }
}
