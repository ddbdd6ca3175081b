/*
 * Builds a Compose effect panel that flattens grouped rows into one scrolling list and animates it
 * in and out from the bottom. The mode decides the group order: DNA style and creator groups, one
 * group per makeup artist, or one per preset category. A Divider goes between the style and
 * creator groups. A map from each group to its first row index sets the starting position of a
 * LazyListState, which is rebuilt on mode-specific keys. Several LaunchedEffects share that state,
 * the item list and the selection holders to drive scrolling and exposure logging. Two horizontal
 * chip bars scroll their active chip into view whenever the active id or the list changes.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import app.animation.SectionAnimationDefaults
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import preset.style.PresetDna
import preset.style.PresetDna.MakeupDna
import preset.style.PresetDna.PresetCategoryDna
import weldarex.AgentMakeupArtistDisplay
import agent.display.AgentPresetDisplay
import preset.style.PresetIntent

/**
 * Agent editor `effectListSection`.
 *
 * Shows the active preset/makeup/DNA effect list.
 */
@Composable
fun EffectListSection(
    modifier: Modifier,
    effectListViewModel: EffectPanelState,
    exposureSessionKey: String,
    visible: Boolean,
    preset: PresetDna?,
    onBack: () -> Unit,
    onRowClick: (PresetIntent) -> Unit,
    onPresetMaterialExp: (categoryId: String, material: AgentPresetDisplay) -> Unit,
) {
    // 16.dp converted to whole pixels at the current density (48 px at density 3). It is also an
    // effect key, so a density change restarts the visible-section effect.
    val maxMenuHeight = with(LocalDensity.current) { 16.dp.roundToPx() }

    // Build a single list to support cross-group jump
    val items = remember(effectListViewModel.itemsByCategory) {
        // Rebuilt only when the itemsByCategory reference changes. Mode, selectedItems, makeups
        // and presets are read here but are not keys, so a change to one of them alone does not
        // rebuild the list.
        buildList<EffectListItem> {
            val order: List<PresetDna> = when (effectListViewModel.mode) {
                EffectMode.DNA -> {
                    // Style group first unless hidden, then Creator group when there are creators
                    buildList<PresetDna> {
                        // With creator DNA enabled, only the creator group can appear, and only if
                        // selectedItems is non-empty. Otherwise the style group always comes
                        // first, e.g. disabled with an empty selection gives [StyleDna].
                        if (effectListViewModel.isCreatorDnaEnabled) {
                            if (effectListViewModel.selectedItems.isNotEmpty()) add(PresetDna.CreatorDna)
                        } else {
                            add(PresetDna.StyleDna)
                            if (effectListViewModel.selectedItems.isNotEmpty()) add(PresetDna.CreatorDna)
                        }
                    }
                }
                // One group key per artist, in the order the makeups list gives.
                EffectMode.Makeup -> effectListViewModel.makeups.map { MakeupDna(it.artistId) }
                EffectMode.Preset -> effectListViewModel.presets.map { PresetCategoryDna(it.id) }
            }
            // A group with no entry in itemsByCategory adds no rows but still takes its place in
            // order.
            order.forEachIndexed { idx, d ->
                val groupRows = effectListViewModel.itemsByCategory[d].orEmpty()
                groupRows.forEach { r -> add(EffectListItem.RowItem(r)) }
                // Insert divider after Style group if next is Creator group
                if (d == PresetDna.StyleDna &&
                    order.getOrNull(idx + 1) == PresetDna.CreatorDna
                ) {
                    // Example: 3 style rows then 2 creator rows give rows at 0–2, the divider at 3
                    // and creator rows at 4–5.
                    add(EffectListItem.Divider(d))
                }
            }
        }
    }

    // Track the first item index for each category to support jump
    val dnaIndexMap = remember(items) {
        // The key is the row's own toDna() value, not the group it was added under. Dividers and
        // null rows are skipped, so the example above maps to 0 and 4 if the rows report those
        // groups.
        buildMap<PresetDna, Int> {
            items.forEachIndexed { index, item ->
                if (item is EffectListItem.RowItem) {
                    item.row?.let { row ->
                        val dna = row.toDna()
                        // Only the first row of each group is kept, so a jump lands on the top of
                        // the group.
                        if (!containsKey(dna)) {
                            put(dna, index)
                        }
                    }
                }
            }
        }
    }

    // 预设（Preset）和美妆（Makeup）切换时，都要销毁重建 LazyListState
    val presetsKey = if (effectListViewModel.mode == EffectMode.Preset) effectListViewModel.presets else null
    // Each key is non-null only in its own mode, so in DNA mode both are null and the state
    // survives until the mode changes.
    val versionKey = if (effectListViewModel.mode == EffectMode.Makeup) effectListViewModel.version else null
    val listState = remember(
        effectListViewModel.mode,
        presetsKey,
        versionKey
    ) {
        // Reads dnaIndexMap only when the state is created; if the current selection has no row,
        // the list starts at index 0 with offset 0.
        LazyListState(
            firstVisibleItemIndex = dnaIndexMap[effectListViewModel.currentSelection] ?: 0,
            firstVisibleItemScrollOffset = 0
        )
    }

    // Log 曝光：按预设维度去重
    val exposedPresets = remember(exposureSessionKey) { mutableSetOf<String>() }
    // Plain mutable sets, not Compose state, so adding to them does not recompose. A new
    // exposureSessionKey starts both sets empty.
    val exposedMaterials = remember(exposureSessionKey) { mutableSetOf<String>() }

    // 选集联动（分类/风格/创作者）
    val selectedStyleId = remember { mutableStateOf<PresetDna?>(null) }
    // These holders start null. The category and makeup ones are also keys of the capsule effect,
    // so writing them restarts it.
    val selectedCreatorId = remember { mutableStateOf<PresetDna?>(null) }
    val selectedCategoryKey = remember { mutableStateOf<PresetCategoryDna?>(null) }
    val selectedMakeupId = remember { mutableStateOf<MakeupDna?>(null) }


    // 面板显示状态变化时同步列表位置
    LaunchedEffect(visible) { scrollToCurrentSection(visible, dnaIndexMap, effectListViewModel, listState) }

    // pendingSection -> 对齐列表目标项
    val pending: EffectSection? = effectListViewModel.pendingSectionState.value
    // Reading pendingSectionState.value here makes a new pending section recompose and restart
    // this effect.
    LaunchedEffect(pending, dnaIndexMap, visible) { scrollToPendingSection(effectListViewModel, visible, dnaIndexMap, listState) }

    // 初始化默认选中项
    LaunchedEffect(listState) { resetScrollTargets(selectedStyleId, selectedCreatorId, selectedCategoryKey, selectedMakeupId) }

    // ===== 默认选集 =====
    LaunchedEffect(
        preset,
        selectedCategoryKey.value,
        selectedMakeupId.value,
        dnaIndexMap,
        visible,
    ) {
        // Restarts on any change to preset, the selected category or makeup, the index map or
        // visibility; the previous run is cancelled first.
        scrollToCapsuleTarget(preset, visible, effectListViewModel, onBack, dnaIndexMap, listState, selectedMakeupId, selectedCategoryKey, selectedStyleId, selectedCreatorId)
    }

    // ===== 基于滚动反推当前分类 =====
    LaunchedEffect(listState, items, maxMenuHeight, visible) {
        // Keyed on listState, so a rebuilt state from a mode switch starts a fresh scroll
        // observer.
        VisibleSectionEffect(visible, listState, items, maxMenuHeight, effectListViewModel, selectedStyleId, selectedCreatorId)
    }

    // ===== 可见项曝光：去重 =====
    LaunchedEffect(listState, items, visible) { ExposureEffect(visible, listState, items, exposedPresets, onPresetMaterialExp, exposedMaterials, exposureSessionKey) }

    // Animation specifications for smooth transitions
    val animationSpec = tween<IntOffset>(
        durationMillis = 250,
        easing = SectionAnimationDefaults.easeInOut
    )

    // Expand/collapse from bottom
    val expandFromBottomSpec = tween<IntSize>(
        durationMillis = 250,
        easing = SectionAnimationDefaults.easeInOut
    )

    // Vertical slide transitions
    val slideInFromBottom: EnterTransition =
        slideInVertically(
            animationSpec = animationSpec,
            initialOffsetY = { fullHeight -> fullHeight })
    // An offset of fullHeight places the content exactly one height below its bounds, matching the
    // slide-in start.
    val slideOutToBottom: ExitTransition = slideOutVertically(
        animationSpec = animationSpec,
        targetOffsetY = { fullHeight -> fullHeight })

    // Compose transitions
    val composeTransitions = slideInFromBottom.plus(
        expandVertically(
            expandFrom = Alignment.Bottom,
            animationSpec = expandFromBottomSpec
        )
    ) to
            slideOutToBottom.plus(
                shrinkVertically(
                    shrinkTowards = Alignment.Bottom,
                    animationSpec = expandFromBottomSpec
                )
            )

    // The pair is unpacked so the enter and exit transitions are passed separately.
    val (enter, exit) = composeTransitions

    // The nested scroll connection sits on the animated wrapper, so it sees scroll from the whole
    // list content.
    AnimatedVisibility(
        modifier = modifier
            .fillMaxWidth()
            .testTag("agent_editor_effect_list_overscroll")
            .nestedScroll(EdgeScrollConnection()),
        enter = enter,
        exit = exit,
        visible = visible,
        label = "effectListVisibility"
    ) {
        // The content receives the same listState and items the effects observe, so index-based
        // jumps and observed indices refer to the same list.
        EffectListSectionContent(
            effectListViewModel,
            listState,
            items,
            onRowClick,
            onBack,
            selectedCategoryKey,
            selectedMakeupId
        )
    }
}


