/*
 * Serves as an onTextLayout callback: each overflowing layout lowers the shared font size by 2 sp,
 * and that state write triggers a new layout until the text fits or reaches 10 sp.
 */
package app.agreement.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

class FontSizeShrinker(private val fontSizeState: MutableState<TextUnit>) :
    (TextLayoutResult) -> Unit {
    override fun invoke(textLayoutResult: TextLayoutResult) {
        if (textLayoutResult.hasVisualOverflow) {
            if (fontSizeState.value.value > 10f) {
                // The result is clamped to 10..16 sp, so 20 becomes 16 and 11 becomes 10.
                fontSizeState.value =
                    (fontSizeState.value.value - 2f).coerceAtMost(16f).coerceAtLeast(10f).sp
            }
        }
    }
}
