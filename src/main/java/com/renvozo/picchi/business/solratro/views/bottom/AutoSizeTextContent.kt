/*
 * Draws a centered, tertiary-colored caption sized by whether the supplied width exceeds the box's
 * max width.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
private fun BoxWithConstraintsScope.AutoSizeTextContent(
    widthDp: Int,
    text: String
) {
    // Narrow only when widthDp is strictly greater, e.g. 300 against 280; equal values are not
    // narrow.
    val isNarrow = widthDp > constraints.maxWidth
    val modifier =
        Modifier
            .fillMaxWidth()
    
    // Narrow text wraps at a fixed 8.sp; otherwise it stays on one line that shrinks stepwise from
    // 12.sp toward 8.sp to fit.
    Text(
        text = text,
        modifier = modifier,
        color = PicchiTheme.colors.contentTertiary,
        fontSize = if (isNarrow) 8.sp else 12.sp,
        maxLines = if (isNarrow) Int.MAX_VALUE else 1,
        autoSize = if (!isNarrow) TextAutoSize.StepBased(
            maxFontSize = 12.sp,
            minFontSize = 8.sp
        ) else
            null,
        textAlign = TextAlign.Center,
    )
}
