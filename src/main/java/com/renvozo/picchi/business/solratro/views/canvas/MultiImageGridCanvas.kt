/*
 * Renders a two-column staggered grid in which each conversation gives two adjacent cells: an
 * even-indexed one showing its current asset and an odd-indexed one showing its initial asset,
 * each drawn by GridImageItem. MultiImageGridCanvas sizes each cell from the asset dimensions plus
 * a fixed header height. It maps the conversation's GenerationState and the editing flag onto the
 * item's click, shake, cancel and failure flags, and every user action goes back out through the
 * callbacks with the ConversationDisplayState. The grid and a back-to-top button share one
 * LazyStaggeredGridState, and the button appears once the first visible item is past index zero.
 * GridImageItem layers the asset, an optional watermark, a status overlay for any state other than
 * Loaded, and a delete button for failed or non-compliant conversations.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.renvozo.picchi.R
import agent.display.ConversationDisplayState
import agent.display.GenerationState
import agent.display.AnalysisState
import com.renvozo.picchi.business.solratro.views.components.renderOverlayMask
import com.renvozo.picchi.foundation.components.CircularButton
import com.renvozo.picchi.foundation.components.iconTextButton
import com.renvozo.picchi.foundation.components.shake
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.launch

/**
 * Longest side, in dp, that an asset is scaled to when sizing a grid cell, and the side used when
 * the asset has no usable dimensions.
 */
val CANVAS_MAX_WIDTH = 320.dp
/**
 * Extra height added to the scaled asset height of every cell, so even the fallback cell is taller
 * than it is wide (320dp by 372dp).
 */
val CANVAS_HEADER_HEIGHT = 52.dp

/** Wiggle of the cells while the grid is in delete mode. */
private const val SHAKE_DISPLACEMENT = 2f

/**
 * 多图宫格展示画布
 *
 * 使用瀑布流布局展示多张图片。
 */
