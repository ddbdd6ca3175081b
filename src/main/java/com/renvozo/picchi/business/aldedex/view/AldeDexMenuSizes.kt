/*
 * Holds the fixed dp and sp measurements that the AldeDex menu composables use for heights,
 * widths, gaps and icons.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object AldeDexMenuSizes {
    val MenuHeight = 108.dp
    val SmallGap = 8.dp
    val MediumGap = 21.dp
    val TinyGap = 4.dp
    val ItemSpacing = 16.dp
    val ItemWidth = 72.dp
    val ItemHeight = 66.dp
    val IconSize = 28.dp
    /**
     * Sizes the icon text; labels use 12 sp.
     */
    val LabelFontSize = 28.sp
    val LabelHeight = 32.dp
    val SpacerHeight = 6.dp
    val ProIconWidth = 19.dp
    val ProIconHeight = 10.dp
}
