/*
 * Keeps the reason field's cursor visible inside a vertically scrolling container. It compares the
 * cursor rectangle with the current scroll offset and scrolls only as far as needed.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.text.TextLayoutResult
import kotlin.math.roundToInt

/**
 * 光标不在当前视口内时滚到光标行。只读取 [TextLayoutResult] / [ScrollState] 的即时值。
 */
suspend fun scrollReasonIntoView(
    layoutResult: TextLayoutResult,
    selMax: Int,
    len: Int,
    scrollState: ScrollState,
    innerViewportPx: Float,
) {
    // A zero or negative viewport has no visible band to fit the cursor into.
    if (innerViewportPx <= 0f) return
    // Clamping keeps getCursorRect within the text's valid offsets.
    val cursorOffset = selMax.coerceIn(0, len)
    val rect = layoutResult.getCursorRect(cursorOffset)
    val cur = scrollState.value
    val maxScroll = scrollState.maxValue
    val newScroll =
        when {
            rect.top < cur -> rect.top.roundToInt().coerceAtLeast(0)
            // For example, with the cursor bottom at 900, a viewport of 400 and an offset of 300,
            // 900 is greater than 700, so the field scrolls to 500, capped at maxValue.
            rect.bottom > cur + innerViewportPx -> (rect.bottom - innerViewportPx).roundToInt().coerceAtLeast(0).coerceAtMost(maxScroll)
            else -> cur
        }
    if (newScroll != cur) scrollState.scrollTo(newScroll)
}