@Composable
fun MultiImageGridCanvas(
    modifier: Modifier,
    conversations: List<ConversationDisplayState>,
    projectState: AnalysisState,
    innerPadding: PaddingValues,
    excludeFromPromo: Boolean,
    isEditing: Boolean,
    onImageClick: (ConversationDisplayState, Int) -> Unit,
    onImageLongClick: () -> Unit,
    onBlankAreaClick: () -> Unit,
    onDeleted: (ConversationDisplayState) -> Unit,
    onCancel: (ConversationDisplayState) -> Unit,
    onRetry: (ConversationDisplayState) -> Unit,
) {

    // Held here so that the back-to-top button below can read the first visible index and scroll
    // this same grid.
    val lazyStaggeredGridState = rememberLazyStaggeredGridState()
    // Scope for the animated scroll: animateScrollToItem suspends, and the button's click handler
    // is not a coroutine.
    val coroutineScope = rememberCoroutineScope()

    // 判断图片是否已滚动偏离在最上方
    val isScrolledToEnd by remember {
        // Wrapped in derivedStateOf so that readers recompose only when the result flips between
        // false and true, not on every scroll frame; true means item 0 is no longer the first
        // visible item.
        derivedStateOf { lazyStaggeredGridState.firstVisibleItemIndex > 0 }
    }

    // Only the bottom inset is applied to the whole canvas; the top inset goes into the grid's
    // content padding and into the button's offset instead.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = innerPadding.calculateBottomPadding())
    ) {
        // Tap detection on the box that wraps the grid, keyed on onBlankAreaClick so that the
        // detector restarts with a new callback instead of calling a stale one.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .testTag("agent_editor_canvas_grid_blank_area")
                .pointerInput(onBlankAreaClick) {
                    detectTapGestures { onBlankAreaClick() }
                }
        ) {
            // Two fixed lanes. The top content padding of 44dp plus the top inset is repeated in
            // the back-to-top button's offset, so changing one means changing both.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("agent_editor_canvas_grid_list"),
                state = lazyStaggeredGridState,
                contentPadding = PaddingValues(
                    start = 24.dp,
                    top = 44.dp + innerPadding.calculateTopPadding(),
                    end = 24.dp,
                    bottom = 240.dp
                ),
                verticalItemSpacing = 24.dp,
                horizontalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                val records = conversations

                // Each record yields two items, so the count doubles and index / 2 picks the
                // record: with three records there are six items, and index 5 is records[2] with
                // key records[2].id + "_result". Keys must be unique within the grid, so two
                // records with the same id would give duplicate keys, which lazy layouts reject.
                items(
                    count = records.size * 2,
                    key = { index ->
                        if (index % 2 == 0) records[index / 2].id
                        else "${records[index / 2].id}_result"
                    },
                    span = { StaggeredGridItemSpan.SingleLane }
                ) { index ->
                    val album = records[index / 2]
                    // Odd indices are the cells keyed with the _result suffix: they show the
                    // initial asset and report 2 to onImageClick. Even indices show the current
                    // asset and report 1.
                    val isShowResult = index % 2 != 0

                    // The cell size comes from the analysed metadata, with CANVAS_HEADER_HEIGHT
                    // added to the height. If the fitted size is (320, 240), the cell is 320dp by
                    // 292dp.
                    // The size comes from the asset's own dimensions; without them the cell is square.
                    val shown = if (isShowResult) album.initialAsset else album.currentAsset
                    // Scales the longer side to CANVAS_MAX_WIDTH. A 300 by 600 asset gets scale
                    // 320 / 600, giving 160dp by 320dp, then 160dp by 372dp once the header is
                    // added, a ratio of about 0.43.
                    val (width, height) = if (shown.width > 0 && shown.height > 0) {
                        val scale = CANVAS_MAX_WIDTH.value / maxOf(shown.width, shown.height)
                        (shown.width * scale).dp to (shown.height * scale + CANVAS_HEADER_HEIGHT.value).dp
                    } else {
                        // Any zero or negative dimension lands here, giving a 320dp by 372dp cell
                        // with a ratio of about 0.86.
                        CANVAS_MAX_WIDTH to (CANVAS_MAX_WIDTH + CANVAS_HEADER_HEIGHT)
                    }

                    // Clicks stay enabled for every state except the two failure states, and long
                    // clicks only for Loaded. In edit mode every cell shakes and is cancellable;
                    // otherwise only a Generating cell is cancellable.
                    GridImageItem(
                        // The lane is narrower than the fitted width, so the cell keeps its ratio.
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(width / height),
                        displayState = album,
                        clickEnabled = album.displayStatus is GenerationState.Loaded,
                        isFailed = album.displayStatus.let { it is GenerationState.CommonAgentFailed || it is GenerationState.SpecialAgentFailed },
                        hideDelete = excludeFromPromo,
                        shakeDistance = if (isEditing) SHAKE_DISPLACEMENT else 0f,
                        isCancellable = if (isEditing) true else album.displayStatus is GenerationState.Generating,
                        useInitialAsset = isShowResult,
                        onLongClick = onImageLongClick,
                        onClick = { onImageClick(album, if (isShowResult) 2 else 1) },
                        onDelete = onDeleted,
                        onCancel = onCancel,
                        onRetry = onRetry
                    )
                }
            }
        }

        // Shown only while isScrolledToEnd holds, placed 8dp below the grid's top content padding;
        // the click animates back to item 0 in the remembered scope.
        if (isScrolledToEnd) {
            iconTextButton(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 8.dp + (44.dp + innerPadding.calculateTopPadding()))
                    .testTag("agent_editor_canvas_grid_back_to_top"),
                onClick = {
                    coroutineScope.launch { lazyStaggeredGridState.animateScrollToItem(0) }
                },
                iconResId = R.string.agent_icon_back_to_top,
                text = stringResource(id = R.string.common_back_to_top),
                containerColor = PicchiTheme.colors.backgroundBrand,
                contentColor = PicchiTheme.colors.backgroundBrand,
                border = BorderStroke(0.5.dp, PicchiTheme.colors.contentWhite),
                iconTint = PicchiTheme.colors.contentWhite
            )
        }
    }
}

/**
 * Draws one grid cell by stacking the chosen asset, an optional watermark, a status overlay and a
 * delete button in a Box. Its only state of its own is the watermark flag, and it sends every
 * action back through the callbacks with its displayState.
 */
