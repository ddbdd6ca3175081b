/*
 * Text-only counterpart of IconTextButtonContent, without the icon and start padding: one label
 * line auto-sized between 8sp and fontSize, in the given colour and weight. Its line height is
 * centred and untrimmed.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.TextButtonContent(
    fontSize: TextUnit,
    label: String,
    textColor: Color,
    fontWeight: FontWeight
) {
    // With maxLines 1, a long label shrinks rather than wraps. Once it reaches 8sp, any remaining
    // overflow falls to BasicText's default overflow handling.
    BasicText(
        color = { textColor },
        text = label, autoSize = TextAutoSize.StepBased(minFontSize = 8.sp, maxFontSize = fontSize), style = TextStyle(
            fontSize = fontSize, fontWeight = fontWeight,
            lineHeightStyle = LineHeightStyle(
                alignment = LineHeightStyle.Alignment.Center, trim = LineHeightStyle.Trim.None
            )
        )
        , maxLines = 1
    )
}
