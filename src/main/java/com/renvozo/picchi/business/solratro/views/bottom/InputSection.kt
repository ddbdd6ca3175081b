/*
 * Builds the bottom input area by reading four resource flows from the global resource repository:
 * bubbles, preset categories, creator DNA entries and makeup config. It maps each flow into
 * display models and pushes these lists into EffectListViewModel from LaunchedEffects. It then
 * lays out an operation bar above a rounded panel that holds the effect capsule bar and the text
 * input bar. Local state is a focus requester, a pending capsule scroll target shared by the popup
 * callbacks and CanvasEffectBar, and the last seen Canvas state. Bottom spacing depends on whether
 * keyboard dismissal has started.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import app.agent.display.AgentBubbleDisplay
import app.agent.display.AgentPresetDisplay
import app.agent.display.CanvasAction
import app.agent.display.CanvasUiState
import app.agent.display.CreatorDnaItem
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.EffectListViewModel
import com.renvozo.picchi.business.solratro.views.bottom.inputsection.common.rememberImeDismissStarted
import com.renvozo.picchi.business.main.lora.LoraEditor
import com.renvozo.picchi.foundation.ext.bottomPanel
import com.renvozo.picchi.foundation.style.PicchiTheme
import effectui.CapsuleScrollTarget
import effectui.CategoryUiState
import inputdimens.InputSectionSpacing
import inputwidgets.CanvasEffectBar
import inputwidgets.InputBar
import inputwidgets.OperationBar
import java.util.Locale
import makeup.ArtistItem
import makeup.ArtistList
import makeup.BadgeType
import makeup.LabelType
import makeup.LookItem
import makeup.LookKey
import makeup.TextSanitizer
import media.parseImageResults

/**
 * 输入区组件
 *
 * 底部输入区域包含：
 * - 画布操作栏
 * - 效果胶囊栏
 * - 命令输入框
 */
