/*
 * Renders one centered, single-line clickable text whose size shrinks when space is narrow. The
 * invoke operator takes the enclosing BoxWithConstraintsScope so that it can read maxWidth while
 * composing.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class PricingExplanationLineContent(
    val color: Color,
    val text: AnnotatedString,
    val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Smaller text on narrow layouts
        val clickableTextSize = if (scope.maxWidth < 280.dp) 10.sp else 12.sp
        // Below 280dp the text is 10sp on 12sp lines, otherwise 12sp on 16sp; for example, a
        // maxWidth of 260dp picks the smaller pair.
        val clickableLineHeight = if (scope.maxWidth < 280.dp) 12.sp else 16.sp

        ClickableText(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            maxLines = 1,
            style = TextStyle(
                color = color,
                fontSize = clickableTextSize,
                textAlign = TextAlign.Center,
                lineHeight = clickableLineHeight
            ),
            onClick = remember(text, onClick) { PayReasonClickHandler(text, onClick) }
        )
    }
}
