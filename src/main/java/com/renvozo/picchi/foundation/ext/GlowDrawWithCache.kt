/*
 * Cache-draw builder that registers a DashedBorderDrawer, made from its five stored values, as the
 * with-content draw step. The values are fixed at construction, so changing them needs a new
 * instance.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult

/**
 * CacheDrawScope 构建逻辑：
 * 把 (offsetX, offsetY, radius, alpha, color) 交给 DashedBorderDrawer，
 * 由后者在 ContentDrawScope 内做绘制。
 */
class GlowDrawWithCache(
    private val offsetX: Float,
    private val offsetY: Float,
    private val radius: Float,
    private val alpha: Float,
    private val color: Long,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(p1: CacheDrawScope): DrawResult {
        return p1.onDrawWithContent(
            DashedBorderDrawer(
                offsetX = offsetX,
                offsetY = offsetY,
                radius = radius,
                alpha = alpha,
                color = color,
            ),
        )
    }
}