@Composable
fun InputSection(
    modifier: Modifier,
    innerPadding: PaddingValues,
    canvasUIState: CanvasUiState,
    operationBtnUIState: CanvasAction,
    inputText: String,
    placeholder: String?,
    onInputTextChange: (String) -> Unit,
    onInputClear: (() -> Unit)?,
    onSendCommand: () -> Unit,
    isGenerating: Boolean,
    effectListViewModel: EffectListViewModel,
    loraEditor: LoraEditor?,
    validLoraList: List<Any?>,
    onEffectCapsuleToggle: (Any?) -> Unit,
    onBubbleClick: (AgentBubbleDisplay) -> Unit,
    onStartEditClick: (() -> Unit)?,
    onEraseClick: (() -> Unit)?,
    onCompareClick: (() -> Unit)?,
    onExtraOperationClick: (() -> Unit)?,
    onCompareTouch: ((Boolean) -> Unit)?,
    onOperationBtnClick: ((CanvasAction) -> Unit)?,
    onInputAreaPositioned: ((LayoutCoordinates) -> Unit)?,
    onItemClick: (Any?, Int) -> Unit,
    onSwitchCanvasClick: () -> Unit,
    onPresetItemClick: (AgentPresetDisplay, Int) -> Unit,
    onPresetItemShow: ((AgentPresetDisplay, Int) -> Unit)?,
    onCreateLoraClick: () -> Unit,
    onLoraItemClick: (Any?) -> Unit,
    onCreatorDNAItemClick: (CreatorDnaItem) -> Unit,
    onMakeupItemClick: (LookItem) -> Unit,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onGlobalUndoClick: () -> Unit,
    onGlobalRedoClick: () -> Unit,
    requestInputFocus: Boolean,
    onInputFocusRequested: (() -> Unit)?
) {
    // Created once and passed to InputBar, so the focus effect below can move focus into that
    // field.
    val focusRequester = remember { FocusRequester() }
    // Null means no pending target; onPopClick sets it, while onPopDismissRequest and the start of
    // generation clear it, and CanvasEffectBar reads it as itemValue.
    val pendingCommandCategoryKey = remember { mutableStateOf<CapsuleScrollTarget?>(null) }

    // 需要时让输入框获取焦点
    LaunchedEffect(requestInputFocus) {
        // The effect is keyed on the flag, so it reruns only when the value changes; after
        // focusing, the optional callback lets the caller reset the flag, and a flag that stays
        // true does not refocus.
        if (requestInputFocus) {
            focusRequester.requestFocus()
            onInputFocusRequested?.invoke()
        }
    }

    // 转换数据
    val bubbleResources by Picchi.environment.resourceRepository.agentBubbles.collectAsStateWithLifecycle()
    // Keyed on the collected list, so the mapping reruns only when the flow emits an unequal list;
    // the result keeps its identity otherwise, which stops the LaunchedEffects below from
    // restarting on every recomposition.
    val bubbleList = remember(bubbleResources) {
        bubbleResources.map { item ->
            AgentBubbleDisplay.from(item)
        }
    }

    val presetResources by Picchi.environment.resourceRepository.presetCategories.collectAsStateWithLifecycle()
    val commandList = remember(presetResources) {
        presetResources.map { category ->
            val items = category.items.map { item ->
                AgentPresetDisplay.from(item)
            }
            // Each repository category becomes one CategoryUiState holding its items in their
            // original order, plus the category id and name.
            CategoryUiState(items, category.id, category.name)
        }
    }

    val creatorDnaResources by Picchi.environment.resourceRepository.creatorDnaList.collectAsStateWithLifecycle()
    val creatorDnaList = remember(creatorDnaResources) {
        creatorDnaResources.map { item ->
            CreatorDnaItem.from(item)
        }
    }

    val makeupConfig by Picchi.environment.resourceRepository.makeupConfig.collectAsStateWithLifecycle()
    val makeupData = remember(makeupConfig) {
        // The whole artist tree is rebuilt whenever makeupConfig changes; artists and looks keep
        // their configured order.
        ArtistList(
            makeupConfig.artists.map { artist ->
                ArtistItem(
                    artist.id,
                    TextSanitizer.sanitize(artist.name) ?: "",
                    artist.avatarUrl,
                    artist.looks.map { look ->
                        val artistId = artist.id
                        val commerce = look.commerce
                        // When sanitize returns null the look gets BadgeType.None; any non-null
                        // result becomes a custom badge URL.
                        val badgeUrl = TextSanitizer.sanitize(look.badgeUrl)
                        val key = LookKey(artistId, look.id)
                        val badge = if (badgeUrl != null) BadgeType.Custom(badgeUrl) else BadgeType.None
                        // 优先使用运营配置的角标图，否则按本地角标文案映射
                        val labelUrl = TextSanitizer.sanitize(commerce?.badge?.iconUrl)
                        // A remote label icon takes priority over the local badge text.
                        val labelType = if (labelUrl != null) {
                            LabelType.Remote(labelUrl)
                        } else {
                            // The text is trimmed and lowercased with Locale.ROOT, so " HOT " maps
                            // to Hot regardless of device locale; any other text, including blank,
                            // gives LabelType.None.
                            when (look.localBadge.trim().lowercase(Locale.ROOT)) {
                                "new" -> LabelType.New
                                "hot" -> LabelType.Hot
                                else -> LabelType.None
                            }
                        }
                        // The level is null when the look has no commerce or badge; a look without
                        // media gets an empty image list instead of null.
                        LookItem(
                            key,
                            look.id,
                            artistId,
                            look.name,
                            badge,
                            labelType,
                            commerce?.badge?.level,
                            look.media?.let { media -> parseImageResults(media.images) } ?: emptyList()
                        )
                    }
                )
            }
        )
    }

    // 判断输入法是否已开始收起（用于恢复底部透明占位；注意：不代表键盘已完全关闭）
    val imeDismissStarted = rememberImeDismissStarted()

    // 记住最近一次画布状态，离开画布视图后仍可使用
    val lastCanvasState = remember { mutableStateOf<CanvasUiState.Canvas?>(null) }
    // The state is written during composition, so whenever the current state is Canvas, the cache
    // is refreshed before canvasState is computed.
    if (canvasUIState is CanvasUiState.Canvas) {
        lastCanvasState.value = canvasUIState
    }
    // Prefers the live Canvas state, then falls back to the cached one; for example, after moving
    // from Canvas A to another state, canvasState is still A, and it stays null until a Canvas
    // state has been seen.
    val canvasState = (canvasUIState as? CanvasUiState.Canvas) ?: lastCanvasState.value

    // Each of these effects also runs on first composition and restarts only when its key list
    // changes by equality, keeping the view model in step with the latest mapped data.
    LaunchedEffect(validLoraList) {
        effectListViewModel.updateValidLoraList(validLoraList)
    }
    LaunchedEffect(commandList) {
        effectListViewModel.updatePresetCategories(commandList)
    }
    LaunchedEffect(creatorDnaList) {
        effectListViewModel.updateCreatorDnaList(creatorDnaList)
    }
    LaunchedEffect(makeupData) {
        effectListViewModel.updateMakeupArtists(makeupData)
    }

    // 生成中时清除待定位的胶囊
    LaunchedEffect(isGenerating) {
        // Starting generation drops any pending capsule target; turning generation off leaves the
        // value untouched.
        if (isGenerating) {
            pendingCommandCategoryKey.value = null
        }
    }

    // 主布局：输入区
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // 画布操作栏
        OperationBar(
            Modifier.fillMaxWidth(),
            imeDismissStarted,
            operationBtnUIState,
            canvasUIState.canvasAction is CanvasAction.Shown,
            onStartEditClick,
            onUndoClick,
            onRedoClick,
            onGlobalUndoClick,
            onGlobalRedoClick,
            onEraseClick,
            onCompareClick,
            onExtraOperationClick,
            onCompareTouch,
            onOperationBtnClick
        )

        // onGloballyPositioned comes before background, imePadding and padding, so the reported
        // coordinates cover the whole panel including its padding; the white background is applied
        // before imePadding and therefore also fills the keyboard inset area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .bottomPanel()
                .then(
                    if (onInputAreaPositioned != null)
                        Modifier.onGloballyPositioned { coordinates ->
                            onInputAreaPositioned(coordinates)
                        }
                    else
                        Modifier
                )
                .background(
                    color = PicchiTheme.colors.backgroundPrimaryWhite,
                    shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                )
                .imePadding()
                .padding(
                    top = 16.dp,
                    bottom = if (imeDismissStarted) {
                        // Once dismissal has started, the bottom padding comes from the
                        // calculator, which takes 8 and the caller's bottom inset.
                        BottomPaddingCalculator.calculate(8, innerPadding.calculateBottomPadding())
                    } else {
                        // While the keyboard is not dismissing, a fixed 42dp is used instead of
                        // the inset-based value.
                        42.dp
                    }
                ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Read from the current state rather than the cached canvas state, so it follows every
            // state change.
            val stateItems = canvasUIState.effectKey
            val itemValue = pendingCommandCategoryKey.value

            // Both callbacks are remembered without keys, so their identity stays the same across
            // recompositions; they capture the MutableState object itself and therefore always
            // write the current value.
            val onPopDismissRequest = remember {
                { pendingCommandCategoryKey.value = null }
            }

            val onPopClick = remember {
                { key: CapsuleScrollTarget -> pendingCommandCategoryKey.value = key }
            }

            // Describes only the live state; the cached canvasState is not considered here.
            val isCanvasView = canvasUIState is CanvasUiState.Canvas

            // Capsule interaction is enabled only in canvas view while nothing is generating, but
            // the bar still receives canvasState, which may be the cached one.
            CanvasEffectBar(
                Modifier.fillMaxWidth(),
                imeDismissStarted,
                effectListViewModel,
                stateItems,
                isGenerating,
                itemValue,
                onPopDismissRequest,
                onLoraItemClick,
                onCreateLoraClick,
                onPresetItemClick,
                onPresetItemShow,
                onCreatorDNAItemClick,
                onMakeupItemClick,
                loraEditor,
                onEffectCapsuleToggle,
                onPopClick,
                isCanvasView && !isGenerating,
                canvasState,
                onItemClick,
                onSwitchCanvasClick
            )

            // Input is enabled exactly when no generation is running, and the same focusRequester
            // used by the focus effect is attached here.
            InputBar(
                Modifier.padding(horizontal = InputSectionSpacing.horizontalPadding),
                inputText,
                placeholder,
                onInputTextChange,
                onInputClear,
                onSendCommand,
                isCanvasView,
                bubbleList,
                !isGenerating,
                onBubbleClick,
                focusRequester
            )
        }
    }
}
