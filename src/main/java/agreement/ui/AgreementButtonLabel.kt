/*
 * Draws a bold one-line label sized from a caller-owned MutableState; each layout that overflows
 * writes back 90% of the size, and that state change lays the text out again until it fits.
 */
package agreement.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

class AgreementButtonLabel(
    val fontSizeState: MutableState<TextUnit>,
    val label: String,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = label,
            fontSize = fontSizeState.value,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            // Shrinks the label while it does not fit on one line
            onTextLayout = remember {
                { textLayoutResult: TextLayoutResult ->
                    if (textLayoutResult.hasVisualOverflow) {
                        // Example: 20sp overflows and becomes 18sp, then 16.2sp; each write starts
                        // a new layout, and shrinking stops at the first pass with no overflow.
                        fontSizeState.value = fontSizeState.value * 0.9f
                    }
                }
            },
        )
    }
}
