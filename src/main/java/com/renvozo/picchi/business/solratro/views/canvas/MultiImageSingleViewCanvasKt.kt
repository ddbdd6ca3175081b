/*
 * Shows one conversation per page in a horizontal pager, each page drawing its image body with its
 * own zoom state and, while generating, a running mask. Page changes reach onPagerChange through
 * runZoomReset, which shares the zoom map and the isManualSwitch flag with the collector chain
 * that moves the pager to selectedIndex. A nested scroll connection around the pager takes
 * leftover horizontal drag and may report -1. The current page's zoom state feeds
 * isCurrentZooming, which switches off user scrolling of the pager.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import android.os.Build
import agent.display.AnalysisState
import agent.display.ConversationDisplayState
import agent.display.GenerationState
import com.renvozo.picchi.foundation.components.CompareAnimationState
import kotlin.jvm.internal.Ref

/** Horizontal overscroll distance past which the pager reports a page change of -1. */
val OverscrollThreshold = 50.dp

@Composable
internal fun MultiImageSingleViewCanvas(
    modifier: Modifier = Modifier,
    conversations: List<ConversationDisplayState>,
    projectState: AnalysisState,
    initialPage: Int,
    selectedIndex: Int,
    isHistoryMode: Boolean,
    innerPadding: PaddingValues,
    onPagerChange: (Int) -> Unit,
    onResultLongPress: () -> Unit = {},
    liveAutoPlayAssetId: String? = null,
    onLiveAutoPlayConsumed: (String) -> Unit = {},
) {
    // The page count is read from the lambda each time, so it always follows the current size of
    // conversations.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { conversations.size })
    // True while the current page is zoomed; the pager then leaves horizontal drags to the image.
    val isCurrentZooming = remember { mutableStateOf(false) }
    // One zoom state per conversation id, kept across pages; every page change resets them all.
    val zoomPanStates = remember { mutableMapOf<String, CompareAnimationState>() }
    // A plain mutable flag outside Compose state, shared by runZoomReset and PagerScrollCollector;
    // writing it never triggers recomposition.
    val isManualSwitch = remember { Ref.BooleanRef() }

    // The effect below lives as long as pagerState, so it reads the latest callback through this
    // holder instead of restarting when the lambda changes.
    val currentOnPagerChange = rememberUpdatedState(onPagerChange)
    // Keyed only on pagerState, so it starts once and is not restarted by new callbacks or
    // conversations.
    LaunchedEffect(pagerState) {
        runZoomReset(pagerState, zoomPanStates, isManualSwitch) { currentOnPagerChange.value(it) }
    }

    // The view model's selection moves the pager; that page change is not reported back.
    LaunchedEffect(selectedIndex) {
        // A new selectedIndex cancels the previous run and emits the new index through the filter
        // and scroll collectors.
        PageChangeFilterCollector(PagerScrollCollector(pagerState, isManualSwitch), pagerState).emit(selectedIndex)
    }

    val contentPadding = remember { 16.dp }
    val topBarHeight = remember { 44.dp + 12.dp }
    val maxImageHeight = remember { 280.dp }
    // The 56dp top bar height is added to the inset, so an inner top padding of 24dp gives 80dp.
    val topPaddingCalculate = innerPadding.calculateTopPadding() + topBarHeight
    val density = LocalDensity.current
    // Converted once with no density key; at density 2.0, 50dp becomes 100px.
    val thresholdPx = remember { with(density) { OverscrollThreshold.toPx() } }

    // Keyed on the raw callback, so a new lambda instance builds a new connection and drops any
    // overscroll it had gathered.
    val overscrollConnection = remember(onPagerChange) {
        PagerOverscrollConnection(
            threshold = thresholdPx,
            onPagerChange = onPagerChange
        )
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = innerPadding.calculateBottomPadding())
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        // As a parent of the pager, this connection receives the horizontal scroll the pager
        // leaves unconsumed.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .testTag("agent_editor_canvas_pager_overscroll")
                .nestedScroll(overscrollConnection),
            contentAlignment = Alignment.TopStart
        ) {
            // Two extra pages on each side are composed, so their zoom states are created through
            // getOrPut before they become visible.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize().testTag("agent_editor_canvas_pager"),
                beyondViewportPageCount = 2,
                userScrollEnabled = !isCurrentZooming.value
            ) { page ->
                val conversation = conversations[page]
                // Keyed by conversation id, so a conversation keeps its zoom state when its page
                // index shifts; ids of removed conversations stay in the map.
                val zoomPanState = zoomPanStates.getOrPut(conversation.id) { CompareAnimationState() }
                // Only the current page runs this effect, so isCurrentZooming follows just the
                // visible page.
                if (page == pagerState.currentPage) {
                    // Restarts whenever the scale or the highlight flag changes.
                    LaunchedEffect(zoomPanState.scale.floatValue, zoomPanState.isHighlighted.value) {
                        updateZoomOverlay(zoomPanState, isCurrentZooming)
                    }
                }
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    SingleCanvasBodyUI(
                        horizontalPadding = contentPadding,
                        topPadding = topPaddingCalculate,
                        bottomPadding = maxImageHeight,
                        zoomPanState = zoomPanState,
                        conversation = conversation,
                        isHistoryMode = isHistoryMode,
                        isAnalyzing = projectState is AnalysisState.Analyzing,
                        inputImagePath = null,
                        onAssetSelect = {},
                        onClickResultLongPress = onResultLongPress,
                        interactionTag = "agent_editor_canvas_image_${conversation.id}",
                        liveAutoPlayAssetId = liveAutoPlayAssetId,
                        onLiveAutoPlayConsumed = onLiveAutoPlayConsumed,
                    )
                    // The running mask shows only over a generating page of a running project, on
                    // Android 12 and above.
                    if (projectState !is AnalysisState.Idle && conversation.displayStatus is GenerationState.Generating &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ) {
                        // The id in the tag lets each page's mask be found on its own.
                        CanvasRunningMask("agent_editor_canvas_running_mask_${conversation.id}")
                    }
                }
            }
        }
    }
}
