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
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import model.ProjectState

/** Horizontal overscroll distance past which the pager reports a page change of -1. */
val OverscrollThreshold = 50.dp

@Composable
internal fun MultiImageSingleViewCanvas(
    modifier: Modifier = Modifier,
    canvasState: List<AgentCanvasState>,
    projectState: ProjectState,
    initialPage: Int,
    agentVM: SolraTroViewModel,
    enabled: Boolean,
    innerPadding: PaddingValues,
    selectedId: String?,
    onPagerChange: (Int) -> Unit,
    onRetry: (() -> Unit)?
) {
    val errorState = agentVM.error.collectAsStateWithLifecycle()
    // The page count is read from the lambda each time, so it always follows the current size of
    // canvasState.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { canvasState.size })
    val isCurrentLoaded = remember { mutableStateOf(false) }
    var isProgrammaticScroll = remember { false }
    val loaders = remember { mutableMapOf<Int, Any?>() }

    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                // Page changes caused by syncing with the view model are not reported back
                if (isProgrammaticScroll) {
                    isProgrammaticScroll = false
                } else {
                    onPagerChange(page)
                }
                // Drops the loader entry of the page that has just become current, whether the
                // change came from a swipe or a sync.
                loaders.remove(page)
            }
    }

    LaunchedEffect(Unit) {
        agentVM.projectStateFlow.collect { state ->
            val selectedIndex = state.agentCanvasState.map { agentCanvasState -> agentCanvasState.id }.indexOf(state.selectedId)
            // The flag is set only when the page will actually change; otherwise no emission would
            // clear it and the next user swipe would go unreported.
            if (selectedIndex >= 0 && selectedIndex != pagerState.currentPage) {
                isProgrammaticScroll = true
                pagerState.scrollToPage(selectedIndex)
            }
        }
    }

    val contentPadding = remember { 16.dp }
    val topBarHeight = remember { 44.dp + 12.dp }
    val maxImageHeight = remember { 280.dp }
    // Example: a 24.dp top inset gives 24 + 56 = 80.dp.
    val topPaddingCalculate = remember { innerPadding.calculateTopPadding() + topBarHeight }
    val density = LocalDensity.current
    // Converted once at the first density; at density 3, 50.dp is 150px.
    val thresholdPx = remember { with(density) { OverscrollThreshold.toPx() } }

    // Keyed on the callback, so a new callback also builds a connection with overscroll reset to
    // zero.
    val overscrollConnection = remember(onPagerChange) {
        PagerOverscrollConnection(
            threshold = thresholdPx,
            onPagerChange = onPagerChange
        )
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = innerPadding.calculateBottomPadding())
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        // Wraps the pager so drag distance the pager leaves unconsumed reaches the overscroll
        // connection.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .testTag("agent_editor_canvas_pager_overscroll")
                .nestedScroll(overscrollConnection),
            contentAlignment = Alignment.TopStart
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize().testTag("agent_editor_canvas_pager"),
                beyondViewportPageCount = 2,
                userScrollEnabled = !isCurrentLoaded.value
            ) { page ->
                PagerPageContent(
                    page = page,
                    items = canvasState,
                    loaderStates = loaders,
                    loaded = isCurrentLoaded,
                    horizontalPadding = contentPadding,
                    topPadding = topPaddingCalculate,
                    maxImageHeight = maxImageHeight,
                    enabled = enabled,
                    projectState = projectState,
                    selectedId = selectedId,
                    pagerState = pagerState,
                    agentVM = agentVM,
                    onRetry = onRetry,
                    errorState = errorState
                )
            }
        }
    }
}