/**
 * Horizontal strip of makeup artists. When activeArtistId or makeups changes, it animates to the
 * first matching artist; an id that is not found leaves the scroll where it is.
 */
@Composable
fun MakeupArtistBar(
    makeups: List<AgentMakeupArtistDisplay>,
    activeArtistId: String,
    onPick: (artistId: String) -> Unit,
) {
    val listState = rememberLazyListState()
    LaunchedEffect(activeArtistId, makeups) {
        val index = makeups.indexOfFirst { it.artistId == activeArtistId }
        if (index >= 0) {
            listState.animateScrollToItem(index)
        }
    }
    // The content lambda is remembered on the active id, the list and onPick, so a new onPick
    // instance also rebuilds it.
    LazyRow(
        state = listState,
        modifier = Modifier
            .fillMaxWidth()
            .height(16.dp)
            .testTag("agent_editor_makeup_artist_list"),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        content = remember(activeArtistId, makeups, onPick) { EffectListRowBuilder(makeups, activeArtistId, onPick) }
    )
}

/**
 * Same pattern for preset categories, with presetId from EffectPanelState as the active chip.
 */
@Composable
fun PresetCategoryBar(
    effectListViewModel: EffectPanelState,
    onPick: (id: String) -> Unit,
) {
    val listState = rememberLazyListState()
    // presetId is read during composition, so a change recomposes the bar and restarts the scroll
    // effect below.
    val activeLabelId = effectListViewModel.presetId

    val presets = effectListViewModel.presets
    // Keep active preset category chip visible when it changes
    LaunchedEffect(activeLabelId, presets) {
        val index = presets.indexOfFirst { it.id == activeLabelId }
        if (index >= 0) {
            listState.animateScrollToItem(index)
        }
    }
    LazyRow(
        state = listState,
        modifier = Modifier
            .fillMaxWidth()
            .height(16.dp)
            .testTag("agent_editor_effect_category_list"),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        content = remember(presets, activeLabelId, onPick) { PresetCategoryRowBuilder(presets, activeLabelId, onPick) }
    )
}
