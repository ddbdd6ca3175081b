/*
 * Builds the bottom input area of the conversation screen: an optional toolbar, then a rounded
 * panel that holds the effect area and the shared text input card. Resource flows from the agent
 * resource manager are collected and mapped into display models. Each mapped list is then pushed
 * into the effect panel state through a LaunchedEffect keyed on that list. Local state tracks the
 * preset DNA the user picked and the last multi-image canvas state. Keyboard visibility decides
 * whether the toolbar shows, how much bottom padding the panel gets and whether the card is drawn
 * as focused.
 */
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
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import app.animation.KeyboardAnimationVisibility
import app.compose.InputSectionAboveCard
import app.compose.InputSectionCard
import app.editmessage.flattenParts
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.foundation.ext.guestIntercept
import com.renvozo.picchi.foundation.style.PicchiTheme
import agent.display.AgentBubbleDisplay
import agent.display.AgentPresetDisplay
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.CreatorDnaItem
import agent.display.ToolbarState
import java.util.Locale
import solratro.inputsection.toolbar.ToolbarSection
import weldarex.AgentMakeupDisplay
import weldarex.AgentMakeupLookDisplay
import weldarex.CoverImage
import weldarex.InspirationSource
import weldarex.AgentMakeupArtistDisplay
import weldarex.MakeupLookDisplayIdentity
import weldarex.UrlValidator
import preset.style.PresetCategoryDisplay
import preset.style.PresetDna

/** Horizontal padding of the input card. */
private val sectionPadding = 16.dp

/**
 * Stateless toward its caller: every user action goes out through a callback, and only focus, the
 * picked preset DNA and the cached multi-image state are held here. Whenever isLoading is true,
 * input is disabled, the horizontal image list is hidden and any picked preset DNA is cleared.
 */
