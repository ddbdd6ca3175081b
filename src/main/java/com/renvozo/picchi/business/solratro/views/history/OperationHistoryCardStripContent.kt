/*
 * Lays out the history messages as a horizontal strip of cards that snaps to card edges, with card
 * sizes taken from the available width and a starting index chosen by the caller. One
 * LazyListState is shared by the row and by three effects, each keyed to its own inputs. The first
 * reruns clearFocusWhileScrolling whenever scrolling starts or stops. The second reruns
 * syncSelection when the requested index or list size changes. The third reruns reportOperation
 * with the view model when the state or list size changes. The card items come from
 * OperationHistoryRowContent, and no row is composed when the list is empty.
 */
package com.renvozo.picchi.business.solratro.views.history

import agent.display.MediaItem
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.editmessage.AgentMessage
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel

@Composable
internal fun BoxWithConstraintsScope.OperationHistoryCardStripContent(
    density: Density,
    initialIndex: Int,
    operations: List<AgentMessage>,
    viewModel: OperationHistoryViewModel,
    operation: AgentMessage?,
    onSaveImage: (String, String, String, MediaItem, List<String>, String) -> Unit,
) {
    // Cards take 86% of the width, and the remaining 14% is split as padding on both ends. For
    // example, a maxWidth of 400.dp gives 344.dp cards and 56.dp of spacing.
    val cardWidth: Dp = maxWidth * 0.86f
    val cardSpacing: Dp = maxWidth * (1f - 0.86f)
    // The upper bound is floored at 0, so an empty list still gives a valid range of 0..0. With 3
    // operations, an index of 5 becomes 2 and an index of -1 becomes 0.
    val initializedPageIndex = initialIndex.coerceIn(0, (operations.size - 1).coerceAtLeast(0))
    // Half of the spacing pads each end of the row. With 400.dp, that is 28.dp + 344.dp + 28.dp,
    // which centres a lone card in the strip.
    val peekHalfWidth: Dp = cardSpacing / 2f

    // The initial index and zero offset are used only when the state is first created. Later index
    // changes rely on the syncSelection effect below.
    val listState = rememberLazyListState(initializedPageIndex, 0)

    val focusManager = LocalFocusManager.current

    // Reading isScrollInProgress during composition recomposes this function when it flips, which
    // restarts the effect keyed on it.
    val isScrolling = listState.isScrollInProgress

    // Keyed on the scrolling flag, so a run is cancelled and restarted at each start and stop of a
    // scroll.
    LaunchedEffect(isScrolling) {
        clearFocusWhileScrolling(listState, focusManager)
    }

    // 使用 SnapFlingBehavior 让快速轻扫也能按卡片边界精确对齐
    val snapBehavior = rememberSnapFlingBehavior(listState)

    // Keyed on the requested index and the list size, so new messages or a new selection rerun the
    // sync against the existing list state.
    LaunchedEffect(initialIndex, operations.size) {
        syncSelection(operations, initialIndex, listState)
    }

    // Restarts when the list size changes, handing the current list and scroll state to
    // reportOperation again.
    LaunchedEffect(listState, operations.size) {
        reportOperation(operations, listState, viewModel)
    }

    if (operations.isNotEmpty()) {
        LazyRow(
            modifier = Modifier
                .fillMaxSize()
                // 给整行列表一个稳定的测试标签
                .testTag("agent_editor_history_card_list"),
            state = listState,
            contentPadding = PaddingValues(horizontal = peekHalfWidth),
            horizontalArrangement = Arrangement.spacedBy(gap),
            flingBehavior = snapBehavior,
        ) {
            OperationHistoryRowContent(operations, operation, cardWidth, viewModel, onSaveImage)
        }
    }
}
