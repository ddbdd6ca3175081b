/*
 * Shows one history message's text, as produced by OperationHistoryViewModel.describeMessage, in
 * semibold 14.sp type that scrolls vertically inside its own area. The caller passes in the
 * nested-scroll connection and the scroll state, so it owns the scroll position and how this
 * text's scrolling fits with the scrolling around it.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.editmessage.AgentMessage
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Modifier order matters here. nestedScroll sits before verticalScroll so the supplied connection
 * joins this text's scroll chain. The 8.dp bottom padding comes after the scroll modifier, so it
 * pads the scrolled content, not the visible frame.
 */
@Composable
internal fun OperationHistoryCardItemContent(
    operation: AgentMessage,
    nestedScrollConnection: NestedScrollConnection,
    scrollState: ScrollState,
) {
    // 内层可独立纵向滚动，不影响卡片列表横滑
    Text(
        text = OperationHistoryViewModel.describeMessage(operation),
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(nestedScrollConnection)
            .verticalScroll(scrollState)
            // 给正文滚动区域单独打测试标签
            .testTag("agent_editor_history_card_${operation.id}_content_scroll")
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 8.dp
            ),

        color = PicchiTheme.colors.contentPrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 20.sp,
    )
}
