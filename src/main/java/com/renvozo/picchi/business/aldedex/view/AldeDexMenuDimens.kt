/*
 * Fixed sizes for the menu cells. labelFontSize sizes the icon glyph to match the 28dp icon box,
 * while the label text uses its own 12sp.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object AldeDexMenuDimens {
    val menuHeight = 108.dp
    val spacingSmall = 8.dp
    val iconPadding = 21.dp
    val borderWidth = 4.dp
    val itemSpacing = 16.dp
    val itemWidth = 72.dp
    val itemHeight = 66.dp
    val iconSize = 28.dp
    val labelFontSize = 28.sp
    val labelHeight = 32.dp
    val spacerHeight = 6.dp
    val proBadgeWidth = 19.dp
    val proBadgeHeight = 10.dp
}