@Composable
fun GridImageItem(
    modifier: Modifier,
    displayState: ConversationDisplayState,
    clickEnabled: Boolean,
    useInitialAsset: Boolean,
    isFailed: Boolean,
    hideDelete: Boolean,
    shakeDistance: Float,
    isCancellable: Boolean,
    onDelete: (ConversationDisplayState) -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onRetry: (ConversationDisplayState) -> Unit,
    onCancel: (ConversationDisplayState) -> Unit,
) {
    val currentAsset = displayState.currentAsset
    val generationState = displayState.displayStatus
    val conversationId = displayState.id

    val originalAsset = displayState.initialAsset
    // Both flags derive from the Loaded state, so playbackEnabled below comes out true only for a
    // Loaded conversation.
    val clickable = generationState is GenerationState.Loaded
    val failedMask = !clickable
    // The loading indicator in the asset display is requested only while the state is Generating.
    val showLoading = generationState is GenerationState.Generating
    
    // 水印显示状态
    var showWatermark by remember { mutableStateOf(false) }
    
    // Sets showWatermark once the lifecycle reaches resumed. The empty onPauseOrDispose never
    // resets it, so after the first resume the flag stays true for as long as this item is
    // remembered.
    LifecycleResumeEffect(Unit) {
        showWatermark = true
        onPauseOrDispose { }
    }

    // Padding and clip come before combinedClickable, so the touch ripple is clipped to the 24dp
    // rounded shape. A click is dropped for either failure state and a long click is dropped
    // unless the cell is Loaded; any positive shake distance switches the wiggle on.
    Box(
        modifier = modifier
            .shake(wiggleEnabled = shakeDistance > 0f)
            .padding(0.8.dp)
            .clip(RoundedCornerShape(24.dp))
            .testTag("agent_editor_canvas_grid_image_$conversationId")
            .combinedClickable(
                onClick = { if (!isFailed) onClick() },
                onLongClick = { if (clickEnabled) onLongClick() }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Picks the same asset the grid used to size this cell. Its aspect ratio falls back to 1
        // when either dimension is zero or negative.
        val shownAsset = if (useInitialAsset) originalAsset else currentAsset
        EditorAssetDisplay(
            asset = shownAsset,
            modifier = Modifier.fillMaxSize(),
            selected = false,
            cached = false,
            showLoading = showLoading,
            dragging = false,
            aspectRatio = if (shownAsset.height > 0 && shownAsset.width > 0) shownAsset.width.toFloat() / shownAsset.height else 1f,
            playbackEnabled = clickable && !failedMask,
        )

        // 水印
        val showResultWatermark =
            generationState is GenerationState.Loaded
            && originalAsset.id != currentAsset.id
            && !useInitialAsset

        // The watermark needs all three conditions: a Loaded current-asset cell whose asset id
        // differs from the initial asset's id, the China region check, and the flag set on resume.
        // The initial-asset cell never gets one.
        if (showResultWatermark && RegionHelper.isChina() && showWatermark) {
            Image(
                painter = painterResource(R.drawable.ic_watermark),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 8.dp, bottom = 8.dp)
                    .size(width = 60.dp, height = 20.dp)
            )
        }

        // Every state other than Loaded gets the full-size overlay, including Generating, both
        // failure states and NotCompliant. Its cancel and retry actions pass the whole
        // displayState back, and isCancellable is passed as dismissible.
        if (generationState !is GenerationState.Loaded) {
            renderOverlayMask(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center),
                visible = true,
                dismissible = isCancellable,
                displayStatus = generationState,
                onCancelClick = { onCancel(displayState) },
                onRetryClick = { onRetry(displayState) },
                interactionTagPrefix = "agent_editor_canvas_grid_image_$conversationId"
            )
        }

        // The delete button appears only for failed or NotCompliant cells, and never when
        // hideDelete is set; the grid fills hideDelete from excludeFromPromo.
        if (!hideDelete && (isFailed || generationState is GenerationState.NotCompliant)) {
            CircularButton(
                circleSize = 24.dp,
                iconSize = 12.sp,
                iconTint = PicchiTheme.colors.contentWhite,
                containerColor = Color.Transparent,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 10.dp, end = 10.dp)
                    .testTag("agent_editor_canvas_grid_image_${conversationId}_delete"),
                onClick = {
                    onDelete(displayState)
                },
                iconId = R.string.icon_delete
            )
        }
    }
}
