/*
 * Shows a line of copy text whose sizing depends on how wide its parent lets it be.
 * BoxWithConstraints reads the incoming width and compares it with a 350dp threshold. At or above
 * that width, the text is held to one line and auto-sized. Below it, the text is a fixed small
 * size and wraps freely.
 */
package app.album.commercial

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun CommercialCopy(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
) {
    // The threshold is converted to pixels because constraints.maxWidth is in pixels; at density
    // 2.0 it becomes 700 px.
    val narrowSize = with(LocalDensity.current) { 350.dp.roundToPx() }
    BoxWithConstraints(modifier = modifier) {
        // Wide enough: one line that shrinks to fit; narrower: small text wrapping freely
        val textSize = if (constraints.maxWidth >= narrowSize) {
            12.sp
        } else {
            8.sp
        }
        BasicText(
            text = text,
            style = TextStyle(color = textColor, fontSize = textSize, lineHeight = 16.sp),
            maxLines = if (constraints.maxWidth >= narrowSize) {
                1
            } else {
                Int.MAX_VALUE
            },
            autoSize = if (constraints.maxWidth >= narrowSize) {
                // Shrinks the text in steps from 12sp down to 8sp so it stays on its single line.
                TextAutoSize.StepBased(
                    maxFontSize = 12.sp,
                    minFontSize = 8.sp
                )
            } else {
                // Without auto-size, the 8sp text keeps its size and wraps onto as many lines as
                // it needs.
                null
            },
        )
    }
}
