/*
 * Button row content that draws an icon glyph through IconFontRes, followed by a single-line label
 * 4dp to its right, both in colours and sizes the caller supplies. As a RowScope extension it must
 * be called inside a Row, which lays the icon and label side by side.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes

@Composable
fun RowScope.IconTextButtonContent(
    iconRes: Int,
    iconTint: Color,
    iconSize: TextUnit,
    fontSize: TextUnit,
    label: String,
    textColor: Color,
    fontWeight: FontWeight
) {
    IconFontRes(
        resId = iconRes,
        color = iconTint,
        fontSize = iconSize,
    )
    // Step-based auto-size shrinks the font from fontSize down to no less than 8sp until the one
    // line fits. The centred line-height alignment with Trim.None keeps space above and below, so
    // the glyphs sit vertically centred in the line.
    BasicText(
        text = label, modifier = Modifier.padding(start = 4.dp), color = { textColor }, autoSize = TextAutoSize.StepBased(minFontSize = 8.sp, maxFontSize = fontSize), maxLines = 1, style = TextStyle(
            fontSize = fontSize, fontWeight = fontWeight,
            lineHeightStyle = LineHeightStyle(
                alignment = LineHeightStyle.Alignment.Center,
                trim = LineHeightStyle.Trim.None
            )
        )
    )
}
