/*
 * Draws the text bubble shown while processing runs. It is an AnimatedContentScope extension, so
 * it can only be called inside animated content. Its size is capped at 300 dp on each side, and
 * longer text scrolls vertically within that cap. The scroll position goes back to the top
 * whenever a bubble with a new id arrives.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.style.PicchiTheme
import agent.display.ProcessingBubble

/**
 * 运行中的气泡：限制最大宽高，文本可纵向滚动
 */
class RunningBubbleContent {
    @Composable
    fun AnimatedContentScope.Content(displayedBubble: ProcessingBubble) {
        val scrollState = rememberScrollState()
        val activeText = displayedBubble.text

        // Keyed on the id only, so text updates within the same bubble keep the current scroll
        // offset.
        LaunchedEffect(displayedBubble.id) {
            scrollState.scrollTo(0)
        }

        Box(
            modifier = Modifier
                .widthIn(max = 300.dp)
                .heightIn(max = 300.dp)
                .background(
                    color = PicchiTheme.colors.backgroundPrimaryWhite,
                    shape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = 16.dp,
                        bottomStart = 2.dp
                    )
                )
                .padding(
                    horizontal = 12.dp,
                    vertical = 8.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = activeText,
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .testTag("agent_editor_running_bubble_${displayedBubble.id}_${activeText.hashCode().toUInt().toString(16)}_scroll"),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 14.sp,
                textAlign = TextAlign.Left
            )
        }
    }
}
