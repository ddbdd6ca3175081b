/*
 * Renders a circular icon button: a Box of circleSize is clipped to a circle, filled, bordered and
 * made clickable through debouncedClickable, with an IconFontRes glyph centred inside. When
 * enabled is false, the icon switches to the theme's disabled content colour and the click is
 * disabled. The container and border colours stay the same in both states.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.ext.debouncedClickable
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * iconSize is a TextUnit because it is passed as the glyph's font size. It is independent of
 * circleSize in dp, so a large system font scale can make the icon outgrow the circle, where the
 * clip cuts it.
 */
@Composable
fun CircularButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    iconId: Int,
    iconTint: Color = PicchiTheme.colors.contentPrimary,
    containerColor: Color = PicchiTheme.colors.backgroundPrimaryWhite,
    strokeWidth: Dp = 0.5.dp,
    strokeColor: Color = PicchiTheme.colors.borderPrimary,
    circleSize: Dp = 32.dp,
    iconSize: TextUnit = 24.sp
) {
    val tint = if (enabled) {
        iconTint
    } else {
        PicchiTheme.colors.contentDisable
    }

    // The caller's modifier comes first, outside the size. The clip precedes background so the
    // fill is circular, and the border follows background so it is drawn over the fill.
    Box(
        modifier = modifier
            .size(circleSize)
            .clip(CircleShape)
            .background(containerColor)
            .border(strokeWidth, strokeColor, CircleShape)
            .debouncedClickable(onClick = onClick, enabled = enabled),
        contentAlignment = Alignment.Center,
        content = {
            IconFontRes(
                resId = iconId,
                color = tint,
                fontSize = iconSize,
            )
        }
    )
}
