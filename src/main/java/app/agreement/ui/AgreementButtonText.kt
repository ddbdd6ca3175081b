package app.agreement.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * The caller owns fontSize, so a shrunk size survives recomposition. The remembered shrinker
 * lowers it on each overflowing layout until the label fits on one line.
 */
@Composable
internal fun RowScope.AgreementButtonText(
    text: String,
    fontWeight: FontWeight,
    fontSize: MutableState<TextUnit>,
) {
    Text(
        text = text,
        fontSize = fontSize.value,
        fontWeight = fontWeight,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        // Shrinks the font size while the single-line label overflows
        onTextLayout = remember { FontSizeShrinker(fontSize) }
    )
}
