package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import app.compose.InputSectionAboveCard
import app.compose.InputSectionCard
import com.renvozo.picchi.business.solratro.views.bottom.inputsection.common.rememberImeDismissStarted
import com.renvozo.picchi.business.solratro.views.bottom.inputsection.common.sectionPadding
import com.renvozo.picchi.business.solratro.views.bottom.inputsection.inputSectionToolbar
import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.foundation.ext.guestIntercept
import com.renvozo.picchi.foundation.style.PicchiTheme
import agent.display.AgentBubbleDisplay
import agent.display.AgentPresetDisplay
import agent.display.ConversationViewState
import agent.display.CreatorDnaItem
import agent.display.ToolbarState
import java.util.Locale
import weldarex.AgentMakeupDisplay
import weldarex.AgentMakeupLookDisplay
import weldarex.CoverImage
import weldarex.LookBadge
import weldarex.AgentMakeupArtistDisplay
import weldarex.MakeupLookDisplayIdentity
import weldarex.UrlValidator
import preset.style.PresetCategoryDisplay
import preset.style.PresetDna
import util.asListOrNull

@Composable
fun InputSection(
    modifier: Modifier = Modifier,
    innerPadding: PaddingValues,
    canvasUIState: ConversationViewState,
    operationBtnUIState: ToolbarState,
    inputText: String,
    placeholderText: String?,
    onInputTextChange: (String) -> Unit,
    onClearCommand: (() -> Unit)?,
    onSendCommand: () -> Unit,
    isLoading: Boolean,
    effectListViewModel: EffectPanelState,
    loraUiState: ValidLoraData?,
    validLoraList: List<Any>,
    onEffectCapsuleToggle: (String) -> Unit,
    onBubbleClick: (AgentBubbleDisplay) -> Unit,
    onCompareClick: (() -> Unit)?,
    onHistoryClick: (() -> Unit)?,
    onSaveClick: (() -> Unit)?,
    compareEnabled: Boolean,
    onEditClick: (() -> Unit)?,
    onRetryClick: (() -> Unit)?,
    onRequestCanvasToggle: ((Boolean) -> Unit)?,
    onRequestEffectToggle: ((Boolean) -> Unit)?,
    onInputSectionHeightChange: ((LayoutCoordinates) -> Unit)? = null,
    onItemClick: (String, String) -> Unit,
    onSwitchCanvasClick: () -> Unit,
    onPresetItemClick: (String, String) -> Unit,
    onTemplateCloneClick: ((String, String) -> Unit)?,
    onCreateLoraClick: () -> Unit,
    onLoraItemClick: (String) -> Unit,
    onCreatorDNAItemClick: (String) -> Unit,
    onMakeupItemClick: (String) -> Unit,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onGlobalUndoClick: () -> Unit,
    onGlobalRedoClick: () -> Unit,
    autoFocus: Boolean,
    onAutoFocusConsumed: (() -> Unit)?,
) {
    // Remembered so that InputSectionCard receives the same requester across recompositions that
    // the auto-focus effect uses.
    val focusRequester = remember { FocusRequester() }
    // 当前选中的预设 DNA
    var selectedPresetDna by remember {
        // This is local UI state. It is set through onPresetDnaChange and cleared by
        // onClearPresetDna or by the start of loading.
        mutableStateOf<PresetDna?>(null)
    }

    // Keyed on autoFocus, so it runs on first composition and again each time the flag changes.
    LaunchedEffect(autoFocus) {
        focusOnSendEffect(autoFocus, focusRequester, onAutoFocusConsumed)
    }

    // 热门标签从资源数据流获取并映射为 Display 类型
    val rawBubbles by Picchi.mainCase.resources.bubbles.collectAsStateWithLifecycle()
    // Mapping reruns only when the bubbles flow emits a value that is not equal to the previous
    // one.
    val hotSuggestions = remember(rawBubbles) {
        rawBubbles.map { AgentBubbleDisplay.Factory.fromItem(it) }
    }

    // 预设分类数据流
    val rawPresetCategories by Picchi.mainCase.resources.presetCategories.collectAsStateWithLifecycle()
    // Remembered per emitted category list, so the same instance is returned across
    // recompositions. Because this list is also the key of the sync effect below, the sync reruns
    // only when the flow emits a non-equal list.
    val uiPresetList = remember(rawPresetCategories) {
        rawPresetCategories.map { cat ->
            PresetCategoryDisplay(
                categoryList = cat.presets.map { AgentPresetDisplay.Factory.fromItem(it) },
                category = cat.id,
                categoryName = cat.title,
            )
        }
    }
    val rawCreatorDnas by Picchi.mainCase.resources.creatorDnas.collectAsStateWithLifecycle()
    val uiDnaList = remember(rawCreatorDnas) { rawCreatorDnas.map { CreatorDnaItem.fromResource(it) } }
    val rawMakeup by Picchi.mainCase.resources.makeupConfig.collectAsStateWithLifecycle()
    // 妆容配置映射为 Display 类型：封面与角标地址无效时回退到占位 / 本地角标
    val makeupDisplay = remember(rawMakeup) {
        AgentMakeupDisplay(
            rawMakeup.artists.map { artist ->
                AgentMakeupArtistDisplay(
                    artist.id,
                    UrlValidator.validUrlOrNull(artist.avatar) ?: "",
                    artist.name,
                    artist.looks.map { look ->
                        val artistId = artist.id
                        // A cover that is missing or fails validation is shown as
                        // CoverImage.Placeholder.
                        val coverUrl = UrlValidator.validUrlOrNull(look.cover)
                        val badgeUrl = UrlValidator.validUrlOrNull(look.decoration?.badge?.iconUrl)
                        AgentMakeupLookDisplay(
                            MakeupLookDisplayIdentity(artistId, look.id),
                            look.id,
                            artistId,
                            look.name,
                            if (coverUrl != null) CoverImage.Remote(coverUrl) else CoverImage.Placeholder,
                            if (badgeUrl != null) {
                                LookBadge.Remote(badgeUrl)
                            } else {
                                // A remote badge always wins. Otherwise the local badge is trimmed
                                // and lowercased with Locale.ROOT, so the match does not depend on
                                // the device locale. For example, " HOT " maps to Hot, and any
                                // unknown text maps to None.
                                when (look.localBadge.trim().lowercase(Locale.ROOT)) {
                                    "new" -> LookBadge.New
                                    "hot" -> LookBadge.Hot
                                    else -> LookBadge.None
                                }
                            },
                            look.decoration?.badge?.color,
                            look.inspiration?.let { asListOrNull(it.images) }.orEmpty(),
                        )
                    },
                )
            },
        )
    }

    val isImeHidden = rememberImeDismissStarted()
    // 缓存最近一次的 MultiImageSingleView
    val cachedMultiImage = remember {
        // The cache is remembered without keys, so it survives recomposition and is lost only when
        // InputSection leaves the composition.
        mutableStateOf<ConversationViewState.MultiImageSingleView?>(null)
    }
    val isMultiImage =
        canvasUIState is ConversationViewState.MultiImageSingleView

    // canvasUIState 为 MultiImageSingleView 时更新缓存，否则沿用缓存值
    if (isMultiImage) {
        // Update the cache on every composition that shows a multi-image view, so that after the
        // canvas switches to another state the toolbar still has the last multi-image data.
        cachedMultiImage.value = canvasUIState as ConversationViewState.MultiImageSingleView
    }
    // Falls back to the cached value when the canvas is not a multi-image view. It is null only
    // until the first multi-image view has been seen while this composable is in composition.
    val toolbarMultiImage: ConversationViewState.MultiImageSingleView? = if (isMultiImage) {
        canvasUIState as ConversationViewState.MultiImageSingleView
    } else {
        cachedMultiImage.value
    }

    // The project id is read from the current canvas state on every composition and is not cached.
    val effectProjectId = canvasUIState.currentProjectId

    // The key is compared with equals, so syncing restarts only when the caller passes a list that
    // is not equal to the previous one.
    LaunchedEffect(validLoraList) {
        syncLoraEffect(
            state = effectListViewModel,
            loraList = validLoraList,
        )
    }

// 列表数据变化时同步给 effectListViewModel
    LaunchedEffect(uiPresetList) {
        syncPresetEffect(
            state = effectListViewModel,
            presetList = uiPresetList,
        )
    }

    LaunchedEffect(uiDnaList) {
        syncCreatorDnaEffect(
            state = effectListViewModel,
            dnaList = uiDnaList,
        )
    }

    LaunchedEffect(makeupDisplay) {
        syncMakeupEffect(
            state = effectListViewModel,
            makeupList = makeupDisplay,
        )
    }

    // The selected DNA is cleared only when loading starts. When loading ends, nothing is
    // restored.
    LaunchedEffect(isLoading) {
        if (isLoading) {
            selectedPresetDna = null
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // The toolbar is shown only while the keyboard is reported as hidden.
        val showToolbar = isImeHidden
        inputSectionToolbar(
            modifier = Modifier.fillMaxWidth(),
            isHlImeHide = showToolbar,
            buttonToolbarState = operationBtnUIState,
            isSingleImageEditing = canvasUIState.operationBtnUIState is ToolbarState.Single,
            onCompareClick = onCompareClick,
            onUndoClick = onUndoClick,
            onRedoClick = onRedoClick,
            onGlobalUndoClick = onGlobalUndoClick,
            onGlobalRedoClick = onGlobalRedoClick,
            onHistoryClick = onHistoryClick,
            onSaveClick = onSaveClick,
            compareEnabled = compareEnabled,
            onEditClick = onEditClick,
            onRetryClick = onRetryClick,
            onRequestCanvasToggle = onRequestCanvasToggle,
            onRequestEffectToggle = onRequestEffectToggle,
        )
        // 底部间距：
        //   键盘收起时为底部安全区域 + 8dp
        //   否则为 42dp

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .guestIntercept()
                    .then(
                        if (onInputSectionHeightChange != null) {
                            // Attached only when a listener exists. It sits before background,
                            // imePadding and padding, so the reported coordinates cover the whole
                            // card, including those paddings.
                            Modifier.onGloballyPositioned { onInputSectionHeightChange(it) }
                        } else {
                            Modifier
                        },
                    )
                    .background(
                        PicchiTheme.colors.backgroundPrimaryWhite,
                        RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                    )
                    .imePadding()
                    // 顶部留白 16dp，底部避让安全区域
                    .padding(
                        top = 16.dp,
                        bottom =
                            if (isImeHidden) {
                                // The padding value is in dp units, so 8 is added before
                                // converting back. For example, a 24dp bottom inset gives 32dp.
                                innerPadding.calculateBottomPadding().value.plus(8f).dp
                            } else {
                                42.dp
                            },
                    ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
        // 输入框上方区域
        InputSectionAboveCard(
            modifier = Modifier.fillMaxWidth(),
            isHlImeHide = isImeHidden,
            effectListViewModel = effectListViewModel,
            projectId = effectProjectId,
            isInputEnabled = isLoading,
            selectedDna = selectedPresetDna,
            onClearPresetDna = { selectedPresetDna = null },
            onLoraClick = onLoraItemClick,
            onLoraCreateClick = onCreateLoraClick,
            onPresetClick = onPresetItemClick,
            onTemplateClick = onTemplateCloneClick,
            onCreatorDNAClick = onCreatorDNAItemClick,
            onMakeupClick = onMakeupItemClick,
            lora = loraUiState,
            onCapsuleToggleClick = onEffectCapsuleToggle,
            onPresetDnaChange = { selectedPresetDna = it },
            showHorizontalImageList = isMultiImage && !isLoading,
            businessOneMapView = toolbarMultiImage,
            onImageSelected = onItemClick,
            onLoadNextBatch = onSwitchCanvasClick,
        )

        // 共享输入卡片（含推荐标签区域）
        InputSectionCard(
            modifier = Modifier.padding(horizontal = sectionPadding),
            commandText = inputText,
            placeholderText = placeholderText,
            onCommandChange = onInputTextChange,
            onClearCommand = onClearCommand,
            onSendCommand = onSendCommand,
            isMultiImage = isMultiImage,
            hotSuggestions = hotSuggestions,
            hashtagTagsVisible = !isLoading,
            onHashtagClick = onBubbleClick,
            focusRequester = focusRequester,
        )
        }
    }
}
