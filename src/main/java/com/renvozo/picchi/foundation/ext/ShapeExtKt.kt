/*
 * A Modifier extension that attaches a DashedBorderDrawer through drawWithCache. The cache lambda
 * is remembered with all five styling values as keys, so a new lambda is made only when one of
 * them changes.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun Modifier.drawRectDashedBorderCache(
    color: Color,
    strokeWidth: Dp,
    dashLength: Dp,
    gapLength: Dp,
    cornerRadius: Dp,
) = drawWithCache(remember<CacheDrawScope.() -> DrawResult>(color, strokeWidth, dashLength, gapLength, cornerRadius) {
    {
        // A new drawer is built each time the cache is rebuilt, for example on a size change, and
        // it is reused for every frame until the next rebuild.
        onDrawWithContent(DashedBorderDrawer(strokeWidth, dashLength, gapLength, cornerRadius, color))
    }
})
