/*
 * Produces a text-layout callback that, on each new layout, launches a coroutine that scrolls
 * toward the cursor.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 文本布局更新时，按光标位置在 [scope] 中滚动 [scrollState]，[paddingPx] 为留白。
 */
internal fun ScrollToCursorListener(
    scope: CoroutineScope,
    text: MutableState<TextFieldValue>,
    scrollState: ScrollState,
    paddingPx: Float,
): (TextLayoutResult) -> Unit {
    return { result ->
        val offset = text.value.selection.max
        // The offset is the later end of any selection, and the current text length goes with it
        // to scrollToCursor.
        val length = text.value.text.length
        // Each layout pass launches a new coroutine, and earlier ones are not cancelled here.
        scope.launch { scrollToCursor(result, offset, length, scrollState, paddingPx) }
    }
}
