/*
 * Draws one bold line of button text at a size held in a caller-owned MutableState, and passes
 * that same state to a FontSizeShrinker that is called with every layout result of the text.
 */
package app.agreement.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

@Composable
internal fun RowScope.AgreementButtonLabel(
    text: String,
    fontSize: MutableState<TextUnit>,
) {
    // With softWrap off and maxLines at one, long text never wraps; whatever does not fit is cut
    // off with an ellipsis.
    Text(
        text = text,
        fontSize = fontSize.value,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        onTextLayout = remember { FontSizeShrinker(fontSize) }
    )
}