@Composable
fun InputSection(
    modifier: Modifier = Modifier,
    innerPadding: PaddingValues,
    canvasUIState: ConversationViewState,
    operationBtnUIState: ToolbarState,
    inputText: String,
    placeholderText: String?,
    onInputTextChange: (String) -> Unit,
    onInputClick: () -> Unit,
    onSendCommand: () -> Unit,
    isLoading: Boolean,
    effectListViewModel: EffectPanelState,
    loraUiState: ValidLoraData?,
    validLoraList: List<LoraItemSnapshot>,
    onEffectCapsuleToggle: (Pair<EffectSection, Boolean>) -> Unit,
    onBubbleClick: (AgentBubbleDisplay) -> Unit,
    onComparePressStart: () -> Unit,
    onComparePressEnd: () -> Unit,
    onRetryClick: () -> Unit,
    portraitDistinguishVisible: Boolean,
    onPortraitDistinguishClick: () -> Unit,
    aldeDexVisible: Boolean,
    onAldeDexClick: () -> Unit,
    onInputSectionHeightChange: ((LayoutCoordinates) -> Unit)? = null,
    onItemClick: (ConversationDisplayState, Int) -> Unit,
    onSwitchCanvasClick: () -> Unit,
    onPresetItemClick: (String, AgentPresetDisplay) -> Unit,
    onTemplateCloneClick: ((String, AgentPresetDisplay) -> Unit)?,
    onCreateLoraClick: () -> Unit,
    onLoraItemClick: (LoraItemSnapshot) -> Unit,
    onCreatorDNAItemClick: (CreatorDnaItem) -> Unit,
    onMakeupItemClick: (AgentMakeupLookDisplay) -> Unit,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onGlobalUndoClick: () -> Unit,
    onGlobalRedoClick: () -> Unit,
    autoFocus: Boolean,
    onAutoFocusConsumed: (() -> Unit)?,
) {
    // The same requester goes to the input card as textFieldFocusRequester and to the auto-focus
    // effect, so a focus request reaches that text field.
    val focusRequester = remember { FocusRequester() }
    // 当前选中的预设 DNA
    var selectedPresetDna by remember {
        // Set by the effect area through onPresetDnaChange. It is cleared by onClearPresetDna or
        // when loading starts.
        mutableStateOf<PresetDna?>(null)
    }

    // Runs again each time autoFocus changes. A null consumer becomes a no-op lambda, so the
    // helper always gets a non-null callback.
    LaunchedEffect(autoFocus) {
        requestInputFocusIfNeeded(autoFocus, focusRequester, onAutoFocusConsumed ?: {})
    }

    // Each flow below is collected only while the lifecycle is at least started. Its latest value
    // drives a remember block that rebuilds the display list only when the collected value
    // changes.
    val resources = Picchi.mainCase.agentResourceManager
    // 热门标签从资源数据流获取并映射为 Display 类型
    val rawBubbles by resources.bubbleConfigFlow.collectAsStateWithLifecycle()
    // Mapping is keyed on the collected list, so recompositions caused by typing or loading do not
    // rebuild the bubble models.
    val hotSuggestions = remember(rawBubbles) {
        rawBubbles.map { AgentBubbleDisplay.Factory.fromItem(it) }
    }

    // 预设分类数据流
    val rawPresetCategories by resources.presetListFlow.collectAsStateWithLifecycle()
    // Keeps each category's id and title and maps only its presets. The category order and the
    // preset order within it stay as they arrive.
    val uiPresetList = remember(rawPresetCategories) {
        rawPresetCategories.map { cat ->
            PresetCategoryDisplay(
                id = cat.id,
                title = cat.title,
                presets = cat.presets.map { AgentPresetDisplay.Factory.fromItem(it) },
            )
        }
    }
    val rawCreatorDnas by resources.creatorDnaFlow.collectAsStateWithLifecycle()
    // Rebuilt only when the creator DNA resource list changes.
    val uiDnaList = remember(rawCreatorDnas) { rawCreatorDnas.map { CreatorDnaItem.CreatorDnaItemMapper.fromResource(it) } }
    // Nested artist and look lists are copied into ArrayLists. A change to this config rebuilds
    // the whole makeup tree.
    val rawMakeup by resources.agentConfigFlow.collectAsStateWithLifecycle()
    // 妆容配置映射为 Display 类型：封面与角标地址无效时回退到占位 / 本地角标
    val makeupDisplay = remember(rawMakeup) {
        AgentMakeupDisplay(
            rawMakeup.artists.mapTo(ArrayList()) { artist ->
                AgentMakeupArtistDisplay(
                    artist.artistId,
                    UrlValidator.normalizeHttpUrl(artist.avatarUrl) ?: "",
                    artist.styleLabel,
                    artist.looks.mapTo(ArrayList()) { look ->
                        val artistId = artist.artistId
                        // A cover URL that fails normalisation becomes CoverImage.Placeholder
                        // rather than a broken remote image.
                        val coverUrl = UrlValidator.normalizeHttpUrl(look.cover)
                        val badgeUrl = UrlValidator.normalizeHttpUrl(look.commerceContext?.payload?.badgeUrl)
                        AgentMakeupLookDisplay(
                            MakeupLookDisplayIdentity(artistId, look.lookId),
                            look.lookId,
                            artistId,
                            look.name,
                            if (coverUrl != null) CoverImage.Remote(coverUrl) else CoverImage.Placeholder,
                            if (badgeUrl != null) {
                                // A valid commerce badge URL takes priority, and the look's own
                                // badge text is then ignored.
                                InspirationSource.Commerce(badgeUrl)
                            } else {
                                // Trimming and lowercasing with Locale.ROOT makes matching
                                // independent of the device locale. For example, " HOT " maps to
                                // LocalHot, and any other text maps to None.
                                when (look.badge.trim().lowercase(Locale.ROOT)) {
                                    "new" -> InspirationSource.LocalNew
                                    "hot" -> InspirationSource.LocalHot
                                    else -> InspirationSource.None
                                }
                            },
                            look.commerceContext?.payload?.nonMemberTrialImageCount,
                            look.sopMaterial?.sopTargetRequirements?.flattenParts().orEmpty(),
                        )
                    },
                )
            },
        )
    }

    // The negation means true while the keyboard is not visible. It controls the toolbar, the
    // bottom padding and the card's isFocused flag.
    val isImeHidden = !KeyboardAnimationVisibility.rememberImeAnimationTargetVisible()
    // 缓存最近一次的 MultiImageSingleView
    val cachedMultiImage = remember {
        // Remembered across recompositions, so the last multi-image state outlives a switch of
        // canvasUIState to another type.
        mutableStateOf<ConversationViewState.MultiImageSingleView?>(null)
    }
    val isMultiImage =
        canvasUIState is ConversationViewState.MultiImageSingleView

    // canvasUIState 为 MultiImageSingleView 时更新缓存，否则沿用缓存值
    if (isMultiImage) {
        // Written during composition only when the current state is multi-image, so the cache
        // always holds the newest such state.
        cachedMultiImage.value = canvasUIState as ConversationViewState.MultiImageSingleView
    }
    // If the canvas moves from a multi-image state to another state, the effect area still gets
    // the cached one. It is null only if no multi-image state has been seen yet.
    val toolbarMultiImage: ConversationViewState.MultiImageSingleView? = if (isMultiImage) {
        canvasUIState as ConversationViewState.MultiImageSingleView
    } else {
        cachedMultiImage.value
    }

    // Read from every canvas state type, and passed to the effect area as projectId.
    val effectProjectId = canvasUIState.currentProjectId

    // Each list below is forwarded to the effect panel state only when that list changes, not on
    // every recomposition.
    LaunchedEffect(validLoraList) {
        addLoraItemsToDna(effectListViewModel, validLoraList)
    }

// 列表数据变化时同步给 effectListViewModel
    LaunchedEffect(uiPresetList) { updatePresetCategories(effectListViewModel, uiPresetList) }

    LaunchedEffect(uiDnaList) { applyCreatorDnaItems(effectListViewModel, uiDnaList) }

    LaunchedEffect(makeupDisplay) { updateMakeupSelection(effectListViewModel, makeupDisplay) }

    // Acts only when loading turns on. When loading turns off, the cleared selection is not
    // restored.
    LaunchedEffect(isLoading) {
        if (isLoading) {
            selectedPresetDna = null
        }
    }

    // Laid out from the bottom, so the toolbar sits directly above the rounded panel. The
    // horizontal image list in the effect area shows only for a multi-image canvas while not
    // loading.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // The toolbar is hidden while the keyboard is up, which leaves room for the input panel.
        val showToolbar = isImeHidden
        if (showToolbar) {
            ToolbarSection(
                operationBtnUIState = operationBtnUIState,
                onRetryClick = onRetryClick,
                onUndoClick = onUndoClick,
                onRedoClick = onRedoClick,
                onGlobalUndoClick = onGlobalUndoClick,
                onGlobalRedoClick = onGlobalRedoClick,
                onComparePressStart = onComparePressStart,
                onComparePressEnd = onComparePressEnd,
                portraitDistinguishVisible = portraitDistinguishVisible,
                onPortraitDistinguishClick = onPortraitDistinguishClick,
                onAldeDexClick = onAldeDexClick,
                aldeDexVisible = aldeDexVisible,
                onAldeDexChanged = {},
                modifier = Modifier.fillMaxWidth(),
            )
        }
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
                            // Placed before imePadding and padding in the chain, so the reported
                            // coordinates cover the full panel including that padding. The caller
                            // can use them to track the panel height.
                            Modifier.onGloballyPositioned { onInputSectionHeightChange(it) }
                        } else {
                            // An empty Modifier leaves the chain unchanged when no height listener
                            // is given.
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
                                // Keyboard hidden: the bottom safe-area inset plus 8dp. For
                                // example, a 24dp inset gives 32dp.
                                innerPadding.calculateBottomPadding().value.plus(8f).dp
                            } else {
                                // Keyboard shown: a fixed 42dp, since imePadding already lifts the
                                // panel above the keyboard.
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
            isInputEnabled = !isLoading,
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
            inputText = inputText,
            hintText = placeholderText,
            onInputTextChange = onInputTextChange,
            onInputFocus = onInputClick,
            onSendClick = onSendCommand,
            enabled = !isLoading,
            bubbleLists = hotSuggestions,
            isFocused = !isImeHidden,
            onBubbleClick = onBubbleClick,
            textFieldFocusRequester = focusRequester,
            isMultiImage = isMultiImage,
        )
        }
    }
}
